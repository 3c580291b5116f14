/*
 * Lets a user edit one existing school event. onCreate reads the event id and school details from
 * the launching intent, wires the date and time pickers, and calls data() to fetch the event and
 * fill the form. data() posts in the background and, back on the UI thread, copies the reply's
 * fields into the views; a parse failure shows a blocking alert. The Edit button asks for
 * confirmation, then uploadDetails() posts the current form values with Volley and opens ViewEvent
 * on success. The date picker fragment reports its choice through onDateChangeListenerr, which is
 * why the class implements that listener.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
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

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditEventApp extends AppCompatActivity implements
        Datepickerdob.OnDateChangeListenerInterface {
    Toolbar toolbar;
    Button viewEvent, submit;

    /**
     * These fields hold text chosen through pickers or filled by data(), and uploadDetails sends
     * that text to the server exactly as shown.
     */
    private TextView fromTime,
            toTime;
    private TextView startDate;

    EditText event;
    EditText eventDescription;

    /**
     * idString selects the event in both the fetch and the update, and it comes from the "id"
     * extra.
     */
    String idString;
    String schoolCodeString;
    String schoolNameString;
    String urlevent;

    String jsonId;
    String jsonDate;
    String jsonString;

    /**
     * data() fills these from the reply, and after its loop they hold the values of the last array
     * entry.
     */
    String jsonEvent;
    String jsonDescription;
    String jsonFrom;
    String jsonTo;
    String jsonDates;
    /**
     * This value is passed through unchanged to ViewEvent after a successful update.
     */
    String updateEventApp;
    /**
     * These are the default shared preferences, which supply the base server address and the
     * deleteEventApp value used after an update.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_app);


        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // Every view lookup and listener below sits inside this check, so an intent without extras
        // shows the layout with no field wired and nothing fetched.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            idString = extras.getString("id");
            updateEventApp = extras.getString("updateEventApp");
            submit = (Button) findViewById(R.id.editEvent);
            viewEvent = (Button) findViewById(R.id.viewEvent);


            startDate = (TextView) findViewById(R.id.startdates);
            fromTime = (TextView) findViewById(R.id.fromTime);
            toTime = (TextView) findViewById(R.id.toTime);
            event = (EditText) findViewById(R.id.event);
            eventDescription = (EditText) findViewById(R.id.eventDescrip);
            // This opens the date picker fragment, and the chosen date comes back through
            // onDateChangeListenerr rather than here.
            startDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datepickerdob dFragment = new Datepickerdob();
                    dFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });
            fromTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog opens at the current time of day in 24-hour mode, not at the time
                    // already shown in the field.
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(EditEventApp.this,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour,
                                                      int selectedMinute) {
                                    // Hours and minutes are not zero-padded, so 9 and 5 is shown,
                                    // and later sent, as 9:5.
                                    fromTime.setText(selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            });
            toTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(EditEventApp.this,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int selectedHour,
                                                      int selectedMinute) {
                                    // This uses the same format as the start time, so 14 and 30
                                    // becomes 14:30.
                                    toTime.setText(selectedHour + ":" + selectedMinute);
                                }
                            }, hour, minute, true);//Yes 24 hour time
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            });

            // data() only starts a background task and returns, so the form is filled later, when
            // that task finishes, and fetch or parse failures are handled inside the task.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Editing goes through a Yes/No confirmation. Only Yes calls uploadDetails, and No
            // just closes the dialog.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditEventApp.this);
                    builder.setTitle("Edit Event ");
                    builder.setMessage("Are You Sure Do you want to Edit?");
                    builder.setIcon(R.drawable.logonew);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    uploadDetails();
                                }
                            });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });


                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });

        }

    }

    @Override
    public void onDateChangeListenerr(String startDates) {
        startDate.setText(startDates);
    }


    /**
     * Fetches the event by id and school code and fills the form. The request runs in
     * doInBackground off the main thread, and onPostExecute runs on the UI thread, so the views
     * are touched only there.
     */
    private void data() throws IOException, JSONException {


        // A single placeholder field is posted as the request body, and the event is chosen by the
        // query string, not by this map.
        final Map<String, String> data = new HashMap<String, String>();
        data.put("ids", " ");

        //initialize a async task
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    // The id and school code are appended to the query string as they are, without
                    // encoding.
                    response = new HttpRequest("http://www.erp-portal.example/school/apptest/app_update_event.php?id=" + idString + "&school_code=" + schoolCodeString).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();

                } catch (Exception e) {
                    // On failure the exception message is returned in place of a reply and goes to
                    // the JSON parser like any reply, so a network error ends in the alert below.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(final String s) {
                // The key names are listed in the order the loop reads them: index 0 is the id and
                // index 5 is the end time.
                final String[] JSONParam = new String[]{"id", "event", "description", "date", "from_time", "to_time"};


                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray jsonObjarray = json.getJSONArray("eventsView");
                    // Each entry overwrites the same fields, so with two entries the form shows
                    // the second. With an empty array the fields keep their earlier values, which
                    // are null on first load.
                    for (int i = 0; i < jsonObjarray.length(); i++) {
                        JSONObject jsonObj = jsonObjarray.getJSONObject(i);
                        jsonId = jsonObj.getString(JSONParam[0]);
                        jsonEvent = jsonObj.getString(JSONParam[1]);
                        jsonDescription = jsonObj.getString(JSONParam[2]);
                        jsonDates = jsonObj.getString(JSONParam[3]);
                        jsonFrom = jsonObj.getString(JSONParam[4]);
                        jsonTo = jsonObj.getString(JSONParam[5]);

                    }
                    event.setText(jsonEvent);
                    eventDescription.setText(jsonDescription);
                    startDate.setText(jsonDates);
                    fromTime.setText(jsonFrom);
                    toTime.setText(jsonTo);
                } catch (JSONException e) {
                    // A missing key or an unparsable reply shows a non-cancelable alert whose only
                    // button opens the home screen, and this activity is not finished.
                    AlertDialog alertDialog = new AlertDialog.Builder(EditEventApp.this).create();
                    alertDialog.setTitle("Alert!!");
                    // setting Alert Dialog Message
                    alertDialog
                            .setMessage("Some thing went wrong");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " EXIT ",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent startMain = new Intent(
                                            Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                }
                            });

                    alertDialog.show();
                    e.printStackTrace();
                }

            }
        };

        //execute
        task.execute();
    }


    /**
     * Posts the edited form to the update script under the base address stored as jsonurl, and if
     * that preference is unset the literal default "url" becomes the base. A modal, non-cancelable
     * progress dialog covers the screen until Volley calls back on the main thread with either
     * result.
     */
    private void uploadDetails() {
        try {
            String url1 = prefs.getString("jsonurl", "url");
            urlevent = url1 + "/updateEventApp.php?id=" + idString;
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);


            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlevent,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            loading.dismiss();
                            // The server's reply text is shown to the user as it is before moving
                            // on.
                            Toast.makeText(EditEventApp.this, response, Toast.LENGTH_LONG).show();

                            // This value is read with its own key name as the default and
                            // forwarded with the other extras to ViewEvent. This activity is not
                            // finished, so it stays on the back stack.
                            String deleteEventApp = prefs.getString("deleteEventApp", "deleteEventApp");
                            Intent viewEventIntent = new Intent(EditEventApp.this, ViewEvent.class);
                            viewEventIntent.putExtra("SCHOOLCODE", schoolCodeString);
                            viewEventIntent.putExtra("SCHOOLNAME", schoolNameString);
                            viewEventIntent.putExtra("updateEventApp", updateEventApp);
                            viewEventIntent.putExtra("deleteEventApp", deleteEventApp);
                            startActivity(viewEventIntent);


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            // String.valueOf keeps the toast from failing when the error has no
                            // message, and in that case it shows the text null.
                            Toast.makeText(EditEventApp.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {


                    String events = event.getText().toString().trim();
                    String descriptions = eventDescription.getText().toString().trim();

                    String dates = startDate.getText().toString().trim();
                    String fromtime = fromTime.getText().toString().trim();
                    String totime = toTime.getText().toString().trim();


                    Map<String, String> params = new Hashtable<String, String>();


                    params.put("event", events);
                    params.put("description", descriptions);
                    params.put("date", dates);
                    params.put("time_from", fromtime);
                    params.put("time_until", totime);

                    params.put("id", idString);

                    return params;
                }
            };
            // A new request queue is created for each upload.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Errors while setting up the request are only logged, with no message shown to the
            // user.
            e.printStackTrace();
        }
    }

}
