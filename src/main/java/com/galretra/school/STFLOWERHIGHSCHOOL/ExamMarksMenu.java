/*
 * Lists the exam types a student has marks for and opens the marks of the picked type. onCreate
 * takes the student id from preferences or intent extras, builds the query address and calls
 * data(). data() posts in the background and, on the UI thread, turns the StudentExamMarks array
 * into one row per distinct exam type with its total. Tapping a row starts ViewExamMarksIndividual
 * with the school, class, section, year, student id and picked type. The back button goes to the
 * student or admin dashboard, depending on the stored idd flag.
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

public class ExamMarksMenu extends AppCompatActivity {

    ListView grid_view_image_text;
    String intentclass;
    String intentsection;

    String jsonString;
    String jsonExamType;
    String jsonExamTotal;
    String jsonSchoolName;

    /**
     * These are parallel lists filled together: index i of examTotal is the total for index i of
     * examTypeArrayList, and the adapter receives both.
     */
    ArrayList<String> examTypeArrayList = new ArrayList<>();
    ArrayList<String> examTotal = new ArrayList<>();
    String schoolCodeString;
    String schoolNameString;
    String studentId;
    String exammarks;
    String studentClassString;
    String studentSectionString;
    String studentYearString;
    String app_exam;
    String urls;
    Toolbar toolbar;
    SharedPreferences prefs;

    String pickedExamType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_marks_menu);

        try {
            Bundle extras = getIntent().getExtras();
            // All setup, including the fetch, runs only when the intent carries extras; otherwise
            // the screen stays as bare layout.
            if (extras != null) {
                studentId = extras.getString("id");
                intentclass = extras.getString("class");
                intentsection = extras.getString("section");

                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                schoolCodeString = prefs.getString("school_code", "school_code");
                schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
                // Class and section default to empty strings, while the other values fall back to
                // their own key names.
                studentClassString = prefs.getString("jsonClass", "");
                studentSectionString = prefs.getString("jsonSection", "");
                studentYearString = prefs.getString("jsonYear", "jsonYear");
                exammarks = prefs.getString("exammarks", "exammarks");
                app_exam = prefs.getString("app_exam", "app_exam");


                // A stored id takes precedence, and the intent's id is used only when preferences
                // hold no id.
                studentId = prefs.getString("id", studentId);

                grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
                toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
                setSupportActionBar(toolbar);
                toolbar.setTitleTextColor(Color.WHITE);
                // getSupportActionBar is non-null here because setSupportActionBar has just
                // installed the toolbar.
                getSupportActionBar().setHomeButtonEnabled(true);
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                getSupportActionBar().setTitle(getString(R.string.title));
                String url = prefs.getString("jsonurl", "url");
                url = url + "/json_code_exam_marks.php?studentId=" + studentId;
                String url1 = url;
                // Spaces and plus signs are percent-encoded, so an id of A 1+2 ends up in the
                // query as A%201%2B2. Spaces go first, and their %20 has no plus for the second
                // pass to touch.
                url1 = url1.replace(" ", "%20");
                url1 = url1.replace("+", "%2B");
                urls = url1;
                data();
            }
        } catch (Exception e) {
            // Any exception during setup is only logged, which leaves a partly built screen and no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String idd = prefs.getString("idd", "idd");
        if (idd.equals("1")) {
            Intent intent1 = new Intent(this, Studentdashboard.class);
            intent1.putExtra("mobile", prefs.getString("mobile", "mobile"));
            intent1.putExtra("id", studentId);
            intent1.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent1.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            intent1.putExtra("school_code", prefs.getString("school_code", "school_code"));
            intent1.putExtra("jsonYear", prefs.getString("jsonYear", "jsonYear"));
            startActivity(intent1);
        } else {
            Intent intent1 = new Intent(this, DashBoardAdmin.class);
            startActivity(intent1);

        }
    }

    /**
     * Fetches the student's exam list from urls. The request runs off the main thread in
     * doInBackground, and onPostExecute runs on the UI thread, where the adapter and the row
     * listener are set.
     */
    private void data() throws IOException, JSONException {

        final Map<String, String> data = new HashMap<String, String>();
        data.put("ids", " ");

        //initialize a async task
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    // urls must be set before this runs, and onCreate assigns it just before
                    // calling data().
                    response = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();

                } catch (Exception e) {
                    // A failure returns the exception message, which reaches the JSON parser like
                    // a reply and ends in the alert below.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(final String s) {
                // Index 0 is the exam type and index 1 is the total.
                final String[] JSONParam = new String[]{"type", "tot"};


                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray jsonObjarray = json.getJSONArray("StudentExamMarks");
                    for (int i = 0; i < jsonObjarray.length(); i++) {

                        JSONObject jsonObj = jsonObjarray.getJSONObject(i);
                        jsonSchoolName = jsonObj.getString(JSONParam[1]);


                        jsonExamType = jsonObj.getString(JSONParam[0]);
                        jsonExamTotal = jsonObj.getString(JSONParam[1]);
                        // Only the first entry of each type is kept, so types Mid, Mid, Final give
                        // two rows, and Mid shows the total from its first entry.
                        if (!examTypeArrayList.contains(jsonExamType)) {
                            examTypeArrayList.add(jsonExamType);
                            examTotal.add(jsonExamTotal);
                        }

                    }
                    MyAdapterForExamMarks myAdapter = new MyAdapterForExamMarks(ExamMarksMenu.this, examTypeArrayList, examTotal);
                    ListView listview = (ListView) findViewById(R.id.grid_view_image_text);
                    // The progress bar is hidden only after a successful parse, and on error the
                    // alert appears over it.
                    View loadingProgressBar = findViewById(R.id.loading_progress_xml);
                    loadingProgressBar.setVisibility(View.GONE);
                    listview.setAdapter(myAdapter);
                    // With an empty array the list shows the emptyElement view instead of rows.
                    listview.setEmptyView(findViewById(R.id.emptyElement));


                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // String.valueOf of the adapter's item at the tapped position is what
                            // gets sent as SELECTEDEXAMMARKS.
                            pickedExamType = String.valueOf(parent.getItemAtPosition(position));
                            Intent intent = new Intent(getApplicationContext(), ViewExamMarksIndividual.class);
                            intent.putExtra("school_code", schoolCodeString);
                            intent.putExtra("school_name", schoolNameString);
                            intent.putExtra("class", studentClassString);
                            intent.putExtra("section", studentSectionString);
                            intent.putExtra("year", studentYearString);
                            intent.putExtra("id", studentId);
                            intent.putExtra("SELECTEDEXAMMARKS", pickedExamType);
                            // The app_exam preference is passed as the url extra for the detail
                            // screen.
                            intent.putExtra("url", app_exam);
                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {
                    // A missing key or an unparsable reply shows a non-cancelable alert. Its only
                    // button opens the home screen, finishes this activity and ends the process
                    // with System.exit.
                    AlertDialog alertDialog = new AlertDialog.Builder(ExamMarksMenu.this).create();
                    alertDialog.setTitle("Alert!!");
                    // setting Alert Dialog Message
                    alertDialog
                            .setMessage("Some thing went wrong");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " EXIT ",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent startMain = new Intent(
                                            Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startMain);
                                    finish();
                                    System.exit(0);


                                }
                            });

                    alertDialog.show();
                    e.printStackTrace();
                }

            }
        };

        //execute
        task.execute();
    }


}
