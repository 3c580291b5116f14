/*
 * Builds a four-tab screen for one student from the six string extras it is launched with: student
 * info, fee report, attendance report and marks report. Each tab hosts its own activity, which
 * gets the school name and code, the student id and the one report value it needs. The tabs are
 * added in that order and the first is selected. A tab-change listener then recolours all
 * indicators through setTabColor. Afterwards every indicator title is restyled; this also runs
 * when no extras arrived, and then there are no tabs, so the loop body never runs.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

public class StudentTab extends TabActivity {
    String schoolCodeString, schoolNameString, schoolIdString;
    String jsonViewStudentPageUrl;
    String jsonattRep;
    String jsonFeeRep;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_tab);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Each of the six keys must be present, because toString is called on whatever
            // getCharSequence returns.
            schoolCodeString = extras.getCharSequence("SCHOOLCODE").toString();
            schoolNameString = extras.getCharSequence("SCHOOLNAME").toString();
            schoolIdString = extras.getCharSequence("STUDENTID").toString();
            jsonViewStudentPageUrl = extras.getCharSequence("STUVIEW").toString();
            jsonattRep=extras.getCharSequence("STUATT").toString();
            jsonFeeRep=extras.getCharSequence("FEE").toString();




            TabHost tabhost = (TabHost) findViewById(android.R.id.tabhost);
            // Each tag is school code plus student id plus the tab's own name, so every tab keeps
            // its own embedded activity.
            TabHost.TabSpec specSI = tabhost.newTabSpec(schoolCodeString + schoolIdString + "Info");
            specSI.setIndicator("Student Info");
            Intent intentSI = new Intent(StudentTab.this, ViewIndiStudent.class);
            intentSI.putExtra("SCHOOLNAME", schoolNameString);
            intentSI.putExtra("SCHOOLCODE", schoolCodeString);
            intentSI.putExtra("STUDENTID", schoolIdString);
            intentSI.putExtra("STUVIEW", jsonViewStudentPageUrl);
            specSI.setContent(intentSI);
            tabhost.addTab(specSI);


            TabHost.TabSpec specFee = tabhost.newTabSpec(schoolCodeString + schoolIdString + "Fee");
            specFee.setIndicator("Fee Report");
            Intent intentFee = new Intent(StudentTab.this, FeeReport.class);
            intentFee.putExtra("SCHOOLNAME", schoolNameString);
            intentFee.putExtra("SCHOOLCODE", schoolCodeString);
            intentFee.putExtra("STUDENTID", schoolIdString);
            intentFee.putExtra("FEE", jsonFeeRep);
            specFee.setContent(intentFee);
            tabhost.addTab(specFee);


            TabHost.TabSpec specSA = tabhost.newTabSpec(schoolCodeString + schoolIdString + "Attendance");
            specSA.setIndicator("Attendance Report");
            Intent intentSA = new Intent(StudentTab.this, attendanceReport.class);
            intentSA.putExtra("SCHOOLNAME", schoolNameString);
            intentSA.putExtra("SCHOOLCODE", schoolCodeString);
            intentSA.putExtra("STUDENTID", schoolIdString);
            intentSA.putExtra("STUATT", jsonattRep);
            specSA.setContent(intentSA);
            tabhost.addTab(specSA);

            TabHost.TabSpec specSMA = tabhost.newTabSpec(schoolCodeString + schoolIdString + "Marks");
            specSMA.setIndicator("Marks Report");
            // Unlike the other three tabs, the marks screen gets the student id under "id" rather
            // than "STUDENTID", and it is handed the attendance value under "STUATT".
            Intent intentSMA = new Intent(this, ExamMarksMenu.class);
            intentSMA.putExtra("SCHOOLNAME", schoolNameString);
            intentSMA.putExtra("SCHOOLCODE", schoolCodeString);
            intentSMA.putExtra("id", schoolIdString);
            intentSMA.putExtra("STUATT", jsonattRep);
            specSMA.setContent(intentSMA);
            tabhost.addTab(specSMA);

            // The tab is selected before the listener is attached, so setTabColor does not run for
            // this first selection, and the indicators keep their layout colours until the user
            // switches tabs.
            tabhost.setCurrentTab(0);

            tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String s) {
                    setTabColor(tabhost);
                }
            });

        }
        // getTabHost returns the host from the layout, the same one filled above; the loop sets
        // the title TextView of each indicator to white, mixed-case, size 14 text.
        TabHost tabHost = getTabHost();
        int i;
        for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            TextView tv = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setAllCaps(false);
            tv.setTextSize(14);
        }
    }
    /**
     * Paints every indicator with the unselected colour first and then overwrites the current
     * tab's indicator with the selected colour, so after each change exactly one tab shows as
     * selected.
     */
    public void setTabColor(TabHost tabhost) {
        int i = 0;
        while (i < tabhost.getTabWidget().getChildCount()) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2E7DA3")); // unselected
            i++;
        }
        if (tabhost.getCurrentTab() == 0) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71")); // selected
        } else {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71")); // selected
        }
    }

}
