/*
 * Shows a teacher the attendance of every student in a class and section for one session and date.
 * onCreate reads the intent extras, builds the attendance_students URL from them and the "jsonurl"
 * preference, starts data(), and at once attaches an attenAdapter over eight parallel lists that
 * are still empty. The background task posts to that URL; onPostExecute appends each row whose
 * "ok" is "1" to all eight lists at the same index, then sets the layout manager. The adapter
 * holds these same list objects, so the rows added later are the ones it shows.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL.teacher;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.school.STFLOWERHIGHSCHOOL.HttpRequest;
import com.galretra.school.STFLOWERHIGHSCHOOL.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance extends AppCompatActivity {

    /**
     * Parallel lists: index i in every list describes the same student, and the adapter reads all
     * of them by position, so each add must touch all eight.
     */
    private ArrayList<String> mid = new ArrayList<>();
    private ArrayList<String> statusList = new ArrayList<>();
    private ArrayList<String> musn = new ArrayList<>();
    private ArrayList<String> mname = new ArrayList<>();
    private ArrayList<String> mclass = new ArrayList<>();
    private ArrayList<String> msection = new ArrayList<>();
    private ArrayList<String> msession = new ArrayList<>();
    private ArrayList<String> mdate = new ArrayList<>();
    String classs, section, session, dates, jsonString, jsonTeacherAttGive,
            jsonTeacherUpdateAttGive, url, schoolNameString, schoolCodeString, schoolIdString;
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_main);

        recyclerView = findViewById(R.id.recyclerView);


        // Requires the launching intent to carry extras; class, section, session and date end up
        // in the request URL.
        Bundle extras = getIntent().getExtras();
        classs = extras.getString("classs");
        section = extras.getString("section");
        session = extras.getString("session");
        dates = extras.getString("date");
        jsonTeacherAttGive = extras.getString("TEACHERATTENDGIVE");
        jsonTeacherUpdateAttGive = extras.getString("TEACHERATTENDGIVEUP");
        schoolNameString = extras.getString("SCHOOLNAME");
        schoolCodeString = extras.getString("SCHOOLCODE");
        schoolIdString = extras.getString("TEACHERID");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With class "5" and section "A" the path reads
        // "/attendance_students.php?class=5&section=A&session=…&date=…", appended to the stored
        // base (default "url").
        url = (prefs.getString("jsonurl", "url") +
                "/attendance_students.php?class=" + classs + "&section=" + section
                + "&session=" + session + "&date=" + dates);

        try {
            // data() returns once the task is started, so the adapter below is built before any
            // row has arrived.
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passes the lists themselves, not copies, so rows added in onPostExecute reach the
        // adapter.
        attenAdapter adapter = new attenAdapter(this, mid, statusList, musn, mname, mclass, msection, msession, mdate);
        recyclerView.setAdapter(adapter);
    }

    private void data() throws IOException, JSONException {
        final HashMap<String, String> data = new HashMap<>();
        // A single placeholder form field; every filter is in the query string.
        data.put("a", "");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;

                try {
                    HttpRequest req = new HttpRequest(url);
                    response = req.prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    // The exception message becomes the result, which fails to parse below and
                    // leaves the lists empty.
                    response = e.getMessage();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Expects an object with a "data" array; each entry carries an "ok" flag and
                    // the student fields.
                    JSONArray res = json.getJSONArray("data");
                    for (int i = 0; i < res.length(); i++) {
                        JSONObject json_res = res.getJSONObject(i);
                        String okay = json_res.getString("ok");
                        // Only entries with ok "1" become rows; each other entry shows its own
                        // toast, so three such entries give three toasts.
                        if (okay.equals("1")) {
                            String sl = json_res.getString("sl");
                            String name = json_res.getString("name");
                            String usn = json_res.getString("usn");
                            String status = json_res.getString("status");
                            // These locals shadow the fields of the same names; the fields keep
                            // the extras values already used in url.
                            String classs = json_res.getString("class");
                            String section = json_res.getString("section");
                            String session = json_res.getString("session");
                            String date = json_res.getString("date");
                            mid.add(sl);
                            mname.add(name);
                            musn.add(usn);
                            statusList.add(status);
                            mclass.add(classs);
                            msection.add(section);
                            mdate.add(date);
                            msession.add(session);
                        } else {
                            Toast.makeText(Attendance.this, "Attendance not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the lists are filled, even when parsing failed; with no layout
                // manager set before, the RecyclerView lays out for the first time here, with the
                // rows present.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            }
        }.execute();
    }
}
