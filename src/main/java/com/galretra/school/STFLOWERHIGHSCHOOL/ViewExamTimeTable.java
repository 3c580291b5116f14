/*
 * Shows the exam timetable for one class and exam type. onCreate reads the class, exam type and
 * base URL from the launching intent, builds a query URL and calls data(). data() starts an
 * AsyncTask: the POST runs in doInBackground, and onPostExecute parses the studentExamTimeTable
 * array on the UI thread into seven parallel lists. makingTimeTable() then hands those lists to
 * MyAdapterForIndividualExamTimeTable for the ListView. A parse or adapter failure shows a
 * non-cancelable dialog whose only button leaves the app.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewExamTimeTable extends AppCompatActivity {
    String jsonString;
    ProgressBar progressBar;
    String ExamUrl;
    String jsonClassName;
    String jsonExamType;
    String jsonExamDate;
    String jsonSubject;
    String jsonId;
    String jsonStartTime;
    String jsonEndTime;
    String jsonExamId;
    String jsonTotalMarks;
    String schoolCodeString;
    String schoolNameString;
    String studentClassString;
    String studentSectionString;
    String studentId;
    String urls,selectedExam;
    SharedPreferences prefs;
    Toolbar toolbar;

    /**
     * Parallel lists filled row by row in onPostExecute: index i of every list belongs to the same
     * timetable row, so all seven are appended together. They are only ever appended to, never
     * cleared.
     */
    ArrayList<String> arrayListclassName = new ArrayList<>();
    ArrayList<String> arrayListExamType = new ArrayList<>();
    ArrayList<String> arrayListExamDate = new ArrayList<>();
    ArrayList<String> arrayListSubject = new ArrayList<>();
    ArrayList<String> arrayListExamStartTime = new ArrayList<>();
    ArrayList<String> arrayListExamEndTime = new ArrayList<>();
    ArrayList<String> arrayListExamTotalMarks = new ArrayList<>();

    ListView theListView;
    String studentProfilePageUrl,loginUrl,parentLoginUrl,gradeUrl,examGradeUrl,examMarksUrl,feeAmountUrl,notesByTeacherUrl,assignmentUrl,examTimeTableUrl;
    String jsonClass;
    String jsonExamSubject;
    String jsonMaxMarks;
    String jsonMinMarks;
    String jsonType;
    String jsonGrade;
    String className,sectionName,mobile,address,dateOfBirth,sex,schoolName,schoolCode,jsonGradeId,jsonExamTotal,jsonExamMarks,jsonExamGrade,circularByAdminUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_exam_time_table);

        // All setup, including the view lookups and the fetch, runs only when extras exist;
        // without extras the layout shows, but no request is made and the list stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            schoolCodeString = extras.getString("school_code");
            schoolNameString = extras.getString("school_name");
            studentClassString = extras.getString("class");
            studentSectionString = extras.getString("section");
            studentId = extras.getString("id");
            selectedExam = extras.getString("SELECTEDEXAMMARKS");
            ExamUrl = extras.getString("url");

            theListView = (ListView) findViewById(R.id.list);
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setTitle(getString(R.string.title));
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Class name and exam type are encoded into the query string. Example: class "10 A"
            // and type "Mid+Term" become "?className=10%20A&examType=Mid%2BTerm".
            urls = ExamUrl + ("?className=" + Uri.encode(studentClassString) + "&examType=" + Uri.encode(selectedExam));
            // Encode spaces and plus signs in the url
            urls = urls.replace(" ", "%20");
            // Uri.encode has already turned spaces into %20 and plus signs into %2B inside the two
            // parameter values, so these replacements only change such characters that are still
            // present, for example in ExamUrl itself.
            urls = urls.replace("+", "%2B");

            // data() only starts the background task and returns; request and parse failures
            // surface later in onPostExecute, not in these catch blocks.
            try {

                data();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns before any data arrives. The POST body is a single "ids" field whose value is one
     * space.
     */
    private void data() throws IOException, JSONException {


        HashMap<String,String> namevaluepairs = new HashMap<String, String>();
        namevaluepairs.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String result;
                try{
                    // Reads the urls string set in onCreate, so onCreate must build it before
                    // data() runs. On any exception the exception's message becomes the result,
                    // and onPostExecute parses it like a normal reply.
                    result = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(namevaluepairs)
                            .sendAndReadString();
                } catch (Exception e){
                    result = e.getMessage();
                }
                return result;

            }

            @Override
            protected void onPostExecute(String result) {

                // Response keys in the order read below; keys[n] must stay aligned with the
                // field it fills.
                String[] keys = {
                        "id",
                        "class",
                        "type",
                        "date",
                        "subject",
                        "st",
                        "et",
                        "exam_id",
                        "tot_marks",

                };

                try {
                    // The reply must be a JSON object holding a studentExamTimeTable array. A
                    // missing array, or a row that lacks any of the nine keys, throws
                    // JSONException and goes to the dialog; rows parsed before that stay in the
                    // lists but are never shown.
                    JSONObject reply = new JSONObject(result);
                    JSONArray rows = reply.getJSONArray("studentExamTimeTable");

                    // Example: a reply with two rows appends two entries to each list, so index 0
                    // of every list holds the first row's values. An empty array skips the loop,
                    // and the adapter gets empty lists.
                    for(int i=0;i<rows.length();i++){

                        JSONObject row = rows.getJSONObject(i);

                        jsonId = row.getString(keys[0]);
                        jsonClassName = row.getString(keys[1]);
                        jsonExamType = row.getString(keys[2]);
                        jsonExamDate = row.getString(keys[3]);
                        jsonSubject = row.getString(keys[4]);
                        jsonStartTime = row.getString(keys[5]);
                        jsonEndTime = row.getString(keys[6]);
                        jsonExamId = row.getString(keys[7]);
                        jsonTotalMarks = row.getString(keys[8]);

                        arrayListclassName.add(jsonClassName);
                        arrayListExamType.add(jsonExamType);
                        arrayListExamDate.add(jsonExamDate);
                        arrayListSubject.add(jsonSubject);
                        arrayListExamStartTime.add(jsonStartTime);
                        arrayListExamEndTime.add(jsonEndTime);
                        arrayListExamTotalMarks.add(jsonTotalMarks);

                    }
                    // The progress indicator is hidden only on success; on a parse error it stays
                    // visible behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    // Called after the loop so that the adapter receives the complete lists.
                    makingTimeTable();

                } catch (JSONException e) {

                    // The dialog is non-cancelable, so EXIT is the only way out: it opens the home
                    // screen, finishes this activity and ends the process with System.exit(0).
                    new AlertDialog.Builder(ViewExamTimeTable.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                                            startMain.addCategory(Intent.CATEGORY_HOME);
                                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(startMain);
                                            finish();
                                            System.exit(0);

                                        }
                                    }).create().show();
                    e.printStackTrace();


                }

            }
        }.execute();


    }

    /**
     * Must run on the UI thread, which holds when it is called from onPostExecute. Any exception
     * while building or attaching the adapter shows the same exit dialog as a parse failure.
     */
    private void makingTimeTable() {

        try {

            // The lists must be passed in the order of the adapter constructor's parameters, or
            // values will land in the wrong places.
            MyAdapterForIndividualExamTimeTable adapter = new MyAdapterForIndividualExamTimeTable(ViewExamTimeTable.this,
                    arrayListclassName, arrayListExamType, arrayListExamDate,arrayListSubject,arrayListExamStartTime,arrayListExamEndTime,arrayListExamTotalMarks);

            theListView.setAdapter(adapter);

            theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String selItem = String.valueOf(parent.getItemAtPosition(position));

                }
            });

        } catch (Exception e) {

            new AlertDialog.Builder(ViewExamTimeTable.this)
                    .setTitle("Alert!!")
                    .setMessage("Some thing went wrong")
                    .setCancelable(false)
                    .setPositiveButton(" EXIT ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startMain);
                                    finish();
                                    System.exit(0);

                                }
                            }).create().show();
            e.printStackTrace();


        }




    }
}
