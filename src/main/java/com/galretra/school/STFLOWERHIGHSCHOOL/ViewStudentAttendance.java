/*
 * Shows one student's month-by-month attendance summary as a list, with an attendance graph page
 * in an embedded WebView below it. onCreate takes the student id and school code, builds two
 * request URLs from them, starts the background requests in data() and data1(), and then loads the
 * graph URL. data1() fills five parallel lists that feed the summary adapter. Tapping a row opens
 * ViewStudentIndiviAtten for that month. data() refreshes school fields from the server, including
 * jsonAttendaceUrl, which the row click passes on. Back handling steps through WebView history
 * first, then either opens the dashboard or falls back to the default.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class to show the web page for the Attendance by the student id.
 */
public class ViewStudentAttendance extends AppCompatActivity
{
    SharedPreferences prefs;
    /**
     * Holders for values read from preferences or parsed from server JSON; the json* fields are
     * overwritten for each array element parsed, so after a loop they hold the last element's
     * values.
     */
    String jsonString,jsonSchoolName,jsonSchoolCode,jsonLoginPageUrl,jsonParentLoginPage,jsonStudentProfile,jsonAttendaceUrl,schoolCode,schoolNameString,jsonMonth,jsonClasTaken,jsonPresent,jsonAbsent,jsonPercentage;
    /**
     * month, classtaken, present, absent and percentage are parallel lists: index n in each
     * describes the same month, because data1() appends one value to every list per JSON element.
     */
    ArrayList<String> month = new ArrayList<String>();
    ArrayList<String> classtaken = new ArrayList<String>();
    ArrayList<String> present = new ArrayList<String>();
    ArrayList<String> absent = new ArrayList<String>();
    ArrayList<String> percentage = new ArrayList<String>();
    ListView theListView ;
    /**
     * urls is the JSON endpoint for the monthly summary, read by data1(); urls1 is the graph page
     * loaded into the WebView; mobile, studentClassString and studentSectionString are not
     * assigned here.
     */
    String studentId,studentClassString,studentSectionString,urls,urls1,mobile;
    Toolbar toolbar;
    WebView web;
    ProgressBar progressBar; // Progress bar variable
    /**
     * 1. toolbar
     * 2. studentId
     * 3. schoolCode
     * 4. schoolNameString
     * 5. jsonAttendaceUrl
     * 6. prefs - get SharedPreferences
     * 7. studentId - from prefs
     * 8. urls
     * 9. urls1
     * 10. theListView
     * 11. progressBar
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_attendance);
        // Without extras nothing below runs, so no toolbar, requests, list or WebView are set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            studentId = bundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(ViewStudentAttendance.this);
            // When a key is missing, each default is the key name itself, so an absent school code
            // is sent as the literal text "school_code".
            schoolCode = prefs.getString("school_code","school_code");
            schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
            jsonAttendaceUrl = prefs.getString("jsonAttendaceUrl","jsonAttendaceUrl");
            // A stored "id" preference takes priority; the "id" extra read above is used only when
            // that preference is absent.
            studentId = prefs.getString("id",studentId);
            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(ViewStudentAttendance.this);
            getSupportActionBar().setTitle(getString(R.string.title));
            // Both URLs are built by plain concatenation, so the id and code go into the query
            // exactly as stored, with no encoding.
            urls = "http://www.schoolerp.example/DEMOSCHOOL/apptest/json_attendance_mysql.php?studentid="+studentId+"&school_code="+schoolCode;
            urls1 = "http://www.schoolerp.example/DEMOSCHOOL/apptest/att_app_graph.php?id="+studentId+"&school_code="+schoolCode;
            theListView = (ListView) findViewById(R.id.grid_view_image_text);
            try
            {
                // Both calls return as soon as their tasks start, and the tasks handle network and
                // parse errors themselves. These catch blocks only satisfy the declared throws
                // clauses. The two tasks finish in no fixed order.
                data();
                data1();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            web = (WebView) findViewById(R.id.webview01);
            // The extra is written into the launching intent, so it travels with the same intent
            // when "Try Again" restarts the activity through getIntent().
            getIntent().putExtra("loadUrlTimeoutValue", 60000);
            // JavaScript is enabled for the graph page loaded into this WebView.
            web.getSettings().setJavaScriptEnabled(true);
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);// Initializing the progress bar
            // The error-handling client extends myWebClient, so the progress bar is handled.
            web.setWebViewClient(new myWebClient()
            {
                /**
                 * Shows the Error.
                 * @param view : WebView
                 * @param errorCode : int
                 * @param description : String
                 * @param failingUrl : String
                 */
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                {
                    // Any exception from stopLoading is swallowed so that the recovery steps below
                    // still run.
                    try
                    {
                        view.stopLoading();
                    }
                    catch (Exception e) { }
                    // Going back, then loading a blank page, keeps the failed page from staying on
                    // screen behind the dialog.
                    if (view.canGoBack())
                    {
                        view.goBack();
                    }
                    view.loadUrl("about:blank");
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewStudentAttendance.this).create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Check your internet connection and try again.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener()
                    {
                        /**
                         * Restarts the activity to try loading again.
                         * @param dialog : DialogInterface
                         * @param which : int
                         */
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Finishing and starting the same intent rebuilds the activity, which
                            // reruns onCreate with both requests and the graph load.
                            finish();
                            startActivity(getIntent());
                        }
                    });
                    alertDialog.show();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            // The graph loads in parallel with the two JSON requests; its progress is shown by
            // progressBar rather than by the list's loading view.
            web.loadUrl(urls1);
        }
    }

    /**
     * if value of the idd string equals to the 1.
     * get intent
     * put extras in it
     */
    @Override
    public void onBackPressed()
    {
        // Missing "idd" yields the default "idd", which is not "1", so the default back behaviour
        // applies.
        prefs = PreferenceManager.getDefaultSharedPreferences(ViewStudentAttendance.this);
        String idd = prefs.getString("idd","idd");
        if(idd.equals("1"))
        {
            // Dashboard extras come from stored preferences, except "id", which passes the id
            // resolved in onCreate.
            Intent myIntent = new Intent(ViewStudentAttendance.this,Studentdashboard.class);
            myIntent.putExtra("mobile",prefs.getString("mobile","mobile"));
            myIntent.putExtra("id", studentId);
            myIntent.putExtra("jsonClass",prefs.getString("jsonClass","jsonClass"));
            myIntent.putExtra("jsonSection",prefs.getString("jsonSection","jsonSection"));
            myIntent.putExtra("school_code",prefs.getString("school_code","school_code"));
            startActivity(myIntent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 1. HashMap
     * 2. AsyncTask -read from the php file
     * 3. Shared preference
     * 4. JSON parsing
     * @throws IOException
     * @throws JSONException
     */
    private void data() throws IOException, JSONException
    {
        // The POST body always has a single field "ids" whose value is one space; the query string
        // identifies the school.
        Map<String, String> data = new HashMap<>();
        data.put("ids", " ");
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                String result;
                try
                {
                    // The base comes from the "jsonurl" preference (default "url"), and the school
                    // code is wrapped in single quotes in the query.
                    String urls = prefs.getString("jsonurl","url")+"/json_code.php?school_code='"+schoolCode+"'";
                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                }
                catch (Exception e)
                {
                    // The exception message takes the place of the response, so a failed request
                    // reaches onPostExecute as text that is not JSON and is only logged there.
                    result = e.getMessage();
                }
                return result;
            }
            @Override
            protected void onPostExecute(String result)
            {
                // Only indices 0, 1, 2, 4, 5 and 6 are read below; index 3, "id", is never looked
                // up.
                String[] jsonName = {"scode","sname", "loginurl","id","loginPageUrl","studentProfileUrl","studentattendaceurl"};
                try
                {
                    JSONObject rootJsonObject = new JSONObject(result);
                    JSONArray rootJsonArray = rootJsonObject.getJSONArray("school");
                    // Each element overwrites the same fields, so the last school entry wins. An
                    // empty array leaves every field unchanged, including the preference value of
                    // jsonAttendaceUrl.
                    for (int counter = 0; counter < rootJsonArray.length(); counter++)
                    {
                        JSONObject jsonObject = rootJsonArray.getJSONObject(counter);
                        jsonSchoolName = jsonObject.getString(jsonName[1]);
                        jsonSchoolCode = jsonObject.getString(jsonName[0]);
                        jsonLoginPageUrl = jsonObject.getString(jsonName[2]);
                        jsonParentLoginPage = jsonObject.getString(jsonName[4]);
                        jsonStudentProfile = jsonObject.getString(jsonName[5]);
                        // This replaces the URL read from preferences in onCreate. A row tapped
                        // afterwards passes on the server's value, and a row tapped before passes
                        // on the stored one.
                        jsonAttendaceUrl = jsonObject.getString(jsonName[6]);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 1. HashMap
     * 2. AsyncTask -read from the php file
     * 3. JSON parsing
     * @throws IOException
     * @throws JSONException
     */
    private void data1() throws IOException, JSONException
    {
        Map<String, String> data = new HashMap<>();
        data.put("ids", " ");
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                String result;
                try
                {
                    // Uses the summary URL built in onCreate, so onCreate must set urls before
                    // this task runs.
                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                }
                catch (Exception e)
                {
                    result = e.getMessage();
                }
                return result;
            }
            @Override
            protected void onPostExecute(String result)
            {
                // Key spellings must match the server exactly, including lower-case "absent" and
                // "percent"; a missing key throws and leads to the alert dialog.
                String[] jsonName = {"Month","ClassTaken", "Present","absent","percent"};
                try
                {
                    JSONObject rootJsonObject = new JSONObject(result);
                    JSONArray rootJsonArray = rootJsonObject.getJSONArray("Attendance");
                    // Each element adds one entry to all five lists. For example, an array of
                    // three months yields five lists of size 3 that share indices 0 to 2.
                    for (int counter = 0; counter < rootJsonArray.length(); counter++)
                    {
                        JSONObject jsonObject = rootJsonArray.getJSONObject(counter);
                        jsonMonth = jsonObject.getString(jsonName[0]);
                        jsonClasTaken = jsonObject.getString(jsonName[1]);
                        jsonPresent = jsonObject.getString(jsonName[2]);
                        jsonAbsent = jsonObject.getString(jsonName[3]);
                        jsonPercentage = jsonObject.getString(jsonName[4]);
                        month.add(jsonMonth);
                        classtaken.add(jsonClasTaken);
                        present.add(jsonPresent);
                        absent.add(jsonAbsent);
                        percentage.add(jsonPercentage);
                    }
                    // The loading indicator is hidden only on a successful parse; on failure it
                    // stays visible behind the alert dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    MyAdapterForAttendance attendanceAdapter = new MyAdapterForAttendance(ViewStudentAttendance.this,month,classtaken,present,absent,percentage);
                    // This local variable shadows the field of the same name but finds the same
                    // view by id.
                    ListView theListView = (ListView) findViewById(R.id.grid_view_image_text);
                    theListView.setAdapter(attendanceAdapter);
                    // With an empty "Attendance" array, the adapter has no rows and the
                    // emptyElement view is shown instead.
                    theListView.setEmptyView(findViewById(R.id.emptyElement));
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        /**
                         * 1. String
                         * 2. Intent
                         * 3. putExtra
                         */
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            // The adapter's item for the tapped position is converted to text and
                            // sent as the "month" extra, which ViewStudentIndiviAtten places in
                            // its request URL.
                            String str_item = String.valueOf(adapterView.getItemAtPosition(i));
                            Intent myIntent = new Intent(ViewStudentAttendance.this,ViewStudentIndiviAtten.class);
                            myIntent.putExtra("school_code",schoolCode);
                            myIntent.putExtra("school_name",schoolNameString);
                            myIntent.putExtra("id", studentId);
                            myIntent.putExtra("month", str_item);
                            // Passes whichever attendance URL the field holds at tap time; the
                            // next screen uses it as the base of its request.
                            myIntent.putExtra("url", jsonAttendaceUrl);
                            startActivity(myIntent);
                        }
                    });
                }
                catch (JSONException e)
                {
                    // Any parse failure lands here, including a network error whose message
                    // replaced the response. The dialog cannot be cancelled, so EXIT is the only
                    // way out.
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewStudentAttendance.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Brings up the home screen with a main/home intent in a new
                                    // task; this activity itself is not finished here.
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            })
                            .create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 1. WebView
     * 2. KeyEvent.KEYCODE_BACK
     * 3. canGoBack
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through the WebView's history. Only when there is no page to go back to
        // does the key reach the default handling, which can end in onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack())
        {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * extends WebViewClient
     * 1. onPageStarted
     * 2. shouldOverrideUrlLoading
     * 3.onPageFinished
     */
    public class myWebClient extends WebViewClient
    {
        /**
         * Progress bar- Show if the page loading
         * @param view : WebView
         * @param url : String
         * @param favicon Bitmap
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // The progress bar is shown for every page start, including the first load of the
            // graph URL.
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * if the page is navigated from the links
         * @param view : WebView
         * @param url : String
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every followed link loads in this same WebView, and returning true stops the system
            // from handling the URL itself.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        /**
         * if the page is finished
         * @param view : WebView
         * @param url : String
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The bar is hidden once a page finishes, including the blank page loaded after an
            // error.
            progressBar.setVisibility(View.GONE);
        }
    }
}
