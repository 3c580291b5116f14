package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The admin's fee report menus, the one-head day report and the attendance report tabs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    /** Robo.idleUntil, letting frames pass too: a layout pass holds the main queue until its frame is drawn. */
    static void waitFor(final Callable<Boolean> condition) {
        Robo.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    @Before
    public void adminLoggedIn() throws Exception {
        Robo.freshServer();
        // The prefs that login (MainActivity) and the admin loader store from json_code.php.
        JSONObject s = new JSONObject(fetch(StandInServer.base() + "/json_code.php?school_code=SFHS")).getJSONArray("school").getJSONObject(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("school_code", "SFHS").putString("jsonurl", s.getString("url"))
                .putString("SCHOOLCODE", s.getString("scode")).putString("SCHOOLNAME", s.getString("sname"))
                .putString("CONS", s.getString("attConsUrl")).putString("DETAIL", s.getString("attDetailUrl")).commit();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }

    /** The intent of a TabActivity's tab (Robolectric's TabHost records the tabs but starts nothing). */
    static Intent tab(Activity tabs, int index) {
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.setOnTabChangedListener(null); // it recolours tab views, which Robolectric's TabHost does not make
        host.setCurrentTab(index);
        return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void attendanceReportTabsShowTheClassForTheDates() throws Exception {
        final AttendanceOverallRep chooser = open(AttendanceOverallRep.class, new Intent(RuntimeEnvironment.getApplication(), AttendanceOverallRep.class));
        final android.widget.Spinner spinner = chooser.findViewById(R.id.spinner);
        waitFor(() -> spinner.getCount() == 6);
        spinner.setSelection(4);
        waitFor(() -> ((TextView) chooser.findViewById(R.id.textViewName)).getText().toString().equals("10"));
        chooser.onDateChangeListenerr("2026-01-05");
        chooser.onDateChangeListener("2026-01-09");
        chooser.findViewById(R.id.button_cha).performClick();

        attRepTab tabs = open(attRepTab.class, shadowOf(chooser).getNextStartedActivity());
        consolidateAtt cons = open(consolidateAtt.class, tab(tabs, 0));
        String page = fetch(shadowOf(cons.web).getLastLoadedUrl());
        // 10-A over five days of two sessions: Bhavya was absent once, Arun never.
        assertTrue(page, page.contains("<td>Bhavya Rao</td><td>10</td><td>9</td><td>1</td><td>90.00</td>"));
        assertTrue(page, page.contains("<td>Arun Kumar</td><td>10</td><td>10</td><td>0</td><td>100.00</td>"));

        detailAttRep detail = open(detailAttRep.class, tab(tabs, 1));
        String url = shadowOf(detail.web).getLastLoadedUrl();
        assertTrue(url, url.contains("/detailAttRep.php?class=10&section=A&start_date=2026-01-05&end_date=2026-01-09"));
        page = fetch(url);
        assertTrue(page, page.contains("<td>2026-01-07</td><td>Morning</td><td>Bhavya Rao</td><td>Absent</td>"));
        assertFalse(page, page.contains("2026-01-12") || page.contains("Chetan"));
    }
}
