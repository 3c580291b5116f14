/*
 * Lets an admin choose a fee head from a spinner loaded from a server and a date from a picker
 * dialog, then opens dayWiseHead with both. onCreate reads the school code and name from
 * preferences and calls getData(), which queues a Volley GET; the reply fills feeHeadRows and the
 * spinner. Selecting a spinner row copies that row's head into textViewName, and the date listener
 * writes into startDate. The submit button sends whatever text those two views hold at the moment
 * it is pressed.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeRepAdmin extends AppCompatActivity implements AdapterView.OnItemSelectedListener, Datepickerdob.OnDateChangeListenerInterface {

    /**
     * The school code is appended directly to this base without encoding.
     */
    private final static String json_url = "http://www.service-host.example/branch/apptest/feeHead.php?school_code=";
    TextView startDate;
    private Spinner spinner;
    /**
     * Spinner data built from the same reply as feeHeadRows, so index i in one matches index i in
     * the other.
     */
    private ArrayList<String> feeHeads;
    TextView textViewName;
    SharedPreferences prefs;
    String schoolCodeString, schoolNameString;
    Button submit;
    /**
     * Raw "classSection" array from the reply; getFeeHead reads selections from it by position.
     */
    private JSONArray feeHeadRows;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_fee_rep_admin);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses the "SCHOOLCODE" preference first, then "school_code", then the literal default.
        schoolCodeString = prefs.getString("SCHOOLCODE", prefs.getString("school_code", "School_code"));
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        submit = findViewById(R.id.button_cha);
        spinner = (Spinner) findViewById(R.id.spinner);
        feeHeads = new ArrayList<String>();
        spinner.setOnItemSelectedListener(this);
        textViewName = (TextView) findViewById(R.id.textViewName);
        startDate = findViewById(R.id.startdates);

        //this method will fetch and parse json
        //to display it in spinner
        getData();

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Datepickerdob dialogFragment = new Datepickerdob();
                dialogFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        // No check runs before sending, so if nothing was picked the extras carry the views'
        // current text, which may be empty.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeeRepAdmin.this, dayWiseHead.class);
                intent.putExtra("SCHOOLCODE", schoolCodeString);
                intent.putExtra("SCHOOLNAME", schoolNameString);
                intent.putExtra("DATE", startDate.getText().toString());
                intent.putExtra("HEAD", textViewName.getText().toString());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDateChangeListenerr(String date) {
        // The text written here is what submit sends as DATE.
        startDate.setText(date);
    }

    private void getData() {
        try {
            // Volley calls onResponse on the main thread, so the spinner can be updated from
            // inside it. The reply must have a "classSection" array of objects that each contain
            // "fee_h".
            StringRequest stringRequest = new StringRequest(json_url + schoolCodeString, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject j = new JSONObject(response);
                        feeHeadRows = j.getJSONArray("classSection");
                        // A JSON error here is only logged, and the spinner stays empty.
                        showFeeHeads(feeHeadRows);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
                    new Response.ErrorListener() {
                        // Network errors are ignored, leaving the spinner empty.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            );
            // A new request queue is created on each call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFeeHeads(JSONArray j) throws JSONException {
        for (int i = 0; i < j.length(); i++) {
            JSONObject json = j.getJSONObject(i);
            feeHeads.add(json.getString("fee_h"));
        }
        // Once the adapter has items, the spinner selects position 0 and reports it, which fills
        // textViewName with the first head.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, feeHeads));
    }

    private String getFeeHead(int position) throws JSONException {
        // Reads from feeHeadRows rather than feeHeads; the positions match because both come from
        // the same array.
        JSONObject json = feeHeadRows.getJSONObject(position);
        return json.getString("fee_h");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            textViewName.setText(getFeeHead(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clears the head, so submit sends an empty HEAD.
        textViewName.setText("");
    }

}
