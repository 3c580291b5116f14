/*
 * Fetches one teacher's portion records from the server and shows them in a RecyclerView. onCreate
 * reads the saved id and the base URL from the default preferences. It then wires
 * MyAdapterPortions to empty parallel lists and calls data() to start a background POST. On the UI
 * thread, onPostExecute fills the lists from the "Portions" array and attaches the layout manager
 * afterwards. A progress dialog that can't be cancelled covers the whole request.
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

public class ViewTeachersPortions extends AppCompatActivity {

    RecyclerView recyclerView;
    String schoolCodeString;
    String schoolNameString;
    String schoolIdString;
    SharedPreferences prefs;
    /**
     * Parallel lists kept in server order. For every parsed element, mid, mname, mpoints, mids and
     * msection each receive one entry at the same index.
     */
    ArrayList<String> mid = new ArrayList<>();
    ArrayList<String> mids = new ArrayList<>();
    ArrayList<String> mname = new ArrayList<>();
    ArrayList<String> mpoints = new ArrayList<>();
    ArrayList<String> mdate = new ArrayList<>();
    ArrayList<String> msection = new ArrayList<>();

    ProgressDialog progressDialog;
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_teachers_portions);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // An absent "id" key yields the text "id" as the value that gets sent.
        schoolIdString = prefs.getString("id", "id");


        recyclerView = findViewById(R.id.RecyclerView);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Pleasse wait");

        Toast.makeText(this, schoolIdString, Toast.LENGTH_LONG).show();
        // The user can't dismiss the dialog; only onPostExecute closes it.
        progressDialog.setCancelable(false);
        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The fourth list passed is mids, which holds the n_subs values. The lists are still empty
        // here, because data() returns as soon as the task starts.
        MyAdapterPortions adapter = new MyAdapterPortions(this, mid, mname,mpoints,mids,msection);
        recyclerView.setAdapter(adapter);

    }

    private void data() throws IOException, JSONException {
        final HashMap<String,String> map = new HashMap<>();
        new AsyncTask<Void, Void, String>(){
                @Override
            protected String doInBackground(Void... voids) {
                String s = null;
                try {
                    String baseUrl = prefs.getString("jsonurl", "url");
                    // The id is carried in the query string, and the POST body is built from the
                    // empty map.
                    String url = baseUrl+"/json_code_teacher_view_portions.php?id=" + schoolIdString;
                    s =  new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();

                    return s;
                } catch (Exception e) {
                    // Errors come back as the exception's message text, which then fails JSON
                    // parsing in onPostExecute.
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
                String ids;
                String section;
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // Getting JSON Array node
                    JSONArray jsonArray = jsonObj.getJSONArray("Portions");
                    // Iterate through the JSON array
                    for (int x = 0; x < jsonArray.length(); x++) {
                        // Every key is read before any list is changed. An element without, for
                        // example, "n_subs" throws, adds nothing and ends the loop, while earlier
                        // rows remain.
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        subject = jsonObject.getString("n_sub");
                        message = jsonObject.getString("n_mes");
                        className = jsonObject.getString("class");
                        ids = jsonObject.getString("n_subs");
                        section = jsonObject.getString("section");
                        // Mapping: n_sub to mid, n_mes to mname, class to mpoints, n_subs to mids,
                        // and section to msection.
                        mid.add(subject);
                        mname.add(message);
                        mpoints.add(className);
                        mids.add(ids);
                        msection.add(section);




                    }



                } catch (JSONException e) {
                    // A reply with no "Portions" array, or one that is not JSON, leaves whatever
                    // rows were parsed so far and only logs the error.
                    e.printStackTrace();
                }

                // Rows are laid out only once this manager is attached, which happens after
                // parsing has finished.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        }
    }.execute();

    }
}
