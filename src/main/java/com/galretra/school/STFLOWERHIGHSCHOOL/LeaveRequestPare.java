/*
 * Lets a parent submit a leave request for a student. It also opens two date pickers that fill the
 * from and to fields through callback interfaces. onCreate wires the views only when the launching
 * intent has extras. It reads the student id from them and the endpoints from SharedPreferences.
 * Apply checks the four fields and then posts them with Volley to the "leaverequest" URL. Cancel
 * opens LeaveRequestAll for the same student id.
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

/**
 * Datepickerdob reports the from date through onDateChangeListenerr, and DatePickerFragment
 * reports the to date through onDateChangeListener.
 */
public class LeaveRequestPare extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface, DatePickerFragment.OnDateChange {
    Button Apply,cancel;
    EditText days,reason;
    TextView Fromdate,todate;
    String school_code,mobile,idString,schoolNameString,jsonClass,jsonSection,leaverequest,leaveall;
    AlertDialog.Builder builder;
    Toolbar toolbar;
    private SharedPreferences prefs;
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_pare);
        // All view lookups and listeners are set inside this check, so a launch without extras
        // leaves the buttons without handlers.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            idString = b.getString("id");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mobile= prefs.getString("mobile","mobile");
        school_code = prefs.getString("school_code","school_code");
        schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
        jsonClass=prefs.getString("jsonClass","jsonClass");
        jsonSection=prefs.getString("jsonSection","jsonSection");
        leaverequest=prefs.getString("leaverequest","leaverequest");
        leaveall=prefs.getString("leaveall","leaveall");
        Log.d("leaverequest",leaverequest);
        Fromdate =(TextView)findViewById(R.id.startdates);
        todate = (TextView)findViewById(R.id.Enddates);
        days = (EditText)findViewById(R.id.numberdays);
        reason = (EditText)findViewById(R.id.reason);
        Apply = (Button) findViewById(R.id.apply);
        cancel = (Button) findViewById(R.id.cancel);



        toolbar = (Toolbar)findViewById(R.id. toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));


            Apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If any one field is empty, all four fields get an error marker, not just the
                    // empty ones, and nothing is sent.
                    if (Fromdate.getText().toString().isEmpty() || todate.getText().toString().isEmpty()|| days.getText().toString().isEmpty()|| reason.getText().toString().isEmpty()) {
                        Fromdate.setError("From Date");
                        todate.setError("To Date");
                        days.setError("Enter Days");
                        reason.setError("Enter Reason");
                        Toast.makeText(LeaveRequestPare.this, "Please Enter All the Fields", Toast.LENGTH_LONG).show();
                    } else
                        uploadDetails();


                }
            });
        Fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This picker's result arrives in onDateChangeListenerr and fills the from field.
                Datepickerdob dialog = new Datepickerdob ();
                dialog.show(getSupportFragmentManager(), "datePicker");


            }
        });

        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This picker's result arrives in onDateChangeListener and fills the to field.
                DatePickerFragment dialog = new DatePickerFragment();
                dialog.show(getSupportFragmentManager(), "datePicker");


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list screen with the same id, which LeaveRequestAll uses as stu_id for
                // a parent.
                Intent intent = new Intent(LeaveRequestPare.this, LeaveRequestAll.class);
                intent.putExtra("id", idString);
                LeaveRequestPare.this.startActivity(intent);

            }
        });
        }
    }
    public int daysBetween(Date d1, Date d2){
        // Whole days by integer division of the millisecond gap. For example, 259200000 ms /
        // 86400000 = 3, and a 47-hour gap gives 1. The result is negative when d2 is before d1.
        return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }
    @Override
    public void onDateChangeListenerr(String myString) {
        // Callback from Datepickerdob; the given string is shown as the from date.
        Fromdate.setText(myString);
    }
    @Override
    public void onDateChangeListener(String myString) {
        // Callback from DatePickerFragment; the given string is shown as the to date.
        todate.setText(myString);
    }

    private void uploadDetails() {


        try {



            // The progress dialog cannot be cancelled by the user and is dismissed in both the
            // success and the error listener.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, leaverequest,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Disimissing the progress dialog
                            loading.dismiss();
                            //Showing toast message of the response
                            Toast.makeText(LeaveRequestPare.this,response, Toast.LENGTH_LONG).show();
                            // Whatever text the server returns is shown as the toast; the form is
                            // then cleared for a new request.
                            Log.d("ell",response);
                            Fromdate.setText("");
                            todate.setText("");
                            days.setText("");
                            reason.setText("");

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //Dismissing the progress dialog
                            loading.dismiss();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String from=Fromdate.getText().toString().trim();
                    String to=todate.getText().toString().trim();
                    String num=days.getText().toString().trim();
                    // Apostrophes are sent as "%27", so "don't" becomes "don%27t"; no other
                    // characters are changed.
                    String reas=reason.getText().toString().trim().replace("'","%27");
                    Log.d("reason",reas);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // The request date is today's device date as yyyy-MM-dd, independent of the
                    // chosen leave dates.
                    String date= dateFormat.format(new Date());



                    //Creating parameters
                    Map<String, String> params = new Hashtable<String, String>();

                    //Adding parameters
                    params.put("stu_id", idString);
                    params.put("date", date );
                    params.put("num_days", num );
                    params.put("from_date", from );
                    params.put("to_date",to);
                    params.put("reason",reas);

                    //returning parameters
                    return params;
                }
            };

            //Creating a Request Queue
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            //Adding request to the queue
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so the layout can bind it as a click handler. If either text fails to parse,
     * that calendar keeps the current time, and the day count is computed from that.
     */
    public void viewdays(View view) {
        Calendar date1 = new GregorianCalendar();
        Calendar date2 = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            date1.setTime(sdf.parse(Fromdate.getText().toString()));
            date2.setTime(sdf.parse(todate.getText().toString()));
        }catch(ParseException e) {
            e.printStackTrace();
        }
        System.out.println("Days= " + daysBetween(date1.getTime(), date2.getTime()));
        days.setText(String.valueOf(daysBetween(date1.getTime(), date2.getTime())));
    }


}
