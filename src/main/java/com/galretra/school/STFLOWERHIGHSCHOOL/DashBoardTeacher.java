/*
 * Teacher home screen. It resolves the school code, school name and teacher id from prefs once,
 * using fallback keys. It fills the class and section spinners from the server and offers a fixed
 * Morning/Afternoon session choice. takeAttendance needs loaded spinners and a date picked through
 * Datepickerdob; it then hands the selections, the identity and several pref-held URLs to
 * Attendance. Most other click handlers just start a screen with no extras, while profile passes
 * the identity values. Back asks before sending the user home and ending the process, and the
 * logout menu clears the UserLoggedIn flag and returns to MainActivity.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galretra.school.STFLOWERHIGHSCHOOL.teacher.Attendance;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Teacher home screen. Everything is read from prefs (FirstPageAcceptUrlTeacher stores them
 * before opening it; the other callers pass nothing). Each public View method is an onClick
 * target; the attendance chooser asks class, section, session and date.
 */
public class DashBoardTeacher extends AppCompatActivity implements Datepickerdob.OnDateChangeListenerInterface {
    SharedPreferences prefs;
    Toolbar toolbar;
    Spinner classSpinner, sectionSpinner, sessionSpinner;
    TextView dateText;
    /**
     * Resolved once in onCreate and reused for the Attendance and TeachTab extras.
     */
    String schoolCodeString, schoolNameString, teacherIdString;
    ArrayList<String> classList = new ArrayList<>();
    ArrayList<String> sectionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_teacher);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Tries "SCHOOLCODE" first, then "school_code", then uses the literal "School_code".
        schoolCodeString = prefs.getString("SCHOOLCODE", prefs.getString("school_code", "School_code"));
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        // Tries "TEACHERID" first, then "id", then uses the literal "id".
        teacherIdString = prefs.getString("TEACHERID", prefs.getString("id", "id"));

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        classSpinner = (Spinner) findViewById(R.id.spinner);
        sectionSpinner = (Spinner) findViewById(R.id.spinnerSection);
        sessionSpinner = (Spinner) findViewById(R.id.spinnerSession);
        dateText = (TextView) findViewById(R.id.startdates);
        // The session spinner has two fixed entries, so it always has a selection. The class and
        // section spinners only get entries once the server replies.
        sessionSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Morning", "Afternoon"}));
        classSection();
    }

    /** Fills the class and section spinners from newSectionOnly.php. */
    private void classSection() {
        final HashMap<String, String> map = new HashMap<>();
        // A placeholder field, so the POST body is not empty. The body is sent as "ids=+".
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    response = new HttpRequest(prefs.getString("jsonurl", "url") + "/newSectionOnly.php")
                            .prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // The error message becomes s and fails to parse below, so both spinners stay
                    // empty.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONArray classes = obj.getJSONArray("Classes");
                    // Expects "Classes"[].class_title and then "Section"[].section in one JSON
                    // object.
                    for (int i = 0; i < classes.length(); i++) classList.add(classes.getJSONObject(i).getString("class_title"));
                    JSONArray sections = obj.getJSONArray("Section");
                    for (int i = 0; i < sections.length(); i++) sectionList.add(sections.getJSONObject(i).getString("section"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapters are set outside the try, so the spinners get them even when empty.
                // An empty adapter makes getSelectedItem() return null, which takeAttendance
                // checks for.
                classSpinner.setAdapter(new ArrayAdapter<>(DashBoardTeacher.this, android.R.layout.simple_spinner_dropdown_item, classList));
                sectionSpinner.setAdapter(new ArrayAdapter<>(DashBoardTeacher.this, android.R.layout.simple_spinner_dropdown_item, sectionList));
            }
        }.execute();
    }

    /**
     * onClick target for the date field. Datepickerdob delivers the result to
     * onDateChangeListenerr on this activity.
     */
    public void pickDate(View view) {
        new Datepickerdob().show(getSupportFragmentManager(), "date");
    }

    /**
     * Receives the date as yyyy-MM-dd. takeAttendance only checks that it is non-empty.
     */
    @Override
    public void onDateChangeListenerr(String date) {
        dateText.setText(date);
    }

    public void takeAttendance(View view) {
        // The selection is null until the server reply has filled both spinners with at least one
        // item.
        if (classSpinner.getSelectedItem() == null || sectionSpinner.getSelectedItem() == null) {
            Toast.makeText(this, "Classes not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dateText.getText().toString().isEmpty()) {
            Toast.makeText(this, "Select the date", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(DashBoardTeacher.this, Attendance.class);
        // The extra key is spelled "classs", so any reader must use exactly that key.
        i.putExtra("classs", classSpinner.getSelectedItem().toString());
        i.putExtra("section", sectionSpinner.getSelectedItem().toString());
        i.putExtra("session", sessionSpinner.getSelectedItem().toString());
        i.putExtra("date", dateText.getText().toString());
        // Passes the pref values on as they stand. A missing pref arrives as its own key name.
        i.putExtra("TEACHERATTENDGIVE", prefs.getString("TEACHERATTENDGIVE", "TEACHERATTENDGIVE"));
        i.putExtra("TEACHERATTENDGIVEUP", prefs.getString("TEACHERATTENDGIVEUP", "TEACHERATTENDGIVEUP"));
        i.putExtra("SCHOOLNAME", schoolNameString);
        i.putExtra("SCHOOLCODE", schoolCodeString);
        i.putExtra("TEACHERID", teacherIdString);
        startActivity(i);
    }

    /**
     * Like most handlers below, this one starts its screen with no extras.
     */
    public void assignment(View view) {
        startActivity(new Intent(DashBoardTeacher.this, Assignment.class));
    }

    public void viewAssignments(View view) {
        startActivity(new Intent(DashBoardTeacher.this, ViewAssignentsToDelete.class));
    }

    public void applyLeave(View view) {
        startActivity(new Intent(DashBoardTeacher.this, TeacherLeaveRequest.class));
    }

    public void myLeaves(View view) {
        startActivity(new Intent(DashBoardTeacher.this, LeaveRequestAll.class));
    }

    public void studentLeaves(View view) {
        startActivity(new Intent(DashBoardTeacher.this, LeaveRequestTeacher.class));
    }

    public void performance(View view) {
        startActivity(new Intent(DashBoardTeacher.this, PerformanceModule.class));
    }

    public void portions(View view) {
        startActivity(new Intent(DashBoardTeacher.this, ViewTeachersPortions.class));
    }

    public void onlineClass(View view) {
        startActivity(new Intent(DashBoardTeacher.this, TeacherOnlineClass.class));
    }

    public void onlineExam(View view) {
        startActivity(new Intent(DashBoardTeacher.this, TeacherOnlineexam.class));
    }

    public void exams(View view) {
        startActivity(new Intent(DashBoardTeacher.this, ExamMarks.class));
    }

    public void attendanceReport(View view) {
        startActivity(new Intent(DashBoardTeacher.this, AttendanceOverallRepTeach.class));
    }

    public void uploadedImages(View view) {
        startActivity(new Intent(DashBoardTeacher.this, ViewUploadedImages.class));
    }

    public void calendar(View view) {
        startActivity(new Intent(DashBoardTeacher.this, calendarWeb.class));
    }

    /**
     * Passes the same identity values as takeAttendance, plus the "TEACHVI" pref.
     */
    public void profile(View view) {
        Intent i = new Intent(DashBoardTeacher.this, TeachTab.class);
        i.putExtra("SCHOOLCODE", schoolCodeString);
        i.putExtra("SCHOOLNAME", schoolNameString);
        i.putExtra("TEACHERID", teacherIdString);
        i.putExtra("TEACHVI", prefs.getString("TEACHVI", "TEACHVI"));
        startActivity(i);
    }

    /**
     * Asks before leaving, instead of just closing this screen.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("EXIT!!")
                .setMessage("Are you sure you want to exit!!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The home intent brings the launcher to the front before this activity
                        // finishes.
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(a);
                        finish();
                        // Ends the whole app process, not just this activity.
                        System.exit(0);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dash_board_menu, menu);
        // Html.fromHtml renders the LOGOUT title in black.
        menu.findItem(R.id.action_logout).setTitle(Html.fromHtml("<font color='#000000'>LOGOUT</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            // The DialogTheme style is applied as the dialog window's animation in buildDialog.
            buildDialog(R.style.DialogTheme, "Are You Sure Do you Want to logout");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * animationSource is a style resource set as the window animation. message is the dialog's
     * body text.
     */
    private void buildDialog(int animationSource, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the login flag changes, and commit() writes it before MainActivity starts.
                // All other prefs stay as they are.
                prefs.edit().putBoolean("UserLoggedIn", false).commit();
                Intent data = new Intent(DashBoardTeacher.this, MainActivity.class);
                // CLEAR_TOP together with NEW_TASK starts MainActivity fresh so it can handle the
                // login state.
                data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(data);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        // The window animation is set after create(), which is when the dialog window exists, and
        // before show().
        dialog.getWindow().getAttributes().windowAnimations = animationSource;
        dialog.show();
    }
}
