/*
 * Lets the user pick a start date and an end date through two date-picker dialog fragments, each
 * reporting back through its own callback. The submit button forwards both dates, the school code
 * and name, and the SMS pref to IndividualSmsReport.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for a date range and opens IndividualSmsReport for it.
 */
public class smsReport extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface, DatePickerFragment.OnDateChange {

    Toolbar toolbar;
    Button submit;
    TextView startDate, endDate;
    SharedPreferences prefs;
    String schoolCodeString, schoolNameString, jsonSmsReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_report);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        // Forwarded unchanged as the "SMS" extra; when the pref is absent, the value is the key
        // name.
        jsonSmsReport = prefs.getString("SMS", "SMS");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        startDate = (TextView) findViewById(R.id.startdates);
        endDate = (TextView) findViewById(R.id.Enddates);
        submit = (Button) findViewById(R.id.button_cha);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date is picked through Datepickerdob, and its choice arrives in
                // onDateChangeListenerr.
                DialogFragment newFragment = new Datepickerdob();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date is picked through DatePickerFragment, and its choice arrives in
                // onDateChangeListener.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(smsReport.this, IndividualSmsReport.class);
                i.putExtra("SCHOOLCODE", schoolCodeString);
                i.putExtra("SCHOOLNAME", schoolNameString);
                // The dates are sent as the text the views display; nothing here checks that they
                // were picked or that they are in order.
                i.putExtra("startDate", startDate.getText().toString());
                i.putExtra("endDate", endDate.getText().toString());
                i.putExtra("SMS", jsonSmsReport);
                startActivity(i);
            }
        });
    }

    @Override
    public void onDateChangeListenerr(String date) {
        // Fills the start date; the callback name with the trailing "r" belongs to the start
        // picker's interface.
        startDate.setText(date);
    }

    @Override
    public void onDateChangeListener(String date) {
        endDate.setText(date);
    }
}
