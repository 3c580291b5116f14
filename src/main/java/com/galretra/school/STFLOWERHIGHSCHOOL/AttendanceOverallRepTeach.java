/*
 * Collects the inputs for the teacher attendance report. The user picks a class and section from a
 * spinner loaded from newClassAll.php and picks start and end dates from two dialogs. The raw
 * "Section" array in `result` serves two purposes: it supplies the spinner labels, and
 * onItemSelected reads the class and section back from it by position. Submit sends those values,
 * the dates, and the school and CONS/DETAIL preference strings to attRepTabTeach. Unlike the
 * loading in AttendanceOverallRep, a failed request or parse here shows no message.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceOverallRepTeach extends AppCompatActivity implements AdapterView.OnItemSelectedListener,Datepickerdob.OnDateChangeListenerInterface,DatePickerFragment.OnDateChange{

    Toolbar toolbar;
    private Spinner spinner;

    /**
     * Holds the spinner labels, one per element of `result`, in the same order.
     */
    private ArrayList<String> students;

    /**
     * The raw "Section" array. Its indexes must line up with spinner positions for getName and
     * getCourse to read the right element.
     */
    private JSONArray result;

    Button submit;
    String schoolCodeString,schoolNameString,jsonAttCons,jsonAttDetail,jsonFeeRep,jsonattRep;

    private TextView textViewName,textViewsection;
    private TextView startDate,endDate;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_overall_rep_teach);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Missing preferences default to their own key names.
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        jsonAttCons = prefs.getString("CONS", "CONS");
        jsonAttDetail = prefs.getString("DETAIL", "DETAIL");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getSupportActionBar().setTitle(getString(R.string.title));

        submit = (Button)findViewById(R.id.button_cha);




        // Created before getData so the asynchronous reply can append to it.
        students = new ArrayList<>();

        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewsection = (TextView) findViewById(R.id.textViewNamesection);


        //Call the getData method
        getData();


        // These views are bound before the Volley reply, which is delivered later on the main
        // thread.
        startDate = (TextView)findViewById(R.id.startdates);

        endDate = (TextView)findViewById(R.id.Enddates);

        //set on Click Listeners for dates
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date uses Datepickerdob, which reports through onDateChangeListenerr;
                // the end date uses DatePickerFragment, which reports through
                // onDateChangeListener.
                DialogFragment newFragment = new Datepickerdob();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Open the attendance report with the selected class, section and dates
                Intent i = new Intent(AttendanceOverallRepTeach.this, attRepTabTeach.class);
                i.putExtra("SCHOOLCODE", schoolCodeString);
                i.putExtra("SCHOOLNAME", schoolNameString);
                // The values are read from the text views at click time, so a submit before
                // loading finishes sends their existing text.
                i.putExtra("class", textViewName.getText().toString());
                i.putExtra("section", textViewsection.getText().toString());
                i.putExtra("start_date", startDate.getText().toString());
                i.putExtra("end_date", endDate.getText().toString());
                i.putExtra("CONS", jsonAttCons);
                i.putExtra("DETAIL", jsonAttDetail);

                startActivity(i);

            }
        });

    }


    /**
     * The name with the doubled "r" belongs to Datepickerdob's interface and sets the start date.
     */
    @Override
    public void onDateChangeListenerr(String date) {
        startDate.setText(date);
    }


    @Override
    public void onDateChangeListener(String date) {
        endDate.setText(date);
    }

    private void getData(){
        try {




            // The URL is the "jsonurl" preference plus "/newClassAll.php", with the base "url"
            // when the preference is absent.
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newClassAll.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            JSONObject j = null;
                            try {
                                j = new JSONObject(response);
                                // Stored before the labels are built so that selection callbacks
                                // can index into it.
                                result = j.getJSONArray("Section");

                                getStudents(result);

                            } catch (JSONException e) {
                                // A parse failure is only printed, so the spinner stays empty with
                                // no message to the user.
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            // A fresh RequestQueue is created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Each label joins both fields, for example "7" and "B" become "7  Section: B". An element
     * missing either key throws before the adapter is set.
     */
    private void getStudents(JSONArray j)throws JSONException {

        for(int i=0;i<j.length();i++){

            JSONObject json = j.getJSONObject(i);
            students.add(json.getString("class_title")+ "  Section: "

                    +json.getString("section"));


        }


        // Setting the adapter selects position 0, which fires onItemSelected and fills the class
        // and section views.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, students));
    }

    /**
     * Yields "" if the position is out of range or "class_title" is missing.
     */
    private String getName(int position){
        String name="";
        try {
            JSONObject json = result.getJSONObject(position);

            name = json.getString("class_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    private String getCourse(int position){
        String course="";
        try {
            JSONObject json = result.getJSONObject(position);
            course = json.getString("section");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return course;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        //Setting the values to textviews for a selected item
        textViewName.setText(getName(position));
        textViewsection.setText(getCourse(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Cleared so that a later submit sends empty class and section strings.
        textViewName.setText("");
        textViewsection.setText("");

    }
}
