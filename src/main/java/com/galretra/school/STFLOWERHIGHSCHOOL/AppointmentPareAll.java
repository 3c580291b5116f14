/*
 * Lists one student's appointments with a status icon per row, fetched from the URL stored under
 * "appointmentall" with the student's id appended. onCreate reads the "id" extra and starts
 * GettingAllRequiredUrls. Its background step posts the request, and addAppointments fills five
 * activity-level lists from the "AppointmentView" array. onPostExecute then hands those lists to
 * MyAdapterForLeave on the UI thread. Back navigation goes to Studentdashboard when the stored
 * flag "idd" is "1", passing along the stored contact, class, section and school values.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentPareAll extends AppCompatActivity {

    WebView web;
    Toolbar toolbar;
    ProgressBar progressBar;
    String urls;
    SharedPreferences prefs;
    String schoolCodeString;
    String schoolNameString;
    /**
     * Holds the full response body of the last load, with each line followed by a newline.
     */
    String jsonString ;
    String idString ;
    String sectionString ;
    String yearString ;
    String appointmentall ;
    String jsonNumdays ;
    String jsonFrom ;
    String jsonTo ;
    String jsonReason ;
    String jsonApply ;
    String jsonStatus;
    String jsonStatusRes;


    /**
     * Parallel lists filled per JSON row.
     */
    ArrayList<String> applydate = new ArrayList<>();
    ArrayList<String> numdays = new ArrayList<>();
    ArrayList<String> fromdate = new ArrayList<>();
    ArrayList<String> timeList = new ArrayList<>();
    ArrayList<String> reason = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<String> statusResList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_pare_all);
        // All setup, including the toolbar and the load, runs only when the launching intent has
        // extras; without them, the layout is shown and nothing is fetched.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "id" extra gives null, which string concatenation below turns into the
            // text "null" in the query.
            idString = bundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Reads the key "school_code", which is not the "SCHOOLCODE" key read by the admin
            // screen.
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            appointmentall = prefs.getString("appointmentall", "appointmentall");
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            // Example: a stored "appointmentall" of "base" and id 7 give "base?stu_id=7". If the
            // preference is unset, the key name itself becomes the base.
            urls = appointmentall + "?stu_id="+idString;
            // Only spaces are escaped, so an id of "7 A" is sent as "stu_id=7%20A".
            urls = urls.replace(" ", "%20");
            Log.d("urls",urls);
            new GettingAllRequiredUrls().execute();
        }
    }
    // Loads the student's appointments from the server and shows them in the list
    class GettingAllRequiredUrls extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Creates a new client for each load; the POST has no body, so the id travels only
                // in the query string.
                DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(urls);
                httpPost.setHeader("Content-type", "application/json");

                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();
                    // Reads the body as UTF-8, one line at a time, with an 8-character buffer, and
                    // adds the newline back to each line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    jsonString = stringBuilder.toString();
                    JSONObject object = new JSONObject(jsonString);
                    // A missing "AppointmentView" key throws JSONException, which is caught below
                    // and leaves all lists empty.
                    JSONArray jsonArr = object.getJSONArray("AppointmentView");
                    addAppointments(jsonArr);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The apply dates are the adapter items; the reason, time and both status lists
                // are read by the same position in getView.
                MyAdapterForLeave adapter = new MyAdapterForLeave(AppointmentPareAll.this,applydate ,reason,timeList,statusList,statusResList);
                ListView theListView = (ListView) findViewById(R.id.theListView);
                theListView.setAdapter(adapter);

                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                // The listener body is empty, so tapping a row has no effect.
                theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    }
                });
            }catch (Exception e){
                // Any exception while building the list shows a non-cancelable dialog whose only
                // button sends the user to the home screen.
                new AlertDialog.Builder(AppointmentPareAll.this)
                        .setTitle("Alert!!")
                        .setMessage("Some thing went wrong")
                        .setCancelable(false)
                        .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }).create().show();
                e.printStackTrace();
            }
        }
        /**
         * Per-row scratch values for date and time are declared on the task; the other scratch
         * fields belong to the activity.
         */
        String jsonDate, jsonTime;
        /**
         * Reads all five keys of a row before appending anything, so a row missing a key throws
         * before the lists change and the loop stops there; earlier rows are kept and the lists
         * stay equal in length. "numdays" and "fromdate" are not filled here.
         */
        protected void addAppointments(JSONArray appointments) {
            String[] jsonFieldNames = {"date","reason","time","status","status_res"};
            try {
                for (int i = 0; i < appointments.length(); i++) {
                    JSONObject obj = appointments.getJSONObject(i);
                    jsonDate = obj.getString(jsonFieldNames[0]);
                    jsonReason = obj.getString(jsonFieldNames[1]);
                    jsonTime = obj.getString(jsonFieldNames[2]);
                    jsonStatus = obj.getString(jsonFieldNames[3]);
                    jsonStatusRes = obj.getString(jsonFieldNames[4]);

                    applydate.add(jsonDate);
                    reason.add(jsonReason);
                    timeList.add(jsonTime);
                    statusList.add(jsonStatus);
                    statusResList.add(jsonStatusRes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps references to the activity's lists, so their contents at render time decide what each
     * row shows.
     */
    public class MyAdapterForLeave extends ArrayAdapter<String> {
        ArrayList<String> resonList;
        ArrayList<String> timeList;
        ArrayList<String> statusList;
        ArrayList<String> statusResList;

        /**
         * Overwritten on every getView call; they carry the current row's values only between
         * statements.
         */
        String statusResponse;
        String status;
        public MyAdapterForLeave(Context context, ArrayList<String> applydate, ArrayList<String> reason, ArrayList<String> timeList, ArrayList<String> statusList, ArrayList<String> statusResList) {
            super(context, R.layout.custom_leave, applydate);
            this.resonList = reason;
            this.timeList = timeList;
            this.statusList = statusList;
            this.statusResList = statusResList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            View customView = inflater.inflate(R.layout.custom_leave, parent, false);
            String appointmentDate = getItem(position);
            TextView date = (TextView) customView.findViewById(R.id.date);
            TextView reason = (TextView) customView.findViewById(R.id.reas);
            ImageView approve = (ImageView) customView.findViewById(R.id.approv);
            ImageView reject = (ImageView) customView.findViewById(R.id.reject);
            ImageView request = (ImageView) customView.findViewById(R.id.reques);
            statusResponse = statusResList.get(position);
            status = statusList.get(position);
            // Position 0 with date D shows "1.   D".
            date.setText((position + 1) + ".   " + appointmentDate);
            // The "reas" view shows the status response text, not the entry from the reason list.
            reason.setText(statusResponse);
            // Matching is exact and case-sensitive: "Rejected", "Requested" or "Approved" each
            // make one icon visible. Any other value, such as "approved", is only logged and sets
            // no icon.
            if (status.equals("Rejected")) {
                Log.d("statusss within if",status);
                reject.setVisibility(View.VISIBLE);
            }
            else if (status.equals("Requested")){
                Log.d("statusss within else if",status);
                request.setVisibility(View.VISIBLE);
            } else if (status.equals("Approved")){
                Log.d("statusss within elseid",status);
                approve.setVisibility(View.VISIBLE);
            }else {
                Log.d("statusss within else",status);

            }
            return customView;
        }
    }
    /**
     * Only navigates when the stored "idd" equals "1". Otherwise back leaves the screen as
     * usual.
     */
    @Override
    public void onBackPressed() {
        // Gets prefs again because onCreate assigns it only when extras were present.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userRole = prefs.getString("idd", "idd");
        if (userRole.equals("1")) {
            Intent intent = new Intent(AppointmentPareAll.this, Studentdashboard.class);
            // Each extra comes from preferences, so an unset key sends its own name as the value.
            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            // Passes back the id this screen received, so Studentdashboard gets the same student.
            intent.putExtra("id", idString);
            intent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            // super.onBackPressed is not called in this branch, so this screen is not finished
            // before the dashboard opens.
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }
}
