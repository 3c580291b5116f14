/*
 * Shows every circular, without a class filter, as a read-only list. onCreate does its work only
 * when the launching intent has extras. It reads preferences, builds json_code_circularsAll.php
 * from the stored base URL, and calls data() to post there on a background thread. onPostExecute
 * copies date, subject and message from each StudentAssignment element into parallel lists for
 * MyAdapterCircularsAll, and no item click is registered. Back opens the student dashboard for idd
 * "1" and behaves normally otherwise.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCircularsMenuAll extends AppCompatActivity {
    ListView grid_view_image_text;
    String circularString;
    String idString;
    String schoolCodeString;
    String schoolNameString;
    String studentClassString;
    String studentSectionString;
    String jsonString;
    JSONArray jArray;
    JSONObject jObject;
    String jsonDate;
    String jsonSubject;
    String jsonMessage;
    String jsonCircId;
    String urls;
    /**
     * These lists are parallel by position and only ever appended to, so each activity instance
     * loads them once.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    ArrayList<String> message = new ArrayList<>();
    Toolbar toolbar;
    TextView messageTextView ;
    TextView title;
    ImageView closeIcon;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_circulars_menu_all);
        grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        Bundle extras = getIntent().getExtras();

        // Without extras nothing is fetched, prefs stays unassigned until back is pressed, and the
        // loading indicator remains visible.
        if (extras != null) {
            idString = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            circularString = prefs.getString("jsonCircularUrl", "jsonCircularUrl");
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            // A stored "id" preference wins, and the intent's "id" extra is only the fallback
            // default.
            idString = prefs.getString("id", idString);
            getSupportActionBar().setTitle(getString(R.string.title));


            // For base "B", this gives "B/json_code_circularsAll.php?" with nothing after the
            // question mark. No class is sent, unlike the class-specific list.
            urls = (prefs.getString("jsonurl", "url")+"/json_code_circularsAll.php?");
            urls.replace("%20", " ");
            Log.d("urls",urls);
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
    public void onBackPressed() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String idd = prefs.getString("idd", "idd");
        // Back navigates only for idd "1". For any other role, back leaves the screen as usual.
        if (idd.equals("1")) {
            // The dashboard's extras are rebuilt from preferences, with each key name as its
            // default. idString is the value onCreate resolved, or null without extras.
            Intent i = new Intent(ViewCircularsMenuAll.this, Studentdashboard.class);
            i.putExtra("mobile", prefs.getString("mobile", "mobile"));
            i.putExtra("id", idString);
            i.putExtra("school_code", prefs.getString("school_code", "school_code"));
            i.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            i.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));

            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }


    private void data() throws IOException, JSONException {


        // The map is final so the anonymous task can read it on the worker thread.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;

                try {
                    response = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // The exception message becomes the response. That text fails to parse as JSON
                    // below and triggers the exit alert.
                    response = e.getMessage();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                // Every element must contain all four keys. A missing key aborts the whole list
                // with JSONException.
                String keys[] = {"n_date", "n_sub", "n_mes", "n_id"};
                try {

                    JSONObject obj = new JSONObject(s);
                    // An empty StudentAssignment array yields no rows, and the ListView then shows
                    // emptyElement.
                    JSONArray tempArray = obj.getJSONArray("StudentAssignment");


                    for (int i = 0; i < tempArray.length(); i++) {
                        JSONObject innerObject = tempArray.getJSONObject(i);
                        jsonDate = innerObject.getString(keys[0]);
                        jsonSubject = innerObject.getString(keys[1]);
                        jsonMessage = innerObject.getString(keys[2]);
                        jsonCircId = innerObject.getString(keys[3]);

                        dateList.add(jsonDate);
                        subjectList.add(jsonSubject);
                        message.add(jsonMessage);
                    }

                    // The loading indicator is hidden only after a successful parse.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    MyAdapterCircularsAll myAdapter = new MyAdapterCircularsAll(ViewCircularsMenuAll.this, message, dateList, subjectList);
                    grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
                    grid_view_image_text.setAdapter(myAdapter);
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));

                } catch (JSONException e) {
                    // The dialog cannot be cancelled. EXIT opens the home screen, finishes this
                    // activity and then ends the process with System.exit(0).
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewCircularsMenuAll.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(a);
                            ViewCircularsMenuAll.this.finish();
                            System.exit(0);
                        }
                    }).create();

                    alertDialog.show();
                    e.printStackTrace();
                }

            }
        }.execute();

    }

}
