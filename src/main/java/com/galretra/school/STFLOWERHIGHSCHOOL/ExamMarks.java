/*
 * Shows a two-tab screen whose tabs host the AddExam and ViewExam activities inside the older
 * TabActivity host. The school code and teacher id, read from default preferences and each falling
 * back to its own key name, form the tab tags. A tab-change listener recolors the tab strip
 * through setTabColor.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

public class ExamMarks extends TabActivity {

    String jsonTeacherAddExam, jsonTeacherViewExam, schoolIdString, schoolCodeString, schoolNameString;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_marks);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        schoolIdString = prefs.getString("TEACHERID", "TEACHERID");

        jsonTeacherAddExam = prefs.getString("TEACHEREXAM", "TEACHEREXAM");
        jsonTeacherViewExam = prefs.getString("TEACHERVIEW", "TEACHERVIEW");

        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);


        // Tab for adding exams
        TabHost.TabSpec addExamTab = tabHost.newTabSpec(schoolCodeString + schoolIdString + "AddExam");
        // setting Title and Icon for the Tab
        addExamTab.setIndicator("", getResources().getDrawable(R.drawable.add));
        Intent addExamIntent = new Intent(this, AddExam.class);
        addExamTab.setContent(addExamIntent);


        // Tab for viewing exams
        TabHost.TabSpec viewExamTab = tabHost.newTabSpec(schoolCodeString + schoolIdString + "ViewExam");
        viewExamTab.setIndicator("", getResources().getDrawable(R.drawable.view));
        Intent viewExamIntent = new Intent(this, ViewExam.class);
        viewExamTab.setContent(viewExamIntent);


        // Adding all TabSpec to TabHost
        tabHost.addTab(addExamTab);
        tabHost.addTab(viewExamTab);
        // The first tab is selected before the listener is attached, so setTabColor first runs on
        // the first tab change, not at start-up.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                setTabColor(tabHost);
            }
        });
    }

    /**
     * Resets the background of each tab in the strip, then sets the current tab's background again
     * by its index.
     */
    public void setTabColor(TabHost tabhost) {
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2E7DA3")); // unselected
        }
        if (tabhost.getCurrentTab() == 0) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#2E7DA3")); // 1st
            // tab
            // selected
        } else {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#2E7DA3")); // 2nd
            // tab
            // selected
        }
    }
}
