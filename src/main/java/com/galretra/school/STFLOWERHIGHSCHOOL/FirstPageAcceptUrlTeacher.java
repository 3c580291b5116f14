/*
 * Fetches the per-school list of endpoint URLs for a teacher and hands it to DashBoardTeacher.
 * onCreate checks connectivity first. When offline it shows a non-cancelable settings dialog and
 * loads nothing. When online it sets the layout and calls data(). data() posts the school code
 * kept in default SharedPreferences to a JSON endpoint on a background thread. Back on the main
 * thread it parses the "school" array, copies each entry's URLs into both SharedPreferences and
 * intent extras, and starts the dashboard. The teacher id comes from this activity's own launch
 * extras, which onCreate reads after data() has been started.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the parsed endpoints in fields so that onPostExecute can write the same values to
 * preferences and to the dashboard extras.
 */
public class FirstPageAcceptUrlTeacher extends AppCompatActivity {
    /**
     * schoolIdString ends up as TEACHERID. The school code used for the request is read from
     * preferences, not from schoolCodeString.
     */
    String schoolCodeString,schoolIdString,schoolNameString;
    /**
     * Default SharedPreferences. They are read for "school_code" when building the request and are
     * rewritten with the fetched URLs.
     */
    SharedPreferences prefs;

    //json
    String jsonString,jsonSchoolCode,jsonSchoolName;
    /**
     * Filled from one "school" JSON entry in onPostExecute. Each field takes the value at a fixed
     * position of the keys array, so reordering that array changes which URL lands in which field.
     */
    String jsonLoginPageUrl, jsonStudentId, jsonParentLoginPage, jsonStudentProfile, jsonTeacherProfile, jsonTeacherAssign, jsonTeacherUploadimg, jsonTeacherFileUp,
    jsonTeacherAtt, jsonTeacherAttGive, jsonTeacherUpdateAttGive, jsonTeacherAddExam, jsonTeacherViewExam, jsonTeacherChat, jsonTeacherChatSend, jsonTeacherChatView,
    delete_img_app,delete_assign_app;


    //connection verification
    AlertDialog.Builder builder;
    /**
     * Created in onCreate and dismissed after each school entry has been stored.
     */
    public SpotsDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //defining preferences and progress dialog

        try {
            // prefs must be set before data() runs, because data() reads school_code from it
            // synchronously to build the POST body.
            prefs = PreferenceManager.getDefaultSharedPreferences(FirstPageAcceptUrlTeacher.this);
            progressDialog = new SpotsDialog(FirstPageAcceptUrlTeacher.this, R.style.Custom);
            try {
                // When offline, only the dialog appears: no layout is set and nothing is fetched.
                if (!isConnected(FirstPageAcceptUrlTeacher.this))
                    buildDialog(FirstPageAcceptUrlTeacher.this);
                else {
                    setContentView(R.layout.activity_first_page_accept_url_teacher);
                    data();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // These extras are read after data() starts. onPostExecute runs later on the main
            // thread, after onCreate returns, so schoolIdString is already set when it is used.
            // Missing extras leave it null, and null is what gets passed as TEACHERID.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                schoolCodeString = extras.getString("school_code");
                schoolIdString = extras.getString("id");
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Shown for any exception that escapes setup, not only for network failures.
            Toast.makeText(this,"Please Check the Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true only when an active network exists and the Wi-Fi or mobile network is connected
     * or connecting. An active network of another type, or any exception, yields false.
     */
    public boolean isConnected(Context context){
        try {
            ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

                NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds and shows a non-cancelable dialog, so the user must pick a button. Enable opens the
     * system settings screen and Cancel sends the user to the home screen. The activity stays open
     * with no content behind the dialog. Returns the builder, which is also kept in the field.
     */
    public AlertDialog.Builder buildDialog(final Context c) {
        try {
            builder = new AlertDialog.Builder(c);
            builder.setMessage("Would you like to enable it?").setTitle("No Internet Connection");

            builder.setPositiveButton(" Enable Internet ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK lets the passed Context start the settings screen
                    // even when it is not an activity.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(dialogIntent);
                }
            });

            builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Started through this activity's startActivity rather than through the passed
                    // Context.
                    startActivity(homeIntent);
                }
            });

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return builder;
    }


    /**
     * Runs the request on an AsyncTask and handles the reply in onPostExecute, so the caller
     * returns at once. The map is final so the anonymous task can capture it.
     */
    private void data() throws IOException, JSONException {
        final HashMap<String, String> map = new HashMap<>();
        // The literal "School_code" is sent when no school code has been stored.
        map.put("schoolCode",  prefs.getString("school_code", "School_code"));


        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String response;
                Log.d("FPAURL: url ",prefs.getString("jsonurl","url"));
                try {
                    // The school code is sent twice: in the query string as school_code and in the
                    // POST body as schoolCode. On any failure the exception message becomes the
                    // response; it then fails JSON parsing and ends in the toast below.
                    response = new HttpRequest(getString(R.string.apptest_url)+"json_code.php?school_code="+prefs.getString("school_code", "School_code"))
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    response = e.getMessage();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String response) {

                // Only the positions matter here: keys[n] feeds the matching assignment below, for
                // example keys[2] "loginurl" goes into jsonLoginPageUrl.
                String[] keys = {"scode", "sname", "loginurl", "id","loginPageUrl", "studentProfileUrl", "TeacherAssignUrl",
                        "teacherLoginUrl","teacherUploadImg","teacherUploadFile","teacherAttendance","teacherAttenddanceGive","teacherAttGive",
                        "teacherExamAdd","teacherViewExamUrl","chatTeacher","chatSend","chatView","delete_img_app","delete_assign_app"};

                Log.d("#########", response);

                try {
                    // Expects an object holding a "school" array. A non-JSON reply, a missing
                    // array or any missing key throws JSONException and shows the toast. An empty
                    // array stores nothing and never leaves this screen.
                    JSONObject object = new JSONObject(response);
                    JSONArray schools = object.getJSONArray("school");
                    for (int i = 0; i < schools.length(); i++) {

                        JSONObject school = schools.getJSONObject(i);

                        jsonSchoolName = school.getString(keys[1]);
                        jsonSchoolCode = school.getString(keys[0]);
                        jsonLoginPageUrl = school.getString(keys[2]);
                        jsonStudentId = school.getString(keys[3]);
                        jsonParentLoginPage = school.getString(keys[4]);
                        jsonStudentProfile = school.getString(keys[5]);
                        jsonTeacherProfile = school.getString(keys[6]);
                        jsonTeacherAssign = school.getString(keys[7]);
                        jsonTeacherUploadimg = school.getString(keys[8]);
                        jsonTeacherFileUp = school.getString(keys[9]);
                        jsonTeacherAtt = school.getString(keys[10]);
                        jsonTeacherAttGive = school.getString(keys[11]);
                        jsonTeacherUpdateAttGive = school.getString(keys[12]);
                        jsonTeacherAddExam = school.getString(keys[13]);
                        jsonTeacherViewExam = school.getString(keys[14]);
                        jsonTeacherChat = school.getString(keys[15]);
                        jsonTeacherChatSend = school.getString(keys[16]);
                        jsonTeacherChatView = school.getString(keys[17]);
                        delete_img_app = school.getString(keys[18]);
                        delete_assign_app = school.getString(keys[19]);

                        // Fetched again for each entry; these are the same default preferences
                        // used in onCreate.
                        prefs = PreferenceManager.getDefaultSharedPreferences(FirstPageAcceptUrlTeacher.this);

                        SharedPreferences.Editor editor = prefs.edit();


                        editor.putString("SCHOOLCODE", jsonSchoolCode);
                        editor.putString("SCHOOLNAME", jsonSchoolName);
                        editor.putString("LOGINURL", jsonLoginPageUrl);
                        editor.putString("TEACHERID", schoolIdString);
                        editor.putString("PARENTLOGINURL", jsonParentLoginPage);
                        editor.putString("STUDENTPROFILE", jsonStudentProfile);
                        editor.putString("TEACHERASSIGN", jsonTeacherAssign);
                        editor.putString("TEACHERPROFILE", jsonTeacherProfile);
                        editor.putString("TEACHERUPLOAD", jsonTeacherUploadimg);
                        editor.putString("TEACHERFILEUPLOAD", jsonTeacherFileUp);
                        editor.putString("TEACHERATTEND", jsonTeacherAtt);
                        editor.putString("TEACHERATTENDGIVE", jsonTeacherAttGive);
                        editor.putString("TEACHERATTENDGIVEUP", jsonTeacherUpdateAttGive);
                        editor.putString("TEACHEREXAM", jsonTeacherAddExam);
                        editor.putString("TEACHERVIEW", jsonTeacherViewExam);
                        editor.putString("TEACHERCHAT", jsonTeacherChat);
                        editor.putString("TEACHERCHATSEND", jsonTeacherChatSend);
                        editor.putString("TEACHERCHATVIEW", jsonTeacherChatView);
                        editor.putString("delete_img_app", delete_img_app);
                        editor.putString("delete_assign_app", delete_assign_app);
                        // attConsUrl and attDetailUrl are read directly rather than through keys.
                        // They go only to preferences, not into the extras below.
                        editor.putString("CONS", school.getString("attConsUrl"));
                        editor.putString("DETAIL", school.getString("attDetailUrl"));
                        // commit writes synchronously, so the values are saved before the
                        // dashboard is started.
                        editor.commit();

                        progressDialog.dismiss();
                        // The same values travel as extras, except CONS and DETAIL. The dashboard
                        // is started once for each array entry.
                        Intent intent = new Intent(FirstPageAcceptUrlTeacher.this, DashBoardTeacher.class);
                        Bundle extras = new Bundle();
                        extras.putString("SCHOOLCODE", jsonSchoolCode);
                        extras.putString("SCHOOLNAME", jsonSchoolName);
                        extras.putString("LOGINURL", jsonLoginPageUrl);
                        extras.putString("TEACHERID", schoolIdString);
                        extras.putString("PARENTLOGINURL", jsonParentLoginPage);
                        extras.putString("STUDENTPROFILE", jsonStudentProfile);
                        extras.putString("TEACHERASSIGN", jsonTeacherAssign);
                        extras.putString("TEACHERPROFILE", jsonTeacherProfile);
                        extras.putString("TEACHERUPLOAD", jsonTeacherUploadimg);
                        extras.putString("TEACHERFILEUPLOAD", jsonTeacherFileUp);
                        extras.putString("TEACHERATTEND", jsonTeacherAtt);
                        extras.putString("TEACHERATTENDGIVE", jsonTeacherAttGive);
                        extras.putString("TEACHERATTENDGIVEUP", jsonTeacherUpdateAttGive);
                        extras.putString("TEACHEREXAM", jsonTeacherAddExam);
                        extras.putString("TEACHERVIEW", jsonTeacherViewExam);
                        extras.putString("TEACHERCHAT", jsonTeacherChat);
                        extras.putString("TEACHERCHATSEND", jsonTeacherChatSend);
                        extras.putString("TEACHERCHATVIEW", jsonTeacherChatView);
                        extras.putString("delete_img_app", delete_img_app);
                        extras.putString("delete_assign_app", delete_assign_app);
                        intent.putExtras(extras);
                        FirstPageAcceptUrlTeacher.this.startActivity(intent);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FirstPageAcceptUrlTeacher.this, "Please Check the Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
