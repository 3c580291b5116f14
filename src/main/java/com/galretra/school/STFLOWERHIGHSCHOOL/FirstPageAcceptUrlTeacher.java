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

public class FirstPageAcceptUrlTeacher extends AppCompatActivity {
    String schoolCodeString,schoolIdString,schoolNameString;
    SharedPreferences prefs;

    //json
    String jsonString,jsonSchoolCode,jsonSchoolName;
    String jsonLoginPageUrl, jsonStudentId, jsonParentLoginPage, jsonStudentProfile, jsonTeacherProfile, jsonTeacherAssign, jsonTeacherUploadimg, jsonTeacherFileUp,
    jsonTeacherAtt, jsonTeacherAttGive, jsonTeacherUpdateAttGive, jsonTeacherAddExam, jsonTeacherViewExam, jsonTeacherChat, jsonTeacherChatSend, jsonTeacherChatView,
    delete_img_app,delete_assign_app;


    //connection verification
    AlertDialog.Builder builder;
    public SpotsDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //defining preferences and progress dialog

        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(FirstPageAcceptUrlTeacher.this);
            progressDialog = new SpotsDialog(FirstPageAcceptUrlTeacher.this, R.style.Custom);
            try {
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
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                schoolCodeString = extras.getString("school_code");
                schoolIdString = extras.getString("id");
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"Please Check the Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }


    public boolean isConnected(Context context){
        try {
            ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo wifi = connec.getActiveNetworkInfo();
            if (wifi != null && wifi.isConnectedOrConnecting()) {

                android.net.NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                android.net.NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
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

    public AlertDialog.Builder buildDialog(final Context c) {
        try {
            builder = new AlertDialog.Builder(c);
            builder.setMessage("Would you like to enable it?").setTitle("No Internet Connection");

            builder.setPositiveButton(" Enable Internet ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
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


    private void data() throws IOException, JSONException {
        final HashMap<String, String> map = new HashMap<>();
        map.put("schoolCode",  prefs.getString("school_code", "School_code"));


        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String response;
                Log.d("FPAURL: url ",prefs.getString("jsonurl","url"));
                try {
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

                String[] json = {"scode", "sname", "loginurl", "id","loginPageUrl", "studentProfileUrl", "TeacherAssignUrl",
                        "teacherLoginUrl","teacherUploadImg","teacherUploadFile","teacherAttendance","teacherAttenddanceGive","teacherAttGive",
                        "teacherExamAdd","teacherViewExamUrl","chatTeacher","chatSend","chatView","delete_img_app","delete_assign_app"};

                Log.d("#########", response);

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray Array = object.getJSONArray("school");
                    for (int i = 0; i < Array.length(); i++) {

                        JSONObject Data = Array.getJSONObject(i);

                        jsonSchoolName = Data.getString(json[1]);
                        jsonSchoolCode = Data.getString(json[0]);
                        jsonLoginPageUrl = Data.getString(json[2]);
                        jsonStudentId = Data.getString(json[3]);
                        jsonParentLoginPage = Data.getString(json[4]);
                        jsonStudentProfile = Data.getString(json[5]);
                        jsonTeacherProfile = Data.getString(json[6]);
                        jsonTeacherAssign = Data.getString(json[7]);
                        jsonTeacherUploadimg = Data.getString(json[8]);
                        jsonTeacherFileUp = Data.getString(json[9]);
                        jsonTeacherAtt = Data.getString(json[10]);
                        jsonTeacherAttGive = Data.getString(json[11]);
                        jsonTeacherUpdateAttGive = Data.getString(json[12]);
                        jsonTeacherAddExam = Data.getString(json[13]);
                        jsonTeacherViewExam = Data.getString(json[14]);
                        jsonTeacherChat = Data.getString(json[15]);
                        jsonTeacherChatSend = Data.getString(json[16]);
                        jsonTeacherChatView = Data.getString(json[17]);
                        delete_img_app = Data.getString(json[18]);
                        delete_assign_app = Data.getString(json[19]);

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
                        editor.putString("CONS", Data.getString("attConsUrl"));
                        editor.putString("DETAIL", Data.getString("attDetailUrl"));
                        editor.commit();

                        progressDialog.dismiss();
                        Intent intent = new Intent(FirstPageAcceptUrlTeacher.this, DashBoardTeacher.class);
                        Bundle bunstudent = new Bundle();
                        bunstudent.putString("SCHOOLCODE", jsonSchoolCode);
                        bunstudent.putString("SCHOOLNAME", jsonSchoolName);
                        bunstudent.putString("LOGINURL", jsonLoginPageUrl);
                        bunstudent.putString("TEACHERID", schoolIdString);
                        bunstudent.putString("PARENTLOGINURL", jsonParentLoginPage);
                        bunstudent.putString("STUDENTPROFILE", jsonStudentProfile);
                        bunstudent.putString("TEACHERASSIGN", jsonTeacherAssign);
                        bunstudent.putString("TEACHERPROFILE", jsonTeacherProfile);
                        bunstudent.putString("TEACHERUPLOAD", jsonTeacherUploadimg);
                        bunstudent.putString("TEACHERFILEUPLOAD", jsonTeacherFileUp);
                        bunstudent.putString("TEACHERATTEND", jsonTeacherAtt);
                        bunstudent.putString("TEACHERATTENDGIVE", jsonTeacherAttGive);
                        bunstudent.putString("TEACHERATTENDGIVEUP", jsonTeacherUpdateAttGive);
                        bunstudent.putString("TEACHEREXAM", jsonTeacherAddExam);
                        bunstudent.putString("TEACHERVIEW", jsonTeacherViewExam);
                        bunstudent.putString("TEACHERCHAT", jsonTeacherChat);
                        bunstudent.putString("TEACHERCHATSEND", jsonTeacherChatSend);
                        bunstudent.putString("TEACHERCHATVIEW", jsonTeacherChatView);
                        bunstudent.putString("delete_img_app", delete_img_app);
                        bunstudent.putString("delete_assign_app", delete_assign_app);
                        intent.putExtras(bunstudent);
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
