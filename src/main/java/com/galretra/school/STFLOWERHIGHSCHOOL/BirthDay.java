package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The greeting for a "Happy Birthday" push. The push carries no "Name" extra, so the name falls
 * back to the student's name saved by Studentdashboard (pref StudentName).
 */
public class BirthDay extends AppCompatActivity {
    Toolbar toolbar;
    TextView birthdayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_day);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The push sends no "Name" extra. The stored student name is used instead.
        String name = getIntent().getStringExtra("Name");
        if (name == null) {
            name = prefs.getString("StudentName", "");
        }
        birthdayText = (TextView) findViewById(R.id.birthdayText);
        // With no stored name the greeting is generic. Otherwise it reads "Happy Birthday,
        // <name>!".
        birthdayText.setText(name.isEmpty() ? "Happy Birthday!" : "Happy Birthday, " + name + "!");
    }
}
