/*
 * Shows one teacher's leave request from the launching Intent's extras and posts a status decision
 * for it. The extras are read as CharSequence, converted with toString and shown with labels. The
 * submit button calls uploadDetails, which sends a form POST with the id, the spinner's current
 * item and the num extra to leaveAppTeacherold.php under the base URL in default shared
 * preferences. A successful reply opens LeaveRequestAdmin; an error only closes the progress
 * dialog.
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

public class ViewIndividualLeaveReqTeacher extends AppCompatActivity {
    TextView stunameApp, stuIdApp,dateApp,reasonApp,classApp,statusApp,numdays,fromdate,todate,timeApp;
    /**
     * numString holds the num extra; it is not displayed but is sent as the num parameter of the
     * upload.
     */
    String  studentidString, studentNameString,statusString,dateString,reasonString,numString,numdaysString,fromdateString,todateString;

    Toolbar toolbar;
    Button submit;
    SharedPreferences prefs;
    String schoolCodeString,schoolNameString;
    Spinner statusSpinner;
    String request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_individual_leave_req_teacher);
        Bundle bundle = getIntent().getExtras();
        // All setup depends on extras; without them no field is filled and no listener is
        // attached.
        if (bundle != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            // getCharSequence returns null for an absent key, so calling toString makes any
            // missing extra among these nine throw NullPointerException during onCreate; the
            // caller must supply id, name, date, reason, num, status, nodays, fromdate and todate.
            studentidString = bundle.getCharSequence("id").toString()
            ;
            studentNameString = bundle.getCharSequence("name").toString();
            dateString = bundle.getCharSequence("date").toString();
            reasonString = bundle.getCharSequence("reason").toString();
            numString = bundle.getCharSequence("num").toString();
            statusString = bundle.getCharSequence("status").toString();
            numdaysString=bundle.getCharSequence("nodays").toString();
            fromdateString=bundle.getCharSequence("fromdate").toString();
            todateString=bundle.getCharSequence("todate").toString();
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
            // The status choices come from appoint_approve, the same array used by the other
            // approval screens, and the first entry starts selected.
            ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(this,
                    R.array.appoint_approve, android.R.layout.simple_spinner_item);
            statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            statusSpinner.setAdapter(statusAdapter);
            request=statusSpinner.getSelectedItem().toString();


            stunameApp.setText(studentNameString);
            stuIdApp.setText("Teacher ID:"+studentidString);
            dateApp.setText("Applied Date:"+dateString);
            reasonApp.setText("Reason:"+reasonString);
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
     * Sends a single asynchronous POST; the outcome is handled by the two listeners.
     */
    private void uploadDetails() {

        try {
            // The user cannot cancel it, so it stays until a listener dismisses it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            // With no stored jsonurl the URL becomes the relative string
            // "url/leaveAppTeacherold.php".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") + "/leaveAppTeacherold.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is only logged; any successful HTTP response is treated as
                            // saved.
                            Log.d("quer",response);
                            loading.dismiss();


                                Toast.makeText(ViewIndividualLeaveReqTeacher.this, "Uploaded", Toast.LENGTH_LONG).show();

                                // Opens LeaveRequestAdmin without finishing this activity, which
                                // remains on the back stack.
                                Intent intent = new Intent(ViewIndividualLeaveReqTeacher.this,LeaveRequestAdmin.class);
                                startActivity(intent);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The error is not reported to the user; only the dialog is closed.
                            loading.dismiss();
                        }
                    }) {

                // Called by Volley when it builds the body, so the spinner is read at send time.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating parameters


                    Map<String, String> params = new Hashtable<String, String>();

                    //Adding parameters
                    params.put("id", studentidString);
                    params.put("status", statusSpinner.getSelectedItem().toString());
                    // numString is non-null whenever this runs, since a missing num extra already
                    // fails in onCreate before submit is wired.
                    params.put("num", numString);



                    return params;
                }
            };

            // A new RequestQueue is made for every upload.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            // Catches only errors raised while building or queuing; network failures reach the
            // error listener instead.
            ex.printStackTrace();
        }
    }
}
