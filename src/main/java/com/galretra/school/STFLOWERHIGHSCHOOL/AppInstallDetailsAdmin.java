/*
 * Lets an admin pick a class and section, then lists that group's students and opens a student
 * screen when one is tapped. onCreate reads the school code, name and several report URLs from
 * default shared preferences, and getData uses Volley to fill the spinner with class and section
 * pairs kept in the shared result array. Selecting a spinner item copies that entry's class title
 * and section into classsString and sectionString. When submit is tapped, data() uses those two
 * fields in the student list query, which runs on an AsyncTask. The parsed rows go into four
 * parallel lists, one index per student, which back both the list adapter and the tap handler.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener itself so the spinner can call back into onItemSelected and
 * onNothingSelected below.
 */
public class AppInstallDetailsAdmin extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    SharedPreferences prefs;
    Toolbar toolbar;
    LinearLayout layout1;
    /**
     * These four lists are filled together in data(), so index i in each one describes the same
     * student; the list adapter and the item click handler both rely on that.
     */
    ArrayList<String> stuid = new ArrayList<String>();
    ArrayList<String> stuname = new ArrayList<String>();
    ArrayList<String> classs = new ArrayList<String>();
    ArrayList<String> section = new ArrayList<String>();
    Button submit;

    //string Value
    String schoolCodeString,schoolNameString,sectionString,classsString;

    /**
     * jsonStu is the student list endpoint read from preferences, the jsonStuId to jsonSection
     * fields only hold the last row parsed, and jsonattRep and jsonFeeRep are passed on to the
     * student screen.
     */
    String jsonString,jsonStu,jsonStuId,jsonStuName,jsonClass,jsonSection,jsonattRep,jsonFeeRep;
    ListView theListView;
    String jsonStuViewAll;

    //Spinner
    private Spinner spinner;
    private TextView textViewName;
    private TextView textViewsection;
    //Class and section labels to fill the Spinner

    private ArrayList<String> students;
    //This is our JSON Array
    private JSONArray result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_install_details_admin);
        layout1 = (LinearLayout) findViewById(R.id.relate);
        submit = (Button) findViewById(R.id.button_cha);

        //Shared Value
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each preference read falls back to its own key name, so a missing value shows up as the
        // literal key text, for example "SCHOOLCODE".
        schoolCodeString = prefs.getString("SCHOOLCODE","SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
        jsonStu = prefs.getString("STUDENTURL","STUDENTURL");

        jsonStuViewAll = prefs.getString("STUVIEW","STUVIEW");
        jsonattRep = prefs.getString("STUATT","STUATT");
        jsonFeeRep = prefs.getString("FEE","FEE");

        // Toolbar
        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // getSupportActionBar() has an action bar to return here only because setSupportActionBar
        // was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        // students holds the spinner labels in the same order as the result array, so a spinner
        // position can be used directly as an index into result.
        students = new ArrayList<>();
        //Initializing spinner
        spinner = (Spinner) findViewById(R.id.spinner);
        //Adding an Item Selected Listener to our Spinner
        //As we have implemented the class Spinner Activity to OnItemSelectedListener
        spinner.setOnItemSelectedListener(this);
        //Initializing TextViews
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewsection = (TextView) findViewById(R.id.textViewNamesection);
        //This method will fetch the class list from the URL
        getData();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the four lists before each fetch keeps rows from a previous class out
                // of the new list, because data() only appends to them.
                stuid.clear();
                stuname.clear();
                classs.clear();
                section.clear();
                // The result area and the loading indicator are shown together, and onPostExecute
                // hides the indicator only after a reply that parses.
                layout1.setVisibility(View.VISIBLE);
                try {
                    // data() returns as soon as the background task starts, so the line after it
                    // runs before any rows arrive.
                    data();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                findViewById(R.id.loading_progress_xml).setVisibility(View.VISIBLE);
            }
        });
    }

    private void getData(){
        try {
            // The base URL comes from the "jsonurl" preference, so with it unset the request goes
            // to "url/newClassAll.php".
            String url = prefs.getString("jsonurl","url")+"/newClassAll.php";
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Calling method to get students from json array
                            try {
                                JSONObject j = null;
                                //Parsing the fetched Json String to JSON Object
                                j = new JSONObject(response);
                                //Storing the Array of JSON String to our JSON Array
                                result = j.getJSONArray("Section");
                                Log.d("........", String.valueOf(result));
                                //Calling method getStudents to get the students from the JSON Array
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

            //Creating a request queue
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            //Adding request to the queue
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one label per entry, so class_title "VI" and section "A" give "VI   Section : A". An
     * entry missing either key throws to the caller's catch, and the spinner adapter is then never
     * set.
     */
    private void getStudents(JSONArray j) throws JSONException {
        Log.d("dddddddd", "dddddd");
        //Traversing through all the items in the json array
        for(int i=0;i<j.length();i++){
            //Getting json object
            JSONObject jsonObject = j.getJSONObject(i);
            students.add(jsonObject.getString("class_title")+"   Section : "+jsonObject.getString("section"));
        }
        //Setting adapter to show the items in the spinner
        spinner.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, students));
    }

    //This method is for getting the class title from the JSON Array
    private String getName(int position){
        // Returns "" when there is no entry at this position or it lacks "class_title", so the
        // caller always gets a string.
        String name="";
        try {
            //Getting object of given index
            JSONObject json = result.getJSONObject(position);
            //Fetching class title from that object
            name = json.getString("class_title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }
    //This method is for getting the section from the JSON Array
    private String getCourse(int position){
        // Uses the same fallback as getName, returning "" when the entry or its "section" key is
        // missing.
        String course="";
        try {
            //Getting object of given index
            JSONObject json = result.getJSONObject(position);
            //Fetching section from that object
            course = json.getString("section");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return course;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        //Setting the values to textviews for a selected item
        textViewName.setText(getName(position));
        // The query values are read back from the TextViews right after they are set, so they
        // match what is shown. data() depends on a prior selection having set both fields.
        classsString = textViewName.getText().toString();
        textViewsection.setText(getCourse(position));
        sectionString = textViewsection.getText().toString();

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only the labels are cleared here, so classsString and sectionString keep the last
        // selected values.
        textViewName.setText("");
        textViewsection.setText("");
    }

    private void data() throws IOException, JSONException {

        HashMap<String,String> dataForHttpRequest = new HashMap<>();
        // A one-entry body map, whose value is a single space, is sent with the request alongside
        // the query string.
        dataForHttpRequest.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String result;
                try {
                    // Class and section travel in the query string, and replacing spaces with %20
                    // turns a class of "Class 1" into "classs=Class%201".
                    String url = jsonStu+"?classs="+ classsString +"&section="+sectionString;
                    String changedUrl=  url.replace(" ", "%20");
                    result = new HttpRequest(
                            changedUrl)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataForHttpRequest)
                            .sendAndReadString();
                } catch (Exception e) {
                    // On any failure the exception message becomes the result, and since that text
                    // is not JSON it ends in the alert branch of onPostExecute.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String json) {
                // These are the keys read from each row, in the order id, name, class, section,
                // and the indexes below pick from this array.
                String jsonResponseHeading[] = { "id", "name", "class","section"};
                // Now having data in "json" variable

                try {
                    JSONObject outerObject = new JSONObject(json);
                    // Expects an object with a "studentD" array. A row missing any of the four
                    // keys throws straight to the alert, and rows parsed before it stay in the
                    // lists.
                    JSONArray jArray = outerObject.getJSONArray("studentD");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject e = jArray.getJSONObject(i);
                        jsonStuId = e.getString(jsonResponseHeading[0]);
                        jsonStuName = e.getString(jsonResponseHeading[1]);
                        jsonClass = e.getString(jsonResponseHeading[2]);
                        jsonSection = e.getString(jsonResponseHeading[3]);
                        stuname.add(jsonStuName);
                        classs.add(jsonClass);
                        section.add(jsonSection);
                        stuid.add(jsonStuId);
                    }


                    // The adapter gets the same list objects that submit clears, so at each index
                    // it shows the name with the matching class, section and id.
                    final MyAdapterForListImg adapter = new MyAdapterForListImg(AppInstallDetailsAdmin.this, stuname, classs, section, stuid);

                    //Here showing data on listView
                    theListView = (ListView) findViewById(R.id.theListView);
                    theListView.setAdapter(adapter);
                    // The indicator is hidden only on this success path, so in the catch branch it
                    // stays visible behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String Slecteditem = String.valueOf(parent.getItemAtPosition(position));

                            Intent i = new Intent(AppInstallDetailsAdmin.this, StudentTab.class);
                            Bundle b = new Bundle();
                            // The tapped position indexes stuid directly, which lines up with the
                            // adapter rows because all four lists were filled in the same loop.
                            b.putString("STUDENTID",stuid.get(position));
                            b.putString("SCHOOLCODE",schoolCodeString);
                            b.putString("SCHOOLNAME",schoolNameString);


                            // The report URLs read in onCreate are passed on unchanged, under the
                            // same keys they were read from.
                            b.putString("STUVIEW",jsonStuViewAll);
                            b.putString("STUATT",jsonattRep);
                            b.putString("FEE",jsonFeeRep);
                            i.putExtras(b);
                            startActivity(i);
                        }
                    });

                } catch (JSONException e) {
                    // The dialog cannot be dismissed with back or an outside touch, so its single
                    // button is the only way out.
                    new AlertDialog.Builder(AppInstallDetailsAdmin.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the user to the launcher home screen without finishing
                                    // this activity.
                                    Intent homeintent = new Intent(Intent.ACTION_MAIN);
                                    homeintent.addCategory( Intent.CATEGORY_HOME );
                                    homeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(homeintent);

                                }
                            })
                            .create().show();
                    e.printStackTrace();
                }

            }

    }.execute();

}
}
