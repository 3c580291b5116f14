/*
 * Signs in as the admin before each test, walks DashBoardAdmin's fee buttons into the report
 * screens, and compares what they show with sums and counts read directly from StandInServer's
 * tables. Two helpers prepare the shared entry screens: feeSlider waits for the fee heads and
 * types the year, and classRepSlider also picks a class and waits until the screen echoes it. rows
 * turns each row of a ListView into its column texts, sum adds one column, sql reads a single
 * value, and page fetches what a WebView last loaded. Some tests add or delete rows before opening
 * a screen, and each test begins with Robo.freshServer.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The admin's fee reports (yearly, head, transport and class-wise reports and the transactions list), from the sign-in through DashBoardAdmin's buttons. */
@RunWith(RobolectricTestRunner.class)
public class FeeJobsTest {
    /**
     * Set by adminSignsIn before each test; every helper starts its screen by calling a handler on
     * it with a null View.
     */
    DashBoardAdmin home;

    @Before
    public void adminSignsIn() throws Exception {
        Robo.freshServer();
        home = (DashBoardAdmin) Robo.home("9999900001", "admin123");
    }

    /** The school-level reports' screen, its fee heads loaded, with the year typed in. */
    feeSlider feeSlider() throws Exception {
        // The handler is called directly and Robo.follow returns the screen it started. A spinner
        // count above zero is the sign that the fee heads have arrived.
        home.feeRep(null);
        final feeSlider s = (feeSlider) Robo.follow(home);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return s.spinner.getCount() > 0;
            }
        });
        s.year.setText("2026");
        return s;
    }

    /** The class-wise reports' screen with class 10, section A and the year picked. */
    classRepSlider classRepSlider() throws Exception {
        home.classwiseRep(null);
        final classRepSlider s = (classRepSlider) Robo.follow(home);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return s.spinner.getCount() > 0;
            }
        });
        // The entries read as the class, two spaces, "Section:" and the section, so the lookup
        // text must match that format exactly.
        s.spinner.setSelection(s.classes.indexOf("10  Section: A"));
        // The name field shows the class only after the selection is handled, so reports are
        // pressed only once the screen echoes it.
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return s.textViewName.getText().toString().equals("10");
            }
        });
        s.year.setText("2026");
        return s;
    }

    /** Each row of the list (once loaded) as its texts, one column a line. */
    static List<String[]> rows(Activity a, int listId) {
        // The wait is only for an adapter, not for rows, so an empty result gives an empty list
        // here instead of a wait that never ends.
        final ListView l = a.findViewById(listId);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter() != null;
            }
        });
        List<String[]> rows = new ArrayList<>();
        // getView with a null convertView builds a fresh row view each time. Splitting its texts
        // on newlines gives one string per column, with the serial number leading column 0.
        for (int i = 0; i < l.getAdapter().getCount(); i++) rows.add(Robo.texts(l.getAdapter().getView(i, null, l)).split("\n"));
        return rows;
    }

    static int sum(List<String[]> rows, int column) {
        int s = 0;
        // parseInt throws on a blank or non-numeric cell, so only amount columns are summed. Three
        // rows holding 10, 20 and 30 in a column give 60.
        for (String[] r : rows) s += Integer.parseInt(r[column]);
        return s;
    }

    static String sql(String q) {
        // The value comes back as text, so it is compared directly with TextView strings without
        // parsing.
        return StandInServer.query(q).get(0).values().iterator().next();
    }

    static String page(WebView w) throws Exception {
        // Fetches the URL the WebView last loaded and returns the page text, so tests check the
        // report's content rather than the view.
        return Robo.get(shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void yearlyFeePerClassWithTheSchoolTotals() throws Exception {
        feeSlider s = feeSlider();
        s.yearReport(null);
        final nextFeeReport r = (nextFeeReport) Robo.follow(s);
        List<String[]> rows = rows(r, R.id.list);
        // Column 0 is the serial, a dot, three spaces and then the class.
        assertEquals("1.   8", rows.get(0)[0]);
        assertEquals(3, rows.size());
        // Each footer total must equal the sum of its column over all rows: columns 1, 2 and 3
        // feed totOv, totCol and totPend.
        assertEquals(String.valueOf(sum(rows, 1)), r.totOv.getText().toString());
        assertEquals(String.valueOf(sum(rows, 2)), r.totCol.getText().toString());
        assertEquals(String.valueOf(sum(rows, 3)), r.totPend.getText().toString());
        // The collected total is also checked against the School-kind payments for the year in the
        // table.
        assertEquals(sql("SELECT SUM(amount) FROM payments WHERE school='SFHS' AND yr='2026' AND kind='School'"), r.totCol.getText().toString());
    }

    @Test
    public void allHeadsCollectedOnADay() throws Exception {
        feeSlider s = feeSlider();
        s.allHeadReport(null);
        allHeadRep r = (allHeadRep) Robo.follow(s);
        // The date is given through the screen's listener method instead of its picker; the URL
        // must end with that date as its query.
        r.onDateChangeListenerr("2026-02-05");
        r.submit.performClick();
        String url = shadowOf(r.web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/SFHS/dayWiseAllHead.php?date=2026-02-05"));
        String p = page(r.web);
        assertTrue(p, p.contains("Bhavya Rao") && p.contains("Chetan Shetty") && !p.contains("Arun Kumar"));
        assertTrue(p, p.contains("Total: " + sql("SELECT SUM(amount) FROM payments WHERE school='SFHS' AND dt='2026-02-05'")));
    }

    @Test
    public void allHeadsInADateRange() throws Exception {
        feeSlider s = feeSlider();
        s.onDateChangeListenerr("2026-01-01");
        s.onDateChangeListener("2026-01-31");
        s.dateReport(null);
        nextDateReport r = (nextDateReport) Robo.follow(s);
        // The first listener sets start_date and the second sets end_date, as the expected query
        // shows.
        assertTrue(shadowOf(r.web).getLastLoadedUrl().endsWith("/SFHS/date_wise_all_headRepApp.php?start_date=2026-01-01&end_date=2026-01-31"));
        // The page's client shows the progress while the page loads.
        WebViewClient client = shadowOf(r.web).getWebViewClient();
        // The client's callbacks are called by hand, since no page actually loads under the test.
        // The progress bar must show between start and finish and be GONE afterward.
        client.onPageStarted(r.web, shadowOf(r.web).getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, r.progressBar.getVisibility());
        client.onPageFinished(r.web, shadowOf(r.web).getLastLoadedUrl());
        assertEquals(View.GONE, r.progressBar.getVisibility());
        String p = page(r.web);
        assertTrue(p, p.contains("Total: " + sql("SELECT SUM(amount) FROM payments WHERE school='SFHS' AND dt LIKE '2026-01-%'")));
    }

    @Test
    public void oneHeadOnADay() throws Exception {
        feeSlider s = feeSlider();
        s.dayHeadReport(null);
        final FeeRepAdmin f = (FeeRepAdmin) Robo.follow(s);
        final Spinner heads = f.findViewById(R.id.spinner);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return heads.getCount() > 0;
            }
        });
        // Picks the head by its text; if no item matches, nothing is selected here and the wait
        // below never passes.
        for (int i = 0; i < heads.getCount(); i++) if ("Tuition".equals(heads.getItemAtPosition(i))) heads.setSelection(i);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return f.textViewName.getText().toString().equals("Tuition");
            }
        });
        f.onDateChangeListenerr("2026-02-05");
        f.submit.performClick();
        // Here submit itself starts the next screen, which Robo.follow then returns.
        dayWiseHead d = (dayWiseHead) Robo.follow(f);
        String p = page(d.web);
        assertTrue(p, p.contains("Bhavya Rao") && p.contains("Chetan Shetty") && !p.contains("Transport"));
        assertTrue(p, p.contains("Total: " + sql("SELECT SUM(amount) FROM payments WHERE school='SFHS' AND dt='2026-02-05' AND head='Tuition'")));
    }

    @Test
    public void otherFeeForAHeadAndYear() throws Exception {
        feeSlider s = feeSlider();
        // heads is the list behind the spinner, so its index is the spinner position.
        s.spinner.setSelection(s.heads.indexOf("Uniform"));
        s.headReport(null);
        List<String[]> rows = rows(Robo.follow(s), R.id.theListView);
        assertEquals(1, rows.size());
        // The row joins the serial and name, the class, the date and the amount with "|".
        assertEquals("1.   Arun Kumar|10|2026-01-10|2500", String.join("|", rows.get(0)));
    }

    @Test
    public void transportFeeSummary() throws Exception {
        feeSlider s = feeSlider();
        s.transportReport(null);
        AllTransFee r = (AllTransFee) Robo.follow(s);
        List<String[]> rows = rows(r, R.id.list);
        assertEquals(3, rows.size());
        assertEquals(String.valueOf(sum(rows, 1)), r.totOv.getText().toString());
        assertEquals(String.valueOf(sum(rows, 2)), r.totCol.getText().toString());
        assertEquals(String.valueOf(sum(rows, 3)), r.totPend.getText().toString());
        // totOv matches the transport_fee sum and totCol matches Transport-kind payments, so
        // totPend is left to follow from the column sums above.
        assertEquals(sql("SELECT SUM(amount) FROM transport_fee WHERE school='SFHS'"), r.totOv.getText().toString());
        assertEquals(sql("SELECT SUM(amount) FROM payments WHERE school='SFHS' AND kind='Transport'"), r.totCol.getText().toString());
    }

    @Test
    public void feePerStudentInAClass() throws Exception {
        // A class and one student in it are added before the slider loads its classes, so the
        // picker can list them.
        StandInServer.update("INSERT INTO classes(school,cls,sec,ord) VALUES ('SFHS','KG & Pre','A',7)");
        StandInServer.update("INSERT INTO students(id,school,first_name,last_name,cls,sec,yr) VALUES (1901,'SFHS','Tara','Nair','KG & Pre','A','2026')");
        final classRepSlider s = classRepSlider();
        s.classReport(null);
        List<String[]> rows = rows(Robo.follow(s), R.id.theListView);
        // The pending column is overall minus collected: 35000 − 22000 = 13000 and 35000 − 30000 =
        // 5000.
        assertEquals("1.   Arun Kumar|35000|22000|13000", String.join("|", rows.get(0)));
        assertEquals("2.   Bhavya Rao|35000|30000|5000", String.join("|", rows.get(1)));
        assertEquals(2, rows.size());
        // A class whose name holds spaces and an ampersand.
        s.spinner.setSelection(s.classes.indexOf("KG & Pre  Section: A"));
        // A lambda fits here because Callable has a single method.
        Robo.idleUntil(() -> s.textViewName.getText().toString().equals("KG & Pre"));
        s.classReport(null);
        rows = rows(Robo.follow(s), R.id.theListView);
        // A student with no fee rows still appears, with zeros in all three amounts.
        assertEquals("1.   Tara Nair|0|0|0", String.join("|", rows.get(0)));
    }

    @Test
    public void transportFeePerStudentInAClass() throws Exception {
        classRepSlider s = classRepSlider();
        s.transReport(null);
        List<String[]> rows = rows(Robo.follow(s), R.id.theListView);
        // The same rule holds for transport: 8000 − 4000 = 4000 and 9000 − 9000 = 0.
        assertEquals("1.   Arun Kumar|8000|4000|4000", String.join("|", rows.get(0)));
        assertEquals("2.   Bhavya Rao|9000|9000|0", String.join("|", rows.get(1)));
        assertEquals(2, rows.size());
    }

    @Test
    public void otherFeePaymentsInAClass() throws Exception {
        classRepSlider s = classRepSlider();
        s.otherReport(null);
        List<String[]> rows = rows(Robo.follow(s), R.id.theListView);
        assertEquals(2, rows.size());
        // An unpaid head has an empty date and 0 beside its amount of 1800, while a paid one shows
        // the date and 2500 twice.
        assertEquals("1.   Arun Kumar|Books||0|1800", String.join("|", rows.get(0)));
        assertEquals("2.   Arun Kumar|Uniform|2026-01-10|2500|2500", String.join("|", rows.get(1)));
    }

    @Test
    public void transactionsListsEveryPayment() throws Exception {
        feeSlider s = feeSlider();
        s.transactions(null);
        final Admin_transaction t = (Admin_transaction) Robo.follow(s);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A layout manager being present is what the wait treats as the list being ready,
                // before the adapter is read.
                return t.recyclerView.getLayoutManager() != null;
            }
        });
        RecyclerView.Adapter a = t.recyclerView.getAdapter();
        assertEquals(Integer.parseInt(sql("SELECT COUNT(*) FROM payments WHERE school='SFHS'")), a.getItemCount());
        int total = 0;
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each row is created and bound by hand through the adapter, with no scrolling or
            // layout, and the amounts of all bound rows are added up.
            RecyclerView.ViewHolder h = a.createViewHolder(t.recyclerView, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            String row = Robo.texts(h.itemView);
            // Only the row with this order id is checked field by field.
            if (row.contains("ORD260004")) assertTrue(row, row.contains("Bhavya Rao") && row.contains("30000") && row.contains("School Fee"));
            total += Integer.parseInt(((TextView) h.itemView.findViewById(R.id.amount)).getText().toString());
        }
        assertEquals(sql("SELECT SUM(amount) FROM payments WHERE school='SFHS'"), String.valueOf(total));
    }

    // ---- rules these reports rest on ----

    /** The pickers pass the head as is; the reports encode its spaces (the day's head report through FeeRepAdmin, the other-fee head report through the slider). */
    @Test
    public void aHeadWithASpaceReachesBothHeadReports() throws Exception {
        // A head with a space is added both as an other-fee due and as a matching payment of 750,
        // so both head reports have one row to find.
        StandInServer.update("INSERT INTO other_fee(school,student_id,yr,head,amount) VALUES ('SFHS',1005,'2026','Exam Fee',750)");
        StandInServer.update("INSERT INTO payments(school,student_id,yr,kind,head,dt,amount,oid,status)"
                + " VALUES ('SFHS',1005,'2026','Other','Exam Fee','2026-02-05',750,'ORD269999','Success')");
        feeSlider s = feeSlider();
        s.spinner.setSelection(s.heads.indexOf("Exam Fee"));
        s.headReport(null);
        List<String[]> rows = rows(Robo.follow(s), R.id.theListView);
        assertEquals(1, rows.size());
        // The slider's head report finds the spaced head; the same head is then picked in
        // FeeRepAdmin for the day's report.
        assertEquals("1.   Divya Nair|9|2026-02-05|750", String.join("|", rows.get(0)));

        s.dayHeadReport(null);
        final FeeRepAdmin f = (FeeRepAdmin) Robo.follow(s);
        final Spinner heads = f.findViewById(R.id.spinner);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return heads.getCount() > 0;
            }
        });
        for (int i = 0; i < heads.getCount(); i++) if ("Exam Fee".equals(heads.getItemAtPosition(i))) heads.setSelection(i);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return f.textViewName.getText().toString().equals("Exam Fee");
            }
        });
        f.onDateChangeListenerr("2026-02-05");
        f.submit.performClick();
        String p = page(((dayWiseHead) Robo.follow(f)).web);
        assertTrue(p, p.contains("Divya Nair") && p.contains("Total: 750") && !p.contains("Bhavya Rao"));
    }

    /** With no payments the transactions list gets the app's own message. */
    @Test
    public void withoutPaymentsTheTransactionsListSaysSo() throws Exception {
        // All of the school's payments are removed, so the transactions screen has nothing to
        // list.
        StandInServer.update("DELETE FROM payments WHERE school='SFHS'");
        feeSlider s = feeSlider();
        // Clears the earlier toast so the wait below ends only on a toast raised after this point.
        ShadowToast.reset(); // the sign-in's toast
        s.transactions(null);
        Robo.follow(s);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("You have No Transactions", ShadowToast.getTextOfLatestToast());
    }
}
