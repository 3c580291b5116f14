/*
 * Loads the assignments for the student's stored class and section and lists them by date, subject
 * and assignment text. onCreate reads the endpoint, class and section from default shared
 * preferences, builds a query URL into `urls` and calls data(). data() POSTs to that URL on a
 * background thread and then parses the reply on the UI thread. The "StudentAssignment" array is
 * split into three parallel lists that feed MyAdapterForAssignment. Loading runs only when the
 * starting intent carries extras.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentMenu extends AppCompatActivity {


    Toolbar toolbar;
    SharedPreferences prefs;
    ListAdapter theAdapter;
    /**
     * `urls` is written in onCreate before data() runs and is read by the background task, so it
     * must be complete before the call.
     */
    String urls, idString, schoolCodeString, schoolNameString, mobileString;
    String assignmentUrlString,studentSectionString,studentClassString,fatherNameString;

    /**
     * The three lists are parallel: index i in each comes from the same JSON element, which lets
     * the adapter pair them by position.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> assList = new ArrayList<>();
    ImageView image;
    TextView motherNameStringTextView;
    TextView studentSexStringTextView;

    TextView dateOfBirthStringTextView;





    /**
     * These fields are overwritten on every loop pass, so after parsing they hold only the last
     * element's values.
     */
    String jsonClass,jsonSection,jsonSubject,jsonAssignment,jsonDate,jsonId,jsonString;

    ListView grid_view_image_text;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_menu);

        // Any exception during setup is caught and printed, so a failure here leaves the screen
        // with no data and no message.
        try {

            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            toolbar.setTitleTextColor(Color.WHITE);

            setSupportActionBar(toolbar);


            getSupportActionBar().setHomeButtonEnabled(true);
            Bundle extras = getIntent().getExtras();
            // Without extras nothing is read or fetched, and the list stays as the layout defines
            // it.
            if (extras != null) {
                idString = extras.getString("id");
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // Each preference falls back to its own key name when absent, so a missing
                // endpoint yields the literal string "jsonAssignmentUrl" as the base URL.
                schoolCodeString = prefs.getString("school_code", "school_code");
                schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
                assignmentUrlString = prefs.getString("jsonAssignmentUrl", "jsonAssignmentUrl");
                studentClassString = prefs.getString("jsonClass", "jsonClass");
                studentSectionString = prefs.getString("jsonSection", "jsonSection");
                // A stored "id" takes precedence; the intent's "id" is used only when the
                // preference is missing.
                idString = prefs.getString("id", idString);

                grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);


                prefs = PreferenceManager.getDefaultSharedPreferences(this);

                getSupportActionBar().setTitle(getString(R.string.title));
                prefs = PreferenceManager.getDefaultSharedPreferences(this);

                // Only spaces and plus signs are escaped below. For example, class "X+1" and
                // section "B C" give "?className=X%2B1&sectionName=B%20C"; other characters pass
                // through unchanged.
                urls = assignmentUrlString + "?className="+studentClassString + "&sectionName="+studentSectionString;


                urls = urls.replace(" ", "%20");
                urls = urls.replace("+", "%2B");
                Log.d("OOOOOOOOO", "" + urls);
                data();
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }


    /**
     * Back navigation goes to the dashboard only when "idd" is "1"; otherwise back leaves the
     * screen as usual.
     */
    @Override
    public void onBackPressed() {

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getString("idd", "idd").equals("1")) {
            Intent i = new Intent(this, Studentdashboard.class);
            // Mobile, class, section and school code come from preferences, while id comes from
            // the field set in onCreate.
            i.putExtra("mobile", prefs.getString("mobile", "mobile"));
            i.putExtra("id", idString);
            i.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            i.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            i.putExtra("school_code", prefs.getString("school_code", "school_code"));
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }


    private void data() throws IOException, JSONException {


        final Map<String, String> postData = new HashMap<>();
        // The body carries a single "ids" field holding one space; class and section travel in the
        // query string instead.
        postData.put("ids"," ");



        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String result;

                try {

                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST)
                            .withData(postData).sendAndReadString();



                } catch (Exception e) {
                    // On failure the exception message is returned in place of a response body, so
                    // onPostExecute tries to parse it as JSON.
                    result = e.getMessage();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Every element must have all six keys: getString throws JSONException on a
                // missing key, which abandons the rest of the loop.
                String TAG_CLASS = "class";
                String TAG_SECTION = "section";
                String TAG_SUB= "sub";
                String TAG_ASS= "ass";
                String TAG_DATE= "date";
                String TAG_ID = "id";


                try {
                    // If parsing fails no adapter is set; the catch hides the progress indicator
                    // and says so.
                    JSONObject jsonObj = new JSONObject(result);

                    // Getting JSON Array node
                    JSONArray assignments = jsonObj.getJSONArray("StudentAssignment");





                    // looping through all assignments
                    for (int i = 0; i < assignments.length(); i++) {

                        JSONObject c = assignments.getJSONObject(i);

                        jsonClass = c.getString(TAG_CLASS);
                        jsonSection = c.getString(TAG_SECTION);
                        jsonSubject = c.getString(TAG_SUB);
                        jsonAssignment = c.getString(TAG_ASS);
                        jsonDate = c.getString(TAG_DATE);
                        jsonId = c.getString(TAG_ID);

                        dateList.add(jsonDate);
                        subjectList.add(jsonSubject);
                        assList.add(jsonAssignment);


                    }


                    // The progress indicator is hidden only after every element has parsed.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    MyAdapterForAssignment adapter = new MyAdapterForAssignment(AssignmentMenu.this,dateList,subjectList,assList);

                    // Assign adapter to ListView, showing the empty element when there are no assignments
                    ListView assignmentList = (ListView) findViewById(R.id.grid_view_image_text);
                    assignmentList.setAdapter(adapter);
                    // The empty view appears whenever the adapter has no rows, for example when
                    // "StudentAssignment" is an empty array.
                    assignmentList.setEmptyView(findViewById(R.id.emptyElement));




                } catch (JSONException e) {
                    e.printStackTrace();
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    Toast.makeText(AssignmentMenu.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }

            }


        }.execute();
    }

}
