/*
 * Fetches one teacher's performance records from the server and lists them in a RecyclerView.
 * onCreate reads the saved id and the server base URL from the default shared preferences. It then
 * passes five empty parallel lists to MyAdapterPerformance and calls data(), whose background task
 * posts to the performance endpoint. Back on the UI thread, onPostExecute parses the "Performance"
 * array into those lists and only then attaches the layout manager. A blocking progress dialog is
 * shown before the request and is dismissed when the reply arrives, whatever the reply contains.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTeacherPerformance extends AppCompatActivity {

    RecyclerView recyclerView;
    String schoolCodeString;
    String schoolNameString;
    String schoolIdString;
    SharedPreferences prefs;
    /**
     * Five parallel lists: index i in each list holds one field of the i-th record, in the order
     * the server sent them.
     */
    ArrayList<String> mid = new ArrayList<>();
    ArrayList<String> mname = new ArrayList<>();
    ArrayList<String> mpoints = new ArrayList<>();
    ArrayList<String> mdate = new ArrayList<>();
    ArrayList<String> msection = new ArrayList<>();

    ProgressDialog progressDialog;
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_teacher_performance);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // When the "id" key is missing, the default is the literal text "id", and that text is
        // then sent as the query id.
        schoolIdString = prefs.getString("id", "id");


        recyclerView = findViewById(R.id.RecyclerView);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Pleasse wait");

        // Shows the id that is about to be queried.
        Toast.makeText(this, schoolIdString, Toast.LENGTH_LONG).show();
        // The dialog can't be cancelled, so the screen stays blocked until onPostExecute dismisses
        // it.
        progressDialog.setCancelable(false);
        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The lists are still empty at this point, because data() only starts the background task
        // and returns before any reply is parsed.
        MyAdapterPerformance adapter = new MyAdapterPerformance(this, mid, mname,mpoints,mdate,msection);
        recyclerView.setAdapter(adapter);

    }

    private void data() throws IOException, JSONException {
        final HashMap<String,String> map = new HashMap<>();
        // onPreExecute, doInBackground and onPostExecute run in that order, and only
        // doInBackground runs off the UI thread.
        new AsyncTask<Void, Void, String>(){
                @Override
            protected String doInBackground(Void... voids) {
                String s = null;
                try {
                    String baseUrl = prefs.getString("jsonurl", "url");
                    // The id goes into the query string. The POST body carries nothing, because
                    // map never gets any entries.
                    String url = baseUrl+"/json_code_teacher_view_performance.php?id=" + schoolIdString;
                    s =  new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();

                    return s;
                } catch (Exception e) {
                    // On any failure the exception message is returned instead of a reply, so
                    // onPostExecute receives text that is not JSON and normally fails to parse.
                    return e.getMessage();
                }


            }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }
                @Override
            protected void onPostExecute(String s) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                String subject;
                String message;
                String className;
                String dates;
                String section;
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // Getting JSON Array node
                    JSONArray jsonArray = jsonObj.getJSONArray("Performance");
                    // Iterate through the JSON array
                    for (int x = 0; x < jsonArray.length(); x++) {
                        // All five getString calls run before any add. An element that lacks a key
                        // therefore throws before it touches the lists, so the elements already
                        // added stay and all five lists keep the same length.
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        subject = jsonObject.getString("n_sub");
                        message = jsonObject.getString("n_mes");
                        className = jsonObject.getString("class");
                        dates = jsonObject.getString("n_date");
                        section = jsonObject.getString("section");
                        // Keys map to lists as follows: n_sub to mid, n_mes to mname, class to
                        // mpoints, n_date to mdate, and section to msection, which is the
                        // positional order the adapter received.
                        mid.add(subject);
                        mname.add(message);
                        mpoints.add(className);
                        mdate.add(dates);
                        msection.add(section);




                    }



                } catch (JSONException e) {
                    // If the reply is not JSON or has no "Performance" array, the lists stay empty
                    // or partly filled and the error is only logged.
                    e.printStackTrace();
                }

                // Set only after parsing; until this line the RecyclerView has no layout manager
                // and so lays out no rows.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        }
    }.execute();

    }
}
