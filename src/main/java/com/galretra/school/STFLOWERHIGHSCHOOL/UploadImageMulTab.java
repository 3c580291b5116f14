/*
 * Builds a two-tab screen whose tabs host UploadMultipleImage and ViewUploadedImages as child
 * activities. onCreate reads four strings from the default shared preferences into fields.
 * tabIntent then copies each one into every tab's intent under the same key, so both tabs start
 * with identical values. The first tab is shown at start, and each later tab change recolors all
 * indicators through setTabColor.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

/**
 * Two tabs: upload gallery images, and view or delete the uploaded ones.
 */
public class UploadImageMulTab extends TabActivity {
    SharedPreferences prefs;
    /**
     * Each value falls back to its own key name when the preference is absent, so a missing value
     * reaches the tabs as that literal text, never null.
     */
    String schoolNameString, schoolCodeString, jsonTeachUpload, delete_img_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image_mul_tab);

        prefs = PreferenceManager.getDefaultSharedPreferences(UploadImageMulTab.this);
        schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        jsonTeachUpload = prefs.getString("TEACHERUPLOAD", "TEACHERUPLOAD");
        delete_img_app = prefs.getString("delete_img_app", "delete_img_app");
        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

        TabHost.TabSpec uploadSpec = tabHost.newTabSpec("upload");
        uploadSpec.setIndicator("Upload");
        uploadSpec.setContent(tabIntent(UploadMultipleImage.class));
        tabHost.addTab(uploadSpec);

        TabHost.TabSpec viewSpec = tabHost.newTabSpec("view");
        viewSpec.setIndicator("View");
        viewSpec.setContent(tabIntent(ViewUploadedImages.class));
        tabHost.addTab(viewSpec);

        // The listener is attached only after this call, so this initial selection does not run
        // setTabColor.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                setTabColor(tabHost);
            }
        });
    }

    /**
     * Builds one tab's content intent from the fields, so it must only be called after onCreate
     * has loaded them.
     */
    private Intent tabIntent(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("SCHOOLNAME", schoolNameString);
        intent.putExtra("SCHOOLCODE", schoolCodeString);
        intent.putExtra("TEACHERUPLOAD", jsonTeachUpload);
        intent.putExtra("delete_img_app", delete_img_app);
        return intent;
    }

    /**
     * Paints every indicator the unselected color, then overwrites the current one, so exactly one
     * tab has the selected color; with two tabs and tab 1 current, children 0 and 1 get the first
     * color, then child 1 gets the second.
     */
    public void setTabColor(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#2E7DA3")); // Unselected Tabs
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#721e71")); // Selected Tab
    }
}
