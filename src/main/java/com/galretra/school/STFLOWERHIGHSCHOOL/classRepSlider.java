/*
 * Loads every class and section from the server into a spinner and copies the chosen pair into two
 * text views. The spinner labels and the JSON array `result` share index positions, so a selection
 * is read back from `result` and not parsed from the label. Each report button builds an intent
 * from the school prefs, the typed year and whatever the two text views hold, and sends it to one
 * of three report screens.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
 * The class-wise fee reports: asks for a class and section and a year, and opens the school,
 * transport or other fee report of that class. The buttons are wired by android:onClick.
 */
public class classRepSlider extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Toolbar toolbar;
    SharedPreferences prefs;
    String schoolCodeString, schoolNameString;
    Spinner spinner;
    EditText year;
    TextView textViewName, textViewsection;
    /**
     * Spinner labels built from `result` in the same order, so spinner position i describes
     * `result` entry i.
     */
    ArrayList<String> classes = new ArrayList<>();
    /**
     * Set when the server answers and null until then; the spinner gets its adapter only after
     * this is assigned, so onItemSelected sees it filled.
     */
    JSONArray result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_rep_slider);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When a pref is missing, its own key name is used as the value.
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title));

        year = (EditText) findViewById(R.id.year);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewsection = (TextView) findViewById(R.id.textViewNamesection);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        // Asynchronous: the spinner has no adapter until the response arrives.
        getData();
    }

    private void getData() {
        // Base URL comes from the jsonurl pref, or "url" when that pref is absent.
        StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newClassAll.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects {"Section":[{"class_title":..,"section":..},...]}; a
                            // malformed body throws JSONException, which is caught and leaves the
                            // spinner without an adapter.
                            result = new JSONObject(response).getJSONArray("Section");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject json = result.getJSONObject(i);
                                // Example: class_title "5" and section "A" give the label "5
                                // Section: A", with two spaces.
                                classes.add(json.getString("class_title") + "  Section: " + json.getString("section"));
                            }
                            // The adapter is attached after the loop, so every label already has
                            // its matching entry in `result`.
                            spinner.setAdapter(new ArrayAdapter<String>(classRepSlider.this, android.R.layout.simple_spinner_dropdown_item, classes));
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The spinner position indexes `result` directly; this holds only while the labels and
            // `result` keep the same order.
            textViewName.setText(result.getJSONObject(position).getString("class_title"));
            textViewsection.setText(result.getJSONObject(position).getString("section"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        textViewName.setText("");
        textViewsection.setText("");
    }

    /**
     * Extras shared by all three reports; the class key is a parameter because the receiving
     * screens read it under different names.
     */
    private Intent report(Class<?> screen, String classKey) {
        Intent i = new Intent(classRepSlider.this, screen);
        i.putExtra("SCHOOLCODE", schoolCodeString);
        i.putExtra("SCHOOLNAME", schoolNameString);
        i.putExtra("YEAR", year.getText().toString());
        // Class and section come from the text views, not from the spinner label.
        i.putExtra(classKey, textViewName.getText().toString());
        i.putExtra("section", textViewsection.getText().toString());
        return i;
    }

    public void classReport(View v) {
        startActivity(report(nextClassReport.class, "class"));
    }

    public void transReport(View v) {
        startActivity(report(nextTransFee.class, "class"));
    }

    public void otherReport(View v) {
        // nextOtherFee reads the class under upper-case "CLASS".
        startActivity(report(nextOtherFee.class, "CLASS"));
    }
}
