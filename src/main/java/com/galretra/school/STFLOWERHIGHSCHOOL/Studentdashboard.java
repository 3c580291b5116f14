/*
 * Runs the student home screen. It requests storage and camera permissions and stores the class,
 * section and year it was launched with in the default shared preferences. It fetches the student
 * profile in the background to fill the greeting and photo, and reports the device identifier to
 * updateToken as "active". The click handlers each start one feature screen and pass the student
 * id under "id". Logout, reached from the menu or a View handler, goes through buildDialog, which
 * marks the user logged out, reports "inactive" with the same fields and returns to MainActivity.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.Manifest;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studentdashboard extends AppCompatActivity {
    private static final int IMAGE = 20;
    Bitmap bitmap;

    String school_code, mobile;
    SharedPreferences prefs;
    String jsonString, jsonSchoolName, jsonLoginPageUrl, jsonParentLoginPage, jsonStudentProfile, jsonAttendaceUrl, jsonAssignmentUrl, jsonCircularUrl, jsonNotesUrl, jsonGalleryUrl, jsonExamTimeUrl, exammarks, assignmentImg;
    String jsonDailayUrl;
    String jsonstu;
    TextView fatherTextView, sectionTextView, dobTextView, mobileTextView, fNameTextView, addrTextView, classTextView, motherTextView, genderTextView;
    TextView studentname;
    LinearLayout Profilelayout;
    CircleImageView circleImageView, studentimg;

    String jsonStudentFirtName, jsonStudentLastName, jsonFatherName, jsonMotherName, jsonDob, jsonSex, jsonAddress, jsonMobileNumber, jsonClassName, jsonSectionName, jsonStudentImage;
    DownloadManager downloadManager;
    Toolbar toolbar;
    ImageView profile_id;

    TextView myButton;

    ImageView studentImage;
    TextView stuid;

    TelephonyManager tm;
    private String IMEI;

    String sectionString,yearString;
    String classString;
    /**
     * Student id from the launching intent; it is sent with every screen this activity starts and
     * used in the profile request.
     */
    String id;

    private String urlimg;

    String appointmentall,appointmentreq,leaveall,leaverequest;
    String app_exam;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String token1;
    /**
     * Full name taken from the last profile entry handled in onPostExecute.
     */
    private String studentnamestring;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentdashboard);

        // The launching intent must carry extras, since they are read below without a null check.
        Bundle extras = getIntent().getExtras();
        int REQUEST_CODE = 1;
        // Both requests are issued back to back, and their codes 1 and 2 let
        // onRequestPermissionsResult tell the answers apart.
        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE);
        int REQUEST_CAMERA = 2;
        checkPermission(Manifest.permission.CAMERA, REQUEST_CAMERA);

        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        id = extras.getString("id");
        classString = extras.getString("jsonClass");
        sectionString = extras.getString("jsonSection");
        yearString = extras.getString("jsonYear");

        // Class, section and year are copied into the default preferences under the keys they
        // arrived with; commit writes them synchronously, before the rest of onCreate runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Log.d("Studentdashboard:onCreate:jsonClass", classString);
        Log.d("Studentdashboard:onCreate:jsonSection", sectionString);
        SharedPreferences.Editor editor1 = prefs.edit();
        editor1.putString("jsonClass", classString);
        editor1.putString("jsonSection", sectionString);
        editor1.putString("jsonYear", yearString);
        editor1.commit();

        // prefs must be assigned before this call, because the background request reads its base
        // URL from it.
        getprofiledeataile();



        // Each default equals the key's own name, so on a run with nothing stored mobile becomes
        // "mobile" and jsonCircularUrl becomes "jsonCircularUrl" rather than null.
        mobile = prefs.getString("mobile", "mobile");
        school_code = prefs.getString("school_code", "school_code");
        jsonSchoolName = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        jsonLoginPageUrl = prefs.getString("jsonLoginPageUrl", "jsonLoginPageUrl");
        jsonParentLoginPage = prefs.getString("jsonParentLoginPage", "jsonParentLoginPage");
        jsonStudentProfile = prefs.getString("jsonStudentProfile", "jsonStudentProfile");
        jsonAttendaceUrl = prefs.getString("jsonAttendaceUrl", "jsonAttendaceUrl");
        jsonAssignmentUrl = prefs.getString("jsonAssignmentUrl", "jsonAssignmentUrl");
        jsonCircularUrl = prefs.getString("jsonCircularUrl", "jsonCircularUrl");
        jsonNotesUrl = prefs.getString("jsonNotesUrl", "jsonNotesUrl");
        jsonDailayUrl = prefs.getString("jsonDailayUrl", "jsonDailayUrl");
        jsonGalleryUrl = prefs.getString("jsonGalleryUrl", "jsonGalleryUrl");
        jsonExamTimeUrl = prefs.getString("jsonExamTimeUrl", "jsonExamTimeUrl");
        exammarks = prefs.getString("exammarks", "exammarks");
        app_exam = prefs.getString("app_exam", "app_exam");
        leaverequest = prefs.getString("leaverequest", "leaverequest");
        leaveall = prefs.getString("leaveall", "leaveall");
        appointmentreq = prefs.getString("appointmentreq", "appointmentreq");
        appointmentall = prefs.getString("appointmentall", "appointmentall");
        assignmentImg = prefs.getString("assignmentImg", "assignmentImg");






        String deviceImei = null;

        // getDeviceIMEI calls Activity.checkSelfPermission, which needs API 23, so older devices
        // report a null identifier instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceImei = getDeviceIMEI();
        } else {
            deviceImei = null;
        }


        // Sends the student id, the device identifier, class and section with the status "active";
        // logout later sends the same fields with "inactive".
        updateToken.onTokenproccess(Studentdashboard.this, id, deviceImei,"active",classString,sectionString);


        toolbar = findViewById(R.id.toolbar_for_Me);
        // The toolbar becomes the action bar, which hosts the menu inflated in
        // onCreateOptionsMenu.
        setSupportActionBar(toolbar);

    }

    // App Permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 1 (storage) and 2 (camera) produce a toast, and only on a grant; denials and
        // the code 1000 request from getDeviceIMEI pass without a message.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Camera Permission Granted", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void checkPermission(String permission, int requestCode) {
        // Asks only when the permission is currently denied, so an already granted permission
        // brings no dialog and no callback.
        if (ContextCompat.checkSelfPermission(Studentdashboard.this, permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

        }

    }



    /**
     * Hides the profile block, then fetches the profile on a background thread and shows the block
     * again once an entry is applied. The request posts a map with a single "ids" entry, while the
     * student id travels in the query string.
     */
    public void getprofiledeataile() {
        Profilelayout = (LinearLayout) findViewById(R.id.profile_layout1);
        studentname = (TextView) findViewById(R.id.std_name);
        studentimg = (CircleImageView) findViewById(R.id.profile_image);
        Profilelayout.setVisibility(View.GONE);
        final HashMap<String, String> map = new HashMap<>();

        map.put("ids", " ");


        class GetCarCostImport extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                String result = null;

                try {
                    // If "jsonurl" is missing the request goes to
                    // "url/json_code_student_profile.php?studentId=" followed by the id.
                    String url = prefs.getString("jsonurl", "url") + "/json_code_student_profile.php?" + "studentId=" + id;

                    result = new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // the error message is handed on as the result
                    result = e.getMessage();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {

                // Of these keys only first_name, last_name, dob and final_file (indices 0, 1, 4
                // and 10) are read; if one is missing, getString throws JSONException and the
                // block is hidden.
                final String keys[] = {"first_name", "last_name", "father_name", "mother_name", "dob", "sex", "paddress", "mobile", "class", "section", "final_file", "id"};
                String final_file;

                try {
                    // An exception message handed on from doInBackground is not JSON, so parsing
                    // fails here and the catch hides the block.
                    JSONObject obj = new JSONObject(s);
                    JSONArray jsonProfile = obj.getJSONArray("studentProfile");

                    // Every entry overwrites the stored name, the greeting and studentnamestring,
                    // so with several entries the last one wins; with an empty array the block
                    // stays hidden.
                    for (int i = 0; i < jsonProfile.length(); i++) {
                        JSONObject jO = jsonProfile.getJSONObject(i);
                        String studentfname = jO.getString(keys[0]);
                        String studentlname = jO.getString(keys[1]);

                        final_file = jO.getString(keys[10]);
                        String dob1 = jO.getString(keys[4]);

                        SharedPreferences.Editor editor = prefs.edit();
                        // For first_name "A" and last_name "B" this stores "A B", and the greeting
                        // below reads "Hi, A B".
                        editor.putString("StudentName", studentfname + " " + studentlname);
                        editor.commit();


                        Profilelayout.setVisibility(View.VISIBLE);

                        // With an empty file name the image view is left as it is; otherwise
                        // Picasso loads the R.string.upurl prefix joined with the file name, and
                        // shows the user icon while loading and on failure.
                        if (!final_file.isEmpty()) {
                            urlimg = getString(R.string.upurl);
                            Picasso.get().load(urlimg + final_file)
                                    .placeholder(R.mipmap.user)
                                    .error(R.mipmap.user)
                                    .into(studentimg);


                        }

                        studentname.setText("Hi, " + studentfname + " " + studentlname);

                       studentnamestring= studentfname + " " + studentlname;

                    }
                } catch (JSONException e) {
                    // This can also be reached after earlier entries were applied, so a greeting
                    // already set stays in the view while the block is hidden.
                    Profilelayout.setVisibility(View.GONE);
                }

            }
        }

        // An AsyncTask instance can run only once, so each call builds a new one.
        GetCarCostImport gt = new GetCarCostImport();
        gt.execute();

    }



    /**
     * Scans the running services, matching by fully qualified class name, and returns true at the
     * first match; Integer.MAX_VALUE asks for the whole list.
     */
    private boolean isMyServiceRunning(Class<? extends MyService> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }


    @Override
    public void onBackPressed() {
        // OK opens the home screen, finishes this activity and ends the process with System.exit.
        // Select Student opens DashBoard and leaves this activity in place. Cancel only closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("EXIT!!")
                .setMessage("Are you sure you want to exit!!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        Studentdashboard.this.finish();
                        System.exit(0);
                    }
                })
                .setNeutralButton("Select Student", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Studentdashboard.this, DashBoard.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

////////////////oncreate menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dash_board_menu, menu);


        MenuItem menuItem = menu.findItem(R.id.action_logout);
        // The HTML font tag renders the logout title in black.
        menuItem.setTitle(Html.fromHtml("<font color='#000000'>LOGOUT</font>"));


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The logout item opens the same confirmation as logout(View).
        if (item.getItemId() == R.id.action_logout) {
            Studentdashboard.this.buildDialog(R.style.DialogTheme,"Are You Sure Do you Want to logout");
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * animationSource is a style resource applied as the dialog window's animations; the title
     * parameter is shown as the message under the fixed "Logout" title.
     */
    private void buildDialog(int animationSource , String title) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage(title);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The identifier is read again here rather than reused from onCreate.
                String deviceids = getDeviceIMEI();


                prefs = PreferenceManager.getDefaultSharedPreferences(Studentdashboard.this);
                SharedPreferences.Editor editor3 = prefs.edit();
                // UserLoggedIn false and idd "4" are committed synchronously, so they are stored
                // before MainActivity starts.
                editor3.putBoolean("UserLoggedIn", false);
                editor3.putString("idd", "4");
                editor3.commit();


                updateToken.onTokenproccess(getApplicationContext(), id, deviceids,"inactive",classString,sectionString);


                Intent intent = new Intent(Studentdashboard.this, MainActivity.class);
                // This activity is finished, so it does not stay in the back stack under MainActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        // Same action as Select Student in the back-key dialog.
        builder.setNeutralButton("Select Student", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Studentdashboard.this, DashBoard.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog  = builder.create();
        // The window exists once create has run, so the animation can be set before show.
        dialog.getWindow().getAttributes().windowAnimations= animationSource ;
        dialog.show();

    }




    // Returns the device's ANDROID_ID; asks for READ_PHONE_STATE when it is not granted yet
    public String getDeviceIMEI() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the permission check is skipped, and the fallback below
        // supplies ANDROID_ID.
        if (null != tm) {

            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }

            } else {
                // Code 1000 has no case in onRequestPermissionsResult; this method does not wait
                // for the answer and returns through the fallback below.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1000);
            }
        }

        // Also reached when the permission was missing, so every path ends up returning
        // ANDROID_ID.
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;


    }


    /////////////////student profile
    public void stud(View view) {
        // This handler and the View handlers below each start one screen and pass the student id
        // under "id"; only the gallery and exam-marks handlers add class or section.
        Intent s1 = new Intent(Studentdashboard.this, StudentProfile.class);
        s1.putExtra("id", id);
        startActivity(s1);

    }

    /////////////////////attendance
    public void viewProfileActivity(View view) {
        Intent i1 = new Intent(Studentdashboard.this, ViewStudentAttendance.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    /////////////////////fee details
    public void viewFeeDetails(View view) {
        Intent i1 = new Intent(Studentdashboard.this, ViewStudentFeeDetails.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    public void viewAssignmentsMethod(View view) {

        Intent i1 = new Intent(Studentdashboard.this, AssignmentMenu.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    /////////////////////assignment images
    public void viewAssignmentsUpdates(View view) {
        Intent i1 = new Intent(Studentdashboard.this, AssignmentImages.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    public void ViewCircularsFromAdmin1(View view) {
        Intent i1 = new Intent(Studentdashboard.this, ViewCircularsMenuAll.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    /////class photos
    public void ViewPhotosFromAdmin(View view) {
        Log.d("dash board class", classString);
        Log.d("dash board section", sectionString);
        Intent i1 = new Intent(Studentdashboard.this, AllGallery.class);
        i1.putExtra("id", id);
        // Only the class is passed; the gallery tabs read class and section from prefs.
        i1.putExtra("jsonClass", classString);
        startActivity(i1);
    }



    /////////////////////// circulars
    public void ViewCircularsFromAdmin(View view) {
        Intent i1 = new Intent(Studentdashboard.this, ViewCircularsMenu.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }


    /////////////////////// notes from teachers

    public void viewAllTheNotesGivenByTeachers(View view) {
        Intent i1 = new Intent(Studentdashboard.this, NotesFromTeacherMenu.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }


    /////////////////////// View daily time table

    public void viewStudentDailyTimeTable(View view) {
        Intent i1 = new Intent(Studentdashboard.this, DailyStudentTimeTable.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }


    /////////////////////// Exam Time Table

    public void ViewExamTimeTabkle(View view) {
        Intent i1 = new Intent(Studentdashboard.this, ExamTimeTableMenu.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    /////////////Exam Marks

    public void ViewExamMarksByTeacher(View view) {
        // Besides the id, class and section go under "class" and "section", unlike the "jsonClass"
        // key the gallery handler uses.
        Intent i1 = new Intent(Studentdashboard.this, ExamMarksMenu.class);
        i1.putExtra("id", id);
        i1.putExtra("class", classString);
        i1.putExtra("section", sectionString);
        startActivity(i1);
    }


    ///////view calendar from admin
    public void ViewCalenderFromAdmin(View view) {
        Intent i1 = new Intent(Studentdashboard.this, calendarWeb.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    ///////////////starting particular student leave request
    public void viewLeavesMethod(View view) {
        Intent i1 = new Intent(Studentdashboard.this, LeaveRequestPare.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    ////////////////////////////////////////////////////////////////////starting appointments
    public void viewAllTheAppointments(View view) {
        Intent i1 = new Intent(Studentdashboard.this, AppointmentRequest.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }

    //////////////////////////////////////////////logout

    public void logout(View view) {  Toast.makeText(Studentdashboard.this, "logout", Toast.LENGTH_SHORT).show();
        Studentdashboard.this.buildDialog(R.style.DialogTheme,"Are You Sure Do you Want to logout");

    }


    /**
     * videogal, onlineclas and onlineexam follow the same pattern and pass only the id.
     */
    public void videogal(View view) {

        Intent in = new Intent(Studentdashboard.this, videoGalery.class);
        in.putExtra("id", id);
        startActivity(in);

    }

    public void onlineclas(View view) {
        Intent in = new Intent(Studentdashboard.this, OnlineClass.class);
        in.putExtra("id", id);
        startActivity(in);

    }

    public void onlineexam(View view) {
        Intent i1 = new Intent(Studentdashboard.this, OnlineExam.class);
        i1.putExtra("id", id);
        startActivity(i1);
    }



}
