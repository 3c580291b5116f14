/*
 * Serves as the administrator's home screen. onCreate loads school details and endpoint strings
 * from default shared preferences, asks for storage and camera permissions, sets up the toolbar,
 * and reports the device identifier with status "active" through updateToken. The toolbar's logout
 * item asks for confirmation, then clears the logged-in flag, reports the same identifier as
 * "inactive" and returns to MainActivity. Each public View handler opens one feature screen with a
 * plain Intent that carries no extras. Back asks for confirmation, then goes to the home screen
 * and ends the process.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DashBoardAdmin extends AppCompatActivity {
    /**
     * Assigned in onCreate and assigned again inside the logout confirmation before it is edited.
     */
    SharedPreferences prefs;
    String schoolCodeString;
    /**
     * These string fields are all filled once in onCreate from shared preferences; within this
     * class only jsonSmsReport is read again afterwards, by the log call.
     */
    String studentAssignmentUrl,addEventUrl,updateEventApp,deleteEventApp,delete_img_app,delete_circulars_app;
    String StudentProfileUrlString;


    String schoolNameString;
    private String token1;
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
    ImageView notification;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_admin);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
// The school code uses SCHOOLCODE if stored, else school_code, else the literal "School_code".
// Every other key below falls back to its own key name, so a missing entry yields a string such as
// "SMS" rather than null.
schoolCodeString=prefs.getString("SCHOOLCODE", prefs.getString("school_code", "School_code"));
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


        // Request codes 1 and 2 are the ones onRequestPermissionsResult switches on. A permission
        // that is already granted triggers no request and so no toast.
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
        checkPermission(Manifest.permission.CAMERA, 2);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // No up arrow is shown on this top-level dashboard.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        Log.d("SMS",jsonSmsReport);

        // deviceId stays null below API 23 (M), where getDeviceIMEI is not called, so the token
        // update then receives null.
        String deviceId=null;
        String status="active";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceId=getDeviceIMEI();
        }
        // The arguments are "1", the identifier, "active" and two empty strings. The logout path
        // makes the same call with "inactive".
        updateToken.onTokenproccess(this,"1",deviceId,status,"","");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because each checkPermission request carries one
        // permission. A denial, or the answer to code 1000 from getDeviceIMEI, shows nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();

                break;
            case 2:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "Camera Permission Granted", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // asks for the permission only if it has been denied so far
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Usually returns ANDROID_ID. The telephony device ID is used only below API 29 (Q), with
     * READ_PHONE_STATE granted and a non-empty result. Without the permission, the method asks for
     * it under code 1000, and this call still falls back to ANDROID_ID because the request is
     * answered asynchronously.
     */
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        if (null != tm) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // From Q onward the telephony ID is not read, and ANDROID_ID is taken directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {

                    deviceUniqueIdentifier = tm.getDeviceId();
                }
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_PHONE_STATE}, 1000);
            }
        }
        // This fallback covers a missing TelephonyManager, a denied permission, and a null or
        // empty telephony ID alike.
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        }


        return deviceUniqueIdentifier;
    }
    @Override
    public void onBackPressed() {
        // Back does not simply close this screen. It first asks for confirmation.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("EXIT!!")
                .setMessage("Are you sure you want to exit!!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK opens the launcher's home screen, finishes this activity and then
                        // ends the whole process with System.exit(0), so no other app screens
                        // remain in memory.
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(a);
                        finish();
                        System.exit(0);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        }).show();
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
            // Logout always goes through a Yes/No dialog; nothing changes until Yes is pressed.
            buildDialog(R.style.DialogTheme,"Are You Sure Do you Want to logout");
            return true;

        }

        // Items other than logout get the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * animationSource is a style resource used as the dialog window's animation. It is set after
     * create(), once the window exists, and before show(), so the opening animation already uses
     * it.
     */
    private void buildDialog(int animationSource,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage(message);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mark the user as logged out in shared preferences
                prefs = PreferenceManager.getDefaultSharedPreferences(DashBoardAdmin.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("UserLoggedIn", false);
                // "idd" is stored as "3" together with the flag. commit() writes synchronously, so
                // both values are saved before MainActivity is started.
                editor.putString("idd","3");
                editor.commit();
                String deviceid=null;
                String status="inactive";
                // Uses the same identifier lookup as onCreate, reported with status "inactive".
                // The application context is passed because this activity finishes right after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    deviceid=getDeviceIMEI();
                }
                updateToken.onTokenproccess(getApplicationContext(),"1",deviceid,status,"","");
                Intent data = new Intent(DashBoardAdmin.this, MainActivity.class);
                // CLEAR_TOP only removes screens above an existing MainActivity in the task, so
                // this activity is finished too.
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
        dialog.getWindow().getAttributes().windowAnimations = animationSource;
        dialog.show();
    }




    /**
     * Each handler below has the public (View) signature Android requires for a layout onClick
     * handler, and starts one screen with no extras. This activity is not finished, so back from
     * that screen returns here.
     */
    public void Students(View view) {

        Intent i=new Intent(DashBoardAdmin.this,TotalStudents.class);
        startActivity(i);

    }

    public void teacher(View view) {
        Intent i=new Intent(DashBoardAdmin.this,TotalTeacher.class);
        startActivity(i);

    }

    public void AttendanceReport(View view) {
        Intent i=new Intent(DashBoardAdmin.this,AttendanceOverallRep.class);
        startActivity(i);

    }

    public void feeRep(View view) {

        Intent i=new Intent(DashBoardAdmin.this,feeSlider.class);
        startActivity(i);
    }

    public void timetable(View view) {
        Intent i=new Intent(DashBoardAdmin.this,timetableView.class);
        startActivity(i);

    }

    public void smsRep(View view) {
        Intent i=new Intent(DashBoardAdmin.this,smsReport.class);
        startActivity(i);

    }

    /**
     * Circulars open SendCirculars from this dashboard.
     */
    public void circular(View view) {

        Intent i=new Intent(DashBoardAdmin.this,SendCirculars.class);
        startActivity(i);

    }

    public void classwiseRep(View view) {
        Intent i=new Intent(DashBoardAdmin.this,classRepSlider.class);
        startActivity(i);

    }

    /**
     * This opens the tabbed image upload screen; UploadImagMultiple opens UploadMultipleImage
     * instead.
     */
    public void UploadImag(View view) {
        Intent i=new Intent(DashBoardAdmin.this,UploadImageMulTab.class);

        startActivity(i);
    }

    public void smsAll(View view) {
        Intent i=new Intent(DashBoardAdmin.this,smsAll.class);

        startActivity(i);
    }

    public void addEventAll(View view) {
        Intent i=new Intent(DashBoardAdmin.this,addEvent.class);

        startActivity(i);
    }

    public void calendarAll(View view) {
        Intent i=new Intent(DashBoardAdmin.this,calendarWeb.class);
        startActivity(i);
    }

    public void appointmentAll(View view) {
        Intent i=new Intent(DashBoardAdmin.this,AppointmentAdminApprove.class);
        startActivity(i);
    }

    public void UploadImagMultiple(View view) {
        Intent i=new Intent(DashBoardAdmin.this,UploadMultipleImage.class);
        startActivity(i);
    }

    public void atreport(View view) {
        Intent i=new Intent(DashBoardAdmin.this,AdminatReport.class);
        startActivity(i);
    }

    public void UploadFile(View view) {
        Intent i=new Intent(DashBoardAdmin.this,UploadFile.class);
        startActivity(i);
    }

    /**
     * Assignments open the admin assignment screen; no class or section is passed along.
     */
    public void AssignmentUp(View view) {
        Intent i=new Intent(DashBoardAdmin.this,AdminAssignment.class);
        startActivity(i);
    }

    public void viewexams(View view) {

        Intent i=new Intent(DashBoardAdmin.this,ViewExamadmin.class);
        startActivity(i);
    }

    public void marks(View view) {
        Intent i=new Intent(DashBoardAdmin.this,ViewMarksAdmin.class);
        startActivity(i);
    }

    public void perticularsms(View view) {

        Intent i=new Intent(DashBoardAdmin.this,Perticularsms.class);
        startActivity(i);
    }

    public void ViewLeaveFromTeacher(View view) {

        Intent i=new Intent(DashBoardAdmin.this,LeaveRequestAdmin.class);
        startActivity(i);
    }

    /**
     * Like the others, the installation-count screen starts without extras and stacks above the
     * dashboard.
     */
    public void AppInstallationDetails(View view) {
        Intent i=new Intent(DashBoardAdmin.this,AppInstallationCount.class);
        startActivity(i);
    }
}
