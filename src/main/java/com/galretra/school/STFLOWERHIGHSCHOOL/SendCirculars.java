/*
 * Collects a subject, message and date for a circular and posts them, with the chosen class and
 * section and a school code, to the url stored under pref CIRCULAR. getData fills three parallel
 * lists from newClassAll.php, with an extra first row that stands for the whole school.
 * onItemSelected copies the row's class and section into two text views, and getParams sends those
 * views, not the spinner. The date text is set through onDateChangeListenerr, the callback of
 * Datepickerdob's listener interface, after the date view opens that dialog.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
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

/**
 * Form for sending a circular to one class and section, or to the whole school ("All"), posted to
 * the CIRCULAR url.
 */
public class SendCirculars extends AppCompatActivity implements AdapterView.OnItemSelectedListener, Datepickerdob.OnDateChangeListenerInterface {

    Toolbar toolbar;
    Spinner spinner;
    TextView textViewName, textViewsection, dates;
    EditText editTextsub, editTextmes;
    Button submit;
    SharedPreferences prefs;
    /**
     * School code and name come from prefs but are replaced by intent extras when a SCHOOLCODE
     * extra is present.
     */
    String schoolCodeString, schoolNameString, jsonCircular;

    /**
     * Spinner labels, class titles and sections are kept in parallel, so spinner position p
     * selects classList[p] and sectionList[p].
     */
    private ArrayList<String> classes = new ArrayList<>();
    private ArrayList<String> classList = new ArrayList<>();
    private ArrayList<String> sectionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_circulars);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        Bundle extras = getIntent().getExtras();
        // Only SCHOOLCODE is tested for presence; once it is present both values are taken from
        // the extras.
        if (extras != null && extras.getString("SCHOOLCODE") != null) {
            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
        }
        jsonCircular = prefs.getString("CIRCULAR", "CIRCULAR");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewsection = (TextView) findViewById(R.id.textViewNamesection);
        editTextsub = (EditText) findViewById(R.id.sub);
        editTextmes = (EditText) findViewById(R.id.message);
        dates = (TextView) findViewById(R.id.date);
        submit = (Button) findViewById(R.id.button_submit);

        dates.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the date dialog; the picked date comes back through onDateChangeListenerr.
                DialogFragment newFragment = new Datepickerdob();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // textViewName is empty until a spinner row is selected, so this also requires the
                // class list to have loaded; the All row passes because its class text is "All".
                if (!editTextsub.getText().toString().isEmpty() && !editTextmes.getText().toString().isEmpty()
                        && !dates.getText().toString().isEmpty() && !textViewName.getText().toString().isEmpty()) {
                    uploadDetails();
                } else {
                    Toast.makeText(SendCirculars.this, "Please Enter All the Fields", Toast.LENGTH_LONG).show();
                }
            }
        });

        getData();
    }

    private void getData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, prefs.getString("jsonurl", "url") + "/newClassAll.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONArray result = new JSONObject(s).getJSONArray("Section");
                            // The first entry sends the circular to the whole school.
                            classes.add("All");
                            // The All row has an empty section, so choosing it sends class "All"
                            // with section "".
                            classList.add("All");
                            sectionList.add("");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject json = result.getJSONObject(i);
                                classes.add(json.getString("class_title") + "  Section:  " + json.getString("section"));
                                classList.add(json.getString("class_title"));
                                sectionList.add(json.getString("section"));
                            }
                            // The adapter is set only when the whole array parsed; after a JSON
                            // error the spinner has no rows and submit keeps failing the class
                            // check.
                            spinner.setAdapter(new ArrayAdapter<>(SendCirculars.this, android.R.layout.simple_spinner_dropdown_item, classes));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, leaving the spinner empty.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position p indexes all three lists, which getData filled together; position 0 shows
        // class All and an empty section.
        textViewName.setText(classList.get(position));
        textViewsection.setText(sectionList.get(position));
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
     * Posts class, section, subject, message, date and school_code with Volley behind a progress
     * dialog that cannot be cancelled. On success the reply text is toasted and subject and
     * message are cleared, while class, section and date stay for the next circular.
     */
    private void uploadDetails() {
        final ProgressDialog loading = ProgressDialog.show(this, "Sending...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, jsonCircular,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        Toast.makeText(SendCirculars.this, s, Toast.LENGTH_LONG).show();
                        editTextsub.setText("");
                        editTextmes.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // String.valueOf turns a null error message into the text "null" so the
                        // toast still gets a string.
                        Toast.makeText(SendCirculars.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("class", textViewName.getText().toString().trim());
                params.put("section", textViewsection.getText().toString().trim());
                params.put("subject", editTextsub.getText().toString().trim());
                params.put("message", editTextmes.getText().toString().trim());
                params.put("date", dates.getText().toString().trim());
                params.put("school_code", schoolCodeString);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
