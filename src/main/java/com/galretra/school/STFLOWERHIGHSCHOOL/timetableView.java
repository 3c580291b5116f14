/*
 * Loads the page URL stored in the DAILYTIMETABLEURL pref into a JavaScript-enabled WebView and
 * keeps every followed link inside that view. A spinner dialog covers each load. If a load fails,
 * the page is blanked and an error dialog offers to restart the screen.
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

/**
 * Shows the school's daily timetable page (the DAILYTIMETABLEURL pref) in a WebView.
 */
public class timetableView extends AppCompatActivity {
    WebView web;
    public SpotsDialog progressDialog;
    SharedPreferences prefs;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_view);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title));

        progressDialog = new SpotsDialog(timetableView.this, R.style.Custom);

        web = ((WebView) findViewById(R.id.webview01));
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new myWebClient(progressDialog));
        // When the pref is absent, the key name itself is loaded as the URL.
        web.loadUrl(prefs.getString("DAILYTIMETABLEURL", "DAILYTIMETABLEURL"));
    }

    /**
     * Shows the spinner while a page loads, and an error dialog when it cannot be loaded.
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

        /**
         * Loading the link here and returning true keeps navigation in this WebView and shows the
         * spinner for the new page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressDialog.show();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            view.loadUrl("about:blank");
            AlertDialog alertDialog = new AlertDialog.Builder(timetableView.this).create();
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Check your internet connection and try again.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Restarts this screen with the same intent, which reloads the timetable URL
                    // from scratch.
                    finish();
                    startActivity(getIntent());
                }
            });
            alertDialog.show();
        }
    }
}
