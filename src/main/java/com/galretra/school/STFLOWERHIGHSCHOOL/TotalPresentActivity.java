/*
 * Lists the students whose attendance for the day has the status returned by status(), which
 * subclasses override to list another status. data() posts a placeholder body to
 * json_code_today_attendance.php with that status in the query. It then fills four parallel lists
 * (id, name, class, section) from the TodayAttendance array and hands them to MyAdapterForListImg,
 * while the header shows the count and date or a message that none were found.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's present students of the school (TotalAbsentActivity: the absent ones), from the
 * attendance taken on the day.
 */
public class TotalPresentActivity extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences prefs;
    TextView dateText;

    /**
     * Parallel lists: index i of each list belongs to the same student, in the order of the reply.
     */
    ArrayList<String> stuid = new ArrayList<String>();
    ArrayList<String> stuname = new ArrayList<String>();
    ArrayList<String> classs = new ArrayList<String>();
    ArrayList<String> section = new ArrayList<String>();

    /** The attendance status listed: Present or Absent. */
    protected String status() {
        return "Present";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_present);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        dateText = (TextView) findViewById(R.id.date);

        data();
    }

    private void data() {
        final HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    // The url is built from pref jsonurl, and the status goes into the query, so a
                    // subclass changes what the server returns only through status().
                    response = new HttpRequest(prefs.getString("jsonurl", "url") + "/json_code_today_attendance.php?status=" + status())
                            .prepare(HttpRequest.Method.POST).withData(postData).sendAndReadString();
                } catch (Exception e) {
                    // The exception message stands in for the reply; if it is not JSON, the parse
                    // below throws JSONException and the header shows the error text.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // The loading view is hidden before parsing, so it goes away whether or not the
                // reply parses.
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                try {
                    JSONArray jArray = new JSONObject(result).getJSONArray("TodayAttendance");
                    String date = "";
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json = jArray.getJSONObject(i);
                        stuid.add(json.getString("id"));
                        stuname.add(json.getString("name"));
                        classs.add(json.getString("class"));
                        section.add(json.getString("section"));
                        // Each row overwrites date, so the header shows the date of the last row.
                        date = json.getString("date");
                    }
                    // Three Present rows dated D give "Present on D: 3"; no rows give "No students
                    // present".
                    dateText.setText(stuid.isEmpty() ? "No students " + status().toLowerCase() : status() + " on " + date + ": " + stuid.size());
                    ListView listView = (ListView) findViewById(R.id.theListView);
                    listView.setAdapter(new MyAdapterForListImg(TotalPresentActivity.this, stuname, classs, section, stuid));
                } catch (JSONException e) {
                    dateText.setText("Some thing went wrong");
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
