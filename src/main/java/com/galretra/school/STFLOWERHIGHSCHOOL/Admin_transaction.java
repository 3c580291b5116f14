/*
 * Lists all transactions for the admin. onCreate calls fetch(), which clears the lists and starts
 * a background POST to the stored base address plus /alltransactions.php. It then builds atAdapter
 * over six parallel lists straight away. When the reply arrives, each row of its data array
 * appends one value to every list, so index i across the lists describes one transaction, and the
 * recycler then gets its layout manager.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admin_transaction extends AppCompatActivity {

    /**
     * Parallel lists: onPostExecute appends to all six for each row, which keeps them the same
     * length.
     */
    private ArrayList<String> moid = new ArrayList<>();
    private ArrayList<String> mname = new ArrayList<>();
    private ArrayList<String> mclas = new ArrayList<>();
    private ArrayList<String> mamount = new ArrayList<>();
    private ArrayList<String> mdate = new ArrayList<>();
    private ArrayList<String> mfo = new ArrayList<>();
    RecyclerView recyclerView;

    String parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytransaction);

        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        fetch();
        // The adapter is created while the request is still in flight, before any row has been
        // added.
        atAdapter adapter = new atAdapter(this, moid, mname, mclas, mamount, mdate, mfo);
        recyclerView.setAdapter(adapter);

    }

    public void fetch() {

        moid.clear();
        mname.clear();
        mdate.clear();
        mamount.clear();

        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void data() throws IOException, JSONException {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final Map<String, String> data = new HashMap<>();

        // The network call runs in doInBackground, off the main thread; onPostExecute runs on the
        // main thread and fills the lists and views.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result;
                try {
                    HttpRequest request = new HttpRequest(prefs.getString("jsonurl", "url") + "/alltransactions.php");
                    // Posts an empty parameter map.
                    request.prepare(HttpRequest.Method.POST).withData(data);
                    result = request.sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception message is handed to onPostExecute in place of a
                    // response body.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject mainjson = new JSONObject(result);

                    JSONArray jarray = mainjson.getJSONArray("data");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject c = jarray.getJSONObject(i);

                        String oid = c.getString("oid");
                        moid.add(oid);
                        String name = c.getString("name");
                        mname.add(name);
                        String clas = c.getString("class");
                        mclas.add(clas);
                        String amount = c.getString("amount");
                        mamount.add(amount);
                        String date = c.getString("date");
                        mdate.add(date);
                        String fo = c.getString("fo");
                        mfo.add(fo);

                        // status is read only after the six values are stored, so a row marked
                        // false is still listed; each such row shows its own toast.
                        String status = c.getString("status");
                        if (status.equals("false")) {
                            Toast.makeText(Admin_transaction.this, "You have No Transactions", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The layout manager is attached only here, after parsing, whether or not parsing
                // succeeded.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            }

        }.execute();


    }

}
