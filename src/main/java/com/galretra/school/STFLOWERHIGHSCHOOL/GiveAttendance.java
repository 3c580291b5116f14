/*
 * Shows a server-hosted attendance page for one class, section, session and date inside a WebView.
 * onCreate reads the selection and the attendance URLs from its launch extras, builds the page URL
 * from the update URL plus query parameters, and loads it with JavaScript enabled. myWebClient
 * shows a SpotsDialog while pages load and keeps every link inside the WebView. The anonymous
 * subclass adds error handling: it blanks the page and offers to restart this activity with the
 * same intent.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dmax.dialog.SpotsDialog;

public class GiveAttendance extends AppCompatActivity {

    //declaring a webview variable to hold our webview
    WebView web;

    Toolbar toolbar;

    //selection variables
    String classs, section, session, dates;


    //Strings variables
    String jsonTeacherUpdateAttGive, jsonString, jsonTeacherAttGive;
    String schoolCodeString, schoolIdString, schoolNameString;

    //Connection detection
    public SpotsDialog progressDialog;
    AlertDialog.Builder builder;

    /**
     * Built in onCreate. The restart in the error dialog reuses getIntent(), so it rebuilds the
     * same URL.
     */
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_attendance);

        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs: there is no toolbar, no WebView setup and no page
        // load.
        if (extras != null) {

            classs = extras.getString("classs");
            section = extras.getString("section");
            session = extras.getString("session");
            dates = extras.getString("date");
            jsonTeacherAttGive = extras.getString("TEACHERATTENDGIVE");
            jsonTeacherUpdateAttGive = extras.getString("TEACHERATTENDGIVEUP");
            schoolNameString = extras.getString("SCHOOLNAME");
            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolIdString = extras.getString("TEACHERID");

            //setting the toolbar
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title));

            // Values are appended as given, without URL encoding. Example: update URL B, class 5,
            // section A, session S and date D give B?class=5&section=A&session=S&date=D.
            url = jsonTeacherUpdateAttGive + "?class=" + classs + "&section=" + section + "&session=" + session + "&date=" + dates;
            Log.d("LLLLLUUUUURRRRRLL", url);

            //defining webview and progress bar
            web = (WebView) findViewById(R.id.webview01);
            web.getSettings().setJavaScriptEnabled(true);

            progressDialog = new SpotsDialog(GiveAttendance.this, R.style.Custom);

            //overriding the webviewclient object with a new and its own object, which keeps the
            //progress dialog of myWebClient
            web.setWebViewClient(new myWebClient(progressDialog) {
                // Stops the failing load and steps back if there is history. It then shows
                // about:blank so the error page stays hidden, and offers Try Again, which finishes
                // and relaunches this activity with the same intent and extras. Exceptions from
                // stopLoading are swallowed so the remaining steps still run.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    try {
                        view.stopLoading();
                    } catch (Exception e) {
                    }

                    if (view.canGoBack()) {
                        view.goBack();
                    }
                    view.loadUrl("about:blank");
                    AlertDialog alertDialog = new AlertDialog.Builder(GiveAttendance.this).create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Check your internet connection and try again.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    alertDialog.show();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }


            });

            // Shown before loadUrl so the dialog covers the gap before onPageStarted fires.
            progressDialog.show();
            //load the attendance page
            web.loadUrl(url);

        }
    }


    //shows the progress dialog while pages load and keeps navigation inside the webview
    public class myWebClient extends WebViewClient {
        /**
         * The dialog is passed in from the activity, so the activity's own progressDialog is the
         * one this client shows and dismisses.
         */
        private SpotsDialog progressDialog;

        public myWebClient(SpotsDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads every requested URL in this same WebView and returns true, so the link is not
         * handed to another app. The dialog is shown first.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressDialog.show();
            view.loadUrl(url);
            return true;
        }

        /**
         * Checks isShowing first, so a finish event after the dialog has already closed does
         * nothing.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            super.onPageFinished(view, url);
        }


    }

}
