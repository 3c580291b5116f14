/*
 * Admin entry screen that checks for a network connection, then fetches the school's settings from
 * the server and hands them on to DashBoardAdmin. onCreate loads the default SharedPreferences,
 * and only when isConnected reports a link does it set the layout and call data(); otherwise it
 * shows the dialog from buildDialog. data() posts to json_code.php for the stored school code on a
 * background AsyncTask, then on the main thread parses the "school" array, copies 28 values into
 * fields, saves them to SharedPreferences and passes the same values as extras when starting
 * DashBoardAdmin.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageAcceptUrlAdmin extends AppCompatActivity {
    /**
     * Kept as a field so buildDialog can still return it when building the alert throws part way.
     */
    AlertDialog.Builder builder;
    SharedPreferences prefs;
    String schoolCodeString;
    String schoolNameString;
    String jsonString;
    public SpotsDialog progressDialog;
    /**
     * Filled by the parse loop in onPostExecute and read again after it to build the intent
     * extras; with several array elements they end up holding the last element's values, and with
     * none they stay null.
     */
    String jsonCircular, jsonSendIndi, jsonTeacherUploadimg, jsonSchoolName, jsonSchoolCode, jsonLoginPageUrl, jsonStudentId, jsonParentLoginPage, jsonStudentProfile, jsonAssignmentPageUrl, jsonStudentFeeUrl, jsonStuAll, jsonStuViewAll, jsonTeachTotUrl, jsonteachViewUrl, jsonFeeRep, jsonAttCons, jsonAttDetail, jsonattRep, jsonSmsReport, jsonDailyTimeTablePageUrl, circulars, bulksms, jsonSection, addEvent, updateEventApp, deleteEventApp, delete_img_app, delete_circulars_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before data() starts the request, whose background task reads prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            progressDialog = new SpotsDialog(this, R.style.Custom);
            // Without a connection the layout is never set and no request is made; the screen
            // shows only the dialog.
            if (!isConnected(FirstPageAcceptUrlAdmin.this)) {
                buildDialog(FirstPageAcceptUrlAdmin.this).show();
            } else {
                setContentView(R.layout.activity_first_page_accept_url_admin);
                data();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        schoolCodeString = prefs.getString("school_code", "school_code");
    }

    public boolean isConnected(Context context) {
        try {
            // Any exception here, such as a null ConnectivityManager, lands in the catch and the
            // method reports false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (null != activeNetwork) {
                if (activeNetwork.isConnectedOrConnecting()) {
                    // The active network must be up first; then mobile is checked, and if it is
                    // not connected the answer is the Wi-Fi state. If neither network info exists,
                    // the method falls through to false, even when the active network is of
                    // another type.
                    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (null != mobileNetwork) {
                        if (mobileNetwork.isConnectedOrConnecting()) {
                            return true;
                        }
                    }
                    if (null != wifiNetwork) {
                        return wifiNetwork.isConnectedOrConnecting();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public AlertDialog.Builder buildDialog(final Context c) {
        try {
            builder = new AlertDialog.Builder(c);
            builder.setMessage("Would you like to enable it?").setTitle("No Internet Connection");
            builder.setPositiveButton(" Enable Internet ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK is set because c may not be an Activity context, and starting an
                    // activity from such a context requires it.
                    c.startActivity(intent);
                }
            });

            builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The intent targets the home screen, so Cancel sends the user to the
                    // launcher.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                }
            });

            AlertDialog alert = builder.create();
            // Not cancelable, so Back or a tap outside does not dismiss it; the user must pick one
            // of the two buttons.
            alert.setCancelable(false);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    private void data() throws IOException, JSONException {
        Map<String, String> data = new HashMap<>();
        // The request body always carries a single form field "ids" holding one space; the school
        // is chosen by the query string instead.
        data.put("ids", " ");
        // doInBackground runs the blocking HTTP call off the main thread; onPostExecute then runs
        // on the main thread, where writing preferences and starting an activity are allowed.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... v) {
                String result;
                try {
                    // The school code comes from preferences with "School_code" as the fallback,
                    // so a missing code still produces a request rather than an error here.
                    result = new HttpRequest(getString(R.string.apptest_url) + "json_code.php?school_code=" + prefs.getString("school_code", "School_code")).
                            prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();

                } catch (Exception e) {
                    // On failure the exception message becomes the result; onPostExecute then
                    // fails to parse it as JSON, the JSONException is caught there, and the user
                    // stays on this screen.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                String[] keys;
                try {
                    // Positions matter: the reads below pick values by index, so reordering or
                    // inserting a key shifts every later assignment.
                    keys = new String[]{"scode", "sname",
                            "loginurl", "id", "loginPageUrl", "studentProfileUrl", "adminLoginUrl", "adminRegUrl", "students", "stuView", "stuAttRepo", "teacherAdmin", "teachView", "feeReport"
                            , "attConsUrl", "attDetailUrl", "dailytimetable", "smsReport", "circularApp", "teacherUploadImg", "sendIndividualSmsApp", "circulars", "bulksms", "addEvent", "updateEventApp", "deleteEventApp", "delete_img_app", "delete_circulars_app"};
                    // Expects an object whose "school" entry is an array of objects; a missing
                    // "school" or any missing key throws JSONException, which stops the loop and
                    // skips navigation, although elements already committed stay in preferences.
                    JSONObject jsonRootObject = new JSONObject(result);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("school");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Index and field do not always line up by name: for example keys[6]
                        // "adminLoginUrl" goes into jsonStudentFeeUrl and is saved as
                        // FEEAMOUNTURL, and keys[7] "adminRegUrl" goes into jsonAssignmentPageUrl
                        // and is saved as ASSIGNMENTURL.
                        jsonSchoolName = jsonObject.getString(keys[1]);
                        jsonSchoolCode = jsonObject.getString(keys[0]);
                        jsonLoginPageUrl = jsonObject.getString(keys[2]);
                        jsonStudentId = jsonObject.getString(keys[3]);
                        jsonParentLoginPage = jsonObject.getString(keys[4]);
                        jsonStudentProfile = jsonObject.getString(keys[5]);
                        jsonStudentFeeUrl = jsonObject.getString(keys[6]);
                        jsonAssignmentPageUrl = jsonObject.getString(keys[7]);
                        jsonStuAll = jsonObject.getString(keys[8]);
                        jsonStuViewAll = jsonObject.getString(keys[9]);
                        jsonattRep = jsonObject.getString(keys[10]);
                        jsonTeachTotUrl = jsonObject.getString(keys[11]);
                        jsonteachViewUrl = jsonObject.getString(keys[12]);
                        jsonFeeRep = jsonObject.getString(keys[13]);
                        jsonAttCons = jsonObject.getString(keys[14]);
                        jsonAttDetail = jsonObject.getString(keys[15]);
                        jsonDailyTimeTablePageUrl = jsonObject.getString(keys[16]);
                        jsonSmsReport = jsonObject.getString(keys[17]);
                        jsonCircular = jsonObject.getString(keys[18]);
                        jsonTeacherUploadimg = jsonObject.getString(keys[19]);
                        jsonSendIndi = jsonObject.getString(keys[20]);
                        circulars = jsonObject.getString(keys[21]);
                        bulksms = jsonObject.getString(keys[22]);
                        addEvent = jsonObject.getString(keys[23]);
                        updateEventApp = jsonObject.getString(keys[24]);
                        deleteEventApp = jsonObject.getString(keys[25]);
                        delete_img_app = jsonObject.getString(keys[26]);
                        delete_circulars_app = jsonObject.getString(keys[27]);


                        // Reassigns prefs to the same default preferences on every pass; the
                        // editor below writes the 27 values of the current element.
                        prefs = PreferenceManager.getDefaultSharedPreferences(FirstPageAcceptUrlAdmin.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("SCHOOLCODE", jsonSchoolCode);
                        editor.putString("SCHOOLNAME", jsonSchoolName);
                        editor.putString("LOGINURL", jsonLoginPageUrl);
                        editor.putString("PARENTLOGINURL", jsonParentLoginPage);
                        editor.putString("STUDENTPROFILE", jsonStudentProfile);
                        editor.putString("FEEAMOUNTURL", jsonStudentFeeUrl);
                        editor.putString("ASSIGNMENTURL", jsonAssignmentPageUrl);
                        editor.putString("STUDENTURL", jsonStuAll);
                        editor.putString("STUVIEW", jsonStuViewAll);
                        editor.putString("STUATT", jsonattRep);
                        editor.putString("TEACH", jsonTeachTotUrl);
                        editor.putString("TEACHVI", jsonteachViewUrl);
                        editor.putString("FEE", jsonFeeRep);
                        editor.putString("CONS", jsonAttCons);
                        editor.putString("DETAIL", jsonAttDetail);
                        editor.putString("DAILYTIMETABLEURL", jsonDailyTimeTablePageUrl);
                        editor.putString("SMS", jsonSmsReport);
                        editor.putString("CIRCULAR", jsonCircular);
                        editor.putString("TEACHERUPLOAD", jsonTeacherUploadimg);
                        editor.putString("SMSSEND", jsonSendIndi);
                        editor.putString("circulars", circulars);
                        editor.putString("bulksms", bulksms);
                        editor.putString("addEvent", addEvent);
                        editor.putString("updateEventApp", updateEventApp);
                        editor.putString("deleteEventApp", deleteEventApp);
                        editor.putString("delete_img_app", delete_img_app);
                        editor.putString("delete_circulars_app", delete_circulars_app);
                        // commit writes synchronously, once per array element, so a later element
                        // overwrites an earlier one under the same keys.
                        editor.commit();
                    }
                    // Runs once after the loop, so the extras hold the last element's values; with
                    // an empty array the dashboard still starts, but every extra is null.
                    Intent intent = new Intent(getApplicationContext(), DashBoardAdmin.class);

                    Bundle bundle = new Bundle();
                    // The extra names match the preference keys written above, so the same string
                    // is reachable under one name in both places.
                    bundle.putString("SCHOOLCODE", jsonSchoolCode);
                    bundle.putString("SCHOOLNAME", jsonSchoolName);
                    bundle.putString("LOGINURL", jsonLoginPageUrl);
                    bundle.putString("PARENTLOGINURL", jsonParentLoginPage);
                    bundle.putString("STUDENTPROFILE", jsonStudentProfile);
                    bundle.putString("FEEAMOUNTURL", jsonStudentFeeUrl);
                    bundle.putString("ASSIGNMENTURL", jsonAssignmentPageUrl);
                    bundle.putString("STUDENTURL", jsonStuAll);
                    bundle.putString("STUVIEW", jsonStuViewAll);
                    bundle.putString("STUATT", jsonattRep);
                    bundle.putString("TEACH", jsonTeachTotUrl);
                    bundle.putString("TEACHVI", jsonteachViewUrl);
                    bundle.putString("FEE", jsonFeeRep);
                    bundle.putString("CONS", jsonAttCons);
                    bundle.putString("DETAIL", jsonAttDetail);
                    bundle.putString("DAILYTIMETABLEURL", jsonDailyTimeTablePageUrl);
                    bundle.putString("SMS", jsonSmsReport);
                    bundle.putString("CIRCULAR", jsonCircular);
                    bundle.putString("TEACHERUPLOAD", jsonTeacherUploadimg);
                    bundle.putString("SMSSEND", jsonSendIndi);
                    bundle.putString("circulars", circulars);
                    bundle.putString("bulksms", bulksms);
                    bundle.putString("addEvent", addEvent);
                    bundle.putString("updateEventApp", updateEventApp);
                    bundle.putString("deleteEventApp", deleteEventApp);
                    bundle.putString("delete_img_app", delete_img_app);
                    bundle.putString("delete_circulars_app", delete_circulars_app);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
