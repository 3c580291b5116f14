/*
 * Admin screen that fetches every appointment from a server endpoint built from the stored
 * "jsonurl" preference, lists them, and opens ViewIndividualAppoint with a row's fields when that
 * row is tapped. onCreate builds the URL and starts GettingAllRequiredUrls. Its doInBackground
 * posts the request, parses the "ViewAppointmentAdmin" array and fills six parallel activity-level
 * lists through addAppointments. onPostExecute then runs on the UI thread, wraps those lists in
 * MyAdapterForAppointment and hides the loading view. The lists are read only after AsyncTask has
 * finished doInBackground, so the adapter always sees the complete result of one load.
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
import android.widget.Toast;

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

public class AppointmentAdminApprove extends AppCompatActivity {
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
    /**
     * Per-row scratch values that addAppointments overwrites for every row; after a load they hold
     * only the last row's fields.
     */
    String jsonId ;
    String jsonName ;
    String jsonDate ;
    String jsonReason ;
    String jsonclass ;
    String jsonStatus ;

    /**
     * Index i in each of these lists refers to the same JSON row, because addAppointments appends
     * to all six together and keeps them equal in length.
     */
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> reasonList = new ArrayList<>();
    ArrayList<String> idList = new ArrayList<>();
    ArrayList<String> classList = new ArrayList<>();
    ArrayList<String> statusList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_admin_approve);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each default is the key name itself, so an unset preference yields the literal text
        // "SCHOOLCODE" or "SCHOOLNAME".
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));
        // If "jsonurl" is unset, the result is the literal "url/json_view_appointment.php".
        urls = prefs.getString("jsonurl", "url") + "/json_view_appointment.php";
        // Only spaces are escaped: a stored base "a b" becomes "a%20b/json_view_appointment.php",
        // and every other character passes through unchanged.
        urls = urls.replace(" ", "%20");
        Log.d("urls",urls);
        // The list and its click handler exist only after this task's onPostExecute has run.
        new GettingAllRequiredUrls().execute();
    }
    // Loads all appointments from the server and shows them in the list
    class GettingAllRequiredUrls extends AsyncTask<Void, Void, Void> {
        // Set when the list could not be read, so that onPostExecute says so.
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Creates a new client for each load; the POST carries a JSON content type but no
                // body.
                DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(urls);
                httpPost.setHeader("Content-type", "application/json");

                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();
                    // Reads the body as UTF-8, one line at a time, with an 8-character buffer; the
                    // loop adds the newline back to each line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    jsonString = stringBuilder.toString();
                    JSONObject object = new JSONObject(jsonString);
                    // Throws JSONException if the key is absent, which leaves the list empty
                    // and marks the load failed.
                    JSONArray jsonArr = object.getJSONArray("ViewAppointmentAdmin");
                    addAppointments(jsonArr);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    failed = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (failed) {
                    Toast.makeText(AppointmentAdminApprove.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }
                // Built even after a failure, so the screen shows an empty list instead of staying
                // on the loading view. The ids are the adapter items, so the row count equals
                // idList's size.
                MyAdapterForAppointment adapter = new MyAdapterForAppointment(AppointmentAdminApprove.this,idList,nameList,dateList,reasonList,classList);
                ListView theListView = (ListView) findViewById(R.id.theListView);
                theListView.setAdapter(adapter);

                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        Intent intent = new Intent(AppointmentAdminApprove.this, ViewIndividualAppoint.class);
                        // Uses index i across all parallel lists. This relies on
                        // addAppointments adding to every list for each row.
                        intent.putExtra("id", idList.get(i));
                        intent.putExtra("name", nameList.get(i));
                        intent.putExtra("date", dateList.get(i));
                        intent.putExtra("reason", reasonList.get(i));
                        intent.putExtra("class", classList.get(i));
                        intent.putExtra("status", statusList.get(i));
                        startActivity(intent);
                    }
                });
            }catch (Exception e){
                // Any exception while building the list shows a non-cancelable dialog whose only
                // button sends the user to the home screen.
                new AlertDialog.Builder(AppointmentAdminApprove.this)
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
         * Reads all six keys of a row before appending anything, so a row missing a key throws
         * before the lists change and the loop stops there, keeping earlier rows. Example: for
         * rows A, B, C where B lacks "status", each list ends up holding only A.
         */
        protected void addAppointments(JSONArray appointments) {
            String[] jsonFieldNames = {"id","name","date","reason","class","status"};
            try {
                for (int i = 0; i < appointments.length(); i++) {
                    JSONObject obj = appointments.getJSONObject(i);
                    jsonId = obj.getString(jsonFieldNames[0]);
                    jsonName = obj.getString(jsonFieldNames[1]);
                    jsonDate = obj.getString(jsonFieldNames[2]);
                    jsonReason = obj.getString(jsonFieldNames[3]);
                    jsonclass = obj.getString(jsonFieldNames[4]);
                    jsonStatus = obj.getString(jsonFieldNames[5]);

                    idList.add(jsonId);
                    nameList.add(jsonName);
                    dateList.add(jsonDate);
                    reasonList.add(jsonReason);
                    classList.add(jsonclass);
                    statusList.add(jsonStatus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ids passed to super are the items; the other lists are read at the same position, so
     * each must be at least as long as the id list.
     */
    public class MyAdapterForAppointment extends ArrayAdapter<String> {

        /**
         * References to the activity's own lists, assigned in the constructor.
         */
        ArrayList<String> nameList;
        ArrayList<String> dateList;
        ArrayList<String> reasonList;
        ArrayList<String> classList;

        public MyAdapterForAppointment(Context context, ArrayList<String> idList, ArrayList<String> nameList, ArrayList<String> dateList, ArrayList<String> reasonList, ArrayList<String> classList) {
            super(context, R.layout.custom_list_appoint, idList);
            this.nameList = nameList;
            this.dateList = dateList;
            this.reasonList = reasonList;
            this.classList = classList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            View customView = inflater.inflate(R.layout.custom_list_appoint, parent, false);
            String singleStudentItem = getItem(position);
            TextView name = (TextView) customView.findViewById(R.id.stuName);
            TextView dateView = (TextView) customView.findViewById(R.id.Date);
            TextView classs = (TextView) customView.findViewById(R.id.classs);
            // Position 0 with name X shows "1.   X".
            name.setText((position + 1) + ".   " + nameList.get(position));
            classs.setText(classList.get(position));
            dateView.setText(dateList.get(position));

            return customView;
        }


    }
    @Override
    public void onBackPressed() {
        // super finishes this activity first, and the dashboard is then started as a new screen.
        super.onBackPressed();
        Intent intent = new Intent(AppointmentAdminApprove.this, DashBoardAdmin.class);
        startActivity(intent);
    }
}
