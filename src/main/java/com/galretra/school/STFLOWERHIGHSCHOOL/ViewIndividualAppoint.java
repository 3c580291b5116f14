/*
 * Shows one appointment request received through the launching Intent's extras and lets the user
 * answer it. A 24-hour time picker fills the time field, a spinner gives the new status, and the
 * submit button calls uploadDetails. uploadDetails sends a form POST with the id, the spinner's
 * current item and the time text to appointmentApp.php under the base URL kept in default shared
 * preferences. Nothing is set up unless extras are present. A successful reply opens
 * AppointmentAdminApprove, while a failed one only closes the progress dialog.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

public class ViewIndividualAppoint extends AppCompatActivity {
    TextView stunameApp, stuIdApp,dateApp,reasonApp,classApp,statusApp,timeApp;
    Toolbar toolbar;
    String  studentidString, studentNameString,statusString,dateString,reasonString,classString;
    Button submit;
    Spinner statusSpinner;
    SharedPreferences prefs;
    String schoolCodeString,schoolNameString,request;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_individual_appoint);
        Bundle bundle = getIntent().getExtras();
        // Every view lookup, every listener and the prefs field are set only inside this block, so
        // a launch without extras shows an inert layout and the submit path, which reads prefs,
        // can never run.
        if (bundle != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // When a key is absent, getString returns the given default, here the key name itself.
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            // Missing extras come back as null, and the string concatenations below then display
            // it literally, for example "Student ID:null".
            studentidString = bundle.getString("id");
            studentNameString = bundle.getString("name");
            dateString = bundle.getString("date");
            reasonString = bundle.getString("reason");
            classString = bundle.getString("class");
            statusString = bundle.getString("status");
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            stunameApp = (TextView) findViewById(R.id.stunameApp);
            stuIdApp = (TextView) findViewById(R.id.stuidApp);
            dateApp = (TextView) findViewById(R.id.dateApp);
            reasonApp = (TextView) findViewById(R.id.reasonApp);
            classApp = (TextView) findViewById(R.id.classApp);
            statusApp = (TextView) findViewById(R.id.statusApp);
            timeApp = (TextView) findViewById(R.id.timeApp);

            submit = (Button) findViewById(R.id.button_cha);
            statusSpinner = (Spinner) findViewById(R.id.spinnersession);
            // The spinner's choices come from the appoint_approve array resource; after setAdapter
            // the first entry is selected.
            ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(this,
                    R.array.appoint_approve, android.R.layout.simple_spinner_item);
            statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            statusSpinner.setAdapter(statusAdapter);
            request = statusSpinner.getSelectedItem().toString();
            timeApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the device's current hour and minute.
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(ViewIndividualAppoint.this,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // %02d pads to two digits, so 9 h 5 min is shown as "09:05";
                                    // the true passed below selects 24-hour mode, so hourOfDay
                                    // runs 0 to 23.
                                    timeApp.setText(String.format("%02d:%02d", hourOfDay, minute));
                                }
                            }, hour, minute, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
            });
            stunameApp.setText(studentNameString);
            stuIdApp.setText("Student ID:"+studentidString);
            dateApp.setText("Applied Date:"+dateString);
            reasonApp.setText("Reason:"+reasonString);
            classApp.setText("Class & Section:"+classString);
            statusApp.setText("Previous Status:"+statusString);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadDetails();

                }
            });

        }
    }
    private void uploadDetails() {

        try {
            // With both cancel flags false the user cannot dismiss the dialog; it stays until the
            // success or error listener closes it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            // If jsonurl was never stored, the default gives the relative string
            // "url/appointmentApp.php".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") + "/appointmentApp.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The body is only logged, never parsed, so any successful HTTP reply
                            // is treated as an accepted update.
                            Log.d("quer",response);
                            loading.dismiss();


                                Toast.makeText(ViewIndividualAppoint.this, "Uploaded", Toast.LENGTH_LONG).show();

                                // This activity is not finished, so it remains below the new
                                // screen on the back stack.
                                Intent intent = new Intent(ViewIndividualAppoint.this,AppointmentAdminApprove.class);
                                startActivity(intent);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // No message is shown on failure; the user is left on this screen and
                            // can submit again.
                            loading.dismiss();
                        }
                    }) {

                // Volley calls this when it builds the request body, so the time text and spinner
                // choice are read at send time, not when uploadDetails ran.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating parameters
                    String time = timeApp.getText().toString().trim();


                    // Hashtable rejects null values, so a missing id extra makes put throw
                    // NullPointerException here.
                    Map<String, String> params = new Hashtable<String, String>();

                    //Adding parameters
                    params.put("id", studentidString);
                    params.put("status", statusSpinner.getSelectedItem().toString());
                    params.put("time", time);

                    return params;
                }
            };

            // Each upload creates a fresh RequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            // Only errors raised while building and queuing the request land here; getParams and
            // the listeners run later, outside this try.
            ex.printStackTrace();
        }
    }



}
