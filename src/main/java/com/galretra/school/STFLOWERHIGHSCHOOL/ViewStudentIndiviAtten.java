/*
 * Lists one student's day-by-day attendance records for a single month, with a date, session and
 * status per row. Every input comes from the launching extras: school code and name, student id,
 * month, and the base attendance URL passed by the summary screen. onCreate appends the id and
 * month to that base and starts data(). data() posts to the resulting URL in the background,
 * parses the "Attendance" array into three parallel lists and hands them to MyAdapter. A parse
 * failure shows a dialog that exits the app.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
 * Activity class to show the Attendance of individual student.
 */
public class ViewStudentIndiviAtten extends AppCompatActivity
{
    /**
     * Parallel lists: index n in dateList, sessionList and statusList describes the same
     * attendance record, since each parsed element appends to all three.
     */
    ArrayList<String> dateList = new ArrayList<String>();
    ArrayList<String> sessionList = new ArrayList<String>();
    ArrayList<String> statusList = new ArrayList<String>();
    /**
     * The json* fields are overwritten for each parsed element; urls is the full request URL built
     * in onCreate and read by the background task.
     */
    String jsonString,jsonSession,jsonDate,jsonStatus,AttendanceUrl,jsonStudentId,jsonStudentName,jsonClassName,jsonSection,urls,schoolCodeString,schoolNameString,monthString;
    String studentId;
    SharedPreferences prefs;
    Toolbar toolbar;
    ListView theListView ;

    /**
     * 1.toolbar
     * 2.theListView
     * 3.shared preference - prefs
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_indivi_atten);
        Bundle bundle = getIntent().getExtras();
        // Without extras, urls stays null and no request is started, so the list stays empty and
        // the loading view stays visible.
        if (bundle != null)
        {
            schoolCodeString = bundle.getString("school_code");
            schoolNameString = bundle.getString("school_name");
            studentId = bundle.getString("id");
            monthString = bundle.getString("month");
            // Base URL supplied by the summary screen; it may be the stored preference or the
            // server-provided value, depending on when the row was tapped there.
            AttendanceUrl = bundle.getString("url");
            theListView = (ListView) findViewById(R.id.list);
            // For example, a base ending in "x.php", id 12 and month "3" give
            // "x.php?studentid=12&month=3"; the values are concatenated without encoding.
            urls = AttendanceUrl + "?studentid=" + studentId + "&month=" + monthString;
            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            // Writes the full request URL to the debug log under a fixed tag.
            Log.d("UUUUUUUUUUU",urls);
            prefs = PreferenceManager.getDefaultSharedPreferences(ViewStudentIndiviAtten.this);
            getSupportActionBar().setTitle(getString(R.string.title));
            try
            {
                // data() returns as soon as its task starts, and errors are handled inside the
                // task, so these catch blocks only satisfy the declared throws clauses.
                data();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1. HashMap
     * 2. AsyncTask -read from the php file
     * 3. JSON parsing
     * @throws IOException
     * @throws JSONException
     */
    private void data() throws IOException, JSONException
    {
        Map<String, String> data = new HashMap<>();
        // The POST body carries only "ids" with a single space; the student and month travel in
        // the query string.
        data.put("ids", " ");
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                String result;
                try
                {
                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                }
                catch (Exception e)
                {
                    // A failed request yields the exception message instead of JSON, which makes
                    // the parse below fail and show the exit dialog.
                    result = e.getMessage();
                }
                return result;
            }
            @Override
            protected void onPostExecute(String result)
            {
                // All seven keys must be present in each element, or getString throws. Only
                // session, date and status are kept per row, while the id, name, class and section
                // fields end up holding the last element's values.
                String[] jsonName = {"student_id","name", "class","section","session","date","status"};
                try
                {
                    JSONObject rootJsonObject = new JSONObject(result);
                    JSONArray rootJsonArray = rootJsonObject.getJSONArray("Attendance");
                    for (int counter = 0; counter < rootJsonArray.length(); counter++)
                    {
                        JSONObject jsonObject = rootJsonArray.getJSONObject(counter);
                        jsonStudentId = jsonObject.getString(jsonName[0]);
                        jsonStudentName = jsonObject.getString(jsonName[1]);
                        jsonClassName = jsonObject.getString(jsonName[2]);
                        jsonSection = jsonObject.getString(jsonName[3]);
                        jsonSession = jsonObject.getString(jsonName[4]);
                        jsonDate = jsonObject.getString(jsonName[5]);
                        jsonStatus = jsonObject.getString(jsonName[6]);
                        // Appending all three values together keeps the lists the same length, so
                        // MyAdapter can index them in step.
                        dateList.add(jsonDate);
                        sessionList.add(jsonSession);
                        statusList.add(jsonStatus);
                    }
                    MyAdapter attendanceAdapter = new MyAdapter(ViewStudentIndiviAtten.this,dateList,sessionList,statusList);
                    // The loading indicator is hidden only after a successful parse; on failure it
                    // remains behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    theListView.setAdapter(attendanceAdapter);
                    // With an empty "Attendance" array, no rows are added and the emptyElement
                    // view is shown.
                    theListView.setEmptyView(findViewById(R.id.emptyElement));
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            String str_item = String.valueOf(adapterView.getItemAtPosition(i));
                        }
                    });
                }
                catch (JSONException e)
                {
                    // Non-cancellable, so the user can only leave through EXIT.
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewStudentIndiviAtten.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Sends the user to the home screen, finishes this activity
                                    // and then ends the whole process with System.exit(0).
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
