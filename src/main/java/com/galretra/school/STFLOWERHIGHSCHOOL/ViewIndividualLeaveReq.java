/*
 * Shows one leave request taken from the launching Intent's extras, including the day count and
 * the from and to dates, and posts a status decision for it. The submit button calls
 * uploadDetails, which sends a form POST with the id extra and the spinner's current item to
 * leaveAppTeacher.php under the base URL from default shared preferences. Setup runs only when
 * extras are present. On success the LeaveRequestTeacher screen is opened; on failure only the
 * progress dialog is closed.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.util.Hashtable;
import java.util.Map;

public class ViewIndividualLeaveReq extends AppCompatActivity {
    TextView stunameApp, stuIdApp,dateApp,reasonApp,classApp,statusApp,fromdate,todate,numdays,timeApp;
    String  studentidString, studentNameString,statusString,dateString,reasonString,classString,fromdateString,todateString,numdaysString;

    Toolbar toolbar;
    Button submit;
    SharedPreferences prefs;
    String schoolCodeString,schoolNameString;
    Spinner statusSpinner;
    String request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_individual_leave_req);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing below runs: prefs stays null and no listener is attached, so no
        // upload can start.
        if (bundle != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            studentidString = bundle.getString("id");
            studentNameString = bundle.getString("name");
            dateString = bundle.getString("date");
            reasonString = bundle.getString("reason");
            classString = bundle.getString("class");
            statusString = bundle.getString("status");
            // The day count and dates are read from the keys nodays, fromdate and todate; an
            // absent key yields null, shown as text like "To Date:null".
            numdaysString=bundle.getString("nodays");
            fromdateString=bundle.getString("fromdate");
            todateString=bundle.getString("todate");
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));
            stunameApp = (TextView) findViewById(R.id.stunameApp);
            stuIdApp = (TextView) findViewById(R.id.stuidApp);
            dateApp = (TextView) findViewById(R.id.dateApp);
            reasonApp = (TextView) findViewById(R.id.reasonApp);
            classApp = (TextView) findViewById(R.id.classApp);
            statusApp = (TextView) findViewById(R.id.statusApp);
            numdays = (TextView) findViewById(R.id.numdays);
            fromdate = (TextView) findViewById(R.id.fromdate);
            todate = (TextView) findViewById(R.id.todate);
            submit = (Button) findViewById(R.id.button_cha);
            statusSpinner = (Spinner) findViewById(R.id.spinnersession);
            // Uses the same appoint_approve status list as the appointment screen; the first entry
            // is selected once the adapter is set.
            ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(this,
                    R.array.appoint_approve, android.R.layout.simple_spinner_item);
            statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            statusSpinner.setAdapter(statusAdapter);
            request = statusSpinner.getSelectedItem().toString();
            stunameApp.setText(studentNameString);
            stuIdApp.setText("Student ID:"+studentidString);
            dateApp.setText("Applied Date:"+dateString);
            reasonApp.setText("Reason:"+reasonString);
            classApp.setText("Class & Section:"+classString);
            statusApp.setText("Previous Status:"+statusString);
            numdays.setText("Number of Days:"+numdaysString);
            fromdate.setText("From Date:"+fromdateString);
            todate.setText("To Date:"+todateString);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadDetails();

                }
            });

        }
    }
    /**
     * Builds and queues one POST; its result arrives asynchronously in the listeners below.
     */
    private void uploadDetails() {

        try {
            // Non-cancelable, so only the listeners below can close it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            // A missing jsonurl preference falls back to the string "url", giving
            // "url/leaveAppTeacher.php".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") + "/leaveAppTeacher.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply text is logged but not checked; any successful HTTP
                            // response counts as uploaded.
                            Log.d("quer",response);
                            loading.dismiss();


                                Toast.makeText(ViewIndividualLeaveReq.this, "Uploaded", Toast.LENGTH_LONG).show();

                                // Starts LeaveRequestTeacher on top of this screen, which stays on
                                // the back stack.
                                Intent intent = new Intent(ViewIndividualLeaveReq.this,LeaveRequestTeacher.class);
                                startActivity(intent);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Failure gives no feedback beyond closing the dialog.
                            loading.dismiss();
                        }
                    }) {

                // Evaluated by Volley when the body is built; the status is whatever the spinner
                // shows at that moment.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating parameters

                    Map<String, String> params = new Hashtable<String, String>();

                    //Adding parameters
                    params.put("id", studentidString);
                    // Hashtable throws NullPointerException on null values, so both the id extra
                    // and the selected item must be non-null.
                    params.put("status", statusSpinner.getSelectedItem().toString());



                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);

            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            // Only synchronous errors from building or queuing the request are caught and printed;
            // nothing is shown to the user.
            ex.printStackTrace();
        }
    }

}
