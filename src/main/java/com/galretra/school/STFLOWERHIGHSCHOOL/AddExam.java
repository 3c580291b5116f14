/*
 * Collects one exam paper's details in a form and posts them to the server as form fields with
 * Volley. The class list comes from the server. The chosen class is copied into textViewName, and
 * both the submit check and the "class" parameter read it from there, so a class counts as chosen
 * only once the spinner reports a selection. The date and time fields are filled by dialog
 * fragments, which call back into this activity through the three listener interfaces it
 * implements. Submit sends the request only when every field is non-empty. On success, subject,
 * date and both times are cleared, while type, class and total marks stay filled for the next
 * paper.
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
 * First tab of ExamMarks: a teacher adds one exam paper (type, class, subject, date, start and end
 * time, total marks) and posts it to the URL json_code.php gives as teacherExamAdd (pref
 * TEACHEREXAM). The students' exam timetable and the ViewExam tab show it.
 */
public class AddExam extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface, TimePickerFragment.OnTimeChange, Timepickerdob.OnTimeChangeEnd {

    /**
     * Default shared preferences. They supply the base URL "jsonurl" for the class list and the
     * full post URL "TEACHEREXAM".
     */
    SharedPreferences prefs;
    Toolbar toolbar;
    Spinner spinner;
    EditText examType, subject, totalMarks;
    TextView textViewName, dates, times, timeend;
    Button submit;
    /**
     * Class titles in the order of the server's "Classes" array, so spinner position i maps to
     * classList.get(i). Entries are only ever appended.
     */
    private ArrayList<String> classList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        examType = findViewById(R.id.examtype);
        subject = findViewById(R.id.sub);
        totalMarks = findViewById(R.id.totmarks);
        textViewName = findViewById(R.id.textViewName);
        dates = findViewById(R.id.date);
        times = findViewById(R.id.timer);
        timeend = findViewById(R.id.timerend);
        submit = findViewById(R.id.button_submit);

        spinner = findViewById(R.id.spinnerclass);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's adapter is built on this same list, so index i is exactly the
                // entry the spinner shows.
                textViewName.setText(classList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The request is asynchronous. Until its reply arrives, the spinner has no adapter and
        // textViewName stays empty, so the submit check refuses the form.
        getClasses();

        dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Datepickerdob casts its host to OnDateChangeListenerInterface, which this
                // activity implements. The picked date comes back in onDateChangeListenerr as
                // yyyy-MM-dd.
                DialogFragment dateFragment = new Datepickerdob();
                dateFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });
        times.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment timeFragment = new TimePickerFragment();
                timeFragment.show(getSupportFragmentManager(), "TimePicker");
            }
        });
        timeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills timeend, which is sent as the "et" parameter.
                DialogFragment timeFragment = new Timepickerdob();
                timeFragment.show(getSupportFragmentManager(), "TimePicker");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed fields are checked after trim, so "  " in total marks is rejected. Fields
                // filled only by pickers or the spinner are checked as they stand.
                if (!examType.getText().toString().trim().isEmpty() && !textViewName.getText().toString().isEmpty()
                        && !subject.getText().toString().trim().isEmpty() && !dates.getText().toString().isEmpty()
                        && !times.getText().toString().isEmpty() && !timeend.getText().toString().isEmpty()
                        && !totalMarks.getText().toString().trim().isEmpty()) {
                    uploadDetails();
                } else {
                    Toast.makeText(AddExam.this, "Please Enter All Fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Fills the class spinner from the "Classes" array of newSectionOnly.php. */
    private void getClasses() {
        // If "jsonurl" is missing, the base is the literal "url".
        StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newSectionOnly.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects {"Classes":[{"class_title":...},...]}. Malformed JSON is
                            // only logged, and the spinner is left without an adapter.
                            JSONArray classes = new JSONObject(response).getJSONArray("Classes");
                            for (int i = 0; i < classes.length(); i++) {
                                classList.add(classes.getJSONObject(i).getString("class_title"));
                            }
                            // The adapter is set after the loop, so the spinner shows the whole
                            // list at once. Its first item then becomes the selection.
                            spinner.setAdapter(new ArrayAdapter<String>(AddExam.this, android.R.layout.simple_spinner_dropdown_item, classList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network failure is ignored here, so the spinner simply stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(AddExam.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Receives the yyyy-MM-dd date and puts it in the field sent as "date".
     */
    @Override
    public void onDateChangeListenerr(String dateFinal) {
        dates.setText(dateFinal);
    }

    /**
     * Fills times, the start-time field sent as "st".
     */
    @Override
    public void OnTimeSetListenerr(String time) {
        times.setText(time);
    }

    /**
     * Fills timeend, the end-time field sent as "et".
     */
    @Override
    public void OnTimeSetListener(String time) {
        timeend.setText(time);
    }

    /**
     * Called only after the submit check has passed, so every parameter below is non-empty.
     */
    private void uploadDetails() {
        // The dialog is modal and can't be cancelled by the user. Both the success and the error
        // listener dismiss it, so it never outlives the request.
        final ProgressDialog loading = ProgressDialog.show(AddExam.this, "Uploading...", "Please wait...", false, false);
        // The URL is the whole "TEACHEREXAM" pref value, not a path appended to "jsonurl".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("TEACHEREXAM", "TEACHEREXAM"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        // The server's reply is shown as it is, so whatever text the script
                        // returns is what the teacher reads.
                        Toast.makeText(AddExam.this, s, Toast.LENGTH_LONG).show();
                        // Only the per-paper fields are cleared. Exam type, class and total marks
                        // are kept, so several papers of one exam can be entered in a row.
                        subject.setText("");
                        dates.setText("");
                        times.setText("");
                        timeend.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // String.valueOf keeps the toast from failing when the error has no
                        // message; in that case it shows "null".
                        Toast.makeText(AddExam.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the POST body, so the field values are read at send
            // time. Hashtable rejects null keys and values, but getText().toString() never yields
            // null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("type", examType.getText().toString().trim());
                params.put("class", textViewName.getText().toString().trim());
                params.put("subject", subject.getText().toString().trim());
                params.put("date", dates.getText().toString().trim());
                params.put("st", times.getText().toString().trim());
                params.put("et", timeend.getText().toString().trim());
                params.put("tot_marks", totalMarks.getText().toString().trim());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
