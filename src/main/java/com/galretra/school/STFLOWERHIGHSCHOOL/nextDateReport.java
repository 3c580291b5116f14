/*
 * Shows a date-range report as a web page. onCreate reads the school code and the start and end
 * dates from intent extras. It builds the report address on the base stored under the "jsonurl"
 * preference and loads it into a WebView with JavaScript enabled. myWebClient shows the progress
 * bar while a page loads, hides it when loading finishes, and keeps link navigation inside the
 * WebView. The anonymous subclass adds an error dialog whose button restarts the activity. The
 * back key steps back through the WebView's history before leaving.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class nextDateReport extends AppCompatActivity{

    ProgressBar progressBar;
    WebView web;
    Toolbar toolbar;
    String schoolCodeString,schoolNameString,urls,startDate,endDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_date_report);

        try {

            Bundle extras = getIntent().getExtras();
            if(extras!=null)
            {


                progressBar=(ProgressBar) findViewById(R.id.progressBar1);

                // If the SCHOOLCODE extra is absent, toString() throws. The outer catch then logs
                // the exception and nothing below runs, so no page is loaded.
                schoolCodeString = extras.getCharSequence("SCHOOLCODE").toString();


                startDate = extras.getString("start");
                endDate = extras.getString("end");

                SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
                // The start and end dates are inserted as received, without URL encoding.
                urls =  sharedPreferences.getString("jsonurl","url")+"/date_wise_all_headRepApp.php?start_date="+startDate+"&end_date="+endDate;

                web = (WebView) findViewById(R.id.webview01);
                // Loading starts before the clients below are attached.
                web.loadUrl(urls);
                // The next setWebViewClient call replaces this client with one that extends it, so
                // its progress handling stays beside the error dialog.
                web.setWebViewClient(new myWebClient());
                web.getSettings().setJavaScriptEnabled(true);

                web.setWebViewClient(new myWebClient(){
                    @Override
                    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
                        // stopLoading is wrapped in its own try so a failure there still lets the
                        // dialog appear.
                        try{view.stopLoading();}catch(Exception e){}

                        if(view.canGoBack()){view.goBack();}

                        // A blank page replaces whatever error content the WebView would otherwise
                        // show.
                        view.loadUrl("about:blank");

                        AlertDialog alertDialog = new AlertDialog.Builder(nextDateReport.this).create();
                        alertDialog.setTitle("Error");
                        alertDialog.setMessage("Check your internet connection and try again.");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Restarting with the same intent runs onCreate again with the
                                // same dates and reloads the report.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                        alertDialog.show();
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is consumed only while the WebView has history to go back to; otherwise
        // the default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ties the progress bar to page loads. It is visible from start or redirect until
     * onPageFinished hides it.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true after loading the address itself keeps every followed link inside
            // this WebView instead of handing it to another app.
            progressBar.setVisibility(ProgressBar.VISIBLE);
            view.loadUrl(url);

            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(ProgressBar.GONE);

            super.onPageFinished(view, url);
        }
    }

}
