/*
 * Tests the admin's SMS features end to end. Before each test the server is reset and the seeded
 * admin signs in through Robo.home to DashBoardAdmin. The test then calls the dashboard's handlers
 * to reach a form, sends, and reads the result back through the SMS report screens. report walks
 * smsReport to IndividualSmsReport and flattens each list row into its texts joined by '|', so
 * assertions can match strings like name|date|status|message. send and toast clear the toast
 * shadow and wait for the next toast, which carries the server's answer. The seed has no SMS dated
 * TODAY, so a report over TODAY shows only what the test sent.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The admin's SMS jobs, from the sign-in through DashBoardAdmin's buttons: send, then see it in the report. */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {
    /**
     * ISO form (year-month-day), the same form the report's date inputs take and its rows show.
     */
    static final String TODAY = LocalDate.now().toString();
    DashBoardAdmin home;

    @Before
    public void adminSignsIn() throws Exception {
        Robo.freshServer();
        // The cast holds because home follows the admin's loader on to its dashboard.
        home = (DashBoardAdmin) Robo.home("9999900001", "admin123");
    }

    /** The SMS report for the range, through the home's SMS report button: a row per SMS, its columns '|'-joined. */
    List<String> report(String from, String to) throws Exception {
        // smsRep(null) calls the button's handler directly. It starts smsReport, which follow then
        // builds.
        home.smsRep(null);
        smsReport s = (smsReport) Robo.follow(home);
        // from goes to onDateChangeListenerr and to goes to onDateChangeListener.
        s.onDateChangeListenerr(from);
        s.onDateChangeListener(to);
        s.submit.performClick();
        IndividualSmsReport r = (IndividualSmsReport) Robo.follow(s);
        final ListView l = r.findViewById(R.id.theListView);
        // The list is filled from a reply, so the test waits for an adapter before counting rows.
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter() != null;
            }
        });
        List<String> rows = new ArrayList<>();
        // Each row's view comes from the adapter and is flattened by Robo.texts. Every text ends
        // in a newline, so texts A, B, C become "A|B|C|".
        for (int i = 0; i < l.getAdapter().getCount(); i++) rows.add(Robo.texts(l.getAdapter().getView(i, null, l)).replace("\n", "|"));
        return rows;
    }

    /** Types the message into the SMS form, sends it and waits for the server's answer (a toast). */
    static String send(smsAll form, String message) {
        ShadowToast.reset(); // the sign-in's toast
        ((EditText) form.findViewById(R.id.message)).setText(message);
        form.findViewById(R.id.button_submit).performClick();
        return toast();
    }

    static String toast() {
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsReportForADateRange() throws Exception {
        // The seed holds two SMS in this range, in this order.
        List<String> rows = report("2026-02-01", "2026-02-28");
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1.Meena Joshi|") && rows.get(0).contains("Staff meeting at 3 pm"));
        assertTrue(rows.get(1), rows.get(1).startsWith("2.Suresh Rao|") && rows.get(1).contains("Fee payment received, thank you"));
    }

    @Test
    public void smsToAllParentsShowsInTheReport() throws Exception {
        home.smsAll(null);
        assertEquals("SMS sent to 7 recipients", send((smsAll) Robo.follow(home), "Parents' meeting on Friday at 10"));
        List<String> rows = report(TODAY, TODAY);
        // Eight students, two of them with the same parent.
        assertEquals(7, rows.size());
        // The message fills a whole column, hence the '|' on both sides.
        for (String r : rows) assertTrue(r, r.contains("|Parents' meeting on Friday at 10|"));
        assertTrue(rows.toString(), rows.toString().contains("Ravi Kumar") && rows.toString().contains("Manju Gowda"));
    }

    @Test
    public void smsToTeachingOrNonTeachingStaffShowsInTheReport() throws Exception {
        home.smsAll(null);
        smsAll all = (smsAll) Robo.follow(home);
        // Staffwisesms stays open: both staff buttons start their forms from it, and each follow
        // takes one start.
        all.staffwise.performClick();
        Staffwisesms staff = (Staffwisesms) Robo.follow(all);
        staff.teachingStaffButton.performClick();
        assertEquals("SMS sent to 3 recipients", send((Teachingstaffsms) Robo.follow(staff), "Staff meeting at 4 pm"));
        staff.nonTeachingStaffButton.performClick();
        assertEquals("SMS sent to 2 recipients", send((NonTeachingstaffsms) Robo.follow(staff), "Office closes at 2 pm"));
        // Joining the list into one string lets each check match any row.
        String rows = report(TODAY, TODAY).toString();
        assertTrue(rows, rows.contains("Meena Joshi|" + TODAY + "|Sent|Staff meeting at 4 pm"));
        assertTrue(rows, rows.contains("Suresh Naik|" + TODAY + "|Sent|Office closes at 2 pm") && rows.contains("Lakshmi Devi|" + TODAY + "|Sent|Office closes at 2 pm"));
        // Teaching staff did not get the non-teaching message.
        assertTrue(rows, !rows.contains("Meena Joshi|" + TODAY + "|Sent|Office closes"));
    }

    @Test
    public void smsToOneStudentsParentShowsInTheReport() throws Exception {
        home.perticularsms(null);
        Perticularsms p = (Perticularsms) Robo.follow(home);
        final Spinner classes = p.findViewById(R.id.spinner);
        final Spinner students = p.findViewById(R.id.spinnerStudent);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return classes.getCount() > 0;
            }
        });
        // Labels read class, two spaces, "Section:", two spaces, section. Selecting a match makes
        // the form load that class's students.
        for (int i = 0; i < classes.getCount(); i++) if ("10  Section:  A".equals(classes.getItemAtPosition(i))) classes.setSelection(i);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits both for two students and for the name view to show class 10, so the list
                // is not left over from another class.
                return students.getCount() == 2 && "10".equals(p.textViewName.getText().toString());
            }
        });
        // Picks the second student. The report then lists that student's parent as the recipient.
        students.setSelection(1);
        assertEquals("Bhavya Rao", students.getSelectedItem());
        ((EditText) p.findViewById(R.id.message)).setText("Please meet the class teacher");
        // Cleared so that toast waits for this send's answer, not an earlier toast.
        ShadowToast.reset();
        p.submit.performClick();
        assertEquals("SMS sent successfully", toast());
        List<String> rows = report(TODAY, TODAY);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1.Suresh Rao|" + TODAY + "|Sent|Please meet the class teacher|"));
    }

    // ---- rules the SMS forms rest on ----

    /** A form without a message gets the code's own message and sends nothing. */
    @Test
    public void withoutAMessageNothingIsSent() throws Exception {
        home.smsAll(null);
        smsAll all = (smsAll) Robo.follow(home);
        all.submit.performClick();
        // String.valueOf turns a missing error into "null", so the equals fails instead of
        // throwing.
        assertEquals("Enter Message", String.valueOf(all.message.getError()));

        home.perticularsms(null);
        final Perticularsms p = (Perticularsms) Robo.follow(home);
        final Spinner students = p.findViewById(R.id.spinnerStudent);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return students.getCount() > 0;
            }
        });
        ShadowToast.reset();
        p.submit.performClick();
        // Checked without waiting, so this message comes from the form itself, before any request.
        assertEquals("Please select a student and enter the message", ShadowToast.getTextOfLatestToast());
        Robo.idleFor(300);
        // The full-range report still shows only the seed's four SMS, so neither empty form sent
        // anything.
        assertEquals(4, report("2000-01-01", "2999-12-31").size());
    }

    /** Picking another class reloads the students, and the SMS goes to the parent of the one picked there. */
    @Test
    public void theStudentListFollowsTheClassPicked() throws Exception {
        home.perticularsms(null);
        final Perticularsms p = (Perticularsms) Robo.follow(home);
        final Spinner classes = p.findViewById(R.id.spinner);
        final Spinner students = p.findViewById(R.id.spinnerStudent);
        // On the second pass a reselection must reload the list with the other class's students.
        for (final String c : new String[]{"10  Section:  A", "8  Section:  B"}) {
            Robo.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return classes.getCount() > 0;
                }
            });
            for (int i = 0; i < classes.getCount(); i++) if (c.equals(classes.getItemAtPosition(i))) classes.setSelection(i);
            Robo.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // Accepts the list only when the name and section views match the class
                    // picked, it holds two students, and the sought student is in it exactly when
                    // class 8 is picked.
                    return c.startsWith(p.textViewName.getText() + "  Section:  " + p.textViewsection.getText()) && students.getCount() == 2
                            && (students.getItemAtPosition(0).equals("Harish Gowda") || students.getItemAtPosition(1).equals("Harish Gowda")) == c.startsWith("8");
                }
            });
        }
        // Picked by name, so the test does not depend on the student's position in the list.
        for (int i = 0; i < students.getCount(); i++) if ("Harish Gowda".equals(students.getItemAtPosition(i))) students.setSelection(i);
        ((EditText) p.findViewById(R.id.message)).setText("Harish won the quiz");
        ShadowToast.reset();
        p.submit.performClick();
        assertEquals("SMS sent successfully", toast());
        // Exactly one row: the picked student's parent, with today's date and the message.
        assertEquals("[1.Manju Gowda|" + TODAY + "|Sent|Harish won the quiz|]", report(TODAY, TODAY).toString());
    }
}
