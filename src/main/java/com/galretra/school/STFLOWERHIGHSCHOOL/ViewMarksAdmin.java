/*
 * Loads the marks page view_marks.php, under the base URL from default shared preferences, into a
 * WebView with JavaScript enabled. myWebClient shows a SpotsDialog whenever a page starts or a
 * link is followed and hides it when the page finishes. The anonymous subclass adds error handling
 * that blanks the page and offers a retry, which relaunches the activity with its original Intent.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dmax.dialog.SpotsDialog;

public class ViewMarksAdmin extends AppCompatActivity {
    SharedPreferences prefs;
    String schoolCodeString,schoolNameString;
    Toolbar toolbar;
    WebView web;
    AlertDialog.Builder builder;
    public SpotsDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_marks_admin);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("school_code", "school_code");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title));

        web=(WebView)findViewById(R.id.webview01);
        web.getSettings().setJavaScriptEnabled(true);
        progressDialog = new SpotsDialog(this, R.style.Custom);
        // Extends myWebClient, so the error dialog and retry come with the progress dialog.
        web.setWebViewClient(new myWebClient(progressDialog) {
            // Exceptions from stopLoading are ignored so the recovery steps below still run.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }

                if (view.canGoBack()) {
                    view.goBack();
                }

                // Loading about:blank replaces whatever the failed load left on screen before the
                // dialog appears.
                view.loadUrl("about:blank");

                AlertDialog alertDialog = new AlertDialog.Builder(ViewMarksAdmin.this).create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("Check your internet connection and try again.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing and then starting the same Intent recreates the
                                // screen, so the marks page is fetched again from scratch.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                alertDialog.show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // A missing jsonurl preference leaves the relative string "url/view_marks.php".
        web.loadUrl(prefs.getString("jsonurl", "url") + "/view_marks.php");
    }

    /**
     * Holds the progress dialog passed in by the activity and ties its visibility to page loads.
     */
    public class myWebClient extends WebViewClient {
        private SpotsDialog progressDialog;


        public myWebClient(SpotsDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressDialog.show();
            super.onPageStarted(view, url, favicon);

        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this WebView; returning true tells the WebView the host
            // has handled the navigation.
            progressDialog.show();
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            // The isShowing check means a finish event with the dialog already hidden does
            // nothing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPageFinished(view, url);


        }
    }

}
