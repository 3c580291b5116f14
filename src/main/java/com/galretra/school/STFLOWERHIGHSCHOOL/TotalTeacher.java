/*
 * Loads every teacher from the server as soon as the screen opens and lists them; tapping one
 * opens TeachTab with that teacher's id and stored school values. onCreate reads preferences, sets
 * up the toolbar and calls data(), which starts an AsyncTask that posts to json_tot_teach.php.
 * onPostExecute parses the "totTeach" array into three parallel lists, binds them to
 * MyAdapterForTeach and sets the click handler. A reply that cannot be parsed shows an alert whose
 * button leads to the home screen.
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
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalTeacher extends AppCompatActivity
        {
    Toolbar toolbar;
    SharedPreferences prefs;
    /**
     * totTeacher is only written to the log; jsonteachViewUrl is passed on to TeachTab.
     */
    String schoolCodeString,schoolNameString,jsonString,jsonPost,totTeacher,jsonteachViewUrl;

    ListView theListView;

    /**
     * These three lists run in parallel: index i in each describes the same teacher. They are
     * filled only by the one data() call from onCreate.
     */
    ArrayList<String> teachid = new ArrayList<String>();
    ArrayList<String> tname= new ArrayList<String>();
    ArrayList<String> posts= new ArrayList<String>();


    String jsonTeachid,jsonTeachName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_teacher);



        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString=prefs.getString("SCHOOLCODE","SCHOOLCODE");
        schoolNameString=prefs.getString("SCHOOLNAME","SCHOOLNAME");
        // Missing keys fall back to the key name itself as the value.
        totTeacher=prefs.getString("TEACH","TEACH");
        jsonteachViewUrl=prefs.getString("TEACHVI","TEACHVI");


        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));


        // data() declares IOException and JSONException, so these catch blocks are required even
        // though its body handles errors inside the task.
        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }



    private void data() throws IOException, JSONException {

        final HashMap postData=new HashMap();
        // The POST body carries only "ids" set to a single space.
        postData.put("ids", " ");

        AsyncTask<Void, Void, String> sendPostReqAsyncTask = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... param) {
                String response = "";
                try {

                    Log.d("@@@@@", totTeacher);
                    // The base address comes from the "jsonurl" preference, with "url" as the
                    // default.
                    response = new HttpRequest(prefs.getString("jsonurl","url")+"/json_tot_teach.php").prepare(HttpRequest.Method.POST).withData(postData).sendAndReadString();
                } catch (Exception e) {
                    // The exception message is returned in place of a reply, and onPostExecute
                    // then tries to parse it as JSON.
                    response = e.getMessage();
                }
                return  response;
            }

            @Override
            protected void onPostExecute(final String result) {



                // The key order matches the assignments below: id, first name, post.
                final String[] keys = {"id", "t_fname", "post"};
                Log.d("........", String.valueOf(result));

                try {
                    //converting the string to json array object
                    JSONObject reply = new JSONObject(result);
                    // The reply must contain a "totTeach" array; otherwise the catch below shows
                    // the alert.
                    JSONArray teacherRows = reply.getJSONArray("totTeach");

                    for (int i = 0; i < teacherRows.length(); i++) {

                        JSONObject teacherRow = teacherRows.getJSONObject(i);

                        jsonTeachid = teacherRow.getString(keys[0]);
                        jsonTeachName = teacherRow.getString(keys[1]);
                        jsonPost = teacherRow.getString(keys[2]);

                        teachid.add(jsonTeachid);
                        tname.add(jsonTeachName);
                        posts.add(jsonPost);

                    }
                    // This adapter takes the lists in the order ids, names, posts.
                    MyAdapterForTeach teacherAdapter=new MyAdapterForTeach(TotalTeacher.this,teachid,tname,posts);
                    theListView=(ListView)findViewById(R.id.theListView);
                    theListView.setAdapter(teacherAdapter);
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                               String name=String.valueOf(parent.getItemAtPosition(position));

                                                               Intent in1 = new Intent(TotalTeacher.this, TeachTab.class);

                                                               Bundle bundle=new Bundle();
                                                               // Write Id
                                                               bundle.putString("TEACHERID",teachid.get(position));
                                                               // Write SchoolCode
                                                               bundle.putString("SCHOOLCODE",schoolCodeString);
                                                               // Write SchoolName
                                                               bundle.putString("SCHOOLNAME",schoolNameString);

                                                               // Write Teacher View Url
                                                               bundle.putString("TEACHVI",jsonteachViewUrl);


                                                               in1.putExtras(bundle);
                                                               startActivity(in1);
                                                           }
                                                       }
                    );


                } catch (JSONException e) {
                    // The dialog cannot be dismissed by back or outside taps; its only button
                    // launches the home screen.
                    new AlertDialog.Builder(TotalTeacher.this).setTitle("Alert!!")
                            .setMessage("Some thing went wrong").setCancelable(false)
                            .setPositiveButton(" EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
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
        };
        // doInBackground runs off the main thread, and onPostExecute runs on the UI thread, where
        // it updates the list.
        sendPostReqAsyncTask.execute();

    }


}
