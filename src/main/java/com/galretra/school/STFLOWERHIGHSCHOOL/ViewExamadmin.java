/*
 * Shows an exam page inside a WebView. onCreate takes the base address stored under "jsonurl" in
 * the default preferences, appends /view_exam.php and loads it with JavaScript enabled.
 * myWebClient shows a SpotsDialog while each page loads and dismisses it when the page finishes.
 * On a load error the page is blanked, and a dialog offers to restart this activity.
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

public class ViewExamadmin extends AppCompatActivity {
    //web view object
    WebView web;
    //alertDialog builder object
    AlertDialog.Builder builder;


    public SpotsDialog progressDialog;

    SharedPreferences prefs;

    String schoolCodeString;
    String schoolNameString;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_examadmin);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Each default is the key name itself, so a missing entry yields that literal text rather
        // than null.
        schoolCodeString = prefs.getString("school_code", "school_code");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title));

        web = ((WebView) findViewById(R.id.webview01));
        web.getSettings().setJavaScriptEnabled(true);
        progressDialog = new SpotsDialog(ViewExamadmin.this, R.style.Custom);
        // Extends myWebClient, so the error dialog comes with the progress dialog.
        web.setWebViewClient(new myWebClient(progressDialog) {
            // The view stops loading, steps back if it has history, then loads about:blank so that
            // the failed page's content does not stay on screen.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }
                if (view.canGoBack()) {
                    view.goBack();
                }
                view.loadUrl("about:blank");
                AlertDialog alertDialog = new AlertDialog.Builder(ViewExamadmin.this).create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("Check your internet connection and try again.");
                // Try Again finishes this activity and relaunches it with the same intent, which
                // reruns onCreate and loads the page from the start.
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

        // Example: with no "jsonurl" preference stored, the address loaded is "url/view_exam.php".
        web.loadUrl(prefs.getString("jsonurl", "url") + "/view_exam.php");

    }


    /**
     * Ties the given SpotsDialog to page loads: it is shown when a page starts or a link is
     * followed, and dismissed when a page finishes.
     */
    public class myWebClient extends WebViewClient {
        private SpotsDialog progressDialog;

        public myWebClient(SpotsDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressDialog.show();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The isShowing check means a finish callback does nothing when no dialog is up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPageFinished(view, url);
        }

    }
}
