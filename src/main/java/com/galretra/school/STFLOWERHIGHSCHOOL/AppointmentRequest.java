/*
 * Form for a student to request an appointment: a date chosen in a Datepickerdob dialog and a
 * typed reason are posted with the student's id to the URL stored under "appointmentreq". onCreate
 * wires the views and the Apply, date and cancel handlers. onDateChangeListenerr writes the picked
 * date into the date field, and uploadDetails sends the form through Volley. Cancel opens
 * AppointmentPareAll for the same id, which lists that student's appointments.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * The picked date string arrives through this interface's onDateChangeListenerr method.
 */
public class AppointmentRequest extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface  {
    EditText reason;
    TextView appointmentDate;

    Toolbar toolbar;
    private SharedPreferences prefs;
    /**
     * Strings read from preferences in onCreate; each defaults to its own key name when unset.
     */
    String urls, idString, schoolNameString,mobile,jsonSection,jsonClass,appointmentreq,appointmentall,school_code;
    AlertDialog.Builder builder;

    Button Apply;
    Button cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_request);
        Bundle bundle = getIntent().getExtras();
        // Setup runs only when extras exist; otherwise no views are looked up and no handlers are
        // attached.
        if (bundle != null) {
            idString =bundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            mobile = prefs.getString("mobile", "mobile");
            school_code = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            jsonClass = prefs.getString("jsonClass", "jsonClass");
            jsonSection = prefs.getString("jsonSection", "jsonSection");
            appointmentreq = prefs.getString("appointmentreq", "appointmentreq");
            appointmentall = prefs.getString("appointmentall", "appointmentall");

            appointmentDate = (TextView) findViewById(R.id.startdates);
            reason = (EditText)findViewById(R.id.reason);
            Apply = (Button) findViewById(R.id.apply);
            cancel = (Button) findViewById(R.id.cancel);
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setTitle(getString(R.string.title));
//=========================  Apply==============================

            Apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If either field is empty, both fields get an error mark, even the one that
                    // was filled in, and nothing is sent.
                    if (appointmentDate.getText().toString().isEmpty() || reason.getText().toString().isEmpty()) {
                        appointmentDate.setError("Date");
                        reason.setError("Enter Reason");
                        Toast.makeText(AppointmentRequest.this, "Please Enter All the Fields", Toast.LENGTH_LONG).show();
                    } else {
                        uploadDetails();
                    }
                }
            });
//=========================Applied Date===========================
            appointmentDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows a new picker fragment, tagged "datePicker", on each tap.
                    Datepickerdob newFragment = new Datepickerdob();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the list screen for the same id; this activity is not finished, so it
                    // stays behind the list.
                    Intent intent = new Intent(AppointmentRequest.this, AppointmentPareAll.class);
                    intent.putExtra("id", idString);
                    startActivity(intent);
                }
            });
        }
    }

//=========================Applied Date===========================
    @Override
    public void onDateChangeListenerr(String getDate) {
        // Stores the picked text as-is; Apply later sends it, trimmed, as the "date" parameter.
        appointmentDate.setText(getDate);
    }


    private void uploadDetails() {
        try {
            // The dialog cannot be cancelled by the user, so it stays up until one of the two
            // listeners dismisses it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            // If "appointmentreq" is unset, the key name itself is used as the target URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, appointmentreq,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String s1) {
                            //Disimissing the progress dialog
                            loading.dismiss();
                            //Showing confirmation toast
                            Toast.makeText(AppointmentRequest.this, "Appointment Sent Successfully", Toast.LENGTH_LONG).show();
                            // The request counts as sent for any success response; the body is
                            // only logged. Clearing both fields means the next Apply needs new
                            // input.
                            Log.d("ell", s1);
                            appointmentDate.setText("");
                            reason.setText("");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Errors only close the dialog; the fields keep their text so the user
                            // can tap Apply again.
                            loading.dismiss();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams while building the request body, so the field values
                    // are read at send time.
                    String applydate = appointmentDate.getText().toString().trim();
                    String reasonText = reason.getText().toString().trim();
                    // Only apostrophes are escaped: "can't" is sent as "can%27t".
                    String escapedReason = reasonText.replace("'", "%27");
                    Log.d("reason", escapedReason);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String currentDate = simpleDateFormat.format(new Date());

                    //Creating parameters
                    Map<String, String> params = new Hashtable<String, String>();

                    // Hashtable throws NullPointerException on a null value, so idString must be
                    // non-null when the request is sent.
                    params.put("stu_id", idString);
                    params.put("date",applydate );
                    params.put("reason", escapedReason);

                    return params;
                }
            };

            // Creates a new request queue for each upload.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Exceptions raised while setting up the request are only logged.
            e.printStackTrace();
        }
    }
}
