/*
 * Shows the distinct exam types for the student's class, loaded from a server, and opens the
 * timetable for the type the user taps. onCreate reads school, class, section and the timetable
 * URL from default shared preferences, then calls data(). data() runs a background POST with the
 * class in the query string; onPostExecute parses the reply, fills the list and attaches the click
 * handler. The fields set in onCreate are read later by the background task and the click handler,
 * so data() has to run after they are assigned. Back goes to the student dashboard when the stored
 * "idd" value is "1".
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
import android.widget.LinearLayout;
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

public class ExamTimeTableMenu extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * Filled in onCreate from preferences and read later by data() and the list click handler;
     * pickedExamType holds the most recently tapped exam type.
     */
    String schoolNameString,schoolCodeString,studentClassString,studentSectionString,pickedExamType,jsonClass,studentId,
            jsonSchoolName,jsonExamType,jsonDateFrom,jsonString,urls,jsonExamTimeUrl;
    /**
     * Holds each exam type once, in the order it first appears in the reply.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    /**
     * Gets one date per reply row, duplicates included, so it can be longer than
     * examTypeArrayList.
     */
    ArrayList<String> fromdate = new ArrayList<>();

    LinearLayout layout1;

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_exam_time_table_menu);

        Bundle extras = getIntent().getExtras();
        // With no extras the layout is shown but the toolbar is not set up and no request is made.
        if (extras == null) {
            return;
        } else {
            studentId = extras.getString("id");

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl","jsonExamTimeUrl");
            // The "id" preference takes priority; the intent extra is used only when that
            // preference is missing.
            studentId = prefs.getString("id", studentId);

            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setHomeButtonEnabled(true);
            prefs =  PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            try {
                // These catches cover only the declared throws; network and parse errors are
                // handled inside the task itself.
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only an "idd" value of exactly "1" opens the dashboard, passing the student id plus
        // mobile, class, section and school code from preferences; any other value uses the
        // default back behaviour.
        if (prefs.getString("idd", "idd").equals("1")) {
            Intent i = new Intent(this, Studentdashboard.class);
            i.putExtra("mobile",prefs.getString("mobile", "mobile"));
            i.putExtra("id", studentId);
            i.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            i.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            i.putExtra("school_code", prefs.getString("school_code", "school_code"));
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }
    private void data() throws IOException, JSONException {


        Map<String, String> params = new HashMap<>();
        // The POST body carries only this one "ids" entry; the class filter travels in the query
        // string.
        params.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {
                    // The base comes from the "jsonurl" preference, or the literal "url" if it is
                    // missing.
                    urls = prefs.getString("jsonurl","url") + "/json_code_exam_time_table.php?className=" + studentClassString ;
                    // Encodes spaces and plus signs in the class name, e.g. class "10 A+" becomes
                    // className=10%20A%2B.
                    urls = urls.replace(" ","%20");
                    urls = urls.replace("+","%2B");
                    Log.d("urls",urls);
                    response = new HttpRequest(urls).
                            prepare(HttpRequest.Method.POST).
                            withData(params).
                            sendAndReadString();

                }
                catch(Exception error) {
                    // On any failure the exception message becomes the result, so onPostExecute
                    // gets text that is usually not JSON and takes its JSONException branch.
                    response = error.getMessage();
                }
                return response;
            }
            @Override
            protected void onPostExecute(String result) {
                String TAG_exam_type = "type";
                String TAG_from_date = "date";
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // The reply must be an object with a "studentExamTimeTable" array whose rows
                    // each have "type" and "date"; a missing key throws and shows the exit dialog.
                    JSONArray jsonArray = jsonObj.getJSONArray("studentExamTimeTable");
                    for (int i=0; i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonExamType = jsonObject.getString(TAG_exam_type);
                        jsonDateFrom = jsonObject.getString(TAG_from_date);
                        fromdate.add(jsonDateFrom);
                        // Keeps the type list distinct: rows of type Mid, Mid and Final give [Mid,
                        // Final], while fromdate holds three dates.
                        if (!examTypeArrayList.contains(jsonExamType)){
                            examTypeArrayList.add(jsonExamType);
                        }

                    }
                    MyAdapterForExamType myAdapter = new MyAdapterForExamType(ExamTimeTableMenu.this, examTypeArrayList,fromdate);
                    ListView listView =  findViewById(R.id.grid_view_image_text);

                    // The loading indicator is hidden only when parsing succeeds.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    listView.setAdapter(myAdapter);
                    // An empty array leaves the list empty, so the emptyElement view is shown
                    // instead.
                    listView.setEmptyView(findViewById(R.id.emptyElement));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {

                            // Passes the tapped exam type under "SELECTEDEXAMMARKS", together with
                            // the school, class, section and timetable URL read in onCreate.
                            pickedExamType=String.valueOf(parent.getItemAtPosition(position));
                            Intent intent = new Intent(ExamTimeTableMenu.this,ViewExamTimeTable.class);
                            intent.putExtra("school_code",schoolCodeString);
                            intent.putExtra("school_name",schoolNameString);
                            intent.putExtra("class",studentClassString);
                            intent.putExtra("section",studentSectionString);
                            intent.putExtra("SELECTEDEXAMMARKS",pickedExamType);
                            intent.putExtra("url",jsonExamTimeUrl);
                            startActivity(intent);
                        }
                    });


                } catch (JSONException error) {
                    // Any parse failure, including a network error message passed as the result,
                    // shows a dialog that cannot be dismissed; its only button leaves the app.
                    new AlertDialog.Builder(ExamTimeTableMenu.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")

                            .setCancelable(false)

                            .setPositiveButton(" EXIT ",  new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which) {

                                    // Opens the home screen, finishes this activity and then ends
                                    // the process with System.exit(0).
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startMain);
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create()
                            .show();

                    error.printStackTrace();
                }
            }
        }.execute();
    }
}
