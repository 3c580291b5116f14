/*
 * Takes a date and a fee head from the launching intent and loads the server page for that day's
 * collection of that head in a JavaScript-enabled WebView. The base URL comes from the jsonurl
 * pref. A spinner dialog is shown while the page loads and dismissed when it finishes.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dmax.dialog.SpotsDialog;

/**
 * The collection of one fee head on one day (extras DATE and HEAD from FeeRepAdmin), as a server
 * page in a WebView.
 */
public class dayWiseHead extends AppCompatActivity {
    WebView web;
    Toolbar toolbar;
    SpotsDialog progressDialog;
    String schoolCodeString, schoolNameString, dateString, headString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_wise_head);

        // getStringExtra returns null for an absent extra; that null then reaches Uri.encode.
        schoolCodeString = getIntent().getStringExtra("SCHOOLCODE");
        schoolNameString = getIntent().getStringExtra("SCHOOLNAME");
        dateString = getIntent().getStringExtra("DATE");
        headString = getIntent().getStringExtra("HEAD");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        progressDialog = new SpotsDialog(dayWiseHead.this, R.style.Custom);
        web = (WebView) findViewById(R.id.webview01);
        web.getSettings().setJavaScriptEnabled(true);
        // Must be set before loadUrl so that the first page load already shows the dialog.
        web.setWebViewClient(new myWebClient(progressDialog));
        // Heads such as "Exam Fee" hold spaces: encode both values.
        web.loadUrl(PreferenceManager.getDefaultSharedPreferences(this).getString("jsonurl", "url")
                + "/dayWiseHead.php?date=" + Uri.encode(dateString) + "&head=" + Uri.encode(headString));
    }

    /**
     * Shows the dialog on each page start and dismisses it on finish, only if it is still showing.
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
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
