/*
 * Shows the school's class and section pairs in a spinner, and on button press loads the students
 * of the chosen pair into a list; tapping a student opens StudentTab. onCreate reads stored school
 * values and URLs, then getData sends a Volley GET whose reply is kept in result and turned into
 * spinner labels by getStudents. onItemSelected copies the chosen row's class_title and section
 * into classsString and sectionString, and data() later puts them in the query string of a POST
 * run on an AsyncTask. onPostExecute parses the reply into four parallel lists, binds them to
 * MyAdapterForListImg and wires item clicks.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalStudents extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Toolbar toolbar;
    SharedPreferences prefs;
    /**
     * The four URL strings come from preferences and are passed unchanged to StudentTab when a
     * student is tapped.
     */
    String schoolCodeString, schoolNameString, jsonString, jsonStu, jsonStuViewAll,jsonattRep,jsonFeeRep;
    private Spinner spinner;
    ListView theListView;
    LinearLayout layout1;
    Button submit;
    private TextView textViewName;
    /**
     * Holds the "Section" array from the class list reply; getStudents adds one label per element
     * in order, so a spinner position is also an index into this array.
     */
    private JSONArray result;
    private TextView textViewsection;
    /**
     * These four lists run in parallel: index i in each describes the same student, which both the
     * adapter and the click handler rely on.
     */
    ArrayList<String> stuid = new ArrayList<String>();
    ArrayList<String> stuname = new ArrayList<String>();
    ArrayList<String> classs = new ArrayList<String>();
    ArrayList<String> section = new ArrayList<String>();
    /**
     * classsString and sectionString hold the current spinner selection and are read by data()
     * when building the request URL.
     */
    String jsonStuId, jsonStuName, jsonClass, jsonSection, classsString, sectionString;
    private ArrayList<String> students;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_students);
        layout1 = findViewById(R.id.relate);
        submit = findViewById(R.id.button_cha);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When a key is missing, the default is the key name itself, e.g. "SCHOOLCODE".
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        jsonStu = prefs.getString("STUDENTURL", "STUDENTURL");
        jsonStuViewAll = prefs.getString("STUVIEW", "STUVIEW");
        jsonattRep = prefs.getString("STUATT", "STUATT");
        jsonFeeRep = prefs.getString("FEE", "FEE");


        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));
        students = new ArrayList<>();
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        textViewName = findViewById(R.id.textViewName);
        textViewsection = findViewById(R.id.textViewNamesection);
        // The request is asynchronous, so the spinner stays empty until the reply arrives and
        // getStudents sets its adapter.
        getData();


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four lists are cleared before each load so a second submit replaces the
                // earlier rows instead of appending, keeping the lists equal in length.
                stuid.clear();
                stuname.clear();
                classs.clear();
                section.clear();

                layout1.setVisibility(View.VISIBLE);
                data();
                // The progress indicator is hidden again only after a reply has been parsed
                // successfully in onPostExecute.
                findViewById(R.id.loading_progress_xml).setVisibility(View.VISIBLE);
            }
        });
    }

    private void getData() {
        try {

            // The base address comes from the "jsonurl" preference, with "url" as the default when
            // none is stored.
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newClassAll.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject j = null;
                            try {
                                j = new JSONObject(response);
                                // The reply must be an object with a "Section" array; a
                                // JSONException here is only printed, leaving the spinner empty.
                                result = j.getJSONArray("Section");
                                Log.d("........", String.valueOf(result));
                                getStudents(result);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getStudents(JSONArray j) throws JSONException {
        Log.d("dddddddd", "dddddd");
        for (int i = 0; i < j.length(); i++) {
            JSONObject json = j.getJSONObject(i);
            // For class_title "5" and section "A" the label is "5   Section : A".
            students.add(json.getString("class_title") + "   Section : " + json.getString("section"));


        }
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, students));

    }

    /**
     * Reads class_title from the stored result at the spinner position, returning "" if the field
     * or element is missing.
     */
    private String getName(int position) {
        String name = "";
        try {
            JSONObject json = result.getJSONObject(position);
            name = json.getString("class_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Same lookup as getName but for the "section" field.
     */
    private String getCourse(int position) {
        String course = "";
        try {
            JSONObject json = result.getJSONObject(position);
            course = json.getString("section");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return course;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The value is routed through the text view, so classsString ends up equal to getName(i).
        textViewName.setText(getName(i));
        classsString = textViewName.getText().toString();

        textViewsection.setText(getCourse(i));
        sectionString = textViewsection.getText().toString();
    }

    /**
     * Only the views are cleared; classsString and sectionString keep the last selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        textViewName.setText("");
        textViewsection.setText("");
    }

    private void data() {
        // The POST body carries only "ids" set to a single space; class and section travel in the
        // URL instead.
        final HashMap postData = new HashMap();
        postData.put("ids", " ");

        AsyncTask<Void, Void, String> sendPostReqAsyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... param) {
                String response = "";
                try {

                    // For class "Class 5" and section "A" this builds
                    // ".../json_code_stduent.php?classs=Class 5&section=A".
                    String url = (prefs.getString("jsonurl", "url")) + "/json_code_stduent.php?classs=" + classsString + "&section=" + sectionString;

                    // Only spaces are encoded here, so "Class 5" becomes "Class%205".
                    url = url.replace(" ", "%20");
                    response = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(postData).sendAndReadString();
                } catch (Exception e) {
                    // The exception message is returned in place of a reply, and onPostExecute
                    // then tries to parse it as JSON.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {

                // The key order matches the assignments below: id, name, class, section.
                final String[] keys = {"id", "name", "class", "section"};


                try {
                    //converting the string to json array object
                    JSONObject reply = new JSONObject(result);
                    // The reply must contain a "studentD" array; otherwise the catch below shows
                    // the alert.
                    JSONArray studentRows = reply.getJSONArray("studentD");

                    for (int i = 0; i < studentRows.length(); i++) {

                        JSONObject studentRow = studentRows.getJSONObject(i);

                        jsonStuId = studentRow.getString(keys[0]);
                        jsonStuName = studentRow.getString(keys[1]);
                        jsonClass = studentRow.getString(keys[2]);
                        jsonSection = studentRow.getString(keys[3]);

                        stuname.add(jsonStuName);
                        classs.add(jsonClass);
                        section.add(jsonSection);
                        stuid.add(jsonStuId);

                    }
                    // The adapter takes the lists in the order names, classes, sections, ids.
                    MyAdapterForListImg studentAdapter = new MyAdapterForListImg(TotalStudents.this, stuname, classs, section, stuid);
                    theListView = findViewById(R.id.theListView);
                    theListView.setAdapter(studentAdapter);
                    // Hides the progress indicator that the submit button made visible.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                               String name = String.valueOf(parent.getItemAtPosition(position));


                                                               Intent in1 = new Intent(TotalStudents.this, StudentTab.class);
                                                               // This "id" extra is set on the intent itself; the
                                                               // bundle added below is merged into the same extras.
                                                               in1.putExtra("id", "1");

                                                               Bundle bundle = new Bundle();
                                                               // Write Id
                                                               bundle.putString("STUDENTID", stuid.get(position));
                                                               // Write SchoolCode
                                                               bundle.putString("SCHOOLCODE", schoolCodeString);
                                                               // Write SchoolName
                                                               bundle.putString("SCHOOLNAME", schoolNameString);

                                                               // Write Student View Url
                                                               bundle.putString("STUVIEW", jsonStuViewAll);
                                                               // Write Student attendence Url
                                                               bundle.putString("STUATT", jsonattRep);
                                                               // Write Student Fee Url
                                                               bundle.putString("FEE", jsonFeeRep);

                                                               in1.putExtras(bundle);
                                                               startActivity(in1);
                                                           }
                                                       }
                    );


                } catch (JSONException e) {
                    // A reply that cannot be parsed shows a dialog that cannot be dismissed by
                    // back or outside taps; its only button launches the home screen.
                    new AlertDialog.Builder(TotalStudents.this).setTitle("Alert!!")
                            .setMessage("Some thing went wrong").setCancelable(false)
                            .setPositiveButton(" EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_HOME);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    }).create().show();
                    e.printStackTrace();
                }
            }
        };
        // doInBackground runs off the main thread, and onPostExecute runs on the UI thread, where
        // it can update views.
        sendPostReqAsyncTask.execute();


    }

}
