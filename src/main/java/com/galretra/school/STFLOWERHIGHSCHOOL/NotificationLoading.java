/*
 * Serves as a landing screen opened from a notification: it loads the school's configuration from
 * the server, then starts the screen that matches the notification label. onCreate copies the
 * student details from the launching Intent into fields. loadSchoolSettings then posts the school
 * code on a background task and, back on the main thread, passes the response's "school" array to
 * openNotificationTarget. That method rereads the id and label from the private "pref"
 * preferences, copies each array element's URLs into fields and starts one activity per element.
 * It picks the target by exact match on the label and defaults to DashBoard. The fields are the
 * shared state: the Intent values set in onCreate must be present before the response arrives,
 * because the routing step forwards them as extras.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity never calls finish, so it stays on the back stack below whichever screen it starts.
 */
public class NotificationLoading extends AppCompatActivity {
    /**
     * Filled from the launching Intent in onCreate and forwarded as extras; each stays null when
     * its extra, or the whole Bundle, is absent.
     */
    String schoolCode, classs, idString, section, mobile, notificationTitle;
    String ExamMarks, AssignmentImg, assign, Gallery, LeaveRe, Appointment, event, attendance;
    String father_name;
    /**
     * Points at the default preferences until openNotificationTarget reassigns it to the "pref"
     * file.
     */
    SharedPreferences prefs;
    /**
     * Set from each element of the server's "school" array; with more than one element they end up
     * holding the last element's values.
     */
    String jsonSchoolCode, jsonSchoolName, jsonStudentProfile, jsonLoginPageUrl, jsonParentLoginPage;
    String jsonString,assignmentImg, jsonAttendaceUrl, jsonAssignmentUrl, jsonCircularUrl, jsonNotesUrl, jsonDailayUrl, jsonGalleryUrl, leaveall, appointmentall;
    public SpotsDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_loading);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Created but never shown here; the dismiss call in openNotificationTarget has no visible
        // effect unless another caller shows it.
        progressDialog = new SpotsDialog(NotificationLoading.this, R.style.Custom);
        // getExtras returns null when the Intent carries no extras; every field here then stays
        // null, and routing falls to the DashBoard branch unless "pref" has a stored
        // "Notification" value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolCode = bundle.getString("school_code");
            classs = bundle.getString("class");
            idString = bundle.getString("id");
            father_name = bundle.getString("g_fname");
            section = bundle.getString("section");
            mobile = bundle.getString("mobile");
            // The routing label; see openNotificationTarget for how a stored value overrides it.
            notificationTitle = bundle.getString("Notification");

        }
        // Runs after the extras are read, because the response handler forwards these fields to
        // the next screen.
        loadSchoolSettings();

    }

    /**
     * Does not call super, so Back starts a new DashBoard instead of closing this screen. Class
     * and section go under the keys "jsonClass" and "jsonSection", not the "class" and "section"
     * keys used by the other DashBoard intents here. Once openNotificationTarget has run, idString
     * holds the "pref" value rather than the Intent's.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(NotificationLoading.this, DashBoard.class);
        intent.putExtra("id", idString);
        intent.putExtra("jsonClass", classs);
        intent.putExtra("jsonSection", section);
        startActivity(intent);
    }
    /**
     * Fetches the school configuration and hands the "school" array to openNotificationTarget. The
     * school code is read from the default preferences, and "School_code" is used when none is
     * stored.
     */
    private void loadSchoolSettings() {
        // Sent as the form body; the same code is also appended to the URL query in the request
        // below.
        Map<String, String> params = new HashMap<>();
        params.put("schoolCode", prefs.getString("school_code", "School_code"));

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, String> networkTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // Runs off the main thread; the string returned by sendAndReadString becomes
                    // the argument of onPostExecute.
                    return new HttpRequest(getString(R.string.apptest_url) + "json_code.php?school_code=" + prefs.getString("school_code", "School_code"))
                            .prepare(HttpRequest.Method.POST)
                            .withData(params)
                            .sendAndReadString();
                } catch (Exception e) {
                    // A failure returns the exception's message as the result, so onPostExecute
                    // gets error text instead of JSON. For a message that is not JSON, the parse
                    // throws JSONException and the catch only prints it, so no screen is started
                    // and the loading layout stays up.
                    return e.getMessage();
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Runs on the main thread, so openNotificationTarget and its startActivity calls run
            // there too.
            @Override
            protected void onPostExecute(String result) {
                Log.d("...........", String.valueOf(result));
                try {
                    Log.d("DashBoard:onPostExecute", result);
                    JSONObject Jobject = new JSONObject(result);
                    // getJSONArray throws JSONException when "school" is missing or is not an
                    // array, which ends the same way as unparsable text.
                    JSONArray Jarray = Jobject.getJSONArray("school");
                    openNotificationTarget(Jarray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
        // execute starts the task and returns at once, so onCreate finishes before any routing
        // happens.
        networkTask.execute();
    }

    /**
     * Starts one screen for each element of the array. An empty array opens nothing and leaves
     * this activity on its loading layout, while two elements would start two screens in turn. The
     * label checks call equals on the literal, so a null notificationTitle matches no label and
     * reaches the DashBoard branch without a NullPointerException.
     */
    private void openNotificationTarget(JSONArray jsonArray) {
        // Shows the Intent value of notificationTitle, read before it can be replaced from preferences
        // below, so the text shown may differ from the one used for routing.
        Toast.makeText(NotificationLoading.this,notificationTitle,Toast.LENGTH_SHORT ).show();
        // Swaps prefs from the default preferences read in loadSchoolSettings to the private file "pref"; every
        // later read in this activity goes to that file.
        prefs = getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Replaces the id taken from the Intent; if "pref" has no "id" entry, the literal "id" is
        // forwarded as the id.
        idString = prefs.getString("id","id");
        // A stored "Notification" value wins, and the Intent value is used only when none is
        // stored. Example: an Intent label of "Gallery Notification" with "Leave Notification"
        // stored routes to LeaveRequestAll, while the toast above showed the gallery label.
        notificationTitle = prefs.getString("Notification",notificationTitle);

        // The loop reads these by index, and getString throws JSONException for any key absent
        // from an element, which jumps straight to the DashBoard fallback in the catch.
        String[] jsonKeys = {"scode", "sname", "loginurl", "id", "loginPageUrl", "studentProfileUrl",
                "studentattendaceurl", "assigmentPageUrl", "circulars", "notesbyteacher", "dailytimetable",
                "gallery", "leaveall", "appointmentall", "assignmentImg"};

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonSchoolName = jsonObject.getString(jsonKeys[1]);
                jsonSchoolCode = jsonObject.getString(jsonKeys[0]);
                jsonLoginPageUrl = jsonObject.getString(jsonKeys[2]);
                jsonParentLoginPage = jsonObject.getString(jsonKeys[4]);
                jsonStudentProfile = jsonObject.getString(jsonKeys[5]);
                jsonAttendaceUrl = jsonObject.getString(jsonKeys[6]);
                jsonAssignmentUrl = jsonObject.getString(jsonKeys[7]);
                jsonCircularUrl = jsonObject.getString(jsonKeys[8]);
                jsonNotesUrl = jsonObject.getString(jsonKeys[9]);
                jsonDailayUrl = jsonObject.getString(jsonKeys[10]);
                jsonGalleryUrl = jsonObject.getString(jsonKeys[11]);
                leaveall = jsonObject.getString(jsonKeys[12]);
                appointmentall = jsonObject.getString(jsonKeys[13]);
                assignmentImg = jsonObject.getString(jsonKeys[14]);
                // Called once per element, after every field of that element has been read.
                progressDialog.dismiss();



                Log.d("Notification", String.valueOf(notificationTitle));
                // Labels must match exactly, including case and spacing. Branches differ in the
                // extras they send: the leave and appointment branches omit mobile and g_fname,
                // and the circular, event, timetable, online class, video and exam branches omit
                // class and section.
                if ("Assignment Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, AssignmentMenu.class);
                    // The school_code extra in every branch comes from the Intent, not from the
                    // "scode" value read from the response.
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("g_fname", father_name);
                    intent.putExtra("section", section);
                    intent.putExtra("assignUrl", jsonAssignmentUrl);
                    startActivity(intent);
                } else if("AssignmentImg Notification".equals(notificationTitle)){
                    Intent intent = new Intent(NotificationLoading.this, AssignmentImages.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("g_fname", father_name);
                    intent.putExtra("section", section);
                    intent.putExtra("assignmentImg", assignmentImg);
                    startActivity(intent);
                }else if ("Attendance Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, ViewStudentAttendance.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("g_fname", father_name);
                    intent.putExtra("section", section);
                    startActivity(intent);
                } else if ("Leave Notification".equals(notificationTitle)){
                    Intent intent = new Intent(NotificationLoading.this,LeaveRequestAll.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("section", section);
                    intent.putExtra("leaveall", leaveall);
                    startActivity(intent);
                } else if ("Appointment Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, AppointmentPareAll.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("section", section);
                    intent.putExtra("appointmentall", appointmentall);
                    startActivity(intent);

                } else if ("ExamMarks Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, ExamMarksMenu.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("g_fname", father_name);
                    intent.putExtra("section", section);
                    startActivity(intent);

                } else if ("Gallery Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, PerticularClassImages.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("g_fname", father_name);
                    intent.putExtra("section", section);
                    intent.putExtra("galleryUrl", jsonGalleryUrl);
                    startActivity(intent);
                } else if ("Circular Notification".equals(notificationTitle)) {

                    Intent intent = new Intent(NotificationLoading.this, ViewCircularsMenu.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("g_fname", father_name);
                    intent.putExtra("CircularUrl", jsonCircularUrl);
                    startActivity(intent);
                } else if ("School Circular Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, ViewCircularsMenuAll.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("g_fname", father_name);
                    intent.putExtra("CircularUrl", jsonCircularUrl);
                    startActivity(intent);
                } else if ("Event Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, calendarWeb.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                } else if ("Time Table Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, DailyStudentTimeTable.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                } else if ("Online Class Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, OnlineClass.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);

                }else if ("Video Gallery Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, videoGalery.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);

                }else if ("Online Exam Notification".equals(notificationTitle)) {
                    Intent intent = new Intent(NotificationLoading.this, OnlineExam.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("id", idString);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(NotificationLoading.this, DashBoard.class);
                    intent.putExtra("school_code", schoolCode);
                    intent.putExtra("school_name", jsonSchoolName);
                    intent.putExtra("class", classs);
                    intent.putExtra("id", idString);
                    intent.putExtra("section", section);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            // Reached when an element lacks a key or is not an object. jsonSchoolName then holds
            // whatever was read before the failure, or null if nothing was read, and screens
            // already started for earlier elements stay open beneath this DashBoard.
            Intent intent = new Intent(NotificationLoading.this, DashBoard.class);
            intent.putExtra("school_code", schoolCode);
            intent.putExtra("school_name", jsonSchoolName);
            intent.putExtra("class", classs);
            intent.putExtra("id", idString);
            intent.putExtra("section", section);
            intent.putExtra("mobile", mobile);
            startActivity(intent);

            e.printStackTrace();
        }
    }
}
