/*
 * Lets a teacher schedule an online exam. It uses the same screen flow as the class scheduler but
 * posts to addonlineexam.php. getData1 loads sections and classes in one request, fills both
 * spinners and keeps the raw arrays, and selecting an item copies that row's class title or
 * section into a label by position. The date and two time pickers write back through the
 * implemented callbacks. Submit needs the link, subject, date and both times before uploadDetails
 * sends everything, including the class and section labels, as POST fields.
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
 * The three picker interfaces let the date, start-time and end-time dialogs return their values as
 * strings to this activity.
 */
public class TeacherOnlineexam extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface, TimePickerFragment.OnTimeChange, Timepickerdob.OnTimeChangeEnd{

    Spinner spinner,spinner1;
    SharedPreferences prefs ;
    String schoolCodeString,schoolNameString,jsonCircular,circulars,
            schoolIdString,jsonAssign,delete_assign_app,delete_circulars_app;
    String jsonString = "",jsonSchoolName = "";
    private ArrayList<String> students,students1;
    private TextView textViewName,textViewsection;
    EditText message,subject,linkEdit;
    Toolbar toolbar;
    private TextView dates,times,timeend;
    Button submit,viewall;
    private Uri filePath;
    EditText editText,editTextsub;

    /**
     * classes and sections hold the last newSectionOnly.php reply and stay null until it arrives;
     * spinner positions index straight into them.
     */
    private JSONArray classes,results;
    private JSONArray sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacheronlineexam);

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
        // Runs only once an adapter with items is attached, after textViewName below has been
        // assigned.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Fires for position 0 as soon as the adapter is filled, so the class label is set
                // without user action.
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
        // The reply is delivered on the main thread only after onCreate returns, so
        // textViewsection is found before spinner1's listener can use it.
        getData1();

        textViewsection = findViewById(R.id.textViewNamesection);

        dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Shares the "TimePicker" tag with the start-time dialog; the class shown decides
                // which label is filled.
                DialogFragment timeFragment = new Timepickerdob();
                timeFragment.show(getSupportFragmentManager(),"TimePicker");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the class screen, the class label is not checked, so an exam can be sent
                // with an empty class if the lists never loaded. The error markers go on all five
                // inputs whenever any one is empty.
                if(!linkEdit.getText().toString().isEmpty() &&!subject.getText().toString().isEmpty()
                        && !dates.getText().toString().isEmpty() && !times.getText().toString().isEmpty()
                                && !timeend.getText().toString().isEmpty()){
                    uploadDetails();
                }
                else {
                    subject.setError("Enter Subject");
                    linkEdit.setError("Enter URL");
                    dates.setError("Enter Date");
                    times.setError("Enter Start Time");
                    timeend.setError("Enter End Time");
                    Toast.makeText(TeacherOnlineexam.this, "Please Enter All Fields", Toast.LENGTH_SHORT).show();
                }



            }
        });

    }

    /**
     * Same GET as the class screen, with quiet failures: a network error or bad JSON only leaves
     * the spinners empty, with no message to the teacher.
     */
    private void getData1() {
        try {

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
                                // A missing "Section" or "Classes" key, or a row without its key,
                                // lands here before any adapter is set.
                                e.printStackTrace();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            RequestQueue requestQueue = Volley.newRequestQueue(TeacherOnlineexam.this);
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills students1 with sections and students with class titles in array order, so position i
     * in a spinner matches row i in sections or classes; repeated calls would append duplicates.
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


        spinner1.setAdapter(new ArrayAdapter<String>(TeacherOnlineexam.this, android.R.layout.simple_spinner_dropdown_item, students1));
        spinner.setAdapter(new ArrayAdapter<String>(TeacherOnlineexam.this, android.R.layout.simple_spinner_dropdown_item, students));

    }



    /**
     * Returns "class_title" at the position, or "" when the index or key is absent, because the
     * JSONException is caught.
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
     * Returns "section" at the position, or "" on any JSONException.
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
     * Empty override; changes in pointer capture are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void onNothingSelected1(AdapterView<?> adapterView) {
        textViewsection.setText("");
    }
    /**
     * The date text is shown and later sent exactly as the picker formatted it.
     */
    @Override
    public void onDateChangeListenerr(String dateFinal) {
        dates.setText(dateFinal);
    }

    /**
     * Start time, sent as "time".
     */
    @Override
    public void OnTimeSetListenerr(String time) {
        times.setText(time);
    }

    /**
     * End time, sent as "endtime"; this.timeend is needed because the parameter shadows the field.
     */
    @Override
    public void OnTimeSetListener(String timeend) {
        this.timeend.setText(timeend);
    }

    /**
     * Posts the exam entry. The dialog is shown before the request is queued and is dismissed in
     * both listeners, so it blocks the screen until Volley answers either way.
     */
    private void uploadDetails() {


        try{
            //Uploading code
            final ProgressDialog loading = ProgressDialog.show(TeacherOnlineexam.this,"Uploading...","Please wait...",false,false);

            // With no "jsonurl" preference the request goes to "url/addonlineexam.php".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl","url")+"/addonlineexam.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            //Disimissing the progress dialog
                            loading.dismiss();
                            //Showing toast message of the response
                            Toast.makeText(TeacherOnlineexam.this, s, Toast.LENGTH_LONG).show();
                            // Class and section are kept while the other inputs are cleared, so
                            // several exams for one class can be entered in a row.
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
                            //Dismissing the progress dialog
                            loading.dismiss();

                            //Showing toast
                            Toast.makeText(TeacherOnlineexam.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    })
                    {
                        //Overriding getParams
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Read when Volley builds the body, and trimmed, so surrounding spaces
                            // never reach the server.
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
                            // Values come from toString() and are never null, which the Hashtable
                            // requires; the section or class may still be "".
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
            // A zero initial timeout gives the connection no time limit, so the default retry
            // count rarely applies.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            //Creating a Request Queue
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            //Adding request to the queue
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
