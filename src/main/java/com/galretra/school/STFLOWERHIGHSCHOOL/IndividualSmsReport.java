/*
 * Shows the SMS report entries that the server returns for a start and end date passed in the
 * launching intent. onCreate reads the extras, sets up swipe-to-refresh and the toolbar, then
 * calls data(). data() posts to the server off the main thread, and onPostExecute parses the
 * "SMSReportAdmin" array into four parallel lists (message, status, name, date).
 * MyAdapterForSmsReport counts rows by the name list and reads the other three lists at the same
 * position, so all four must keep the same length and order. A refresh restarts the activity with
 * the same intent rather than reloading in place.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualSmsReport extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Toolbar toolbar;
    String schoolCodeString, schoolNameString;
    String jsonString, jsonMess,jsonDate,jsonStatus,jsonName;
    /**
     * Parallel lists filled only in onPostExecute: index i of each one belongs to the same report
     * entry. They are never cleared, and they start empty only because each refresh creates a new
     * activity instance.
     */
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> dateList = new ArrayList<String>();
    ArrayList<String> msgList = new ArrayList<String>();
    ArrayList<String> statusList = new ArrayList<String>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    String urls, jsonSmsReport;
    /**
     * Taken from the intent extras and put straight into the query strings of both URLs built in
     * this class.
     */
    String startDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_sms_report);


        Bundle b = getIntent().getExtras();

        // Without extras, none of the setup below runs: no toolbar title, no refresh listener and
        // no fetch.
        if (b != null) {
            schoolCodeString = b.getString("SCHOOLCODE");
            schoolNameString = b.getString("SCHOOLNAME");
            startDate = b.getString("startDate");
            endDate = b.getString("endDate");
            jsonSmsReport = b.getString("SMS");


            mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);

            toolbar.setTitleTextColor(Color.WHITE);

            //work on toolbar
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false); //disable arrow-back in home tool-bar
            actionBar.setTitle(getString(R.string.title)); //set Actual title of activity into tool-bar

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Falls back to the literal "url" when no server base has been stored under "jsonurl".
            String domain = (prefs.getString("jsonurl", "url"));

            urls = domain + "/date_wise_all_headRepApp.php?s_date=" + startDate + "&e_date=" + endDate;
            // Only spaces are escaped, so a date value such as "a b" is sent as "a%20b" and stays
            // one query parameter; other characters pass unchanged.
            urls = urls.replace(" ", "%20");
            Log.d("urlls", urls);

            // data() only starts the background task; request failures become the task's result
            // string and parse failures are handled in onPostExecute, so these handlers do not see
            // either.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Finishing and then starting the same intent runs onCreate again with the same extras, so
        // the list is fetched anew into fresh, empty lists.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void data() throws IOException, JSONException {

        HashMap<String, String> creds = new HashMap<>();

        // The only form field posted with the request, with a blank value.
        creds.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String responseString;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IndividualSmsReport.this);
                String domain = (prefs.getString("jsonurl", "url"));
                try {
                    // Rebuilt from preferences on the background thread each time the task runs,
                    // using the dates as they came in the extras.
                    String urls = domain + "/json_code_sms_report.php?s_date=" + startDate + "&e_date=" + endDate;
                    responseString = new HttpRequest(urls).prepare(HttpRequest.Method.POST)
                            .withData(creds)
                            .sendAndReadString();
                } catch (Exception e) {
                    // Any failure becomes its message as the result. Text that is not JSON then
                    // makes new JSONObject throw JSONException in onPostExecute, which shows the
                    // exit dialog.
                    responseString = e.getMessage();
                }

                return responseString;

            }

            @Override
            protected void onPostExecute(String result) {
                // Key order matters: keys[0..3] are read by index into message, status, name and
                // date.
                String[] keys = {"msg", "status", "name", "date"};
                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONArray jArray = jObj.getJSONArray("SMSReportAdmin");
                    // Each element needs all four keys. getString throws JSONException on a
                    // missing one, which stops the loop, keeps the entries already added, skips
                    // setting the adapter and shows the dialog.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        jsonMess = jsonObject.getString(keys[0]);
                        jsonStatus = jsonObject.getString(keys[1]);
                        jsonName = jsonObject.getString(keys[2]);
                        jsonDate = jsonObject.getString(keys[3]);

                        msgList.add(jsonMess);
                        statusList.add(jsonStatus);
                        nameList.add(jsonName);
                        dateList.add(jsonDate);

                    }

                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // The four lists grow together, so they are empty only when the array is
                    // empty. The adapter is still set below, so the list is blank under the
                    // visible message.
                    if (nameList.isEmpty() || dateList.isEmpty() || msgList.isEmpty() || statusList.isEmpty() ) {
                        TextView emptyText = (TextView) findViewById(R.id.emptyElement);
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    // The adapter holds these same list objects, with names as its backing data.
                    MyAdapterForSmsReport listAdapter = new MyAdapterForSmsReport(IndividualSmsReport.this, nameList,dateList, msgList, statusList);
                    ListView listView = findViewById(R.id.theListView);
                    listView.setAdapter(listAdapter);

                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    // Taps on a row do nothing.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                        }
                    });


                } catch (JSONException e) {


                    // Not cancelable, so back cannot dismiss it; EXIT is the only way out and
                    // opens the home screen.
                    new AlertDialog.Builder(IndividualSmsReport.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    homeIntent.setFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(homeIntent);
                                }
                            }).create().show();


                    e.printStackTrace();

                }
            }
        }.execute();
    }

    /**
     * ArrayAdapter is given the name list, so getCount and getItem come from names. Dates,
     * messages and statuses are looked up by the same position, and each of them must hold at
     * least as many entries as names.
     */
    public class MyAdapterForSmsReport extends ArrayAdapter<String> {
        ArrayList<String> msg;
        ArrayList<String> date;
        ArrayList<String> status;

        public MyAdapterForSmsReport(Context context, ArrayList<String> names, ArrayList<String> dates, ArrayList<String> messages, ArrayList<String> statuses) {

            super(context, R.layout.custom_sms, names);

            this.msg = messages;
            this.status = statuses;
            this.date = dates;
        }

        /**
         * A fresh row is inflated on every call; the view passed in is not reused.
         */
        public View getView(int pos, View view, ViewGroup parent) {


            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View customView = layoutInflater.inflate(R.layout.custom_sms, parent, false);


            String name = getItem(pos);
            TextView  nameText = customView.findViewById(R.id.name);
            TextView  dateText = customView.findViewById(R.id.date);
            TextView statusText = customView.findViewById(R.id.status);
            TextView msgText = customView.findViewById(R.id.msg);



            // Even rows get one background colour and odd rows another, and both branches fill the
            // text the same way. Numbering is 1-based: position 0 with name "A" shows "1.A".
            if (pos % 2 == 0) {
                customView.setBackgroundColor(Color.parseColor("#f5e1ac"));
                nameText.setText((pos + 1) + "." + name);
                dateText.setText(date.get(pos));
                msgText.setText(msg.get(pos));
                statusText.setText(status.get(pos));
            } else {
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                nameText.setText((pos + 1) + "." + name);
                dateText.setText(date.get(pos));
                msgText.setText(msg.get(pos));
                statusText.setText(status.get(pos));
            }

            return customView;
        }
    }
}
