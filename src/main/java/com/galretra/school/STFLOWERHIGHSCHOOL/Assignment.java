/*
 * Lets a teacher post an assignment for a chosen class and section. On creation it reads stored
 * prefs, fetches the section and class lists from the server base kept under pref "jsonurl", and
 * fills two spinners from them. Picking a spinner item copies its name into a text view, and those
 * two text views, not the spinners, supply the class and section that are sent. The date arrives
 * from the Datepickerdob dialog through onDateChangeListenerr. Submit checks that message, subject
 * and date are filled, then POSTs all five values to assignApp.php, and the view-all button opens
 * ViewAssignentsToDelete.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Assignment extends AppCompatActivity
        implements Datepickerdob.OnDateChangeListenerInterface {

    Spinner spinner,spinner1;
    /**
     * result holds the "Classes" rows and result1 the "Section" rows from the last fetch. Their
     * indexes line up with students and students1, which back the spinners, so a spinner position
     * doubles as an index into these arrays.
     */
    private JSONArray result;
    private JSONArray result1;
    private ArrayList<String> students;
    private ArrayList<String> students1;
    private TextView textViewName,textViewsection;
    Button submit,viewall;
    private TextView dates;
    EditText editText,editTextsub;
    private String sectemp,classtemp;
    /**
     * Written inside getParams with the last trimmed message and subject that were posted.
     */
    private String assin,subjects;
    String schoolNameString,schoolCodeString, jsonString = "",schoolIdString,jsonAssign,delete_assign_app,jsonSchoolName="";
    Toolbar toolbar;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);
        // Everything below runs inside one try; any exception stops setup at that step and is
        // caught at the end, where only its message is kept and nothing is shown.
        try {



            submit = (Button)findViewById(R.id.button_submit);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each read falls back to its own key name when the pref is missing, so a missing
            // TEACHERID leaves schoolIdString as "TEACHERID".
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            schoolIdString = prefs.getString("TEACHERID", "TEACHERID");
            jsonAssign = prefs.getString("TEACHERASSIGN", "TEACHERASSIGN");
            delete_assign_app =  prefs.getString("delete_assign_app", "delete_assign_app");

            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);

            // getSupportActionBar is non-null here only because the toolbar was installed as the
            // action bar two lines above.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            viewall = (Button)findViewById(R.id.viewallfiles);


            students = new ArrayList<String>();
            spinner = (Spinner)findViewById(R.id.spinnerclass);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Fires only after getStudents1 sets the adapter, by which time result has
                    // been assigned, so position maps straight to the same row.
                    textViewName.setText(getName(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            textViewName = (TextView)findViewById(R.id.textViewName);


            students1 = new ArrayList<String>();
            spinner1 = (Spinner)findViewById(R.id.spinnerclass1);
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    textViewsection.setText(getCourse(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // getData1 only enqueues the request. Volley delivers the response on the main thread,
            // which is busy until onCreate returns, so textViewsection, assigned next, is in place
            // before any spinner callback can run.
            getData1();
            textViewsection = (TextView)findViewById(R.id.textViewNamesection);

            dates = (TextView)findViewById(R.id.date);
            dates.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Datepickerdob newFragment = new Datepickerdob();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });


            editText = (EditText)findViewById(R.id.assi);
            editTextsub = (EditText)findViewById(R.id.sub);




            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If any of the three fields is empty, all three get an error mark and nothing
                    // is sent. The date field stays empty until a date is picked.
                    if (editText.getText().toString().isEmpty() || editTextsub.getText().toString().isEmpty()|| dates.getText().toString().isEmpty()){
                        editText.setError("Enter Message");
                        editTextsub.setError("Enter Subject");
                        dates.setError("Enter Date");
                        Toast.makeText(Assignment.this, "Please Enter All the Fields", Toast.LENGTH_LONG).show();
                    }else{
                        uploadDetails();
                    }
                }
            });



            viewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent a=new Intent(Assignment.this, ViewAssignentsToDelete.class);
                    startActivity(a);
                }
            });
        }catch(Exception e){
            String error = e.getMessage();
        }

    }
    @Override
    public void onBackPressed()
    {
        // Back opens DashBoardTeacher as a new activity and does not call super, so this activity
        // is not finished here.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Intent myIntent = new Intent(Assignment.this, DashBoardTeacher.class);
        startActivity(myIntent);
    }
    private void getData1(){
        try {
            // The address is the "jsonurl" pref plus "/newSectionOnly.php"; if that pref is
            // missing, it becomes the literal "url/newSectionOnly.php".
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url")+
                    "/newSectionOnly.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("responce",response);
                            try {

                                // Expects an object with a "Section" array of objects keyed
                                // "section" and a "Classes" array keyed "class_title". On a parse
                                // failure, as on a network error whose listener is empty, the
                                // spinners stay empty and no message is shown.
                                JSONObject j = new JSONObject(response);
                                result1 = j.getJSONArray("Section");
                                result = j.getJSONArray("Classes");
                                getStudents1(result1,result);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            // A new request queue is created on every call rather than shared.
            RequestQueue requestQueue = Volley.newRequestQueue(Assignment.this);
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Appends to students1 and students without clearing them, so the index match with result1 and
     * result holds only while both lists start empty. A repeated call adds every row again after
     * the existing ones.
     */
    private void getStudents1(JSONArray result1, JSONArray result) throws JSONException {
        for(int i = 0; i<result1.length();i++){
            //getting the json object of the particular index inside the array
            JSONObject json = result1.getJSONObject(i);
            students1.add(json.getString("section"));
        }
        for(int i = 0; i<result.length();i++){
            //getting the json object of the particular index inside the array
            JSONObject json = result.getJSONObject(i);
            students.add(json.getString("class_title"));
        }
        //Setting adapter to show the items in the spinner
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, students));
        // Setting the adapters makes each spinner select position 0 and fire onItemSelected, which
        // fills both text views with the first class and section.
        spinner1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, students1));
    }
    /**
     * Reloads the class spinner from "newClassAll.php". That response's "Section" array stays
     * local, so `result` keeps the class rows, and nothing is added to `students`.
     */
    private void getData(){
        try {
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") +"/newClassAll.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject j = new JSONObject(response);
                                JSONArray result = j.getJSONArray("Section");
                                getStudents(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            RequestQueue requestQueue = Volley.newRequestQueue(Assignment.this);
            requestQueue.add(stringRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    private void getStudents(JSONArray j) throws JSONException {
        for(int i = 0; i<j.length();i++){
            //getting the json object of the particular index inside the array
            JSONObject json = j.getJSONObject(i);
        }
        //Setting adapter to show the items in the spinner
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, students));
    }
    /**
     * Returns "" when the row or its "class_title" key cannot be read, for example for a position
     * past the end of result.
     */
    private String getName(int position){
        String name="";
        try {
            //Getting object of given index
            JSONObject json = result.getJSONObject(position);
            //Fetching name from that object
            name = json.getString("class_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Returning the name
        return name;
    }
    /**
     * Same lookup as getName but against result1 and the "section" key; returns "" on a
     * JSONException.
     */
    private String getCourse(int position){
        String sect="";
        try {
            //Getting object of given index
            JSONObject json = result1.getJSONObject(position);
            //Fetching section from that object
            sect = json.getString("section");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Returning the section
        return sect;
    }
    @Override
    public void onDateChangeListenerr(String date) {
        // The string is shown exactly as Datepickerdob delivers it and is later sent unchanged as
        // the "date" parameter.
        dates.setText(date);
    }
    private void uploadDetails() {
        try {
            // Both flags are false, so the dialog can't be cancelled and stays up until the
            // success or error listener dismisses it.
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") +"/assignApp.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loading.dismiss();
                            // The server's reply text is shown directly to the user. The form is
                            // then cleared so the same assignment is not resubmitted by accident;
                            // class and section keep the spinners' choice.
                            Toast.makeText(Assignment.this, response, Toast.LENGTH_LONG).show();
                            textViewName.setText(getName(spinner.getSelectedItemPosition()));
                            textViewsection.setText(getCourse(spinner1.getSelectedItemPosition()));
                            dates.setText("");
                            editText.setText("");
                            editTextsub.setText("");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            // Any Volley error, including a timeout after the default retries,
                            // shows this same text. The form is left filled so the user can submit
                            // again.
                            Toast.makeText(Assignment.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the request body, so the views are
                    // read at send time, not at the moment Submit was tapped. Every value is
                    // trimmed before it is sent.
                    String className = textViewName.getText().toString().trim();
                    String section = textViewsection.getText().toString().trim();
                    String message = editText.getText().toString().trim();
                    String subject = editTextsub.getText().toString().trim();
                    String assignDate = dates.getText().toString().trim();
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("class", className);
                    params.put("section", section);
                    params.put("subject", subject);
                    // The message body goes under "ass". The server keys are the contract.
                    params.put("ass", message);
                    params.put("date", assignDate);

                    subjects = subject;

                    assin = message;
                    return params;
                }
            };
            // Volley's default timeout, retry count and backoff.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueue requestQueue = Volley.newRequestQueue(Assignment.this);
            requestQueue.add(stringRequest);
        } catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * On a background thread, reads class, section and message from the views, URL-encodes them
     * into a sendNoti.php query, and sends it as a POST with HttpRequest. The reply string, or the
     * exception message on failure, is handed to onPostExecute, which does nothing with it.
     */
    private void ChecKforApp() {
        class AsyncAddStudent extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                String result;
                String class1 = textViewName.getText().toString().trim();
                String section =  textViewsection.getText().toString().trim();
                String remarks = editText.getText().toString().trim();
                String subject = textViewsection.getText().toString().trim();
                try  {

                    // URLEncoder turns spaces into '+', so a class "10 A" is sent as class=10+A.
                    result =  new HttpRequest(prefs.getString("jsonurl", "url") +"/sendNoti.php?class="+ URLEncoder.encode(class1, "UTF-8") +"&section="+ URLEncoder.encode(section, "UTF-8") +"&message="+  URLEncoder.encode(remarks, "UTF-8")+ "&title=Assignment Notification").prepare(HttpRequest.Method.POST).sendAndReadString();

                } catch (Exception e) {

                    // Any exception ends here, so the task still completes and returns the
                    // exception text, which can be null.
                    result = e.getMessage();

                }

                return result;
            }





            @Override
            protected void onPostExecute(String result) {

            }

        }

        //Creating the Async Http Task
        AsyncAddStudent task = new AsyncAddStudent();
        //Executing the task
        task.execute();
    }
    /**
     * Same body as ChecKforApp: an encoded sendNoti.php POST on a background thread whose reply is
     * discarded.
     */
    private void sendnotification() {
        class AsyncAddStudent extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                String result;
                String class1 = textViewName.getText().toString().trim();
                String section =  textViewsection.getText().toString().trim();
                String remarks = editText.getText().toString().trim();
                String subject = textViewsection.getText().toString().trim();
                try  {

                    result =  new HttpRequest(prefs.getString("jsonurl", "url") +"/sendNoti.php?class="+ URLEncoder.encode(class1, "UTF-8") +"&section="+ URLEncoder.encode(section, "UTF-8") +"&message="+  URLEncoder.encode(remarks, "UTF-8")+ "&title=Assignment Notification").prepare(HttpRequest.Method.POST).sendAndReadString();

                } catch (Exception e) {

                    result = e.getMessage();

                }

                return result;
            }





            @Override
            protected void onPostExecute(String result) {

            }

        }

        //Creating the Async Http Task
        AsyncAddStudent task = new AsyncAddStudent();
        //Executing the task
        task.execute();
    }

}
