/*
 * Lets the user create a school event from a title, a description, a date and from/to times, posts
 * it to the server, and then triggers a notice. The date comes from a Datepickerdob fragment that
 * calls back through onDateChangeListenerr, and the times come from 24-hour TimePickerDialogs.
 * Submit checks that all five inputs are non-empty and then calls uploadDetails, which queues a
 * Volley POST. On a successful response, sendNotification sends the title in a GET request from an
 * AsyncTask. The view button opens ViewEvent, passing it the school code and name plus the update
 * and delete values read from preferences.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

public class addEvent extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface{

        private TextView startDate,fromTime,toTime;
        Button submit,viewEvent;
        EditText event,eventDescription;
        Toolbar toolbar;
        SharedPreferences prefs;
        /**
         * Preference-backed strings; each missing key falls back to its own name, so an absent
         * "SCHOOLCODE" becomes the text "SCHOOLCODE".
         */
        String addEventUrl,updateEventApp,deleteEventApp,schoolCodeString,schoolNameString;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_event);
            prefs = PreferenceManager.getDefaultSharedPreferences(addEvent.this);
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            addEventUrl = prefs.getString("addEvent", "addEvent");
            updateEventApp = prefs.getString("updateEventApp", "updateEventApp");
            deleteEventApp = prefs.getString("deleteEventApp", "deleteEventApp");

            submit = (Button) findViewById(R.id.addEvent);
            viewEvent = (Button) findViewById(R.id.viewEvent);
            startDate = (TextView) findViewById(R.id.startdates);

            fromTime = (TextView) findViewById(R.id.fromTime);
            toTime = (TextView) findViewById(R.id.toTime);
            event = (EditText)findViewById(R.id.event);
            eventDescription = (EditText)findViewById(R.id.eventDescrip);

            fromTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker opens at the current hour and minute.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog tpd = new TimePickerDialog(addEvent.this, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Minutes are not zero-padded: 9:05 is shown, and later sent, as
                            // "9:5", while 14:30 becomes "14:30".
                            fromTime.setText(selectedHour+":"+selectedMinute);
                        }
                    }, hour, minute, true);//true:Unit:24
                    tpd.setTitle("Select Time");
                    tpd.show();//TimePickerDialogを表示

                }
            });

            toTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog tpd = new TimePickerDialog(addEvent.this, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            toTime.setText(selectedHour+":"+selectedMinute);
                        }
                    }, hour, minute, true);//true:Unit:24
                    tpd.setTitle("Select Time");
                    tpd.show();//TimePickerDialogを表示

                }
            });

            startDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fragment reports the chosen date through onDateChangeListenerr, which this
            // activity implements.
            Datepickerdob datepickerdob = new Datepickerdob();
            datepickerdob.show(addEvent.this.getSupportFragmentManager(), "datePicker");
        }
    });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploads only when all five fields hold text. The checks use the text on screen,
                // so a date or time counts as set once a picker has written it.
                if (!event.getText().toString().isEmpty() && !eventDescription.getText().toString().isEmpty() &&
                        !startDate.getText().toString().isEmpty() && !fromTime.getText().toString().isEmpty() &&
                        !toTime.getText().toString().isEmpty() ){
                    uploadDetails();
                } else {
                    // These are separate ifs rather than else-ifs, so every empty field is flagged
                    // in one tap; for example, an empty title and an empty end time both get an
                    // error.
                    if (event.getText().toString().isEmpty()) {
                        event.setError("Enter Title");
                    } if (eventDescription.getText().toString().isEmpty()) {
                        eventDescription.setError("Enter Description");
                    } if (startDate.getText().toString().isEmpty()) {
                        startDate.setError("Select Date");
                    } if (fromTime.getText().toString().isEmpty()) {
                        fromTime.setError("Select From time");
                    } if (toTime.getText().toString().isEmpty()) {
                        toTime.setError("Select To time");
                    }
                }
            }
        });
            viewEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ViewEvent receives the update and delete values read from preferences, not
                    // this screen's inputs.
                    Intent intent = new Intent(addEvent.this, ViewEvent.class);
                    intent.putExtra("SCHOOLCODE", schoolCodeString);
                    intent.putExtra("SCHOOLNAME", schoolNameString);
                    intent.putExtra("updateEventApp", updateEventApp);
                    intent.putExtra("deleteEventApp", deleteEventApp);
                    startActivity(intent);
                }
            });
    }

    @Override
    public void onDateChangeListenerr(String date) {
        startDate.setText(date);
    }

    private void uploadDetails(){
            try {
                // Both flags are false (not indeterminate, not cancelable), so the user can't
                // dismiss the dialog; each Volley callback dismisses it.
                final ProgressDialog loading = ProgressDialog.show(this, "Adding Event...", "Please wait a moment...", false, false);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") + "/addEventApp.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                //Disimissing the progress dialog
                                loading.dismiss();
                                // The server's reply is shown as-is. Any response Volley delivers
                                // as a success takes this path, whatever the text says.
                                Toast.makeText(addEvent.this, s, Toast.LENGTH_LONG).show();
                                // Called before the title is cleared, because sendNotification
                                // reads the title text at the moment it is called. Clearing first
                                // would send an empty message.
                                sendNotification();
                                //Clearing the edittext
                                event.setText("");
                                // Date and time fields are not cleared and keep their values for
                                // the next entry.
                                eventDescription.setText("");
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                //Dismissing the progress dialog
                                loading.dismiss();
                                // String.valueOf turns a null error message into the text "null".
                                Toast.makeText(addEvent.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        //Creating parameters
                        String event_name = event.getText().toString().trim();
                        String event_description = eventDescription.getText().toString().trim();
                        String start_date = startDate.getText().toString().trim();
                        String time_from = fromTime.getText().toString().trim();
                        String time_until = toTime.getText().toString().trim();

                        // Hashtable rejects null keys and values. toString() never returns null,
                        // so each put succeeds.
                        Map<String, String> params = new Hashtable<String, String>();
                        //Adding parameters
                        params.put("event", event_name);
                        params.put("description", event_description);
                        params.put("date", start_date);
                        params.put("time_from", time_from);
                        params.put("time_until", time_until);

                        //returning parameters
                        return params;
                    }
                };
                // A new request queue is created on each submit.
                RequestQueue requestQueue = Volley.newRequestQueue(this);
                //Adding request to the queue
                requestQueue.add(stringRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    private void sendNotification() {
        // Read on the UI thread before the task starts, so clearing the title afterwards in
        // onResponse does not change the message.
        final String message = event.getText().toString().trim();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String s;
                try {
                    // The message is URL-encoded as UTF-8, and the title is appended as a fixed
                    // string.
                    String url = prefs.getString("jsonurl", "url") + "/sendeventnotice.php" +
                                    "?message=" + URLEncoder.encode(message, "UTF-8") + "&title=" + "Event Notification";

                    // A GET with no body; all the data travels in the query string.
                    s = new HttpRequest(url).prepare(HttpRequest.Method.GET).sendAndReadString();
                } catch (Exception e) {
                    // A failure returns the exception message. onPostExecute does nothing with the
                    // result, so a failed notification shows nothing to the user.
                    return e.getMessage();
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {

            }
        }.execute();
    }
    }
