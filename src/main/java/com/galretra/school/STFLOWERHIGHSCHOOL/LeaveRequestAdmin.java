/*
 * Lists leave requests fetched from the server and opens a detail screen for the one tapped.
 * onCreate reads school values from the default preferences, sets the toolbar and calls data().
 * data() posts to the leave script off the main thread, then onPostExecute parses the
 * "ViewAppointmentAdmin" array into nine parallel lists, one per JSON key. The adapter and the
 * click listener both read those lists by row position. Back does the default handling and then
 * also starts DashBoardAdmin.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRequestAdmin extends AppCompatActivity {

    WebView web;
    ProgressBar progressBar;
    SharedPreferences prefs;
    String urls;
    Toolbar toolbar;
    String schoolCodeString, schoolNameString, schoolIdString;
    /**
     * Scratch fields that hold the values of the entry currently being parsed; after the loop they
     * keep the last entry's values.
     */
    String jsonId,jsonName,jsonDate,jsonReason,jsonclass,jsonStatus,jsonString,jsonNumdays,jsonFrom,jsonToDate;
    /**
     * Parallel lists filled only in onPostExecute, where index i of each list is the same leave
     * request. They are never cleared, so each list holds one fetch's entries per activity
     * instance.
     */
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> dateList = new ArrayList<String>();
    ArrayList<String> reasonList = new ArrayList<String>();
    ArrayList<String> idList = new ArrayList<String>();
    ArrayList<String> classList = new ArrayList<String>();
    ArrayList<String> statusList = new ArrayList<String>();
    ArrayList<String> numdayList = new ArrayList<String>();
    ArrayList<String> fromList = new ArrayList<String>();
    ArrayList<String> toList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_admin);

        // Stored in a field because the background task reads the server base from it, so it must
        // be set before data() is called.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each default equals its key name, so a missing value shows up as that literal string.
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        schoolIdString = prefs.getString("TEACHERID", "TEACHERID");


        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        //work on toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false); //disable arrow-back in home tool-bar
        actionBar.setTitle(getString(R.string.title)); //set Actual title of activity into tool-bar


        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // After the default back handling, a new DashBoardAdmin screen is always started.
        super.onBackPressed();


        Intent in = new Intent(LeaveRequestAdmin.this,DashBoardAdmin.class);
        startActivity(in);
    }


    private void data() throws IOException, JSONException {
        HashMap<String, String> creds = new HashMap<>();
        // The only form field posted with the request, with a blank value.
        creds.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String responseString;
                try {
                    String domain = (prefs.getString("jsonurl", "url"));
                    String codeJson1=  "/json_code_leave_viewteachold.php?";

                    // Nothing follows the "?", so no query parameters are sent; with no stored
                    // base the URL starts with the literal "url".
                    String urls = domain + codeJson1 ;
                    Log.d("urls", urls);

                    responseString = new HttpRequest(urls).prepare(HttpRequest.Method.POST)
                            .withData(creds)
                            .sendAndReadString();
                } catch (Exception e) {
                    // Any failure becomes its message as the result. Text that is not JSON makes
                    // the parse below throw JSONException and leads to the exit dialog.
                    responseString = e.getMessage();
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // Indexes 0 to 8 are read in order into the nine scratch fields. "num" is stored
                // in classList and is later passed on under the same key.
                String[] keys = {"id", "name", "date", "reason", "num","status","nodays","fromdate","todate"};

                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONArray jArray = jObj.getJSONArray("ViewAppointmentAdmin");
                    // Every element must carry all nine keys. A missing one throws JSONException,
                    // which stops the loop with partial lists, skips the adapter and shows the
                    // dialog.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        jsonId = jsonObject.getString(keys[0]);
                        jsonName = jsonObject.getString(keys[1]);
                        jsonDate = jsonObject.getString(keys[2]);
                        jsonReason = jsonObject.getString(keys[3]);
                        jsonclass = jsonObject.getString(keys[4]);
                        jsonStatus = jsonObject.getString(keys[5]);
                        jsonNumdays = jsonObject.getString(keys[6]);
                        jsonFrom = jsonObject.getString(keys[7]);
                        jsonToDate = jsonObject.getString(keys[8]);

                        idList.add(jsonId);
                        nameList.add(jsonName);
                        dateList.add(jsonDate);
                        reasonList.add(jsonReason);
                        classList.add(jsonclass);
                        statusList.add(jsonStatus);
                        numdayList.add(jsonNumdays);
                        fromList.add(jsonFrom);
                        toList.add(jsonToDate);

                    }

                    // idList drives the row count.
                    MyAdapterForAppointment listAdapter = new MyAdapterForAppointment(LeaveRequestAdmin.this, idList, nameList, dateList, reasonList, statusList);
                    // Only five lists go to the adapter. The class, day count, from and to lists
                    // are kept for the click handler.
                    ListView listView =  findViewById(R.id.theListView);
                    listView.setAdapter(listAdapter);

                    // The progress view is hidden only after a successful parse; on error it stays
                    // visible behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    //set listener to listView
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // The position indexes all nine lists at once. Bundle keys mirror the JSON
                        // keys, so a row's "num" value arrives under "num".
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            Intent in = new Intent(LeaveRequestAdmin.this, ViewIndividualLeaveReqTeacher.class);
                            Bundle b = new Bundle();
                            b.putString("id", idList.get(position));
                            b.putString("name", nameList.get(position));
                            b.putString("date", dateList.get(position));
                            b.putString("reason", reasonList.get(position));
                            b.putString("num", classList.get(position));
                            b.putString("status", statusList.get(position));
                            b.putString("nodays", numdayList.get(position));
                            b.putString("fromdate", fromList.get(position));
                            b.putString("todate", toList.get(position));

                            in.putExtras(b);
                            startActivity(in);

                        }
                    });
                } catch (JSONException e) {

                    // Not cancelable. EXIT opens the home screen as a new task, and this activity
                    // is not finished.
                    new AlertDialog.Builder(LeaveRequestAdmin.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(homeIntent);
                                }
                            }).create().show();

                    e.printStackTrace();
                }

            }
        }.execute();

    }

    /**
     * These fields have the same names as the activity's lists, and the call site passes those
     * same list objects. Row count comes from the ids given to ArrayAdapter.
     */
    public class MyAdapterForAppointment extends ArrayAdapter<String> {
        ArrayList<String> nameList;
        ArrayList<String> dateList;
        ArrayList<String> reasonList;
        ArrayList<String> statusList;

        public MyAdapterForAppointment(Context context, ArrayList<String> ids, ArrayList<String> nameList, ArrayList<String> dateList, ArrayList<String> reasonList, ArrayList<String> statusList) {

            super(context, R.layout.custom_list_appoint, ids);

            this.nameList = nameList;
            this.dateList = dateList;
            this.reasonList = reasonList;
            this.statusList = statusList;
        }

        public View getView(int pos, View view, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // A fresh row is inflated on every call; the view passed in is not reused.
            View customView = layoutInflater.inflate(R.layout.custom_list_appoint, parent, false);
            String singleItem = getItem(pos);
            TextView nameText = customView.findViewById(R.id.stuName);
            TextView dateText = customView.findViewById(R.id.Date);
            TextView statusText = customView.findViewById(R.id.classs);

            // Numbering is 1-based with three spaces: position 0 with name "A" shows "1.   A". The
            // view with id classs shows the status value.
            nameText.setText((pos + 1) + ".   " + nameList.get(pos));
            statusText.setText(statusList.get(pos));
            dateText.setText(dateList.get(pos));

            return customView;
        }

    }


}
