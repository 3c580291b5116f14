/*
 * Fetches a school's set of service URLs from a server and hands them to the chairman dashboard,
 * saving them in the default shared preferences as well. On creation the activity reads the stored
 * school code, then either shows a no-internet dialog or sets its layout and starts the background
 * task. That task shows a spinner, posts to the configured base URL with the school code as a
 * query parameter, parses the JSON reply and copies the entry fields into activity fields and
 * preferences. Back on the main thread it dismisses the spinner and opens DashBoardChairman with
 * the same values as extras.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import dmax.dialog.SpotsDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageAcceptUrlAdmin1
        extends AppCompatActivity {

    /**
     * Shown in onPreExecute and dismissed in onPostExecute; onCreate creates it before the task
     * starts, so both callbacks find it set.
     */
    public SpotsDialog progressDialog;

    /**
     * Kept as a field so buildDialog can return it after configuring it; it stays null until
     * buildDialog first runs.
     */
    AlertDialog.Builder builder;

    String schoolCodeString, schoolNameString;
    /**
     * Written on the background thread by saveSchoolUrls and read on the main thread by
     * onPostExecute. AsyncTask runs onPostExecute only after doInBackground returns, so those
     * reads see the finished writes. Each field stays null when the fetch or parse fails before
     * its key is read.
     */
    String jsonString, jsonSchoolCode, jsonSchoolName, jsonStudentId, jsonLoginPageUrl, jsonTeachTotUrl, jsonStudentFeeUrl;
    String jsonStudentProfile, jsonParentLoginPage, jsonStuAll, jsonStuViewAll, jsonSection, jsonFeeRep, jsonAttCons, jsonAttDetail, jsonteachViewUrl;
    String jsonAssignmentPageUrl, jsonattRep, jsonDailyTimeTablePageUrl, jsonSmsReport, jsonCircular, jsonTeacherUploadimg, jsonSendIndi;

    /**
     * These hold the last seven keys of the reply, stored under the same lowercase names in the
     * JSON, the extras and the preferences.
     */
    String circulars, bulksms, addEvent, updateEventApp, deleteEventApp, delete_img_app, delete_circulars_app;

    /**
     * Default preferences; the school code read from them selects which school's URLs the server
     * returns.
     */
    SharedPreferences prefs;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the fetch starts: its background task reads prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(FirstPageAcceptUrlAdmin1.this);
        // When no school code is stored, the key name itself is the fallback.
        schoolCodeString = prefs.getString("school_code", "school_code");

        try {
            progressDialog = new SpotsDialog(this, R.style.Custom);

            // When offline, the layout is never set and no fetch starts; the activity only shows
            // the dialog, whose buttons lead to Settings or the home screen.
            if (!isConnected(this)) buildDialog(this).show();

            else {
                setContentView(R.layout.activity_first_page_accept_url_admin1);

                new GettingAllRequiredUrls().execute();
            }
        } catch (Exception
                e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when an active network exists and is connected or connecting, and the
     * Wi-Fi or mobile network is too. For example, a device on some other network type with Wi-Fi
     * and mobile both down yields false. Any exception, such as a null ConnectivityManager, is
     * printed and also yields false.
     */
    public boolean isConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
                    return true;
                }

                NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
                    return true;
                }

                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Configures a non-cancelable dialog, shows it, and returns the same builder. If a step
     * throws, the exception is printed and the field is returned in whatever state it had reached.
     */
    public AlertDialog.Builder buildDialog(Context context) {

        try {
            builder = new AlertDialog.Builder(context);
            builder.setMessage("Would you like to enable it?");
            builder.setTitle("No Internet Connection");

            builder.setPositiveButton(" Enable Internet ", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Opens the system Settings screen; the new-task flag lets the start work from
                    // the given context.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // Sends the user to the home screen
            builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                }
            });
            AlertDialog alert = builder.create();
            // With cancel disabled, back presses and outside taps do not dismiss the dialog, so
            // the user must choose a button.
            alert.setCancelable(false);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }


    /**
     * As a non-static inner class it reads prefs and writes the enclosing activity's fields
     * directly; those fields, not the Void result, carry the parsed values to onPostExecute.
     */
    class GettingAllRequiredUrls extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner is up for the whole
            // request.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

                // The preference is read again here rather than taken from schoolCodeString. The
                // request has no body; the school code travels only in the query string.
                HttpPost post = new HttpPost(getString(R.string.apptest_url) + "json_code.php?school_code=" + prefs.getString("school_code", "School_code"));
                post.setHeader("Content-type", "application/json");

                try {
                    HttpResponse response = httpClient.execute(post);
                    HttpEntity entity = response.getEntity();

                    // Decodes the reply as UTF-8 through a reader with an 8-character buffer.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8);
                    StringBuilder body = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        // readLine strips line endings, so each one is added back; the trailing
                        // newline is whitespace the JSON parser accepts.
                        body.append(line + "\n");

                    }

                    jsonString = body.toString();

                    // Throws JSONException if the body is not a JSON object, for example an HTML
                    // error page; that is caught below and leaves every field null.
                    JSONObject json = new JSONObject(jsonString);
                    // Throws if "school" is absent or not an array, with the same result.
                    JSONArray schools = json.getJSONArray("school");
                    saveSchoolUrls(schools);


                } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } catch (Exception
                    e) {
                // Catches what the inner handlers do not, such as a NullPointerException when the
                // response has no entity.
                e.printStackTrace();
            }

            // The Void type parameter still needs a return value; onPostExecute ignores it.
            return null;
        }


        /**
         * Runs on the main thread after the fetch, whether or not it succeeded. Every exception in
         * doInBackground is only printed, so this always dismisses the spinner and starts the
         * dashboard, passing whatever values were parsed, possibly none; when none were, it says so.
         */
        @Override
        protected void onPostExecute(Void result) {

            try {
                progressDialog.dismiss();
                // jsonSchoolCode serves as the test. It is null after a failed request, a parse
                // error, an empty "school" array, or an entry missing "scode". Because keys[1] is
                // read before keys[0], that last case still leaves jsonSchoolName set.
                if (jsonSchoolCode == null) Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_LONG).show();

                // Built from the application context but started through the activity below, so it
                // needs no new-task flag.
                Intent chairman = new Intent(getApplicationContext(), DashBoardChairman.class);
                Bundle b = new Bundle();

                // The bundle keys match the preference keys written in saveSchoolUrls. The
                // next screen can therefore read a value from the extras or from the default
                // preferences under the same name.
                b.putString("SCHOOLCODE", jsonSchoolCode);
                b.putString("SCHOOLNAME", jsonSchoolName);
                b.putString("LOGINURL", jsonLoginPageUrl);
                b.putString("PARENTLOGINURL", jsonParentLoginPage);
                b.putString("STUDENTPROFILE", jsonStudentProfile);
                b.putString("FEEAMOUNTURL", jsonStudentFeeUrl);
                b.putString("ASSIGNMENTURL", jsonAssignmentPageUrl);
                b.putString("STUDENTURL", jsonStuAll);
                b.putString("STUVIEW", jsonStuViewAll);
                b.putString("STUATT", jsonattRep);
                b.putString("TEACH", jsonTeachTotUrl);
                b.putString("TEACHVI", jsonteachViewUrl);
                b.putString("FEE", jsonFeeRep);
                b.putString("CONS", jsonAttCons);
                b.putString("DETAIL", jsonAttDetail);
                b.putString("DAILYTIMETABLEURL", jsonDailyTimeTablePageUrl);
                b.putString("SMS", jsonSmsReport);
                b.putString("CIRCULAR", jsonCircular);
                b.putString("TEACHERUPLOAD", jsonTeacherUploadimg);
                b.putString("SMSSEND", jsonSendIndi);

                b.putString("circulars", circulars);
                b.putString("bulksms", bulksms);
                b.putString("addEvent", addEvent);
                b.putString("updateEventApp", updateEventApp);
                b.putString("deleteEventApp", deleteEventApp);
                b.putString("delete_img_app", delete_img_app);
                b.putString("delete_circulars_app", delete_circulars_app);


                chairman.putExtras(b);

                startActivity(chairman);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies one "school" entry's fields into the activity fields and the default preferences.
         * The keys are read by index from the keys array, so the array order and the index used on
         * each line must stay paired: index 6 "adminLoginUrl" feeds FEEAMOUNTURL and index 7
         * "adminRegUrl" feeds ASSIGNMENTURL. If the array holds several entries, each loop pass
         * overwrites the previous values, so the last entry wins both in the fields and in the
         * saved preferences.
         */
        protected void saveSchoolUrls(JSONArray schools) {

            String[] keys = {"scode", "sname", "loginurl", "id", "loginPageUrl", "studentProfileUrl",
                    "adminLoginUrl", "adminRegUrl", "students", "stuView", "stuAttRepo", "teacherAdmin", "teachView", "feeReport",
                    "attConsUrl", "attDetailUrl", "dailytimetable", "smsReport", "circularApp",
                    "teacherUploadImg", "sendIndividualSmsApp", "circulars", "bulksms", "addEvent", "updateEventApp", "deleteEventApp",
                    "delete_img_app", "delete_circulars_app"};

            try {
                // An empty array skips the loop, so neither fields nor preferences change.
                for (int i = 0; i < schools.length(); i++) {
                    JSONObject school = schools.getJSONObject(i);

                    // getString throws on the first missing key, and the catch below ends the
                    // loop. Example: if an entry lacks "bulksms" (index 22), the fields for
                    // indices 0 to 21 hold its values, but the editor below is never reached. The
                    // preferences then keep whatever an earlier entry or run saved.
                    jsonSchoolName = school.getString(keys[1]);

                    jsonSchoolCode = school.getString(keys[0]);

                    jsonLoginPageUrl = school.getString(keys[2]);

                    jsonStudentId = school.getString(keys[3]);

                    jsonParentLoginPage = school.getString(keys[4]);

                    jsonStudentProfile = school.getString(keys[5]);

                    jsonStudentFeeUrl = school.getString(keys[6]);

                    jsonAssignmentPageUrl = school.getString(keys[7]);

                    jsonStuAll = school.getString(keys[8]);

                    jsonStuViewAll = school.getString(keys[9]);

                    jsonattRep = school.getString(keys[10]);

                    jsonTeachTotUrl = school.getString(keys[11]);

                    jsonteachViewUrl = school.getString(keys[12]);

                    jsonFeeRep = school.getString(keys[13]);

                    jsonAttCons = school.getString(keys[14]);

                    jsonAttDetail = school.getString(keys[15]);

                    jsonDailyTimeTablePageUrl = school.getString(keys[16]);

                    jsonSmsReport = school.getString(keys[17]);

                    jsonCircular = school.getString(keys[18]);

                    jsonTeacherUploadimg = school.getString(keys[19]);

                    jsonSendIndi = school.getString(keys[20]);

                    circulars = school.getString(keys[21]);

                    bulksms = school.getString(keys[22]);

                    addEvent = school.getString(keys[23]);

                    updateEventApp = school.getString(keys[24]);

                    deleteEventApp = school.getString(keys[25]);

                    delete_img_app = school.getString(keys[26]);

                    delete_circulars_app = school.getString(keys[27]);

                    // Reassigns the shared prefs field to the same default preferences on each
                    // pass.
                    prefs = PreferenceManager.getDefaultSharedPreferences(FirstPageAcceptUrlAdmin1.this);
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

                    // commit writes synchronously on this background thread, so the saved values
                    // are stored before onPostExecute opens the dashboard.
                    editor.commit();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
