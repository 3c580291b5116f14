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
    public void feeSliderOpensEachSchoolReportWithWhatItNeeds() {
        final feeSlider a = open(feeSlider.class, new Intent(RuntimeEnvironment.getApplication(), feeSlider.class));
        waitFor(() -> a.spinner.getCount() > 0);
        ((EditText) a.findViewById(R.id.year)).setText("2026");

        a.yearReport(null);
        Intent year = shadowOf(a).getNextStartedActivity();
        assertEquals(nextFeeReport.class.getName(), year.getComponent().getClassName());
        assertEquals("2026", year.getStringExtra("YEAR"));
        final nextFeeReport fees = open(nextFeeReport.class, year);
        waitFor(() -> fees.totOv.getText().length() > 0);
        assertEquals("255500", fees.totOv.getText().toString());

        a.onDateChangeListenerr("2026-01-01");
        a.onDateChangeListener("2026-01-31");
        a.dateReport(null);
        Intent range = shadowOf(a).getNextStartedActivity();
        assertEquals("SFHS", range.getExtras().getCharSequence("SCHOOLCODE").toString());
        nextDateReport dates = open(nextDateReport.class, range);
        assertTrue(shadowOf(dates.web).getLastLoadedUrl().endsWith("start_date=2026-01-01&end_date=2026-01-31"));

        a.spinner.setSelection(a.heads.indexOf("Uniform"));
        a.headReport(null);
        Intent head = shadowOf(a).getNextStartedActivity();
        assertEquals("Uniform", head.getStringExtra("head"));
        assertEquals("2026", head.getStringExtra("year"));
        final nextHeadOther other = open(nextHeadOther.class, head);
        waitFor(() -> ((ListView) other.findViewById(R.id.theListView)).getAdapter() != null);
        ListView rows = other.findViewById(R.id.theListView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Arun Kumar", rows.getAdapter().getItem(0));

        a.dayHeadReport(null);
        assertEquals(FeeRepAdmin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.allHeadReport(null);
        assertEquals(allHeadRep.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.transportReport(null);
        assertEquals(AllTransFee.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.transactions(null);
        assertEquals(Admin_transaction.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void classRepSliderOpensTheClassReports() {
        final classRepSlider a = open(classRepSlider.class, new Intent(RuntimeEnvironment.getApplication(), classRepSlider.class));
        waitFor(() -> a.spinner.getCount() == 6);
        a.spinner.setSelection(4);
        waitFor(() -> a.textViewName.getText().toString().equals("10"));
        ((EditText) a.findViewById(R.id.year)).setText("2026");

        a.classReport(null);
        Intent fee = shadowOf(a).getNextStartedActivity();
        assertEquals("A", fee.getStringExtra("section"));
        final nextClassReport students = open(nextClassReport.class, fee);
        waitFor(() -> ((ListView) students.findViewById(R.id.theListView)).getAdapter() != null);
        ListView rows = students.findViewById(R.id.theListView);
        assertEquals(2, rows.getAdapter().getCount());

        a.transReport(null);
        Intent trans = shadowOf(a).getNextStartedActivity();
        assertEquals(nextTransFee.class.getName(), trans.getComponent().getClassName());
        assertEquals("10", trans.getStringExtra("class"));

        a.otherReport(null);
        Intent other = shadowOf(a).getNextStartedActivity();
        final nextOtherFee payments = open(nextOtherFee.class, other);
        waitFor(() -> ((ListView) payments.findViewById(R.id.theListView)).getAdapter() != null);
        assertEquals(2, ((ListView) payments.findViewById(R.id.theListView)).getAdapter().getCount());
    }

    @Test
    public void dayWiseHeadShowsThatHeadsPaymentsOfTheDay() throws Exception {
        StandInServer.update("INSERT INTO payments(school,student_id,yr,kind,head,dt,amount,oid,status)"
                + " VALUES ('SFHS',1005,'2026','Other','Exam Fee','2026-02-05',750,'ORD269999','Success')");
        // As FeeRepAdmin starts it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), dayWiseHead.class);
        i.putExtra("SCHOOLCODE", "SFHS");
        i.putExtra("SCHOOLNAME", "St Flower High School");
        i.putExtra("DATE", "2026-02-05");
        i.putExtra("HEAD", "Exam Fee");
        dayWiseHead a = open(dayWiseHead.class, i);

        String url = shadowOf(a.web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/SFHS/dayWiseHead.php?date=2026-02-05&head=Exam%20Fee"));
        String page = fetch(url);
        assertTrue(page, page.contains("Divya Nair") && page.contains("750"));
        assertFalse(page, page.contains("Bhavya Rao"));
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
