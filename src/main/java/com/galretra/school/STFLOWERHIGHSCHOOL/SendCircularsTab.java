/*
 * Hosts a two-tab screen in which both tabs embed the SendCirculars activity, passing it the
 * school name and code read from default shared preferences. onCreate builds each TabSpec with an
 * empty indicator and an Intent carrying those two extras, adds both tabs, selects the first and
 * styles each tab title. A tab-change listener calls setTabColor, which repaints every tab's
 * background and then highlights the selected one.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TextView;

public class SendCircularsTab extends TabActivity {
    SharedPreferences prefs;
    String schoolNameString, schoolCodeString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_circulars_tab);

        prefs = PreferenceManager.getDefaultSharedPreferences(SendCircularsTab.this);
        // If a key is missing, the default is the key name itself, so a fresh install passes the
        // literal strings SCHOOLCODE and SCHOOLNAME to SendCirculars.
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // First tab
        TabHost.TabSpec firstTabSpec = tabHost.newTabSpec(schoolCodeString);
        firstTabSpec.setIndicator("");
        Intent firstTabIntent = new Intent(this, SendCirculars.class);
        firstTabIntent.putExtra("SCHOOLNAME",schoolNameString);
        firstTabIntent.putExtra("SCHOOLCODE",schoolCodeString);
        firstTabSpec.setContent(firstTabIntent);

        // Second tab
        TabHost.TabSpec secondTabSpec = tabHost.newTabSpec(schoolCodeString);
        secondTabSpec.setIndicator("");
        Intent secondTabIntent = new Intent(this, SendCirculars.class);
        secondTabIntent.putExtra("SCHOOLNAME",schoolNameString);
        secondTabIntent.putExtra("SCHOOLCODE",schoolCodeString);
        secondTabSpec.setContent(secondTabIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(firstTabSpec);
        tabHost.addTab(secondTabSpec);

        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            public void onTabChanged(String tabId) {
                setTabColor(tabHost);
            }
        });
        // Each tab indicator's title is found by the platform id android.R.id.title. White 18sp
        // text without forced capitals is applied once here, at creation.
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
        {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setAllCaps(false);
            tv.setTextSize(18f);
        }
    }
    public void setTabColor(TabHost tabHost) {

        // Every tab is first reset to the unselected colour so the previously selected tab loses
        // its highlight, and only then is the current tab recoloured.
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
        {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2E7DA3")); // Unselected Tabs
        }
        if(tabHost.getCurrentTab()==0) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71")); // Selected Tab
        }
        else {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71")); // Selected Tab
        }
    }
}
