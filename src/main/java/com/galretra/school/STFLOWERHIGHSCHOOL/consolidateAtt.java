/*
 * Reads the class, section and date range from the launching intent and appends them as query
 * parameters to the page URL held in the extra named by reportKey(). The result loads in a
 * JavaScript-enabled WebView, with a spinner dialog covering each page load. A subclass reuses the
 * whole screen for another report by overriding only reportKey().
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dmax.dialog.SpotsDialog;

/**
 * Tab of attRepTab: the consolidated attendance report (per student) of the class and section
 * for the date range, as a server page. The page URL comes in the extra CONS.
 */
public class consolidateAtt extends AppCompatActivity {
    WebView web;
    Toolbar toolbar;
    SpotsDialog progressDialog;
    String schoolCodeString, schoolNameString, classString, sectionString, startDate, endDate;

    /** The extra that holds this report's page URL. */
    String reportKey() {
        return "CONS";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consolidate_att);

        // The launching intent must carry extras; getExtras() is used without a null check.
        Bundle extras = getIntent().getExtras();
        schoolCodeString = extras.getString("SCHOOLCODE");
        schoolNameString = extras.getString("SCHOOLNAME");
        classString = extras.getString("class");
        sectionString = extras.getString("section");
        startDate = extras.getString("start_date");
        endDate = extras.getString("end_date");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        progressDialog = new SpotsDialog(this, R.style.Custom);
        web = (WebView) findViewById(R.id.webview01);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new myWebClient(progressDialog));
        // Example: class "5", section "A" and the two dates give
        // "<page>?class=5&section=A&start_date=<start>&end_date=<end>", with the values inserted
        // as they are.
        web.loadUrl(extras.getString(reportKey()) + "?class=" + classString + "&section=" + sectionString
                + "&start_date=" + startDate + "&end_date=" + endDate);
    }

    /**
     * Shows the dialog when a page starts and dismisses it when the page finishes; the isShowing
     * check means a second finish event does not dismiss it twice.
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
