/*
 * Lists assignments fetched from the server together with the values a delete action needs.
 * onCreate reads the school name, school code, a delete_assign_app value and the base JSON URL
 * from default shared preferences. data() then posts to json_code_assignment_view.php on a
 * background thread. onPostExecute parses the StudentAssignment array into six parallel lists and
 * passes them, with those preference values, to MyAdapterForAssignDelete. Pull-to-refresh restarts
 * the activity, and back opens a teacher or admin dashboard chosen by the stored idd.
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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAssignentsToDelete  extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These six lists are parallel: index i in each holds one field of the i-th array element,
     * appended in response order. Nothing clears them, so they start empty only because each
     * refresh creates a new activity instance.
     */
    ArrayList<String> classArray = new ArrayList<>();
    ArrayList<String> sectionArray = new ArrayList<>();
    ArrayList<String> subjectArray = new ArrayList<>();
    ArrayList<String> dateArray = new ArrayList<>();
    ArrayList<String> idArray = new ArrayList<>();
    ArrayList<String> messageArray = new ArrayList<>();
    String schoolCodeString;
    String schoolNameString;

    ListView grid_view_image_text;
    String studentClassString;
    String studentSectionString;
    /**
     * The json* strings are scratch holders that each loop pass overwrites. After the loop they
     * hold the values of the last element.
     */
    String jsonString;
    String jsonClass;
    String jsonSection;
    String jsonSubject;
    String jsonDate;
    String jsonAss;
    String jsonId;
    String urls;
    /**
     * When the preference is missing, this falls back to the key name itself. The value goes
     * unchanged to the adapter.
     */
    String delete_assign_app;
    Toolbar toolbar;
    SharedPreferences prefs;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assignents_to_delete);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        delete_assign_app = prefs.getString("delete_assign_app", "delete_assign_app");
        Log.d("delete", delete_assign_app);
        grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title));
        // If no base URL is stored, the default "url" gives "url/json_code_assignment_view.php".
        urls = (prefs.getString("jsonurl", "url") + "/json_code_assignment_view.php");
        // data() only schedules the background task, and that task catches its own exceptions.
        // These catch blocks therefore never see network or parse failures, which surface in
        // onPostExecute.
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
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String idd = prefs.getString("idd", "idd");
        // Only idd "4" opens the teacher dashboard. Any other value, including the default "idd"
        // when nothing is stored, opens the admin dashboard. super.onBackPressed() is not called,
        // so this screen is not finished here.
        if (idd.equals("4"))
            startActivity(new Intent(ViewAssignentsToDelete.this, DashBoardTeacher.class));

        else
            startActivity(new Intent(ViewAssignentsToDelete.this, DashBoardAdmin.class));

    }

    @Override
    public void onRefresh() {
        // Finishing and restarting with the same intent gives a fresh instance whose lists start
        // empty. A refresh therefore never shows rows twice.
        Intent i = getIntent();
        finish();
        startActivity(i);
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
                    // On any exception the response becomes the exception message. That non-JSON
                    // text fails to parse in onPostExecute and leads to the alert.
                    response = e.getMessage();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                // Every element must contain all six keys. One missing key throws JSONException,
                // which drops the whole list and shows the alert instead.
                String keys[] = {"class", "section", "sub", "ass", "date", "id"};
                try {

                    JSONObject obj = new JSONObject(s);
                    // The body must be a JSON object holding a StudentAssignment array. An empty
                    // array leaves the lists empty, and the ListView then shows emptyElement.
                    JSONArray tempArray = obj.getJSONArray("StudentAssignment");

                    for (int i = 0; i < tempArray.length(); i++) {
                        JSONObject innerObject = tempArray.getJSONObject(i);
                        jsonClass = innerObject.getString(keys[0]);
                        jsonSection = innerObject.getString(keys[1]);
                        jsonSubject = innerObject.getString(keys[2]);
                        jsonAss = innerObject.getString(keys[3]);
                        jsonDate = innerObject.getString(keys[4]);
                        jsonId = innerObject.getString(keys[5]);

                        classArray.add(jsonClass);
                        sectionArray.add(jsonSection);
                        subjectArray.add(jsonSubject);
                        messageArray.add(jsonAss);
                        dateArray.add(jsonDate);
                        idArray.add(jsonId);
                    }

                    // This stops the pull-to-refresh spinner only if it is still showing.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // The adapter gets the lists themselves. For two elements, classArray.get(1),
                    // subjectArray.get(1) and idArray.get(1) all describe the second assignment.
                    ArrayAdapter<String> myAdapter = new MyAdapterForAssignDelete(ViewAssignentsToDelete.this, classArray, sectionArray, subjectArray, dateArray, schoolNameString, schoolCodeString, idArray, messageArray, delete_assign_app);
                    grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
                    // The loading indicator is hidden only on success. On a parse failure it stays
                    // behind the alert.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    grid_view_image_text.setAdapter(myAdapter);
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));
                    myAdapter.notifyDataSetChanged();
                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        }
                    });

                } catch (JSONException e) {
                    // The dialog cannot be cancelled, so EXIT is the only way out. EXIT opens the
                    // home screen but does not finish this activity.
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewAssignentsToDelete.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(a);
                        }
                    }).create();

                    alertDialog.show();
                    e.printStackTrace();
                    e.printStackTrace();
                }

            }
        }.execute();

    }
}
