/*
 * Opens Studentdashboard for one student, either straight away or after the parent picks from a
 * list. If the caller passes an id plus a class and section (as jsonClass/jsonSection or as
 * class/section), openStudent runs and this activity finishes without showing a layout. Otherwise
 * it posts the mobile number to the server with HttpRequest on an AsyncTask and lists the returned
 * students. Four parallel lists, indexed by row position, let a tap hand that student's id, class,
 * section and year to openStudent.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent's student picker: lists the students linked to the signed-in mobile and opens
 * Studentdashboard for the tapped one. When the caller already names a student (id with
 * jsonClass/jsonSection or class/section), it goes straight on to Studentdashboard.
 */
public class DashBoard extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences prefs;
    String mobile;
    ListView theListView;

    /**
     * Parallel lists: index i of each one belongs to list row i. All four are appended together,
     * one student at a time, in onPostExecute.
     */
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> classes = new ArrayList<>();
    ArrayList<String> sections = new ArrayList<>();
    ArrayList<String> years = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("id") != null) {
            // "jsonClass" wins when present. Only when that key is absent does "class" serve as
            // the fallback; the same holds for the section.
            String classString = extras.getString("jsonClass", extras.getString("class"));
            String sectionString = extras.getString("jsonSection", extras.getString("section"));
            if (classString != null && sectionString != null) {
                // The year comes from the "jsonYear" extra, else from the stored pref, else from
                // an empty string.
                openStudent(extras.getString("id"), classString, sectionString,
                        extras.getString("jsonYear", prefs.getString("jsonYear", "")));
                // Finishing here keeps this picker out of the back stack, so Back from
                // Studentdashboard does not return to a blank screen.
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_dash_board);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title));

        // Uses the "mobile" extra, else the stored pref, else the literal "mobile".
        mobile = extras != null && extras.getString("mobile") != null ? extras.getString("mobile") : prefs.getString("mobile", "mobile");
        theListView = (ListView) findViewById(R.id.theListView);
        data();
    }

    /**
     * commit() writes synchronously, so the stored "id" is already in place when Studentdashboard
     * starts.
     */
    private void openStudent(String id, String classString, String sectionString, String yearString) {
        // Screens that prefer the stored "id" then show the chosen student.
        prefs.edit().putString("id", id).commit();
        Intent intent = new Intent(DashBoard.this, Studentdashboard.class);
        intent.putExtra("id", id);
        intent.putExtra("jsonClass", classString);
        intent.putExtra("jsonSection", sectionString);
        intent.putExtra("jsonYear", yearString);
        startActivity(intent);
    }

    private void data() {
        final HashMap<String, String> map = new HashMap<>();
        // A placeholder field, so the POST body is not empty. URLEncoder turns the space into "+",
        // so the body is "ids=+".
        map.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    // The mobile number travels in the query string, even though the request is a
                    // POST.
                    response = new HttpRequest(prefs.getString("jsonurl", "url") + "/json_code_parent_students.php?mobile=" + mobile)
                            .prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // The exception's message becomes the "response". It fails to parse as JSON
                    // below, so the list ends up empty and the empty view is shown.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                // The progress view is hidden whether the fetch worked or not.
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                ArrayList<String> rows = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(s).getJSONArray("students");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ids.add(obj.getString("id"));
                        classes.add(obj.getString("class"));
                        sections.add(obj.getString("section"));
                        years.add(obj.getString("year"));
                        // Builds the row text. For example, name N, class "5" and section "A" give
                        // "N  (5 - A)".
                        rows.add(obj.getString("name") + "  (" + obj.getString("class") + " - " + obj.getString("section") + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The empty view appears whenever rows is empty, whether because no students came
                // back or because the reply could not be parsed.
                theListView.setEmptyView(findViewById(R.id.emptyElement));
                theListView.setAdapter(new ArrayAdapter<>(DashBoard.this, android.R.layout.simple_list_item_1, rows));
                theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the parallel lists filled in the loop above.
                        openStudent(ids.get(position), classes.get(position), sections.get(position), years.get(position));
                    }
                });
            }
        }.execute();
    }
}
