/*
 * Drives the sign-in screen: it downloads the list of school codes into a spinner, loads the
 * chosen school's configuration, then posts the entered mobile number and password and opens the
 * home screen that matches the returned user type. The work runs as a chain of AsyncTasks whose
 * onPostExecute callbacks pass results through shared fields. getschoolcode fills scode, and each
 * spinner selection sets schoolcode and calls data1. data1 sets url_login and stores per-school
 * URLs in default SharedPreferences. login reads url_login and schoolcode, so it depends on data1
 * having finished for the current selection.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    
    EditText phoneNumber;
    EditText passwordEdit;
    String phoneNumberString;
    String schoolCodeString;
    Button signin;
    Context context = this;
    ProgressDialog progressDialog;
    /**
     * These are filled from each successful login entry and read by openHomeForUserType, where
     * Type picks the home screen.
     */
    String mobile , Type = null , message = null;
    String idString = null;
    String Success = null;
    String assignmentImg,app_exam,exammarks,leaveall,leaverequest,appointmentall,appointmentreq;
    SharedPreferences prefs;
    private String url;
    Spinner spinner;
    /**
     * Index of the last spinner selection, 0 until one occurs; onNothingSelected falls back to it.
     */
    int pos = 0;
    /**
     * School codes in the order fetch_school_code.php returned them; spinner positions index
     * straight into this list.
     */
    ArrayList<String> scode = new ArrayList<>();
    String jsonString, jsonLoginPageUrl, jsonParentLoginPage, jsonSchoolCode, jsonStudentProfile;
    /**
     * Per-school URLs copied from the json_code.php response by data1; url_login is url plus the
     * multilogin_app.php path and stays null until data1 has parsed a response.
     */
    String jsonAttendaceUrl, jsonAssignmentUrl, jsonSchoolName, jsonCircularUrl,jsonNotesUrl,jsonDailayUrl,jsonGalleryUrl,jsonExamTimeUrl,url_login;
    String schoolcode,ids,stu;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        phoneNumber = findViewById(R.id.PhoneNo);
        passwordEdit = findViewById(R.id.pasword);
        // One dialog is reused for every login: onPreExecute shows it and onPostExecute dismisses
        // it, and setCancelable(false) keeps back from closing it while the request runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Pleasse wait");
        progressDialog.setCancelable(false);
        signin = findViewById(R.id.button3);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Only starts the asynchronous fetch and returns at once, so scode is still empty and
        // schoolcode unset when the next lines run.
        getschoolcode();


        phoneNumberString = phoneNumber.getText().toString();
        schoolCodeString = schoolcode;

        //Token stored in the FCM shared preferences//
        SharedPreferences fcmPrefs = getApplicationContext().getSharedPreferences(getString(R.string.fcm_pref), Context.MODE_PRIVATE);
        // Defaults to an empty string when no token has been stored under that key.
        String token = fcmPrefs.getString(getString(R.string.fcm_token), "");
        Log.d("token",token);

        spinner = (Spinner) findViewById(R.id.spinner4);
        // Once getschoolcode sets the adapter, the spinner reports its initial selection here, and
        // that is what first loads a school's configuration.
        spinner.setOnItemSelectedListener(MainActivity.this);

        signin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Log.d("CalledButton", "callled");
                // The fields are checked in order and only the first empty one gets an error, so
                // if both are empty only the phone field is flagged.
                if(phoneNumber.getText().toString().isEmpty()) {
                    phoneNumber.setError("Enter Phonenumber");
                }

                else if(passwordEdit.getText().toString().isEmpty()) {
                    passwordEdit.setError("Enter password");
                }

                else{

                    try {
                        login();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }
    private void getschoolcode(){

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                HttpRequest client = null;
                String response = "";
                Log.d("url: MAINACTIVITY", getString(R.string.apptest_url) + "/fetch_school_code.php");
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                try {
                    client = new HttpRequest(getString(R.string.apptest_url)+ "fetch_school_code.php").prepare(HttpRequest.Method.POST);
                    response = client.sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception message replaces the body, so onPostExecute
                    // receives error text and normally ends up in its JSONException handler.
                    response = e.getMessage();
                }

                return response;
            }
            @Override
            protected void onPostExecute(String s) {
                try{

                    // Expects an object with a "scode" array of objects, each carrying a "scode"
                    // string; for example, two entries yield a two-item spinner in response order.
                    JSONObject obj = new JSONObject(s);
                    JSONArray array = obj.getJSONArray("scode");
                    for(int i = 0; i<array.length();i++) {
                        JSONObject ob = array.getJSONObject(i);
                        scode.add(ob.getString("scode"));
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(MainActivity.this, android.R.layout.simple_spinner_dropdown_item, scode);
                    spinner.setAdapter(arrayAdapter);
                }
                catch(JSONException e){
                    e.printStackTrace();
                }

            }
        }.execute();


    }

    /**
     * Loads the selected school's configuration by posting schoolCode, also sent as the
     * school_code query parameter, to json_code.php. It then stores each returned URL in default
     * SharedPreferences for later screens and sets url_login for login.
     */
    private void data1() throws IOException, JSONException {



        final Map<String, String> params = new HashMap<>();
        params.put("schoolCode", schoolcode);

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params1) {
                HttpRequest client = null;
                String response = "";
                try {
                    client = new HttpRequest(getString(R.string.apptest_url)+ "json_code.php?school_code="+schoolcode).prepare(HttpRequest.Method.POST).withData(params);
                    response = client.sendAndReadString();
                } catch (Exception e) {
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                Log.d(".......iii....", s);
                try {
                    Log.d("DashBoard:onPostExecute", s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("school");

                    // Each getString below uses a fixed index into this array, so reordering or
                    // inserting names here changes which JSON field feeds which variable; for
                    // example, keys[20] is "url".
                    String[] keys = {"scode", "sname","loginurl","id","loginPageUrl","studentProfileUrl","studentattendaceurl","assigmentPageUrl","circulars","notesbyteacher","dailytimetable","gallery","examtimetable","exammarks","app_exam","leaverequest","leaveall","appointmentreq","appointmentall","assignmentImg","url"};
                    // Every entry overwrites the same fields and is committed in turn, so when
                    // there are several entries the last one's values remain.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // getString throws JSONException if a name is missing, which abandons the
                        // loop before that entry's commit.
                        jsonSchoolName = obj.getString(keys[1]);
                        jsonSchoolCode = obj.getString(keys[0]);
                        jsonLoginPageUrl = obj.getString(keys[2]);
                        jsonParentLoginPage = obj.getString(keys[4]);
                        jsonStudentProfile = obj.getString(keys[5]);
                        jsonAttendaceUrl = obj.getString(keys[6]);
                        jsonAssignmentUrl = obj.getString(keys[7]);
                        jsonCircularUrl = obj.getString(keys[8]);
                        jsonNotesUrl = obj.getString(keys[9]);
                        jsonDailayUrl = obj.getString(keys[10]);
                        jsonGalleryUrl = obj.getString(keys[11]);
                        jsonExamTimeUrl = obj.getString(keys[12]);
                        exammarks = obj.getString(keys[13]);
                        app_exam = obj.getString(keys[14]);
                        leaverequest = obj.getString(keys[15]);
                        leaveall = obj.getString(keys[16]);
                        appointmentreq = obj.getString(keys[17]);
                        appointmentall = obj.getString(keys[18]);
                        assignmentImg = obj.getString(keys[19]);
                        url = obj.getString(keys[20]);

                        // A url value of X becomes X/multilogin_app.php, the endpoint login posts
                        // to.
                        url_login = url + "/multilogin_app.php";


                        Log.d("jsonurl: DASHBORD",url);

                        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("school_code",schoolcode);
                        editor.putString("jsonSchoolCode",jsonSchoolCode);
                        editor.putString("SCHOOLNAME", jsonSchoolName);
                        editor.putString("jsonLoginPageUrl", jsonLoginPageUrl);
                        editor.putString("jsonParentLoginPage", jsonParentLoginPage);
                        editor.putString("jsonStudentProfile", jsonStudentProfile);
                        editor.putString("jsonAttendaceUrl", jsonAttendaceUrl);
                        editor.putString("jsonAssignmentUrl", jsonAssignmentUrl);

                        editor.putString("jsonCircularUrl",jsonCircularUrl);
                        editor.putString("jsonNotesUrl", jsonNotesUrl);
                        editor.putString("jsonDailayUrl", jsonDailayUrl);
                        editor.putString("jsonGalleryUrl", jsonGalleryUrl);
                        editor.putString("jsonExamTimeUrl", jsonExamTimeUrl);
                        editor.putString("exammarks",exammarks);
                        editor.putString("app_exam",app_exam);
                        editor.putString("leaverequest", leaverequest);
                        editor.putString("leaveall", leaveall);
                        editor.putString("appointmentreq",appointmentreq);
                        editor.putString("appointmentall",appointmentall);
                        editor.putString("assignmentImg",assignmentImg);
                        editor.putString("jsonurl",url);
                        // commit writes synchronously, so the values are stored before
                        // onPostExecute returns.
                        editor.commit();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }.execute();

    }


    /**
     * Sends the user to the home screen, finishes this activity and then ends the process with
     * System.exit.
     */
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        System.exit(0);
    }


    public void reset(View view) {

        Intent intent = new Intent(MainActivity.this, ResetPassword.class);
        startActivity(intent);
    }


    /**
     * Installs a TLS socket factory for the whole process, then posts the trimmed mobile number
     * and password together with schoolcode to url_login on a background thread.
     */
    private void login() throws IOException, JSONException {

        SSLContext sslcontext = null;

        try {
            sslcontext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            // Passing null for key managers, trust managers and the random source makes init use
            // the platform defaults.
            sslcontext.init(null, null, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        SSLSocketFactory NoSSLv3Factory = new NoSSLv3Scoketfactory(sslcontext.getSocketFactory());

        // The default factory applies to every HttpsURLConnection created afterwards in the
        // process, not only to this login request.
        HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);



        final Map<String, String> params = new HashMap<>();
        // Input is read on the main thread before the task starts, so edits made while the request
        // runs don't change what is sent.
        params.put("mobile", phoneNumber.getText().toString().trim());
        params.put("password", passwordEdit.getText().toString().trim());
        params.put("school_code", schoolcode);

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params1) {
                HttpRequest client = null;
                String response = "";
                try {

                    client = new HttpRequest(url_login)
                            .prepare(HttpRequest.Method.POST)
                            .withData(params);

                    response = client.sendAndReadString();

                } catch (Exception e) {
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();

            }

            @Override
            protected void onPostExecute(String s) {
                // The response carries the user's password, so it is not logged
                Log.d("login", "response received");
                // The dialog is dismissed before parsing, so a malformed response can't leave the
                // blocking dialog on screen.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.d("login result", "parsed");
                    // Every entry is toasted with its message; only a success value equal to the
                    // string "1" goes on, so "0" just shows the message.
                    JSONArray jsonArray = jsonObject.getJSONArray("entry");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Success = (obj.getString("success"));
                        message = (obj.getString("message"));
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        if (Success.equals("1")) {
                            // These fields are read only for successful entries; a missing one
                            // throws and jumps to the catch, which shows the connection toast.
                            mobile = obj.getString("mobile");
                            idString = obj.getString("id");
                            Type = obj.getString("Type");

                            openHomeForUserType();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure, including an error message passed on from doInBackground,
                    // is reported with this generic toast.
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
                }


            }
        }.execute();

    }

    /**
     * Each case marks UserLoggedIn, stores an idd role code and the school code, then starts that
     * role's home activity with mobile and school_code extras. A Type that matches no case stores
     * nothing and leaves the user on this screen.
     */
    private void openHomeForUserType() {
        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        switch (Type) {
            case "Student":
                editor.putBoolean("UserLoggedIn", true);
                editor.putString("idd", "1");
                editor.putString("mobile", mobile);
                editor.putString("school_code",schoolcode);
                editor.apply();
                Intent intent = new Intent(getApplicationContext(), DashBoard.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("school_code",schoolcode);
                startActivity(intent);
                break;
            case "Teacher":
                editor.putBoolean("UserLoggedIn", true);
                editor.putString("idd","4");
                // Teachers store the number under t_mobile rather than mobile, and theirs is the
                // only role whose id is saved and passed on.
                editor.putString("t_mobile", mobile);
                editor.putString("school_code",schoolcode);
                editor.putString("id",idString);
                editor.apply();
                Intent teacherIntent = new Intent(getApplicationContext(), FirstPageAcceptUrlTeacher.class);
                teacherIntent.putExtra("mobile", mobile);
                teacherIntent.putExtra("school_code",schoolcode);
                teacherIntent.putExtra("id", idString);
                startActivity(teacherIntent);
                break;
            case "Admin":
                editor.putBoolean("UserLoggedIn", true);
                editor.putString("idd","3");
                editor.putString("mobile", mobile);
                editor.putString("school_code",schoolcode);
                editor.apply();
                Intent adminIntent = new Intent(getApplicationContext(), FirstPageAcceptUrlAdmin.class);
                adminIntent.putExtra("mobile", mobile);
                adminIntent.putExtra("school_code",schoolcode);
                startActivity(adminIntent);
                break;

            case "Admin1":
                editor.putBoolean("UserLoggedIn", true);
                editor.putString("idd","5");
                editor.putString("mobile", mobile);
                editor.putString("school_code",schoolcode);
                editor.apply();
                Intent chairmanIntent= new Intent(getApplicationContext(), FirstPageAcceptUrlAdmin1.class);
                chairmanIntent.putExtra("mobile", mobile);
                chairmanIntent.putExtra("school_code",schoolcode);
                startActivity(chairmanIntent);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes scode directly, so the spinner's adapter must be the one built from
        // scode.
        schoolcode = scode.get(position);
        pos = position;
        try {
            // Every selection, including the spinner's initial one, reloads that school's
            // configuration and replaces url_login.
            data1();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the last recorded index; before any selection that is 0, the first code.
        schoolcode = scode.get(pos);
    }
}
