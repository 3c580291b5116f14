/*
 * Shows a student's per-subject attendance for a chosen month. When the launching intent has
 * extras, onCreate reads the school code and name, mobile number and student id, fills the month
 * spinner from R.array.month_array and wires the submit button. Each submit calls data(), which
 * runs an AsyncTask. The background step posts to the attendance endpoint built from the saved
 * "jsonurl" base, the student id and the selected month. onPostExecute parses the Attendance array
 * into five parallel lists that feed MyAdapterForAttendance. A parse failure shows a dialog whose
 * only button sends the user to the home screen.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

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

public class attendanceReport extends AppCompatActivity{
    Toolbar toolbar;
    public Spinner monthSpinner;
    Button submit;
    String studentId,session,seciton,urls,urls2;
    ListView listView,grid_view_image_text;
    LinearLayout layout1;

    /**
     * The five lists are parallel: index i of each holds one subject's name, total days, present
     * count, absent count and percentage, all kept as strings from the reply.
     */
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> classtaken = new ArrayList<>();
    ArrayList<String> present = new ArrayList<>();
    ArrayList<String> absent = new ArrayList<>();
    ArrayList<String> percentage = new ArrayList<>();

    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> sessionList = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();

    String  jsonString,jsonSession,jsonDate,jsonStatus;
    String jsonAttendaceUrl,jsonParentLoginPage,jsonLoginPageUrl;
    String jsonSchoolName;

    String jsonSchoolCode,jsonStudentId,jsonClassName,jsonSection,jsonSubject,jsonClasTaken,jsonPresent,jsonAbsent,jsonPercentage;

    String jsonStudentName,jsonStudentProfile;

    ProgressBar progressBar;
    String schoolCode,mobile,firstName,className,dob,fatherName,motherName,gender,addr,schoolNameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Get data via the key
            schoolCode = bundle.getString("SCHOOLCODE");
            schoolNameString = bundle.getString("SCHOOLNAME");
            mobile = bundle.getString("mobile");
             // studentId goes into the request URL; if the extra is absent, getString returns
             // null.
             studentId = bundle.getString("STUDENTID");

            layout1 =(LinearLayout) findViewById(R.id.relate);
            monthSpinner = (Spinner)findViewById(R.id.spinnersession);


            submit=(Button)findViewById(R.id.button_cha);

            toolbar = (Toolbar)findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title));


            ArrayAdapter<CharSequence> adapter1  = ArrayAdapter.createFromResource(this,
                    R.array.month_array,android.R.layout.simple_spinner_item);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            monthSpinner.setAdapter(adapter1);

            session = monthSpinner.getSelectedItem().toString();


            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // data() only starts the background task and returns at once, so the lines
                        // below run before any reply arrives and show the loading state while the
                        // request is pending.
                        data();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    layout1.setVisibility(View.VISIBLE);
                    // The progress view is found by id here; onPostExecute hides it only after a
                    // reply parses.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.VISIBLE);
                }
            });

            progressBar = (ProgressBar) findViewById(R.id.loading_progress_xml);

        }



    }


    private void data() throws IOException, JSONException {
        Map<String, String> hashMap = new HashMap<String, String>();
        // The POST body is a single field, ids, whose value is one space; the student and month
        // travel in the query string.
        hashMap.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void[] params) {
                String response;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(attendanceReport.this);
                // The month is read when the task runs rather than when data() is called, so it is
                // whatever the spinner shows at that moment.
                String month = monthSpinner.getSelectedItem().toString();

                // For example, base B, id 17 and month M give
                // B/json_attendance_admin_stu.php?id=17&month=M; the address is also kept in the
                // urls field.
                urls = prefs.getString("jsonurl", "url") + "/json_attendance_admin_stu.php?id=" +studentId+"&month="+month;
                try {
                    response = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(hashMap)
                            .sendAndReadString();
                } catch (Exception e) {
                    // A failed request returns the exception message as the result, so
                    // onPostExecute parses that text as if it were the reply.
                    response = e.getMessage();
                }
                return response;
            }

            protected void onPostExecute(String result) {
                // Field names in the order they fill the five lists.
                final String[] TAGS = { "Subject", "Total_days", "Present", "Absent", "Percent" };

                try {
                    // The reply must be an object whose Attendance array entries carry all five
                    // fields. A missing field throws JSONException, and then the list view keeps
                    // its previous adapter.
                    JSONObject json = new JSONObject(result);
                    JSONArray array = json.getJSONArray("Attendance");
                    // Fresh lists for each reply, so repeated submits replace the rows instead of
                    // adding to them, and the list shown keeps its own.
                    subjectList = new ArrayList<>();
                    classtaken = new ArrayList<>();
                    present = new ArrayList<>();
                    absent = new ArrayList<>();
                    percentage = new ArrayList<>();
                    // An empty array gives five empty lists and an empty list view.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        jsonSubject = obj.getString(TAGS[0]);
                        jsonClasTaken = obj.getString(TAGS[1]);
                        jsonPresent = obj.getString(TAGS[2]);
                        jsonAbsent = obj.getString(TAGS[3]);
                        jsonPercentage = obj.getString(TAGS[4]);

                        subjectList.add(jsonSubject);
                        classtaken.add(jsonClasTaken);
                        present.add(jsonPresent);
                        absent.add(jsonAbsent);
                        percentage.add(jsonPercentage);
                    }

                    (findViewById(R.id.loading_progress_xml)).setVisibility(View.GONE);

                    // A new adapter is built from the new lists on every reply, so the view shows
                    // only the latest month.
                    MyAdapterForAttendance adapter = new MyAdapterForAttendance(attendanceReport.this, subjectList,classtaken,present,absent,percentage);
                    grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
                    grid_view_image_text.clearTextFilter();
                    grid_view_image_text.setAdapter(adapter);
                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Object o = parent.getItemAtPosition(position);
                            String viewName = String.valueOf(o);
                        }
                    });


                } catch (JSONException e) {
                    AlertDialog alertDialog = new AlertDialog.Builder(attendanceReport.this).
                            setTitle("Alert!!").setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_MAIN with CATEGORY_HOME opens the launcher, which
                                    // puts this activity in the background without finishing it.
                                    Intent exit = new Intent(Intent.ACTION_MAIN);
                                    exit.addCategory(Intent.CATEGORY_HOME);
                                    exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(exit);
                                }
                            }).create();
                    // Because the dialog is not cancelable, back or an outside tap cannot close
                    // it; only the EXIT button does.
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
