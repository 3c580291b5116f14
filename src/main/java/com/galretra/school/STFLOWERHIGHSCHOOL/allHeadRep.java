/*
 * Shows a day-wise report page from the server for a date the user picks. Tapping the date text
 * opens a Datepickerdob fragment, which reports the choice back through onDateChangeListenerr.
 * That callback stores the chosen text in dateString. The submit button appends dateString to the
 * base address saved under "jsonurl" and loads the result into the WebView. A myWebClient subclass
 * shows and hides the shared progress bar while pages load. On a load error it blanks the page and
 * offers to restart the activity.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class allHeadRep extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface {
    SharedPreferences prefs;
    TextView dates;

    /**
     * dateString is written only by onDateChangeListenerr, so each submit uses the date picked
     * most recently.
     */
    String schoolNameString, schoolCodeString,dateString;
    String urls;
    Button submit;
    WebView web;
    ProgressBar progressBar;
    RelativeLayout layout1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_head_rep);
        try {
            layout1 = (RelativeLayout) findViewById(R.id.relate);
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // When a key is missing, getString returns the default, so these fields then hold the
            // key names themselves.
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            submit = (Button) findViewById(R.id.button_cha);
            dates = (TextView) findViewById(R.id.dates);
            dates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datepickerdob newFragment = new Datepickerdob();
                    // The fragment is shown under the tag "datePicker"; the chosen date comes back
                    // later through onDateChangeListenerr, not as a return value here.
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });



            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // layout1 holds the WebView area and is made visible before the load starts.
                    layout1.setVisibility(View.VISIBLE);
                    // The URL is rebuilt on every tap from the current saved base and dateString;
                    // for example, base B and date D give B/dayWiseAllHead.php?date=D.
                    urls = prefs.getString("jsonurl", "url") + "/dayWiseAllHead.php?date="+dateString;
                    web = (WebView) findViewById(R.id.webview01);
                    web.loadUrl(urls);
                    // This client is replaced a few lines below by the error-handling client, which
                    // extends it, so its progress bar handling stays in effect.
                    web.setWebViewClient(new myWebClient());
                    web.getSettings().setJavaScriptEnabled(true);

                    // Setting a second client replaces the first; only one WebViewClient is active
                    // at a time, so this one extends myWebClient.
                    web.setWebViewClient(new myWebClient() {

                        @Override
                        public void onReceivedError(WebView view, int errorCode,
                                                    String description, String failingUrl) {
                            try {
                                view.stopLoading();
                            } catch (Exception e) {
                            }

                            // Stepping back first and then loading about:blank takes the failed
                            // page out of view before the dialog appears.
                            if (view.canGoBack()) {
                                view.goBack();
                            }

                            view.loadUrl("about:blank");
                            AlertDialog alertDialog = new AlertDialog.Builder(allHeadRep.this).create();
                            alertDialog.setTitle("Error");
                            alertDialog.setMessage("Check your internet connection and try again.");
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Try Again finishes this activity and starts a new
                                            // one from the same intent, so every field, including
                                            // the picked date, starts over.
                                            finish();
                                            startActivity(getIntent());
                                        }
                                    });
                            alertDialog.show();
                            super.onReceivedError(view, errorCode, description, failingUrl);
                        }
                    });
                }
            });
        }catch (Exception e){
            // Any exception while wiring the views is only printed, and the screen stays up
            // without the listeners that come after the failing step.
            e.printStackTrace();
        }

    }
    @Override
    public void onDateChangeListenerr(String string) {
        // The value is read back from the TextView after setting it, so the displayed date and
        // dateString always match.
        dates.setText(string);
        dateString = dates.getText().toString();
    }


    /**
     * Both clients set on the WebView use this class. progressBar is the activity's field, so
     * onCreate must find it before any page loads.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden after each finished page, including the about:blank page loaded
            // after an error.
            progressBar.setVisibility(View.GONE);
        }
    }
}
