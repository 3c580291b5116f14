/*
 * Builds an attendance-report request. The user picks a class and section from a spinner and a
 * start and end date from two date-picker dialogs. getData() fetches newClassAll.php with Volley
 * and stores the "Section" array in `result`. getStudents() turns that array into spinner labels.
 * onItemSelected reads the raw class and section back from `result` at the same position. Submit
 * passes the shown values, plus school and CONS/DETAIL strings from preferences, to attRepTab.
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
import android.widget.Toast;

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

public class AttendanceOverallRep extends AppCompatActivity implements AdapterView.OnItemSelectedListener,Datepickerdob.OnDateChangeListenerInterface,DatePickerFragment.OnDateChange{

    Toolbar toolbar;
    private Spinner spinner;

    /**
     * Holds the spinner labels, one per element of `result`, in the same order.
     */
    private ArrayList<String> students;

    /**
     * The raw "Section" array. Its indexes match spinner positions, which is what getName and
     * getCourse rely on.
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
        setContentView(R.layout.activity_attendance_overall_rep);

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




        // The list must exist before the asynchronous response reaches getStudents, which appends
        // to it.
        students = new ArrayList<>();

        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewsection = (TextView) findViewById(R.id.textViewNamesection);

        // The request is asynchronous and Volley delivers the reply on the main thread. The date
        // views below are therefore bound before any response is handled.
        getData();


        startDate = (TextView)findViewById(R.id.startdates);

        endDate = (TextView)findViewById(R.id.Enddates);




        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date uses Datepickerdob, whose callback is onDateChangeListenerr; the
                // end date uses DatePickerFragment, whose callback is onDateChangeListener.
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

                Intent i = new Intent(AttendanceOverallRep.this, attRepTab.class);
                i.putExtra("SCHOOLCODE", schoolCodeString);
                i.putExtra("SCHOOLNAME", schoolNameString);
                // The extras take whatever the text views currently show. If nothing has loaded or
                // been picked, they carry the views' existing text.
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
     * The name with the doubled "r" comes from Datepickerdob's interface and routes to the start
     * date.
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




            // The URL is the "jsonurl" preference plus "/newClassAll.php"; if the preference is
            // missing, the base is the literal "url".
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newClassAll.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            JSONObject j = null;
                            try {
                                j = new JSONObject(response);
                                // `result` is kept before the labels are built so that selection
                                // callbacks can read the raw fields by position.
                                result = j.getJSONArray("Section");

                                getStudents(result);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(AttendanceOverallRep.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(AttendanceOverallRep.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    });
            // A new RequestQueue is created on every call to getData.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * For example, class_title "5" and section "A" give the label "5  Section: A", with two
     * spaces. If any element lacks a key, the exception skips the adapter and the spinner stays
     * empty.
     */
    private void getStudents(JSONArray j)throws JSONException {

        for(int i=0;i<j.length();i++){

            JSONObject json = j.getJSONObject(i);
            students.add(json.getString("class_title")+ "  Section: "

                    +json.getString("section"));


        }


        // Setting the adapter makes the spinner select position 0, which triggers onItemSelected
        // and fills the two text views.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, students));
    }

    /**
     * Returns "" when the position has no element or no "class_title" key, so the view is blanked
     * instead of the app failing.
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
