/*
 * Lets an administrator post an assignment to one class section. On creation it reads the stored
 * base address, endpoints and school values from default shared preferences. It loads the
 * class-section list from the server into a spinner and copies the picked row's class and section
 * into two text views. Picking a date fills the date field through the date-change callback.
 * Submit checks the three inputs, then posts class, section, subject, assignment text and date,
 * and the view-all button opens the screen that lists assignments for deletion.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAssignment extends AppCompatActivity implements AdapterView.OnItemSelectedListener, Datepickerdob.OnDateChangeListenerInterface {

    /**
     * Spinner labels, one per row of result and in the same order, so a spinner position is also
     * an index into result.
     */
    private ArrayList<String> students;

    private TextView textViewName;
    private TextView textViewsection;
    private TextView dates;
    /**
     * Section rows from the last class-list response; null until that response has been parsed.
     */
    private JSONArray result;

    Spinner spinner;
    EditText editText;
    EditText editTextsub;
    Button submit;
    Button viewall;

    Toolbar toolbar;

    String jsonString = "";
    String jsonSchoolName = "";
    String schoolCodeString;
    String schoolNameString;
    String schoolIdString;


    String jsonAssign;

    String delete_assign_app;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_assignment);

        try {

            submit = (Button) findViewById(R.id.button_submit);

            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");

            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

            schoolIdString = prefs.getString("TEACHERID", "TEACHERID");

            // Upload endpoint: the TEACHERASSIGN preference if stored, otherwise the stored base
            // address plus /assignApp.php, where the base itself falls back to the literal text
            // url.
            jsonAssign = prefs.getString("TEACHERASSIGN", prefs.getString("jsonurl", "url") + "/assignApp.php");

            delete_assign_app = prefs.getString("delete_assign_app", "delete_assign_app");


            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            students = new ArrayList<>();

            spinner = (Spinner) findViewById(R.id.spinner);

            viewall = (Button) findViewById(R.id.viewallfiles);

            spinner.setOnItemSelectedListener(this);

            textViewName = (TextView) findViewById(R.id.textViewName);

            textViewsection = (TextView) findViewById(R.id.textViewNamesection);

            dates = (TextView) findViewById(R.id.date);

            // Tapping the date text opens the picker dialog; the chosen value comes back through
            // onDateChangeListenerr, which writes it into this same view.
            dates.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogFragment newFragment = new Datepickerdob();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });

            editText = (EditText) findViewById(R.id.assi);

            editTextsub = (EditText) findViewById(R.id.sub);

            /*
             *
             * Method to calling the SpinnerData
             *
             * */
            getData();

            /*
             *
             * Method to Upload the Data
             *
             * */

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three fields must be non-empty; if any one is empty, all three get an
                    // error mark, even those already filled, a toast is shown and nothing is sent.
                    if (!editText.getText().toString().isEmpty() &&
                            !editTextsub.getText().toString().isEmpty() &&
                            !dates.getText().toString().isEmpty()) {
                        uploadDetails();
                    } else {
                        editText.setError("Enter Message");
                        editTextsub.setError("Enter Subject");
                        dates.setError("Enter Date");
                        Toast.makeText(AdminAssignment.this, "Please Enter All the Fields", Toast.LENGTH_LONG).show();
                    }
                }
            });

            viewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(AdminAssignment.this, ViewAssignentsToDelete.class);
                    startActivity(i);

                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Back opens the admin dashboard as a new activity in place of the default back action, since
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Intent i = new Intent(AdminAssignment.this, DashBoardAdmin.class);
        startActivity(i);
    }

    /**
     * Fetches every class section with a GET to the stored base address plus /newClassAll.php and
     * hands the Section array to getStudents; the request goes on a fresh Volley queue, and Volley
     * delivers its callbacks on the main thread, so the spinner can be touched directly.
     */
    private void getData() {
        try {

            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    prefs.getString("jsonurl", "url") + "/newClassAll.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                JSONObject j = new JSONObject(s);

                                // result is assigned before getStudents attaches the adapter, so
                                // the selection callbacks that follow the adapter find it already
                                // set.
                                result = j.getJSONArray("Section");

                                getStudents(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });

            RequestQueue requestQueue = Volley.newRequestQueue(this);

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one label per row, for example class_title 5 and section A give "5  Section:  A",
     * then sets a new spinner adapter; a row missing either key throws out of the loop into
     * onResponse's catch, and no adapter is set.
     */
    private void getStudents(JSONArray j) throws JSONException {
        for (int i = 0; i < j.length(); i++) {
            JSONObject json = j.getJSONObject(i);
            students.add(json.getString("class_title") + "  Section:  " + json.getString("section"));
        }

        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, students));
    }

    /**
     * Reads class_title from the row at position in result; returns an empty string if the row or
     * the key is missing.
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
     * Same lookup as getName, but for the section key.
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


    /**
     * Copies the selected row's class and section into the two text views, which are the values
     * uploadDetails later sends.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        textViewName.setText(getName(position));
        textViewsection.setText(getCourse(position));

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        textViewName.setText("");
        textViewsection.setText("");

    }

    @Override
    public void onDateChangeListenerr(String date) {
        dates.setText(date);
    }

    /**
     * Posts the assignment to jsonAssign behind a modal, non-cancelable progress dialog that both
     * callbacks dismiss; on success the server's reply text is shown as a toast.
     */
    private void uploadDetails() {

        try {

            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, jsonAssign,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            loading.dismiss();
                            Toast.makeText(AdminAssignment.this, s, Toast.LENGTH_LONG).show();

                            // After success, the class and section views are refreshed from the
                            // current spinner row and the three inputs are cleared for the next
                            // entry.
                            textViewName.setText(getName(spinner.getSelectedItemPosition()));
                            textViewsection.setText(getCourse(spinner.getSelectedItemPosition()));
                            dates.setText("");
                            editText.setText("");
                            editTextsub.setText("");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();
                        }
                    }) {
                // Volley calls this while building the request body, so the values are read from
                // the views at send time; getText().toString() is never null, which keeps
                // Hashtable's ban on null values from being hit.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    String get_class = textViewName.getText().toString().trim();

                    String get_section = textViewsection.getText().toString().trim();

                    String get_ass = editText.getText().toString().trim();

                    String get_sub = editTextsub.getText().toString().trim();

                    String get_date = dates.getText().toString().trim();
                    //Creating parameters
                    Map<String, String> params = new Hashtable<String, String>();

                    //Adding parameters
                    params.put("class", get_class);
                    params.put("section", get_section);
                    params.put("subject", get_sub);
                    params.put("ass", get_ass);
                    params.put("date", get_date);

                    //returning parameters
                    return params;
                }
            };
            // Passes a zero initial timeout together with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
