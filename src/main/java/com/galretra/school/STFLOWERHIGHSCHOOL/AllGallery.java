/*
 * Hosts two tabs that each embed another activity, and both get the same "id" extra. Tab 0,
 * "Images", runs PerticularClassImages, and tab 1, "School Images", runs AllClassAllsection. The
 * student's class and section come from default preferences and form the first tab's tag, while
 * "All" plus "All" tags the second. Tab titles are restyled once after both tabs are added, and
 * setTabColor recolors the tab strip each time the selected tab changes.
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

import androidx.appcompat.widget.Toolbar;

@SuppressWarnings("deprecation")
public class AllGallery extends TabActivity {
    /**
     * studentClassString and studentSectionString hold the stored class and section, which are
     * used only to build the first tab's tag.
     */
    String schoolCodeString, idString, studentClassString, studentSectionString;

    String jsonString, studentclassall = "All";
    SharedPreferences prefs;
    String schoolNameString;
String studentsectionall = "All";
    Toolbar toolbar;
    String jsonGalleryUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_gallery);
        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        Bundle extras = getIntent().getExtras();
        // Without extras no tabs are added, so the tab host stays empty.
        if (extras != null) {
            idString = extras.getString("id");
            schoolCodeString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("school_code", "school_code");
            schoolNameString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SCHOOLNAME", "SCHOOLNAME");
            jsonGalleryUrl = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("jsonGalleryUrl", "jsonGalleryUrl");
            /** get the current class and section values from the preferences **/
            prefs = PreferenceManager.getDefaultSharedPreferences(AllGallery.this);
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            // An "id" stored in preferences takes precedence over the intent's "id", which is used
            // only when the preference is absent.
            idString = prefs.getString("id", idString);
            /**intent for images holder**/
            TabHost.TabSpec imagespec = tabHost.newTabSpec(studentClassString + studentSectionString);
            imagespec.setIndicator("Images");
            Intent imageintent = new Intent(this, PerticularClassImages.class);
            imageintent.putExtra("id", idString);
            imagespec.setContent(imageintent);
            tabHost.addTab(imagespec);
            /** tab for the images of all classes and sections **/
            TabHost.TabSpec schoolImagesSpec = tabHost.newTabSpec(studentclassall + studentsectionall);
            schoolImagesSpec.setIndicator("School Images");
            Intent schoolImagesIntent = new Intent(this, AllClassAllsection.class);
            schoolImagesIntent.putExtra("id", idString);
            schoolImagesSpec.setContent(schoolImagesIntent);
            tabHost.addTab(schoolImagesSpec);

            // Set the Tab Change Listener called when tab changed
            tabHost.setCurrentTab(0);
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    setTabColor(tabHost);
                }
            });
            // This runs after both addTab calls, so it restyles both tab titles: white, not all
            // caps, size 18.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setAllCaps(false);
                tv.setTextSize(18);

            }
        }

    }
    /**
     * Paints every tab with the base color first, then paints the current tab with the highlight
     * color. The highlight color is the same whichever tab is current.
     */
    public void setTabColor(TabHost tabhost) {
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2E7DA3"));
        }
        if (tabhost.getCurrentTab() == 0) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71")); // selected
        } else {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71")); // selected
        }
    }
}
