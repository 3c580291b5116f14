package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.galretra.school.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/** The teacher's screens of issue 3: students' leave requests, and ExamMarks' two tabs. */
@RunWith(RobolectricTestRunner.class)
public class TeacherScreensTest {
    Context app;
    JSONObject code;

    /** The prefs MainActivity and FirstPageAcceptUrlTeacher store for teacher 501. */
    @Before
    public void teacher501() throws Exception {
        Robo.freshServer();
        app = RuntimeEnvironment.getApplication();
        code = new JSONObject(ParentScreensTest.get(StandInServer.base() + "/json_code.php?school_code=SFHS")).getJSONArray("school").getJSONObject(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("idd", "4").putString("school_code", "SFHS")
                .putString("SCHOOLCODE", "SFHS").putString("TEACHERID", "501").putString("jsonurl", code.getString("url"))
                .putString("TEACHEREXAM", code.getString("teacherExamAdd")).putString("TEACHERVIEW", code.getString("teacherViewExamUrl")).commit();
    }

    @Test
    public void answeredLeaveRequestComesBackToTheList() {
        Activity list = Robolectric.buildActivity(LeaveRequestTeacher.class, new Intent(app, LeaveRequestTeacher.class)).setup().get();
        ListView rows = ParentScreensTest.loadedList(list, R.id.theListView);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(ParentScreensTest.texts(rows.getAdapter().getView(1, null, rows)).contains("Bhavya Rao\n2026-02-27\nRequested"));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("Bhavya Rao|10-A|Fever|2|2026-03-02|2026-03-03|Requested", detail.getStringExtra("name") + "|" + detail.getStringExtra("class")
                + "|" + detail.getStringExtra("reason") + "|" + detail.getStringExtra("nodays") + "|" + detail.getStringExtra("fromdate")
                + "|" + detail.getStringExtra("todate") + "|" + detail.getStringExtra("status"));

        final Activity answer = Robolectric.buildActivity(ViewIndividualLeaveReq.class, detail).setup().get();
        ((Spinner) answer.findViewById(R.id.spinnersession)).setSelection(0);
        answer.findViewById(R.id.button_cha).performClick();
        final Intent[] back = new Intent[1];
        ParentScreensTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                back[0] = shadowOf(answer).getNextStartedActivity();
                return back[0] != null;
            }
        });
        Activity again = Robolectric.buildActivity(LeaveRequestTeacher.class, back[0]).setup().get();
        rows = ParentScreensTest.loadedList(again, R.id.theListView);
        assertTrue(ParentScreensTest.texts(rows.getAdapter().getView(1, null, rows)).contains("Bhavya Rao\n2026-02-27\nApproved"));
    }

    @Test
    public void addedExamShowsInViewExamAndTheStudentsTimetable() throws Exception {
        // Robolectric's TabHost keeps the tabs' intents without starting them: each tab is started here with its intent.
        ExamMarks tabs = Robolectric.buildActivity(ExamMarks.class, new Intent(app, ExamMarks.class)).setup().get();
        TabHost tabHost = tabs.findViewById(android.R.id.tabhost);
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs");
        Intent addTab = shadowOf(specs.get(0)).getContentAsIntent();
        Intent viewTab = shadowOf(specs.get(1)).getContentAsIntent();
        final AddExam add = Robolectric.buildActivity(AddExam.class, addTab).setup().get();
        ParentScreensTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.spinner.getAdapter() != null;
            }
        });
        add.spinner.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.examtype)).setText("Unit test 1");
        ((EditText) add.findViewById(R.id.sub)).setText("Geography");
        ((EditText) add.findViewById(R.id.totmarks)).setText("40");
        add.onDateChangeListenerr("2026-04-06");
        add.OnTimeSetListenerr("09:30");
        add.OnTimeSetListener("10:30");
        add.findViewById(R.id.button_submit).performClick();
        ParentScreensTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.dates.getText().length() == 0;
            }
        });

        Activity view = Robolectric.buildActivity(ViewExam.class, viewTab).setup().get();
        String url = shadowOf((WebView) view.findViewById(R.id.webview01)).getLastLoadedUrl();
        assertEquals(code.getString("teacherViewExamUrl"), url);
        String page = ParentScreensTest.get(url);
        assertTrue(page, page.contains("<td>Unit test 1</td><td>9</td><td>Geography</td><td>2026-04-06</td><td>09:30</td><td>10:30</td><td>40</td>"));

        // the student's exam timetable, as ExamTimeTableMenu opens it for a class-9 student
        Activity student = Robolectric.buildActivity(ViewExamTimeTable.class, new Intent(app, ViewExamTimeTable.class)
                .putExtra("school_code", "SFHS").putExtra("class", "9").putExtra("section", "A")
                .putExtra("SELECTEDEXAMMARKS", "Unit test 1").putExtra("url", code.getString("examtimetable"))).setup().get();
        ListView rows = ParentScreensTest.loadedList(student, R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        String row = ParentScreensTest.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(row, row.contains("Geography") && row.contains("09:30"));
    }
}
