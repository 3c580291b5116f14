/*
 * Lets a teacher schedule an online class. It loads the class and section lists from the school
 * server, lets the teacher pick a date, a start time and an end time, and posts these with a
 * subject and a link. getData1 fills both spinners from one response and keeps the raw JSON arrays
 * in classes and sections. The spinner listeners read those arrays back by position into
 * textViewName and textViewsection. The picker dialogs fill the date and time labels through the
 * three callbacks this activity implements, and submit checks the fields before uploadDetails
 * sends them.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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

/**
 * Implements the date, start-time and end-time callback interfaces so each picker dialog's chosen
 * value can be written into its label as a string.
 */
public class TeacherOnlineClass extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface, TimePickerFragment.OnTimeChange, Timepickerdob.OnTimeChangeEnd{

    /**
     * spinner lists class titles and spinner1 lists sections; each selection is copied into a
     * label, and the upload reads the labels rather than the spinners.
     */
    Spinner spinner,spinner1;
    SharedPreferences prefs ;
    String schoolCodeString,schoolNameString,jsonCircular,circulars,
            schoolIdString,jsonAssign,delete_assign_app,delete_circulars_app;
    String jsonString = "",jsonSchoolName = "";
    /**
     * Backing lists for the adapters: students holds class titles and students1 holds section
     * names, in JSON array order, so a spinner position is also an index into classes or sections.
     */
    private ArrayList<String> students,students1;
    private TextView textViewName,textViewsection,timeend;
    EditText message,subject,linkEdit;
    Toolbar toolbar;
    private TextView dates,times;
    Button submit,viewall;
    private Uri filePath;
    EditText editText,editTextsub;

    /**
     * Raw arrays from the newSectionOnly.php reply; they stay null until it arrives, and getName
     * and getCourse index them by spinner position.
     */
    private JSONArray classes;
    private JSONArray sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacheronlineclass);

        // Each preference read falls back to its own key name when the value is missing.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        schoolCodeString = prefs.getString("SCHOOLCODE","SCHOOLCODE");
        schoolNameString= prefs.getString("SCHOOLNAME","SCHOOLNAME");
        jsonCircular= prefs.getString("CIRCULAR","CIRCULAR");
        circulars= prefs.getString("circulars","circulars");
        schoolIdString = prefs.getString("TEACHERID","TEACHERID");
        delete_circulars_app = prefs.getString("delete_circulars_app","delete_circulars_app");

        message = findViewById(R.id.mess);
        subject = findViewById(R.id.sub);
        linkEdit = findViewById(R.id.sub1);
        submit = findViewById(R.id.button_submit);
        viewall = findViewById(R.id.button_viewcirc);
        dates = findViewById(R.id.date);
        times = findViewById(R.id.timer);
        timeend = findViewById(R.id.timerend);

        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        students = new ArrayList<>();
        spinner = findViewById(R.id.spinnerclass);
        // Registered before textViewName is looked up; it can only fire after an adapter is set
        // from the network reply, by which time the field is assigned.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A Spinner reports position 0 as selected once its adapter has items, so this
                // label gets the first class title even if the teacher never touches the spinner;
                // the submit check needs it to be non-empty.
                textViewName.setText(getName(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        textViewName = findViewById(R.id.textViewName);

        students1 = new ArrayList<>();
        spinner1 = findViewById(R.id.spinnerclass1);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                textViewsection.setText(getCourse(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The request is asynchronous and Volley delivers its reply on the main thread after
        // onCreate returns, so textViewsection, found just below, is assigned before spinner1 can
        // call back.
        getData1();

        textViewsection = findViewById(R.id.textViewNamesection);

        dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each picker is its own dialog; the label changes only when the matching callback
                // further down is invoked.
                DialogFragment dateFragment = new Datepickerdob();
                dateFragment.show(getSupportFragmentManager(),"datePicker");
            }
        });

        times.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment timeFragment = new TimePickerFragment();
                timeFragment.show(getSupportFragmentManager(),"TimePicker");
            }
        });

        timeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "TimePicker" tag as the start-time dialog; the two are told apart
                // by their class, not by the tag.
                DialogFragment timeFragment = new Timepickerdob();
                timeFragment.show(getSupportFragmentManager(),"TimePicker");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The section label and message box are not checked. The else branch marks all
                // five inputs at once, so if only the end time is empty, the subject, URL, date
                // and start time also show error markers.
                if(!linkEdit.getText().toString().isEmpty() && !subject.getText().toString().isEmpty()
                        && !dates.getText().toString().isEmpty() && !times.getText().toString().isEmpty()
                        && !timeend.getText().toString().isEmpty() && !textViewName.getText().toString().isEmpty()){
                    uploadDetails();
                }
                else {
                    subject.setError("Enter Subject");
                    linkEdit.setError("Enter URL");
                    dates.setError("Enter Date");
                    times.setError("Enter Start Time");
                    timeend.setError("Enter End Time");
                    Toast.makeText(TeacherOnlineClass.this, "Please Enter All Fields", Toast.LENGTH_SHORT).show();
                }



            }
        });

    }

    /**
     * Fetches sections and classes in one GET. If either array is missing, or any row lacks its
     * key, a JSONException is thrown before the adapters are set, so both spinners stay empty and
     * the same connection toast appears as for a network failure.
     */
    private void getData1() {
        try {

            // With no "jsonurl" preference the request goes to "url/newSectionOnly.php".
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl","url")+"/newSectionOnly.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("responce",response);
                            try {
                                JSONObject j = new JSONObject(response);
                                sections = j.getJSONArray("Section");
                                classes = j.getJSONArray("Classes");

                                getStudents1(sections,classes);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(TeacherOnlineClass.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(TeacherOnlineClass.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    });
            RequestQueue requestQueue = Volley.newRequestQueue(TeacherOnlineClass.this);
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends each section to students1 and each class title to students in array order, then
     * attaches fresh adapters. Section [{"section":"A"},{"section":"B"}] gives spinner1 items A
     * and B at positions 0 and 1, matching sections indices 0 and 1. The lists are not cleared, so
     * a second call would show every entry twice.
     */
    private void getStudents1(JSONArray j,JSONArray k) throws JSONException {

        for(int i=0;i<j.length();i++){
            JSONObject json = j.getJSONObject(i);
            students1.add(json.getString("section"));
        }

        for(int i=0;i<k.length();i++){
            JSONObject json = k.getJSONObject(i);
            students.add(json.getString("class_title"));
        }


        spinner1.setAdapter(new ArrayAdapter<String>(TeacherOnlineClass.this, android.R.layout.simple_spinner_dropdown_item, students1));
        spinner.setAdapter(new ArrayAdapter<String>(TeacherOnlineClass.this, android.R.layout.simple_spinner_dropdown_item, students));

    }


    private void getData(){
        try {

            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl","url")+"/newClassAll.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject j = new JSONObject(response);
                                classes = j.getJSONArray("Section");
                                getStudents(classes);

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
            RequestQueue requestQueue = Volley.newRequestQueue(TeacherOnlineClass.this);
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getStudents(JSONArray j) throws JSONException {
        for(int i=0;i<j.length();i++){
            JSONObject json = j.getJSONObject(i);
            students.add(json.getString("class_title")+"  "+"Section:  "+json.getString("section"));
        }

        spinner.setAdapter(new ArrayAdapter<String>(TeacherOnlineClass.this, android.R.layout.simple_spinner_dropdown_item, students));
    }



    /**
     * Returns class_title from the classes row at this position. A position out of range or a
     * missing key raises JSONException, which is caught, so "" is returned; with three rows,
     * position 2 gives the third title.
     */
    private String getName(int position){
        String name="";
        try {
            JSONObject json = classes.getJSONObject(position);
            name = json.getString("class_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Same lookup as getName but against sections and the "section" key; "" on any JSONException.
     */
    private String getCourse(int position){

        String course="";
        try {

            JSONObject sectionRow = sections.getJSONObject(position);
            course = sectionRow.getString("section");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return course;
    }

    /**
     * Shows the picker's date string unchanged; that exact text is later sent as the "date"
     * parameter.
     */
    @Override
    public void onDateChangeListenerr(String dateFinal) {
        dates.setText(dateFinal);
    }

    /**
     * Start time from TimePickerFragment; sent as "time".
     */
    @Override
    public void OnTimeSetListenerr(String time) {
        times.setText(time);
    }

    /**
     * End time from Timepickerdob; sent as "endtime". The parameter shadows the field, hence
     * this.timeend.
     */
    @Override
    public void OnTimeSetListener(String timeend) {
        this.timeend.setText(timeend);
    }

    /**
     * Posts the timetable entry to addonlinetimetable.php. The field values are read inside
     * getParams, which Volley calls when it builds the request body, not when submit is pressed.
     */
    private void uploadDetails() {

        try{
            // Not cancelable, so the teacher cannot close it; both the success and error listeners
            // dismiss it.
            final ProgressDialog loading = ProgressDialog.show(TeacherOnlineClass.this,"Uploading...","Please wait...",false,false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl","url")+"/addonlinetimetable.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Shows the server's reply text as is, then clears date, times,
                            // subject and link but keeps the class and section, so another slot
                            // for the same class can be entered at once.
                            loading.dismiss();
                            Toast.makeText(TeacherOnlineClass.this, s, Toast.LENGTH_LONG).show();
                            dates.setText("");
                            times.setText("");
                            subject.setText("");
                            linkEdit.setText("");
                            timeend.setText("");

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //Showing toast
                            loading.dismiss();
                            // getMessage() may be null; String.valueOf turns that into the text
                            // "null" instead of passing null to the toast.
                            Toast.makeText(TeacherOnlineClass.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    })
                    {
                        //Overriding getParams
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Every value is trimmed, so " Maths " is sent as "Maths".
                            String subjectsend=subject.getText().toString().trim();
                            String link=linkEdit.getText().toString().trim();
                            String datesend=dates.getText().toString().trim();
                            String timesend=times.getText().toString().trim();
                            String timeend_end=timeend.getText().toString().trim();
                            String classend=textViewName.getText().toString().trim();
                            String sectionend=textViewsection.getText().toString().trim();

                            Log.e("subject",subjectsend);
                            Log.e("path",link);

                            Log.e("endtime",timeend_end);

                            Log.e("date",datesend);
                            Log.e("time",timesend);

                            Log.e("class",classend);
                            Log.e("section",sectionend);
                            //Creating parameters
                            Map<String,String> params = new Hashtable<String, String>();
                            //Adding parameters to send
                            params.put("subject", subjectsend);
                            // Hashtable rejects null values, but each value here comes from
                            // toString() of a view and is never null; section can still be "" if
                            // spinner1 has nothing selected.
                            params.put("path", link);
                            params.put("time", timesend);
                            params.put("endtime", timeend_end);
                            params.put("date", datesend);
                            params.put("class", classend);
                            params.put("section", sectionend);
                            //returning parameters
                            return params;
                        }
                    };
            // An initial timeout of 0 is passed to the connection, which HttpURLConnection treats
            // as no timeout, so a slow upload is waited out rather than cut short.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queue starts dispatching as soon as it is created; the request runs once added.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
