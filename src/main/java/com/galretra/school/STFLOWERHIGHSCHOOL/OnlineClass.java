/*
 * Shows the online-class records for the student's class and section, loaded from a server, and
 * opens any one of them in a popup. onCreate builds the request address from saved preferences,
 * then data() posts the request off the main thread. When the reply returns, its "video" array is
 * split into seven parallel lists that share one index per record. Those lists feed the
 * OnlineClassList adapter, and tapping a row shows that row's text and subject in a dialog. A
 * reply that can't be parsed ends in a dialog whose only button leaves the app.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galretra.school.STFLOWERHIGHSCHOOL.Adapters.OnlineClassList;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineClass extends AppCompatActivity {
    private String studentname;
    Toolbar toolbar;
    SharedPreferences prefs;
    String idString, urls, schoolCodeString, schoolNameString, onlineClassUrl;
    String jsonString, jsonDate, jsonSubject, jsonlink, endtime, starttime, studentClassString, studentSectionString;
    ImageView image;
    TextView messageTextView, title;
    /**
     * Each parsed record adds one entry to every list, in the same order, so index i means the
     * same record everywhere. These are fields, so another data() call on this instance would
     * append after the earlier entries.
     */
    ArrayList<String> dateList = new ArrayList<String>();
    ArrayList<String> subjectList = new ArrayList<String>();
    ArrayList<String> linklist = new ArrayList<String>();
    ArrayList<String> chatroomlist = new ArrayList<String>();
    private ArrayList<String> starttimeList = new ArrayList<String>();
    private ArrayList<String> endtimeList = new ArrayList<String>();
    private ArrayList<String> fulllink = new ArrayList<String>();
    ListView grid_view_image_text;
    JSONObject jObject;
    JSONArray jArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_class);
        grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        Bundle extras = getIntent().getExtras();
        // All loading happens inside this block. Without extras no request is sent and the list is
        // never filled.
        if (extras != null) {
            idString = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            // A saved "id" preference takes priority; the extra is only the fallback when none is
            // stored.
            idString = prefs.getString("id", idString);
            onlineClassUrl = prefs.getString("jsonurl", "url") + "/json_code_online_class.php";
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            studentname = prefs.getString("StudentName", "");
            Log.d("Student Name Fetched", studentname);
            getSupportActionBar().setTitle(getString(R.string.title));
            // Class and section go into the query as stored, without encoding; class "5" and
            // section "A" append "?class=5&section=A".
            urls = onlineClassUrl + "?class=" + studentClassString + "&section=" + studentSectionString;
            urls.replace("%20", " ");
            Log.d("urls", urls);
            try {
                // Returns as soon as the background task starts; the list is filled later in
                // onPostExecute.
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
        String x = prefs.getString("idd", "idd");
        // Back goes to Studentdashboard only when the "idd" preference is exactly "1". Otherwise
        // back leaves the screen as usual.
        if (x.equals("1")) {
            Intent intent = new Intent(OnlineClass.this, Studentdashboard.class);
            intent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            // Sends the id kept from onCreate, which stays null if the screen started without
            // extras.
            intent.putExtra("id", idString);
            intent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            intent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            intent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    private void data() throws IOException, JSONException {
        HashMap<String, String> posts = new HashMap<String, String>();
        // Every request sends just this one "ids" entry holding a space; class and section travel
        // in the URL instead.
        posts.put("ids", " ");
        // doInBackground runs on a worker thread, and onPostExecute runs afterwards on the main
        // thread, where views may be touched.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String output;
                try {
                    output = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(posts)
                            .sendAndReadString();
                } catch (Exception e) {
                    // A failed request doesn't stop the chain. The exception message goes to the
                    // parser in place of a reply, and if that text isn't a JSON object the parse
                    // throws and the exit dialog appears.
                    output = e.getMessage();
                }
                return output;
            }

            @Override
            protected void onPostExecute(String output) {
                // Values are read by position in this array, so endtime receives "fileUrl",
                // starttime receives "n_id" and jsonlink receives "type".
                final String[] params = new String[]{"n_date", "n_sub", "fileUrl", "n_id", "type"};
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    // A missing "video" array, or a record lacking any of the five keys, throws
                    // JSONException. Everything after that point is skipped, including setting the
                    // adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("video");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        jsonDate = c.getString(params[0]);
                        jsonSubject = c.getString(params[1]);
                        endtime = c.getString(params[2]);
                        starttime = c.getString(params[3]);
                        jsonlink = c.getString(params[4]);
                        dateList.add(jsonDate);
                        starttimeList.add(starttime);
                        endtimeList.add(endtime);
                        subjectList.add(jsonSubject);
                        linklist.add(jsonlink);
                        // uri stays null when the text isn't a valid URI. The checks below then
                        // give an empty path and host, so that record still adds "" to
                        // chatroomlist and fulllink and the lists keep equal length.
                        URI uri = null;
                        try {
                            uri = new URI(jsonlink);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        String path = uri == null ? "" : uri.getPath();
                        // Keeps the text after the last slash: for path "/room/42" the last '/' is
                        // at index 5, so substring(6) gives "42". With no slash, lastIndexOf gives
                        // -1 and the whole path is kept.
                        String idStr = path.substring(path.lastIndexOf('/') + 1);
                        String host = uri == null ? "" : uri.getHost();
                        chatroomlist.add(idStr);
                        fulllink.add(host + path);
                        Log.d("last path ", idStr);
                        Log.d("first path ", host + path);
                    }
                    View progressBarView = findViewById(R.id.loading_progress_xml);
                    // Hidden only after every record has parsed; on a parse failure the progress
                    // bar stays behind the error dialog.
                    progressBarView.setVisibility(View.GONE);
                    ListAdapter adapter = new OnlineClassList(OnlineClass.this, endtimeList,
                            dateList, subjectList, starttimeList, linklist, chatroomlist, studentname, fulllink);
                    ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                    listView.setAdapter(adapter);
                    View emptyText = findViewById(R.id.emptyElement);
                    // An empty "video" array gives the adapter empty lists, so emptyElement is
                    // shown instead of rows.
                    listView.setEmptyView(emptyText);
                    // ListView Item Click Listener
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // ListView Clicked item value

                            String itemValue = String.valueOf(parent.getItemAtPosition(position));
                            // Correct only while adapter positions match subjectList indices,
                            // which holds because both come from the same parsed records.
                            final String subject = String.valueOf(subjectList.get(position));
                            LayoutInflater li = LayoutInflater.from(OnlineClass.this);
                            View promptsView = li.inflate(R.layout.custom_dialog_circular, null);
                            messageTextView = (TextView) promptsView.findViewById(R.id.message);
                            title = (TextView) promptsView.findViewById(R.id.circ);
                            image = (ImageView) promptsView.findViewById(R.id.assiging);
                            messageTextView.setText(itemValue);
                            title.setText(subject);
                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlineClass.this);
                            builder.setView(promptsView);
                            // show alert dialog
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            // A new dialog and listener are built on each row tap; tapping the
                            // image in the layout dismisses that dialog.
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                        }
                    });
                } catch (JSONException e) {
                    // The dialog can't be cancelled, so its single button is the only way forward.
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(OnlineClass.this).
                            setTitle("Alert!!").
                            setMessage("Some thing went wrong").
                            setCancelable(false).
                            setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Goes to the home screen, finishes this activity, then ends
                                    // the whole process with System.exit(0).
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    System.exit(0);
                                }
                            }).
                            create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
