/*
 * Loads the school's fee heads into a spinner and fills the start and end date text views through
 * two date-picker dialog fragments. Each picker reports back through a different callback
 * interface: the Datepickerdob fragment fills the start date and DatePickerFragment fills the end
 * date. Every button, wired by onClick, packs the inputs its report needs into an intent; the last
 * four open their screens with no extras at all.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school-level fee reports: asks for a year, a date range and a fee head, and opens the
 * report that needs them. The buttons are wired by android:onClick in the layout.
 */
public class feeSlider extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface, DatePickerFragment.OnDateChange {

    Toolbar toolbar;
    SharedPreferences prefs;
    String schoolCodeString, schoolNameString;
    EditText year;
    TextView startDate, endDate;
    Spinner spinner;
    /**
     * Filled once by getHeads; the spinner entries are these strings in server order.
     */
    ArrayList<String> heads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_slider);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When a pref is missing, its key name is used as the value.
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title));

        year = (EditText) findViewById(R.id.year);
        spinner = (Spinner) findViewById(R.id.spinner);
        startDate = (TextView) findViewById(R.id.startdates);
        endDate = (TextView) findViewById(R.id.Enddates);

        // The start date is picked through Datepickerdob, and its choice comes back to the
        // start-date callback below.
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new Datepickerdob();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });
        // The end date uses DatePickerFragment; both fragments are shown under the same tag
        // "datePicker".
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        getHeads();
    }

    @Override
    public void onDateChangeListenerr(String date) {
        startDate.setText(date);
    }

    @Override
    public void onDateChangeListener(String date) {
        endDate.setText(date);
    }

    private void getHeads() {
        // Expects {"classSection":[{"fee_h":..},...]} for the given school_code; a parse error is
        // caught and the spinner stays without an adapter.
        StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/feeHead.php?school_code=" + schoolCodeString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("classSection");
                            for (int i = 0; i < result.length(); i++) {
                                heads.add(result.getJSONObject(i).getString("fee_h"));
                            }
                            spinner.setAdapter(new ArrayAdapter<String>(feeSlider.this, android.R.layout.simple_spinner_dropdown_item, heads));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Only the school code and name are common to all the reports; each caller adds its own
     * extras.
     */
    private Intent report(Class<?> screen) {
        Intent i = new Intent(feeSlider.this, screen);
        i.putExtra("SCHOOLCODE", schoolCodeString);
        i.putExtra("SCHOOLNAME", schoolNameString);
        return i;
    }

    public void yearReport(View v) {
        Intent i = report(nextFeeReport.class);
        // This screen reads "YEAR" in upper case, while headReport sends a lower-case "year"; each
        // key must match what its receiver reads.
        i.putExtra("YEAR", year.getText().toString());
        startActivity(i);
    }

    public void dateReport(View v) {
        Intent i = report(nextDateReport.class);
        // The dates are sent as the text shown in the views, whatever that is if no date has been
        // picked.
        i.putExtra("start", startDate.getText().toString());
        i.putExtra("end", endDate.getText().toString());
        startActivity(i);
    }

    public void headReport(View v) {
        Intent i = report(nextHeadOther.class);
        i.putExtra("year", year.getText().toString());
        // Before the heads arrive, getSelectedItem() is null, so an empty head is sent instead of
        // throwing.
        i.putExtra("head", spinner.getSelectedItem() == null ? "" : spinner.getSelectedItem().toString());
        startActivity(i);
    }

    public void dayHeadReport(View v) {
        startActivity(new Intent(feeSlider.this, FeeRepAdmin.class));
    }

    public void allHeadReport(View v) {
        startActivity(new Intent(feeSlider.this, allHeadRep.class));
    }

    public void transportReport(View v) {
        startActivity(new Intent(feeSlider.this, AllTransFee.class));
    }

    public void transactions(View v) {
        startActivity(new Intent(feeSlider.this, Admin_transaction.class));
    }
}
