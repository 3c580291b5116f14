/*
 * Shows the circulars for the stored class as a list and opens a tapped one in a custom dialog.
 * onCreate does its work only when the launching intent carries extras. It reads the class, school
 * code, id and base URL from default shared preferences, builds
 * json_code_circulars.php?class=<class>, and calls data() to post there on a background thread.
 * onPostExecute fills parallel date, subject and message lists from the StudentAssignment array
 * and hands them to MyAdapterCirculars. A tap shows that row's message and subject. Back opens the
 * student dashboard for idd "1" and behaves normally otherwise.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCircularsMenu extends AppCompatActivity {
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
     * These lists are parallel by list position. The click handler relies on
     * subjectList.get(position) matching the adapter item at that same position.
     */
    ArrayList<String> dateList = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();
    /**
     * The message list is passed to the adapter first, ahead of dates and subjects.
     */
    ArrayList<String> message = new ArrayList<>();
    Toolbar toolbar;
    /**
     * These three fields are reassigned on every tap, so they always point at the views of the
     * newest dialog.
     */
    TextView messageTextView ;
    TextView title;
    ImageView closeIcon;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_circulars_menu);
        grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        Bundle extras = getIntent().getExtras();

        // Without extras nothing is fetched, prefs stays unassigned until back is pressed, and the
        // loading indicator is never hidden.
        if (extras != null) {
            // The extra is only a fallback. A stored "id" preference replaces it on the next step.
            idString = extras.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            idString = prefs.getString("id", idString);
            circularString =(prefs.getString("jsonurl", "url")+"/json_code_circulars.php");
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            getSupportActionBar().setTitle(getString(R.string.title));


            // For base "B" and class "5", this gives "B/json_code_circulars.php?class=5". The
            // class is appended as stored, and the literal "jsonClass" is used when no class is
            // saved.
            urls = circularString + "?class=" + studentClassString;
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
        // Only the student role (idd "1") navigates. For other roles, back leaves the screen as
        // usual.
        if (idd.equals("1")) {
            Intent i = new Intent(ViewCircularsMenu.this, Studentdashboard.class);
            // The dashboard's extras are rebuilt from preferences, with each key name as its
            // default. idString is whatever onCreate resolved, or null when the intent had no
            // extras.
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
                    // A failed request passes the exception message on as the response. That text
                    // is not JSON, so parsing below throws and the exit alert appears.
                    response = e.getMessage();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                // Every element must contain all four keys. A missing one throws JSONException and
                // replaces the whole list with the exit alert.
                String keys[] = {"n_date", "n_sub", "n_mes", "n_id"};
                try {

                    JSONObject obj = new JSONObject(s);
                    // An empty StudentAssignment array leaves the lists empty, and the ListView
                    // then shows emptyElement.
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
                    MyAdapterCirculars myAdapter = new MyAdapterCirculars(ViewCircularsMenu.this, message, dateList, subjectList);
                    grid_view_image_text = (ListView) findViewById(R.id.grid_view_image_text);
                    grid_view_image_text.setAdapter(myAdapter);
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));
                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                            // The dialog text comes through the adapter's getItem for this
                            // position, while the title comes straight from subjectList.
                            String  circulardetails= String.valueOf(adapterView.getItemAtPosition(position));
                            String  subjectt = String.valueOf(subjectList.get(position));

                            // Each tap inflates a new view with no parent, so every dialog gets
                            // its own views.
                            View v = LayoutInflater.from(ViewCircularsMenu.this).inflate(
                                    R.layout.custom_dialog_circular, null);

                            messageTextView = (TextView) v.findViewById(R.id.message);
                            title = (TextView) v.findViewById(R.id.circ);
                            closeIcon = (ImageView) v.findViewById(R.id.assiging);
                            messageTextView.setText(circulardetails);
                            title.setText(subjectt);

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ViewCircularsMenu.this);
                            builder.setView(v);

                            final AlertDialog alertDialog = builder.create();
                            // The transparent window background lets the custom layout supply the
                            // dialog's visible background.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            // The listener is attached after show(). closeIcon is a field, so it
                            // always refers to the view of the most recently opened dialog.
                            closeIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The close icon is the only control in the layout that
                                    // dismisses the dialog; back and an outside tap still follow
                                    // the dialog's defaults.
                                    alertDialog.dismiss();

                                }
                            });

                        }

                    });
                } catch (JSONException e) {
                    // The dialog cannot be cancelled. EXIT opens the home screen, finishes this
                    // activity and then ends the whole process with System.exit(0), so nothing
                    // after it runs.
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ViewCircularsMenu.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(a);
                            ViewCircularsMenu.this.finish();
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
