/*
 * Lets a teacher send a dated performance message for a chosen class, section and subject. On
 * create, it reads the server base address and the teacher id from default shared preferences and
 * starts two GET requests. Their responses fill the class and subject spinners and keep the parsed
 * arrays in result and resultt. The shared onItemSelected copies the chosen entries into three
 * text views. When submit is pressed, uploadDetails reads those text views, the date and the
 * message while the POST body is being built. The second button opens the teacher's list of
 * performance entries, keyed by the same teacher id.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-selected listener for both spinners and receives dates from the Datepickerdob
 * dialog through onDateChangeListenerr.
 */
public class PerformanceModule  extends AppCompatActivity implements AdapterView.OnItemSelectedListener, Datepickerdob.OnDateChangeListenerInterface {
    EditText subject;
    EditText message;
    Button submit;
    Button viewall;
    private TextView dates;
    Toolbar toolbar;
    String jsonCircular;
    String schoolCodeString;
    String schoolNameString, circulars;
    String schoolIdString;
    SharedPreferences prefs;
    String delete_assign_app,delete_circulars_app;
    String jsonString = "";
    String jsonAssign;
    String jsonSchoolName = "";
    Spinner spinner;
    Spinner spinner1;
    EditText editText;
    EditText editTextsub;
    private Uri filePath;
    /**
     * Labels for the class spinner, built as class_title + "  Section:  " + section, in the same
     * order as result.
     */
    private ArrayList<String> students;
    private TextView textViewName,textViewsection,textViewsubject;
    /**
     * The "Section" array from newClassAll.php; a class spinner position is also an index into
     * this array.
     */
    private JSONArray result;
    private ArrayList<String> students1;
    /**
     * The "Section" array from subjectnames.php; a subject spinner position is also an index into
     * this array.
     */
    private JSONArray resultt;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_module);


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each lookup falls back to its own key name when the preference is missing, so these
        // strings are never null.
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        schoolIdString = prefs.getString("TEACHERID","TEACHERID");
        jsonCircular = prefs.getString("CIRCULAR", "CIRCULAR");
        circulars = prefs.getString("circulars", "circulars");
        delete_circulars_app = prefs.getString("delete_circulars_app", "delete_circulars_app");
        // Shows the stored teacher id as a long toast each time the screen opens.
        Toast.makeText(this,schoolIdString,Toast.LENGTH_LONG).show();
        message= (EditText) findViewById(R.id.mess);
        submit= (Button) findViewById(R.id.button_submit);
        viewall= (Button) findViewById(R.id.button_submit1);
        dates = (TextView) findViewById(R.id.date);

        // init the Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);//Changing the title text color
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        students=new ArrayList<>();
        students1=new ArrayList<>();

        spinner =(Spinner)findViewById(R.id.spinnerclass);
        spinner1 =(Spinner)findViewById(R.id.spinnersub);
        spinner.setOnItemSelectedListener(this);
        // Both requests are asynchronous, so the spinners stay empty until their responses arrive.
        // The listeners are already attached at that point, and setting an adapter triggers a
        // first selection.
        getData();
        spinner1.setOnItemSelectedListener(this);
        getData1();

        textViewName = (TextView)findViewById(R.id.textViewName);
        textViewsection = (TextView)findViewById(R.id.textViewNamesection);
        textViewsubject = (TextView)findViewById(R.id.textViewsubject);


        dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Datepickerdob datepicker = new Datepickerdob();
                datepicker.show(getSupportFragmentManager(),"datePicker");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whenever either field is empty, both fields get an error mark, even if one of
                // them is filled.
                if (message.getText().toString().isEmpty() || dates.getText().toString().isEmpty()) {
                    message.setError("Enter Message");
                    dates.setError("Enter Date");
                    Toast.makeText(PerformanceModule.this, "Please Enter All Fields", Toast.LENGTH_SHORT).show();
                } else {
                    // The class, section and subject text views are not checked here, so whatever
                    // they show at send time is posted, including empty text.
                    uploadDetails();
                }

            }
        });

        viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i =new Intent(PerformanceModule.this,ViewTeacherPerformance.class);
                // The teacher id goes to the next screen under "TEACHERID", the same key it was
                // read from in preferences.
                i.putExtra("TEACHERID",schoolIdString);
                startActivity(i);
            }
        });

    }
    /**
     * Fetches classes with a GET to the "jsonurl" base (default "url") + "/newClassAll.php". The
     * response must be a JSON object holding a "Section" array. Network errors are ignored and
     * parse errors are only printed, so on failure the class spinner simply stays empty.
     */
    private void getData() {

        try {
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newClassAll.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject j = null;
                            try {
                                j = new JSONObject(response);
                                result = j.getJSONArray("Section");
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

            // A new request queue is created for each call rather than shared across the activity.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Appends one label per entry and then sets the adapter. The list is never cleared, so a
     * second call would repeat every label. Example: {"class_title":"5","section":"A"} gives "5
     * Section:  A". A missing key throws before the adapter is set.
     */
    private void getStudents(JSONArray j) throws JSONException {
        for (int i = 0; i < j.length(); i++) {
            JSONObject json = j.getJSONObject(i);

            students.add(json.getString("class_title") + "  Section:  " + json.getString("section"));
        }
        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, students));
    }

    /**
     * Same flow as getData, but it targets "/subjectnames.php" and fills resultt and the subject
     * spinner.
     */
    private void getData1() {

        try {
            StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/subjectnames.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject j = null;
                            try {
                                j = new JSONObject(response);
                                resultt = j.getJSONArray("Section");
                                getStudents1(resultt);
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

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void getStudents1(JSONArray j) throws JSONException {
        for (int i = 0; i < j.length(); i++) {
            JSONObject json = j.getJSONObject(i);
            // Subject names are read from the "class_title" key of each entry.
            students1.add(json.getString("class_title") );
        }
        spinner1.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, students1));
    }


    /**
     * Returns the "section" of the class at this spinner position, or "" if the entry or key is
     * missing.
     */
    private String getCourse(int position) {
        String subject = "";
        try {
            subject = result.getJSONObject(position).getString("section");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subject;
    }

    /**
     * Returns the "class_title" of the class at this spinner position, or "" on a JSON error.
     */
    private String getName(int position) {
        String name = "";
        try {
            name = result.getJSONObject(position).getString("class_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the subject name ("class_title") at this position of resultt, or "" on a JSON error.
     */
    private String getNameeee(int position) {
        String name = "";
        try {
            name = resultt.getJSONObject(position).getString("class_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the "section" value at this position of resultt, or "" on a JSON error.
     */
    private String getCourse1(int position) {
        String subject = "";
        try {
            subject = resultt.getJSONObject(position).getString("section");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subject;
    }

    /**
     * Both spinners share this listener: the class spinner's position indexes result, the subject
     * spinner's indexes resultt.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == spinner1) {
            textViewsubject.setText(getNameeee(position));
        } else {
            textViewName.setText(getName(position));
            textViewsection.setText(getCourse(position));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Clears all three text views whenever either spinner reports no selection, so the next
        // upload would send empty class, section and subject.
        textViewName.setText("");
        textViewsection.setText("");
        textViewsubject.setText("");
    }

    @Override
    public void onDateChangeListenerr(String date) {
        // Stores the picker's date string unchanged; it is later sent as the "date" parameter
        // exactly as shown.
        dates.setText(date);
    }

    /**
     * Posts the form to "/performancemodule.php" behind a modal dialog that cannot be cancelled.
     * On success it shows the server's raw reply and clears the date and message, but the spinner
     * selections stay. On error it shows the error message, which String.valueOf turns into "null"
     * when absent.
     */
    private void uploadDetails() {
        try {
            final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getString("jsonurl", "url") + "/performancemodule.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            loading.dismiss();
                            Toast.makeText(PerformanceModule.this, s, Toast.LENGTH_LONG).show();
                                dates.setText("");
                                message.setText("");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            loading.dismiss();

                            Toast.makeText(PerformanceModule.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the request body, so these values are
                    // read at send time rather than when uploadDetails starts.
                    String Messagedetail = message.getText().toString().trim();
                    String subjectt = textViewsubject.getText().toString().trim();
                    String datess = dates.getText().toString().trim();
                    String classess = textViewName.getText().toString().trim();
                    String section = textViewsection.getText().toString().trim();

                    // Hashtable rejects null values; every value here comes from
                    // getText().toString() or a preference read with a non-null default.
                    Map<String, String> params = new Hashtable<String, String>();


                    params.put("subject", subjectt);
                    params.put("mes", Messagedetail);
                    params.put("date", datess);
                    params.put("class", classess);
                    params.put("section", section);
                    params.put("id", schoolIdString);

                    return params;
                }
            };
            // Uses an initial timeout of 0 ms together with Volley's default retry count and
            // backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

           RequestQueue requestQueue = Volley.newRequestQueue(PerformanceModule.this);
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}
