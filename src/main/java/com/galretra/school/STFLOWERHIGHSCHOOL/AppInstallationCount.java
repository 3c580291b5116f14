/*
 * Shows the rows an install endpoint returns for a chosen class and section, together with an
 * install total. onCreate reads preferences, and Volley fills the spinner labels and the shared
 * result array. Each spinner selection sets classsString and sectionString. Tapping submit runs
 * data() on an AsyncTask, and the reply becomes four parallel lists handed to the nested
 * MyAdapterForInstall, which draws one row per entry. The last row's count becomes the total shown
 * above the list. Tapping a row does nothing.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
 * Acts as the spinner's own selection listener, which onCreate registers.
 */
public class AppInstallationCount extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    SharedPreferences prefs;
    Toolbar toolbar;
    LinearLayout layout1;
    /**
     * These are parallel per-row lists. onPostExecute replaces them with new instances on each
     * reply instead of clearing them, so submit does not need to empty them first.
     */
    ArrayList<String> stuid = new ArrayList<String>();
    ArrayList<String> stuname = new ArrayList<String>();
    ArrayList<String> classs = new ArrayList<String>();
    ArrayList<String> section = new ArrayList<String>();
    Button submit;

    //string Value
    String schoolCodeString, schoolNameString, sectionString, classsString,install;

    /**
     * jsonCount holds the "count" of the last row parsed, and that value becomes the total shown
     * in installuser.
     */
    String jsonString, jsonStu, jsonStuId, jsonStuName, jsonClass, jsonSection, jsonattRep, jsonFeeRep, jsonCount;
    ListView theListView;
    String jsonStuViewAll,url;

    //Spinner
    private Spinner spinner;
    private TextView installuser;
    private TextView textViewName;
    private TextView textViewsection;
    //Class and section labels to fill the Spinner

    private ArrayList<String> students;

    //This is our JSON Array
    private JSONArray result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_installation_count);
        layout1 = (LinearLayout) findViewById(R.id.relate);
        submit = (Button) findViewById(R.id.button_cha);

        //Shared Value
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        jsonStu = prefs.getString("STUDENTURL", "STUDENTURL");

        jsonStuViewAll = prefs.getString("STUVIEW", "STUVIEW");
        jsonattRep = prefs.getString("STUATT", "STUATT");
        jsonFeeRep = prefs.getString("FEE", "FEE");
        // Like the other reads, this falls back to its key text, so an unset "install" preference
        // gives the string "install".
        install = prefs.getString("install","install");


        // Toolbar
        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        // The labels are filled in the same order as result, so spinner positions also serve as
        // indexes into result.
        students = new ArrayList<>();
        //Initializing spinner
        spinner = (Spinner) findViewById(R.id.spinner);
        // This label shows the install total once a reply has been parsed.
        installuser = (TextView) findViewById(R.id.installuser);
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
                // The lists are left alone here because onPostExecute builds new ones for each
                // reply.
                layout1.setVisibility(View.VISIBLE);
                try {
                    data();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs right after data() returns, which happens as soon as the task starts,
                // and a reply that parses hides the indicator again.
                findViewById(R.id.loading_progress_xml).setVisibility(View.VISIBLE);
            }
        });
    }

    private void getData() {
        try {
            // With "jsonurl" unset, this URL becomes "url/newClassAll.php".
            String url = prefs.getString("jsonurl", "url") + "/newClassAll.php";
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
     * Builds one label per entry, so "X" and "B" give "X   Section : B". A missing key throws to
     * the caller's catch, and the spinner adapter is then never set.
     */
    private void getStudents(JSONArray j) throws JSONException {
        //Traversing through all the items in the json array
        for (int i = 0; i < j.length(); i++) {
            //Getting json object
            JSONObject jsonObject = j.getJSONObject(i);
            students.add(jsonObject.getString("class_title") + "   Section : " + jsonObject.getString("section"));
        }
        //Setting adapter to show the items in the spinner
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, students));
    }

    //This method is for getting the class title from the JSON Array
    private String getName(int position) {
        // Falls back to "" if there is no entry at this position or the entry has no
        // "class_title".
        String name = "";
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
    private String getCourse(int position) {
        // Falls back to "" if there is no entry at this position or the entry has no "section".
        String course = "";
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
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //Setting the values to textviews for a selected item
        textViewName.setText(getName(position));
        // The query values are taken from the labels just set, so they equal what is on screen.
        // data() reads them, so a selection must come first.
        classsString = textViewName.getText().toString();
        textViewsection.setText(getCourse(position));
        sectionString = textViewsection.getText().toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clears only the labels, so the query fields keep their last values.
        textViewName.setText("");
        textViewsection.setText("");
    }

    private void data() throws IOException, JSONException {

        HashMap<String, String> dataForHttpRequest = new HashMap<String, String>();
        // The POST body map holds one key whose value is a single space.
        dataForHttpRequest.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String result;
                try {
                    // The URL is the "jsonurl" base plus class and section in the query. For
                    // example, base "url" with class "X" and section "B" gives
                    // "url/json_code_install.php?classs=X&section=B".
                    String url = prefs.getString("jsonurl", "url") + "/json_code_install.php"+"" + "?classs=" + classsString + "&section=" + sectionString;
                    Log.d("urls",url);
                    result = new HttpRequest(
                            url)
                            .prepare(HttpRequest.Method.POST)
                            .withData(dataForHttpRequest)
                            .sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception message replaces the reply, which fails the JSON
                    // parse below and so ends in the alert.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String json) {
                // The index order here is 0 id, 1 class, 2 section, 3 name, 4 count, and the loop
                // below reads each key by these indexes.
                String jsonResponseHeading[] = {"id", "class", "section", "name", "count"};
                // Now having data in "json" variable

                try {
                    JSONObject outerObject = new JSONObject(json);
                    // The reply must be an object with an "InstallView" array. A row missing any
                    // key throws before the new lists reach an adapter.
                    JSONArray jArray = outerObject.getJSONArray("InstallView");
                    // Fresh lists for each reply, so rows from an earlier class do not accumulate
                    // and the list shown keeps its own.
                    stuid = new ArrayList<String>();
                    stuname = new ArrayList<String>();
                    classs = new ArrayList<String>();
                    section = new ArrayList<String>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject e = jArray.getJSONObject(i);
                        jsonStuId = e.getString(jsonResponseHeading[0]);
                        jsonClass = e.getString(jsonResponseHeading[1]);
                        jsonSection = e.getString(jsonResponseHeading[2]);
                        jsonStuName = e.getString(jsonResponseHeading[3]);
                        // jsonCount is overwritten on each row, so after the loop it holds the
                        // last row's count. With an empty array it keeps its earlier value, which
                        // is null before any row has been read.
                        jsonCount = e.getString(jsonResponseHeading[4]);
                        stuname.add(jsonStuName);
                        classs.add(jsonClass);
                        section.add(jsonSection);
                        stuid.add(jsonStuId);
                    }


                    // The adapter keeps these list instances, and later replies leave them
                    // untouched because each reply creates new lists.
                    final MyAdapterForInstall adapter = new MyAdapterForInstall(AppInstallationCount.this, stuname, classs, section, stuid);

                    //Here showing data on listView
                    theListView = (ListView) findViewById(R.id.theListView);
                    theListView.setAdapter(adapter);
                    // For example, a last row with count "42" shows "Total Installation of App is
                    // :42".
                    installuser.setText("Total Installation of App is :"+jsonCount);
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    // Taps on rows are received but start nothing.
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        }
                    });

                } catch (JSONException e) {
                    // The dialog is non-cancelable, so the only way out is the button that opens
                    // the home screen.
                    new AlertDialog.Builder(AppInstallationCount.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the launcher home in a new task without finishing this
                                    // activity.
                                    Intent homeintent = new Intent(Intent.ACTION_MAIN);
                                    homeintent.addCategory(Intent.CATEGORY_HOME);
                                    homeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(homeintent);

                                }
                            })
                            .create().show();
                    e.printStackTrace();
                }

            }


        }.

                execute();

    }

    /**
     * Draws each install row from four parallel lists. The names list backs the ArrayAdapter and
     * sets the row count, while the other three are read at the same position, so each must be at
     * least as long as the names list.
     */
    public class MyAdapterForInstall extends ArrayAdapter<String> {

        ArrayList<String> classs, section, stuid;

        public MyAdapterForInstall(Context context, ArrayList<String> studentNames, ArrayList<String> classs, ArrayList<String> section, ArrayList<String> stuid) {
            // Passing studentNames to the superclass makes getItem(position) return the name and
            // getCount return the size of that list.
            super(context, R.layout.custom_appcount, studentNames);
            this.classs = classs;
            this.section = section;
            this.stuid = stuid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Each call inflates its own row from the custom_appcount layout.
            View customView = inflater.inflate(R.layout.custom_appcount, parent, false);

            String studentName = getItem(position);
            // Connectivity is checked each time a row is drawn, so with no active network a toast
            // appears for every drawn row, and the row is still filled.
            @SuppressLint("ServiceCast") ConnectivityManager cm =
                    (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no network is active, and the null check
            // covers that case.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isConnected()){

                Toast.makeText(getContext(),"Internet is Not active",Toast.LENGTH_LONG).show();
            }

            TextView nameView = (TextView) customView.findViewById(R.id.stuname);
            TextView classView = (TextView) customView.findViewById(R.id.classs);
            TextView sectionView = (TextView) customView.findViewById(R.id.section);
            TextView idView = (TextView) customView.findViewById(R.id.stuid);
            ImageView imagedis = (ImageView) customView.findViewById(R.id.imagedis);

            // All four values come from the same position, which keeps name, class, section and id
            // aligned.
            nameView.setText(studentName);
            classView.setText(classs.get(position));
            sectionView.setText(section.get(position));
            idView.setText(stuid.get(position));
            // The image in the row layout is hidden for install rows.
            imagedis.setVisibility(View.GONE);


            return customView;
        }
    }
}
