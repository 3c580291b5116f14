/*
 * Serves as the chairman's home screen. onCreate reads school details and endpoint strings from
 * default shared preferences, sets up the toolbar with the R.string.title text, and logs the SMS
 * entry. The menu's logout item asks for confirmation, then writes the logged-out state and
 * returns to MainActivity. Each public View handler opens one report or management screen with an
 * Intent that carries no extras. Back leaves straight to the home screen and ends the process,
 * with no confirmation step and no permission or device-token work anywhere in the class.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class DashBoardChairman extends AppCompatActivity {
    /**
     * Assigned in onCreate and assigned again in the logout confirmation before it is edited.
     */
    SharedPreferences prefs;
    String schoolCodeString;
    ImageView noti;
    String studentAssignmentUrl,addEventUrl,updateEventApp,deleteEventApp,delete_img_app,delete_circulars_app;
    String StudentProfileUrlString;


    String schoolNameString;
    String schoolLoginUrlString;
    String parentLoginPageUrlString;    String bulksms;
    String studentFeeUrl;
    String jsonSmsReport;
    String jsonCircular,circulars;
    String jsonTeacherUpload, jsonDailyTimeTablePageUrl;
    String jsonSendIndi;
    String jsonSection;
    String jsonStuAll, jsonTeachTotUrl;
    String jsonStuViewAll, jsonteachViewUrl;
    String jsonattRep, jsonAttCons,jsonAttDetail;
    String jsonFeeRep;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_chairman);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each key falls back to its own name as the default, so a missing school code yields the
        // literal "SCHOOLCODE" rather than null.
        schoolCodeString=prefs.getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString=prefs.getString("SCHOOLNAME","SCHOOLNAME");
        schoolLoginUrlString = prefs.getString("LOGINURL", "LOGINURL");
        parentLoginPageUrlString = prefs.getString("PARENTLOGINURL", "PARENTLOGINURL");
        //student specific details
        StudentProfileUrlString = prefs.getString("STUDENTPROFILE", "STUDENTPROFILE");
        studentFeeUrl = prefs.getString("FEEAMOUNTURL", "FEEAMOUNTURL");
        studentAssignmentUrl = prefs.getString("ASSIGNMENTURL", "ASSIGNMENTURL");
        //for admin
        jsonStuAll = prefs.getString("STUDENTURL", "STUDENTURL");
        jsonStuViewAll = prefs.getString("STUVIEW", "STUVIEW");
        jsonattRep = prefs.getString("STUATT", "STUATT");
        jsonTeachTotUrl = prefs.getString("TEACH", "TEACH");
        jsonteachViewUrl = prefs.getString("TEACHVI", "TEACHVI");
        jsonFeeRep = prefs.getString("FEE", "FEE");
        jsonAttCons = prefs.getString("CONS", "CONS");
        jsonAttDetail = prefs.getString("DETAIL", "DETAIL");
//Daily time table url
        jsonDailyTimeTablePageUrl = prefs.getString("DAILYTIMETABLEURL", "DAILYTIMETABLEURL");
        //sms
        jsonSmsReport = prefs.getString("SMS", "SMS");
        jsonCircular = prefs.getString("CIRCULAR", "CIRCULAR");
        jsonTeacherUpload = prefs.getString("TEACHERUPLOAD", "TEACHERUPLOAD");
        jsonSendIndi = prefs.getString("SMSSEND", "SMSSEND");

        circulars=prefs.getString("circulars", "circulars");
        bulksms=prefs.getString("bulksms", "bulksms");
        addEventUrl=prefs.getString("addEvent", "addEvent");
        updateEventApp=prefs.getString("updateEventApp", "updateEventApp");
        deleteEventApp=prefs.getString("deleteEventApp","deleteEventApp");
        delete_img_app=prefs.getString("delete_img_app", "delete_img_app");
        delete_circulars_app=prefs.getString("delete_circulars_app","delete_circulars_app");
        // The toolbar becomes the support action bar, so the menu from onCreateOptionsMenu and the
        // title below appear on it.
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title is set explicitly from R.string.title, replacing the default label.
        getSupportActionBar().setTitle(getString(R.string.title));
        // Logs the SMS entry under the tag "SMS"; if the key is absent, the logged text is just
        // "SMS".
        Log.d("SMS",jsonSmsReport);

    }

    /**
     * Pressing back here exits at once: there is no dialog before going home.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
        // finish() closes this screen and System.exit(0) then ends the process, so returning to
        // the app starts it fresh.
        System.exit(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board_menu, menu);
        // fromHtml wraps the title in a black font span, so the logout item's text is drawn in
        // black.
        menu.findItem(R.id.action_logout).setTitle(Html.fromHtml("<font color='#000000'>LOGOUT</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            // Logout goes through a Yes/No dialog; the stored state changes only on Yes.
            buildDialog(R.style.DialogTheme,"Are You Sure Do you Want to logout");
            return true;

        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * animationSource is a style resource applied as the window animation. It is set after
     * create(), when the window exists, and before show(), so the opening animation uses it.
     */
    private void buildDialog(int animationSource,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage(message);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mark the user as logged out in shared preferences
                prefs = PreferenceManager.getDefaultSharedPreferences(DashBoardChairman.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("UserLoggedIn", false);
                // "idd" is stored as "5" with the flag. commit() writes synchronously, so both are
                // saved before MainActivity starts. No device status is reported on this path.
                editor.putString("idd","5");
                editor.commit();
                Intent data = new Intent(DashBoardChairman.this, MainActivity.class);
                // CLEAR_TOP only clears a sign-in screen already in the task, so this activity is
                // finished too and does not stay in the back stack.
                data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(data);
                finish();
            }
        });

        // No leaves everything unchanged; the dialog just closes.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = animationSource;
        dialog.show();
    }



    /**
     * Each handler below has the public (View) signature Android requires for a layout onClick
     * handler, and starts one screen with no extras. Back from that screen returns to this
     * dashboard.
     */
    public void Students(View view) {

        Intent i=new Intent(DashBoardChairman.this,TotalStudents.class);
        startActivity(i);

    }

    public void teacher(View view) {
        Intent i=new Intent(DashBoardChairman.this,TotalTeacher.class);
        startActivity(i);

    }

    public void AttendanceReport(View view) {
        Intent i=new Intent(DashBoardChairman.this,AttendanceOverallRep.class);
        startActivity(i);

    }

    public void feeRep(View view) {

        Intent i=new Intent(DashBoardChairman.this,feeSlider.class);
        startActivity(i);
    }

    public void timetable(View view) {
        Intent i=new Intent(DashBoardChairman.this,timetableView.class);
        startActivity(i);

    }

    public void smsRep(View view) {
        Intent i=new Intent(DashBoardChairman.this,smsReport.class);
        startActivity(i);

    }

    /**
     * Circulars here open the tabbed SendCircularsTab screen.
     */
    public void circular(View view) {

        Intent i=new Intent(DashBoardChairman.this,SendCircularsTab.class);
        startActivity(i);

    }

    public void classwiseRep(View view) {
        Intent i=new Intent(DashBoardChairman.this,classRepSlider.class);
        startActivity(i);

    }

    /**
     * This opens the tabbed image upload screen; UploadImagMultiple below opens
     * UploadMultipleImage.
     */
    public void UploadImag(View view) {
        Intent i=new Intent(DashBoardChairman.this,UploadImageMulTab.class);

        startActivity(i);
    }

    public void smsAll(View view) {
        Intent i=new Intent(DashBoardChairman.this,smsAll.class);

        startActivity(i);
    }

    public void addEventAll(View view) {
        Intent i=new Intent(DashBoardChairman.this,addEvent.class);

        startActivity(i);
    }

    public void calendarAll(View view) {
        Intent i=new Intent(DashBoardChairman.this,calendarWeb.class);
        startActivity(i);
    }

    /**
     * Appointments open the same approval screen class used for the administrator.
     */
    public void appointmentAll(View view) {
        Intent i=new Intent(DashBoardChairman.this,AppointmentAdminApprove.class);
        startActivity(i);
    }

    /**
     * Last entry; it starts UploadMultipleImage with no extras, like the others.
     */
    public void UploadImagMultiple(View view) {
        Intent i=new Intent(DashBoardChairman.this,UploadMultipleImage.class);
        startActivity(i);
    }
}
