/*
 * Shows the school's total, present and absent student counts on an admin screen with a navigation
 * drawer. onCreate reads the school code from shared preferences, builds the count request address
 * from a fixed host and that code, and starts GettingAllTheInfoRegister. That task posts to the
 * address off the main thread and sums the three counts over every row of the AllStudent array.
 * Its onPostExecute then writes them into three text views. Two buttons open the present and
 * absent detail screens.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminatReport extends AppCompatActivity {
    String schoolCodeString;
    String schoolNameString;
    String jsonString;
    String urls;

    SharedPreferences prefs;
    Toolbar toolbar;

    TextView absentCount;
    TextView presentCount;
    TextView studentCount;

    String jsonFeeRep, jsonattRep, bulksms, circulars;
    String install;
    String jsonTeacher;
    String jsonTeacherUpload;
    Button presentButton, absentButton;

    /**
     * Wires the two buttons to open TotalPresentActivity and TotalAbsentActivity; it looks views
     * up by id, so setContentView must run first, as onCreate does.
     */
    public void init(){

        presentButton=(Button)findViewById(R.id.myButton1);
        presentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(AdminatReport.this, TotalPresentActivity.class);
                startActivity(ii);
            }
        });
        absentButton=(Button)findViewById(R.id.myButton3);
        absentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mm = new Intent(AdminatReport.this, TotalAbsentActivity.class);
                startActivity(mm);
            }
        });
    }

    String jsonAttendance;
    String jsonTeachTotUrl;
    String updateEventApp;
    String deleteEventApp;
    String addEventUrl;
    String jsonDailyTimeTablePageUrl;
    String studentFeeUrl;
    String studentAssignmentUrl;
    String jsonStuViewAll;
    String jsonStudent;
    String jsonSection;
    String jsonCircular;
    String jsonteachViewUrl;
    String jsonStuAll;
    String jsonSendIndi;
    String jsonSmsReport;
    String delete_circulars_app;
    String jsonAttCons;
    String jsonAttDetail;
    String parentLoginPageUrlString;
    String appointmentApp;
    String schoolLoginUrlString;
    String StudentProfileUrlString;
    String delete_img_app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminat_report);
        init();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");

        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

        studentCount = (TextView) findViewById(R.id.totalstudents);

        presentCount = (TextView) findViewById(R.id.totalPresent);

        absentCount = (TextView) findViewById(R.id.totalAbsent);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));


        // The school code is appended as the school_code query parameter; if the preference is
        // missing, the literal text SCHOOLCODE is sent.
        urls = "http://www.school-erp.example/demo/apptest/count_all.php?school_code=" + schoolCodeString;

        // The drawer fragment is taken from the layout and bound to the drawer layout and to the
        // toolbar, which has already been installed as the support action bar above.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // Each onCreate starts a new task instance, so the counters start from zero every time.
        new GettingAllTheInfoRegister().execute();
    }

    /**
     * Background loader for the three counts; its int fields start at zero, add up in
     * doInBackground and are read in onPostExecute on the main thread.
     */
    class GettingAllTheInfoRegister extends AsyncTask<Void, Void, Void> {
        int total, present, absent;

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient(
                        new BasicHttpParams());
                // The host is written in full: go through the system's proxy setting, if any.
                httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
                HttpPost httpPost = new HttpPost(urls);
                // Posts with a JSON content-type header but no body; the school code travels only
                // in the query string.
                httpPost.setHeader("Content-type", "application/json");

                try {
                    InputStream inputStream = null;
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();

                    inputStream = entity.getContent();
                    // Reads the reply as UTF-8 line by line and puts a newline back after each
                    // line; the 8-character buffer changes only how much is read at a time, not
                    // the result.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    jsonString = stringBuilder.toString();

                    JSONObject jsonobject = new JSONObject(jsonString);

                    // Counts are summed over every row: rows with total 30 and 25 give "Total
                    // Students : 55", and present and absent add up the same way.
                    JSONArray jArray = jsonobject.getJSONArray("AllStudent");
                    for (int i = 0; i < jArray.length(); i++) {
                        total += jArray.getJSONObject(i).getInt("total");
                        present += jArray.getJSONObject(i).getInt("present");
                        absent += jArray.getJSONObject(i).getInt("absent");
                    }


                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Failures above are only printed and the task still finishes, so the views show
            // whatever was summed before the failure, or zero if nothing was.
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            studentCount.setText("Total Students : " + total);
            presentCount.setText("Present : " + present);
            absentCount.setText("Absent : " + absent);
        }
    }


}
