/*
 * Fetches students' leave requests from the school server when the screen is created, keeps each
 * request as a map of nine string fields, and lists them by student name, date and status. data()
 * sends the POST on a background thread, then on the UI thread fills requests and idList in the
 * same order and builds the adapter and the click handler. Tapping a row copies that row's map
 * into intent extras under the same nine keys for ViewIndividualLeaveReq. The adapter takes its
 * row count from idList but reads every shown value from requests by position.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teacher's list of students' leave requests. Tapping a row opens ViewIndividualLeaveReq with
 * all nine fields, where the teacher answers the request.
 */
public class LeaveRequestTeacher extends AppCompatActivity {
    SharedPreferences prefs;
    Toolbar toolbar;
    /**
     * Field names read from each JSON object and, in the same order, the extra keys passed on tap.
     * Adding a key here changes both the parsing and the extras, and any object lacking one of
     * these keys makes getString throw JSONException.
     */
    static final String[] KEYS = {"id", "name", "date", "reason", "class", "status", "nodays", "fromdate", "todate"};
    /**
     * One map per request, in server order; index i here is row i of the list.
     */
    ArrayList<HashMap<String, String>> requests = new ArrayList<HashMap<String, String>>();
    /**
     * Request ids in the same order as requests; they are the adapter's items, so they set the row
     * count, which must match requests.
     */
    ArrayList<String> idList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_teacher);

        // Holds the server base URL under "jsonurl"; the background task reads it when it runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        toolbar = findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        data();
    }

    private void data() {
        final HashMap<String, String> creds = new HashMap<>();
        // The POST body carries only this placeholder field holding a single space.
        creds.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String responseString;
                try {
                    responseString = new HttpRequest(prefs.getString("jsonurl", "url") + "/json_code_leave_viewstudent.php")
                            .prepare(HttpRequest.Method.POST)
                            .withData(creds)
                            .sendAndReadString();
                } catch (Exception e) {
                    // The exception message is returned in place of a reply, so onPostExecute gets
                    // no rows from it.
                    responseString = e.getMessage();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // The spinner is hidden before parsing, so it goes away whether parsing succeeds
                // or not.
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                try {
                    // Expects {"ViewAppointmentAdmin": [ {...}, ... ]}; an empty array gives an
                    // empty list and no toast.
                    JSONArray jArray = new JSONObject(result).getJSONArray("ViewAppointmentAdmin");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        HashMap<String, String> request = new HashMap<String, String>();
                        for (String key : KEYS) {
                            request.put(key, jsonObject.getString(key));
                        }
                        requests.add(request);
                        idList.add(request.get("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LeaveRequestTeacher.this, "Some thing went wrong", Toast.LENGTH_LONG).show();
                }

                // The adapter and listener are set even after a parse failure, so the list shows
                // whatever was parsed.
                ListView listView = findViewById(R.id.theListView);
                listView.setAdapter(new MyAdapterForLeave(LeaveRequestTeacher.this, idList));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Intent in = new Intent(LeaveRequestTeacher.this, ViewIndividualLeaveReq.class);
                        Bundle b = new Bundle();
                        for (String key : KEYS) {
                            // position indexes requests directly, which lines up because the
                            // adapter's items are idList, built in the same loop.
                            b.putString(key, requests.get(position).get(key));
                        }
                        in.putExtras(b);
                        startActivity(in);
                    }
                });
            }
        }.execute();
    }

    /** One row per request: number and student name, applied date, status. */
    public class MyAdapterForLeave extends ArrayAdapter<String> {

        public MyAdapterForLeave(Context context, ArrayList<String> ids) {
            super(context, R.layout.custom_list_appoint, ids);
        }

        /**
         * A fresh row is inflated on every call. pos + 1 numbers rows from 1, and the status is
         * written into the view with id classs.
         */
        public View getView(int pos, View view, ViewGroup parent) {
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_list_appoint, parent, false);
            ((TextView) customView.findViewById(R.id.stuName)).setText((pos + 1) + ".   " + requests.get(pos).get("name"));
            ((TextView) customView.findViewById(R.id.Date)).setText(requests.get(pos).get("date"));
            ((TextView) customView.findViewById(R.id.classs)).setText(requests.get(pos).get("status"));
            return customView;
        }
    }
}
