/*
 * Hosts an attendance report as two tabs, a consolidated and a detailed view, each running its own
 * activity, using the activity_att_rep_tab_teach layout. onCreate reads the school code, school
 * name, CONS and DETAIL from default shared preferences, and class, section and date range from
 * the launching intent. It passes them as extras to consolidateAtt and detailAttRep. When the
 * intent has no extras, no tabs are added. setTabColor repaints the tab strip after each switch.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

public class attRepTabTeach extends TabActivity {
    SharedPreferences prefs;
    String schoolCodeString,classsString,sectionString,startDate,endDate;
    String jsonAttCons,jsonAttDetail,schoolNameString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_rep_tab_teach);

        Bundle bundle = this.getIntent().getExtras();
        // Preference reads happen only inside this check, so prefs stays null when the intent has
        // no extras.
        if (bundle != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // If the key is unset, the default equals the key name; for example, a school code of
            // "ABC" gives the tags "ABCConsolidated" and "ABCDetailed".
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            jsonAttCons = prefs.getString("CONS", "CONS");
            jsonAttDetail = prefs.getString("DETAIL", "DETAIL");

            // Get data via the key
            classsString = bundle.getString("class");
            sectionString = bundle.getString("section");
            startDate = bundle.getString("start_date");
            endDate = bundle.getString("end_date");

            final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

            // Each tab's tag is the school code plus its own name, so each keeps its own
            // embedded activity.
            TabHost.TabSpec consolidatedSpec = tabHost.newTabSpec(schoolCodeString + "Consolidated");
            // The empty label leaves only the drawable as the tab indicator.
            consolidatedSpec.setIndicator("", getResources().getDrawable(R.drawable.consolidate));
            Intent consolidatedIntent = new Intent(this, consolidateAtt.class);
            consolidatedIntent.putExtra("SCHOOLNAME",schoolNameString);
            consolidatedIntent.putExtra("SCHOOLCODE",schoolCodeString);
            consolidatedIntent.putExtra("CONS", jsonAttCons);
            consolidatedIntent.putExtra("class", classsString);
            consolidatedIntent.putExtra("section", sectionString);
            consolidatedIntent.putExtra("start_date", startDate);
            consolidatedIntent.putExtra("end_date", endDate);
            // The tab host starts consolidateAtt inside this tab from the intent, so it receives
            // the extras above.
            consolidatedSpec.setContent(consolidatedIntent);
            tabHost.addTab(consolidatedSpec);

            TabHost.TabSpec detailedSpec = tabHost.newTabSpec(schoolCodeString + "Detailed");
            detailedSpec.setIndicator("", getResources().getDrawable(R.drawable.detailed));
            Intent detailedIntent = new Intent(this, detailAttRep.class);
            detailedIntent.putExtra("SCHOOLNAME",schoolNameString);
            detailedIntent.putExtra("SCHOOLCODE",schoolCodeString);
            // The detailed tab gets DETAIL instead of CONS; every other extra is the same as for
            // the consolidated tab.
            detailedIntent.putExtra("DETAIL",jsonAttDetail);
            detailedIntent.putExtra("class", classsString);
            detailedIntent.putExtra("section", sectionString);
            detailedIntent.putExtra("start_date", startDate);
            detailedIntent.putExtra("end_date", endDate);
            detailedSpec.setContent(detailedIntent);
            tabHost.addTab(detailedSpec);
            // The consolidated tab, index 0, opens first.
            tabHost.setCurrentTab(0);
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    setTabColor(tabHost);
                }
            });

        }
    }
    /**
     * The loop gives each tab child the first colour, then the current tab gets the second, so
     * exactly one tab is highlighted. It is called only from the tab-change listener.
     */
    public void setTabColor(TabHost tabhost) {
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2E7DA3")); // unselected
        }

        if(tabhost.getCurrentTab()==0){
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71"));
        }else {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71"));
        }
    }
}
