/*
 * Lets a teacher submit a leave request and reach the list of past requests. onCreate reads
 * identifiers and endpoint strings from default shared preferences, binds the form and wires four
 * listeners. The two date fields open picker dialogs, and their results come back through
 * onDateChangeListenerr and onDateChangeListener. Apply validates the form and calls
 * uploadDetails, while Cancel opens LeaveRequestAll. uploadDetails posts the form with Volley and
 * clears the fields after a successful reply, and viewdays fills the day count from the two dates
 * using daysBetween.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class TeacherLeaveRequest extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface,DatePickerFragment.OnDateChange {
    TextView Fromdate,todate;
    Toolbar toolbar;
    EditText days,reason;
    Button Apply,cancel;
    /**
     * Loaded from preferences in onCreate; each default is the key's own name, so a missing
     * preference shows up as that literal text rather than as null.
     */
    String schoolIdString,mobile,school_code,schoolNameString,urls,
            leaverequest,leaveall,url,jsonClass,jsonSection;
    private SharedPreferences prefs;
    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_leave_request);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolIdString = prefs.getString("TEACHERID", "TEACHERID");
        mobile = prefs.getString("mobile", "mobile");
        school_code = prefs.getString("school_code", "school_code");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        jsonClass = prefs.getString("jsonClass", "jsonClass");
        jsonSection = prefs.getString("jsonSection", "jsonSection");
        leaverequest = prefs.getString("leaverequest", "leaverequest");
        leaveall = prefs.getString("leaveall", "leaveall");
        url = leaverequest;
        Log.d("urls", url);



        Fromdate = (TextView)findViewById(R.id.startdates);
        todate= (TextView)findViewById(R.id.Enddates);
        days = (EditText)findViewById(R.id.numberdays);

        reason = (EditText)findViewById(R.id.reason);
        Apply = (Button)findViewById(R.id.apply);
        cancel=(Button)findViewById(R.id.cancel);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One empty field is enough to block the upload, and when that happens all four
                // fields get error marks, including any that are already filled.
                if (Fromdate.getText().toString().isEmpty() || todate.getText().toString().isEmpty()
                        || days.getText().toString().isEmpty()|| reason.getText().toString().isEmpty() ){

                    Fromdate.setError("From Date");
                    todate.setError("To Date");
                    days.setError("Enter Days");
                    reason.setError("Enter Reason");
                    Toast.makeText(TeacherLeaveRequest.this, "Please Enter All the Fields", Toast.LENGTH_LONG).show();

                } else {

                    uploadDetails();
                }
            }
        });

        Fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From opens Datepickerdob and To opens DatePickerFragment, both under the tag
                // "datePicker"; the chosen text comes back through the listener methods below.
                Datepickerdob newFragmentp = new Datepickerdob();
                newFragmentp.show(getSupportFragmentManager(), "datePicker");
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragmentp = new DatePickerFragment();
                newFragmentp.show(getSupportFragmentManager(), "datePicker");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the request list with the teacher id as the "id" extra; this form is not
                // finished, so Back returns to it.
                Intent i = new Intent(TeacherLeaveRequest.this, LeaveRequestAll.class);
                i.putExtra("id", schoolIdString);
                startActivity(i);
            }
        });
    }

    /**
     * Subtracts epoch milliseconds and divides by 86,400,000 (1000*60*60*24), truncating toward
     * zero, so the start day is not counted. A gap of 259,200,000 ms gives 3, and a gap one hour
     * shorter gives 2. A To date earlier than From gives a negative count.
     */
    public int daysBetween(Date d1, Date d2) {
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    @Override
    public void onDateChangeListenerr(String dateRegistration) {
        Fromdate.setText(dateRegistration);
    }
    @Override
    public void onDateChangeListener(String dateRegistration) {
        todate.setText(dateRegistration);
    }

    private void uploadDetails() {
        try {
            // The progress dialog cannot be cancelled; the success listener and the error listener
            // both dismiss it, so it closes however the request ends.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            String jsonUrl = prefs.getString("jsonurl", "url");
            // The address is the "jsonurl" preference, or "url" when that is unset, followed by
            // the leave endpoint path.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, jsonUrl + "/app_leave_parentold.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            // The raw server reply is shown as the toast, then the form is cleared
                            // for another request; on error the fields keep their values so the
                            // user can retry.
                            String s = response;
                            Toast.makeText(TeacherLeaveRequest.this, s, Toast.LENGTH_LONG).show();
                            Log.d("ell", s);
                            Fromdate.setText("");
                            todate.setText("");
                            days.setText("");
                            reason.setText("");
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loading.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String FromdateValue = Fromdate.getText().toString().trim();
                    String todateValue = todate.getText().toString().trim();
                    String daysValue = days.getText().toString().trim();

                    String reasonValue = reason.getText().toString().trim();
                    // Only apostrophes are replaced with %27; other characters are left alone
                    // apart from the form encoding Volley applies.
                    String reasoon = reasonValue.replace("'", "%27");
                    Log.d("reason", reasoon);
                    // "date" is the submission day, taken from the device clock and formatted as
                    // yyyy-MM-dd.
                    String dateM = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                    // Hashtable throws on a null value, so every entry put here must be non-null;
                    // the teacher id is sent under the key "stu_id".
                    Map<String, String> map = new Hashtable<String, String>();
                    map.put("stu_id", schoolIdString);
                    map.put("date", dateM);
                    map.put("num_days", daysValue);
                    map.put("from_date", FromdateValue);
                    map.put("to_date", todateValue);
                    map.put("reason", reasoon);

                    return map;
                }
            };
            // A new request queue is created on every submission.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single View parameter matches the shape used by android:onClick handlers. Both dates are
     * parsed as yyyy-MM-dd, and a date that fails to parse leaves its calendar at the current
     * time, so the count is then taken against now. From one day to the day four days later gives
     * 3.
     */
    public void viewdays(View view) {
        Calendar c1 = new GregorianCalendar();
        Calendar c2 = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            c1.setTime(sdf.parse(Fromdate.getText().toString()));
            c2.setTime(sdf.parse(todate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // daysBetween runs twice with the same inputs, once for the log line and once for the text
        // placed in the days field.
        System.out.println("Days= " + daysBetween(c1.getTime(), c2.getTime()));

        String da = String.valueOf(daysBetween(c1.getTime(), c2.getTime()));

        days.setText(da);
    }

}
