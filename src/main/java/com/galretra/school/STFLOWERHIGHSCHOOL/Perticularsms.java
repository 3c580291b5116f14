/*
 * Lets a user pick a class and section, then one of its students, and post a message for that
 * student's parent to the url stored under pref SMSSEND. getData loads the class-section list once
 * into result and the class spinner. Each selection on that spinner copies the class and section
 * into two text views and calls students, which refills stuid and stuname together and rebuilds
 * the student spinner. The submit handler takes the id at the chosen student position from stuid
 * and passes it to uploadDetails, which sends the id and the trimmed message with Volley.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an SMS to one student's parent: class and section, then the student, then the message,
 * posted to the SMSSEND url.
 */
public class Perticularsms extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Toolbar toolbar;
    Spinner spinner, spinnerStudent;
    TextView textViewName, textViewsection;
    EditText message;
    Button submit;
    SharedPreferences prefs;
    /**
     * Target url of the send request, read once in onCreate from pref SMSSEND.
     */
    String jsonSendIndi;
    /**
     * Raw Section array from newClassAll.php; its indexes match the class spinner positions, which
     * onItemSelected relies on when it reads an entry by position.
     */
    private JSONArray result;
    /**
     * Class spinner labels built from result, one per entry and in the same order.
     */
    private ArrayList<String> classes = new ArrayList<>();
    /**
     * Student ids and names are kept in parallel: index i of stuid is the id of the name shown at
     * student spinner position i.
     */
    ArrayList<String> stuid = new ArrayList<String>();
    ArrayList<String> stuname = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perticularsms);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        jsonSendIndi = prefs.getString("SMSSEND", "SMSSEND");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        spinner = (Spinner) findViewById(R.id.spinner);
        // The listener is attached before any adapter exists, so the first row the spinner reports
        // once getData sets its adapter already loads that class's students.
        spinner.setOnItemSelectedListener(this);
        spinnerStudent = (Spinner) findViewById(R.id.spinnerStudent);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewsection = (TextView) findViewById(R.id.textViewNamesection);
        message = (EditText) findViewById(R.id.message);
        submit = (Button) findViewById(R.id.button_submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position must fall inside stuid, so an empty student list (position -1) or a
                // trimmed message that is empty shows the toast instead of sending; with 3
                // students, positions 0 to 2 pass and -1 fails.
                if (spinnerStudent.getSelectedItemPosition() >= 0 && spinnerStudent.getSelectedItemPosition() < stuid.size()
                        && !message.getText().toString().trim().isEmpty()) {
                    uploadDetails(stuid.get(spinnerStudent.getSelectedItemPosition()));
                } else {
                    Toast.makeText(Perticularsms.this, "Please select a student and enter the message", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Starts the class download; the student list stays empty until a class row is selected.
        getData();
    }

    /**
     * Fetches jsonurl/newClassAll.php and turns each Section entry into a label of the form
     * class_title, two spaces, Section:, two spaces, section; class 5 with section A gives "5
     * Section:  A".
     */
    private void getData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, prefs.getString("jsonurl", "url") + "/newClassAll.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            result = new JSONObject(s).getJSONArray("Section");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject json = result.getJSONObject(i);
                                classes.add(json.getString("class_title") + "  Section:  " + json.getString("section"));
                            }
                            // The adapter is set only when the whole array parsed; after a JSON
                            // error the class spinner has no rows and no student lookup starts.
                            spinner.setAdapter(new ArrayAdapter<>(Perticularsms.this, android.R.layout.simple_spinner_dropdown_item, classes));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored here, so the class spinner simply stays empty.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the entry at the chosen position from result, shows its class and section, then loads
     * students from the text now in the two views; if the JSON read throws, the views keep their
     * earlier text and students runs with that.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            textViewName.setText(result.getJSONObject(position).getString("class_title"));
            textViewsection.setText(result.getJSONObject(position).getString("section"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        students(textViewName.getText().toString(), textViewsection.getText().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        textViewName.setText("");
        textViewsection.setText("");
    }

    /** Fills the student spinner with the students of the class and section. */
    private void students(final String classs, final String section) {
        // The body carries only a placeholder ids field; class and section travel in the query
        // string.
        final HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    // The replace runs on the whole url, so a space in class or section such as
                    // "class 5" reaches the server as class%205.
                    String url = prefs.getString("jsonurl", "url") + "/json_code_stduent.php?classs=" + classs + "&section=" + section;
                    response = new HttpRequest(url.replace(" ", "%20")).prepare(HttpRequest.Method.POST).withData(postData).sendAndReadString();
                } catch (Exception e) {
                    // The exception message stands in for the reply and goes to onPostExecute; a
                    // JSONException there leaves both lists empty.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                // Both lists are cleared before refilling so they keep the same length and match
                // the adapter built below.
                stuid.clear();
                stuname.clear();
                try {
                    JSONArray jArray = new JSONObject(s).getJSONArray("studentD");
                    for (int i = 0; i < jArray.length(); i++) {
                        stuid.add(jArray.getJSONObject(i).getString("id"));
                        stuname.add(jArray.getJSONObject(i).getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is rebuilt even after a JSON error, so the spinner then shows no
                // students rather than those of the previous class.
                spinnerStudent.setAdapter(new ArrayAdapter<>(Perticularsms.this, android.R.layout.simple_spinner_dropdown_item, stuname));
            }
        }.execute();
    }

    /**
     * Posts the student id and the trimmed message to jsonSendIndi behind a progress dialog; on
     * success the server's reply text is toasted and the message box cleared, on error only the
     * error text is toasted.
     */
    private void uploadDetails(final String studentId) {
        // The dialog cannot be cancelled, so it covers the screen until one of the two listeners
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Sending...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, jsonSendIndi,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        Toast.makeText(Perticularsms.this, s, Toast.LENGTH_LONG).show();
                        message.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // String.valueOf turns a null error message into the text "null" so
                        // makeText still gets a string.
                        Toast.makeText(Perticularsms.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id", studentId);
                params.put("message", message.getText().toString().trim());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
