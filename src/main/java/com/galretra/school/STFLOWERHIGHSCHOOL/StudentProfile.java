/*
 * Shows one student's profile, fetched from the server for the id passed in the launching Intent.
 * onCreate reads settings from default preferences and binds the views, then calls data. data runs
 * an AsyncTask that POSTs to the profile endpoint and fills the views from each entry of the
 * studentProfile array, loading the photo with Picasso. A JSON parse failure shows a dialog whose
 * only button goes to the home screen and exits. An image-picker result is decoded, compressed to
 * Base64 JPEG and sent through Retrofit by uploadImage.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentProfile extends AppCompatActivity {
    /**
     * Profile values parsed in onPostExecute. jsonClassName and jsonSectionName are also forwarded
     * to Studentdashboard on Back.
     */
    String jsonAddress, jsonDob, jsonMobileNumber,
            jsonSex, jsonString, jsonStudentFirtName, jsonStudentLastName, jsonFatherName, jsonMotherName,
            jsonClassName, jsonSectionName, jsonStudentImage;
    String school_code, id, yearString, classString, sectionString, mobile, jsonStudentId;
    /**
     * Read from default preferences in onCreate, each defaulting to its own key name when the key
     * is missing.
     */
    String jsonSchoolName, jsonLoginPageUrl, jsonParentLoginPage, jsonStudentProfile,
            jsonAttendaceUrl, jsonAssignmentUrl, jsonCircularUrl,
            jsonNotesUrl, jsonDailayUrl, jsonGalleryUrl,
            jsonExamTimeUrl, exammarks, app_exam,
            leaverequest, leaveall, appointmentreq, appointmentall;
    TextView fNameTextView, fatherTextView, motherTextView,
            dobTextView, genderTextView, addrTextView, mobileTextView, classTextView, sectionTextView;
    TextView myButton;
    String assignmentImg;

    ImageView studentImage, profile_id;
    Toolbar toolbar;
    SharedPreferences prefs;
    CircleImageView circleImageView;
    DownloadManager downloadManager;
    TextView stuid;
    /**
     * Request code that matches the picker result in onActivityResult to its request.
     */
    private static final int IMAGE = 20;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        Bundle extra = getIntent().getExtras();
        // View binding and the fetch happen only when the launching Intent has extras. Without
        // extras, the views stay unbound and nothing is loaded.
        if (extra != null) {
            // The student id is used both as the studentId query parameter and in uploadImage. A
            // missing extra leaves it null, which is concatenated into the URL as the text null.
            id = extra.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(StudentProfile.this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("jsonClass", jsonClassName);
            editor.putString("jsonSection", jsonSectionName);
            editor.putString("jsonYear", yearString);
            editor.commit();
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
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            // No Up arrow is shown, so leaving goes through onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            getSupportActionBar().setTitle(getString(R.string.title));

            fNameTextView = (TextView) findViewById(R.id.fNameTextView);
            fatherTextView = (TextView) findViewById(R.id.fatherNameTextView);
            motherTextView = (TextView) findViewById(R.id.motherNameTextView);
            dobTextView = (TextView) findViewById(R.id.dateOfBirthTextView);
            genderTextView = (TextView) findViewById(R.id.sexTextView);
            addrTextView = (TextView) findViewById(R.id.pAddressTextView);
            mobileTextView = (TextView) findViewById(R.id.mobileTextView);
            classTextView = (TextView) findViewById(R.id.classTextView);
            sectionTextView = (TextView) findViewById(R.id.sectionTextView);
            studentImage = (ImageView) findViewById(R.id.studentImage);
            profile_id = (ImageView) findViewById(R.id.profile_id);
            stuid = (TextView) findViewById(R.id.stuid);
            // data only schedules the AsyncTask, so request and parse errors surface later inside
            // the task, not in these catch blocks.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity, then a new Studentdashboard is started with the last
        // parsed class and section and the same id. If Back is pressed before the fetch completes,
        // class and section are still null.
        super.onBackPressed();
        Intent i = new Intent(StudentProfile.this, Studentdashboard.class);
        i.putExtra("jsonClass", jsonClassName);
        i.putExtra("jsonSection", jsonSectionName);
        i.putExtra("id", id);
        startActivity(i);
    }


    private void data() throws IOException, JSONException {
        // The POST body holds a single placeholder field, ids. The actual student id travels in
        // the query string.
        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");

        AsyncTask<Void, Void, String> profileTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String resp;
                try {
                    String url = prefs.getString("jsonurl", "url");
                    // The base URL stored under jsonurl plus the script path, so for id 42 this
                    // becomes base + /json_code_student_profile.php?studentId=42.
                    String jsonurlString = url + "/json_code_student_profile.php?studentId=" + id;
                    Log.d("sDashbord:teacherurl", jsonurlString);
                    resp = new HttpRequest(jsonurlString).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // On any failure, the exception's message is returned in place of the response
                    // body.
                    resp = e.getMessage();
                }
                return resp;
            }

            @Override
            protected void onPostExecute(String resp) {
                Log.d("sDashbord:teacherurlres", resp);
                jsonStudentImage = null;

                // Read by index below: 0 and 1 are the name, 2 and 3 the parents, 4 the date of
                // birth, 5 sex, 6 address, 7 mobile, 8 and 9 class and section, 10 the image file,
                // 11 the id. Reordering this array changes which value lands in which field.
                String[] student_details_key = {"first_name", "last_name", "father_name",
                        "mother_name", "dob", "sex", "paddress", "mobile", "class", "section", "final_file", "id"};
                try {
                    JSONObject obj = new JSONObject(resp);
                    JSONArray array = obj.getJSONArray("studentProfile");

                    // Each entry overwrites all fields and views, so when there are several
                    // entries the last one is what stays shown. An empty array leaves the views as
                    // they were. getString throws JSONException for any missing key, which stops
                    // the loop and shows the dialog.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);

                        jsonStudentFirtName = object.getString(student_details_key[0]);
                        jsonStudentLastName = object.getString(student_details_key[1]);
                        jsonFatherName = object.getString(student_details_key[2]);
                        jsonMotherName = object.getString(student_details_key[3]);
                        jsonDob = object.getString(student_details_key[4]);
                        jsonSex = object.getString(student_details_key[5]);
                        jsonAddress = object.getString(student_details_key[6]);
                        jsonMobileNumber = object.getString(student_details_key[7]);
                        jsonClassName = object.getString(student_details_key[8]);
                        jsonSectionName = object.getString(student_details_key[9]);
                        jsonStudentImage = object.getString(student_details_key[10]);
                        jsonStudentId = object.getString(student_details_key[11]);
                        // For example, first name A and last name B display as A.B.
                        fNameTextView.setText("" + jsonStudentFirtName + "." + jsonStudentLastName);
                        fatherTextView.setText("Father Name   : " + jsonFatherName);
                        motherTextView.setText("Mother Name   : " + jsonMotherName);
                        dobTextView.setText("Date Of Birth : " + jsonDob);
                        genderTextView.setText("Gender        : " + jsonSex);
                        addrTextView.setText("Address       : " + jsonAddress);
                        mobileTextView.setText("Phone Number  : " + jsonMobileNumber);
                        classTextView.setText("" + jsonClassName + " / " + jsonSectionName);
                        stuid.setText(jsonStudentId);
                        // Saved for other screens under StudentName as the first and last name
                        // joined by a space.
                        prefs.edit().putString("StudentName", jsonStudentFirtName + " " + jsonStudentLastName).apply();

                        // final_file is a path relative to the upurl string resource. A null or
                        // empty value skips loading and keeps whatever studentImage already shows.
                        if (jsonStudentImage != null && !jsonStudentImage.isEmpty()) {
                            final String uploadBaseUrl = StudentProfile.this.getString(R.string.upurl);
                            Picasso.get().load(uploadBaseUrl + jsonStudentImage).into(studentImage);
                        }

                    }
                } catch (JSONException e) {

                    // Not cancelable, so the user must press EXIT, which opens the home screen,
                    // finishes this activity and ends the process.
                    new AlertDialog.Builder(StudentProfile.this).setTitle("Alert!!").
                            setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent a = new Intent(Intent.ACTION_MAIN);
                            a.addCategory(Intent.CATEGORY_HOME);
                            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(a);
                            finish();
                            System.exit(0);

                        }
                    }).create().show();
                    e.printStackTrace();
                }

            }
        };
        profileTask.execute();
    }


    private void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMAGE);
    }

    Bitmap bitmap;

    /**
     * Compresses bitmap to JPEG at quality 20 out of 100, keeping the payload small at the cost of
     * detail, then Base64-encodes it. Base64.DEFAULT inserts line breaks into the output. bitmap
     * must already be set.
     */
    private String convertToString() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
        byte[] imageByteArr = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageByteArr, Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the IMAGE request when it returned RESULT_OK with data. A cancelled pick is
        // ignored.
        if (requestCode == IMAGE && resultCode == RESULT_OK && data != null) {

            Uri prophoto = data.getData();

            try {

                // Decodes the full-size image from the content URI that the picker returned.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), prophoto);

                circleImageView.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                uploadImage();
            }


        }

    }

    /**
     * Sends the student id and the Base64 image through the Retrofit ApiInterface. enqueue runs
     * the call off the main thread and delivers onResponse or onFailure back on the main thread on
     * Android.
     */
    private void uploadImage() {

        String imgString = convertToString();

        Call<Img_Pojo> call = ApiClient.getApiClient(StudentProfile.this).create(ApiInterface.class).uploadImage(id, imgString);
        Toast.makeText(StudentProfile.this, id, Toast.LENGTH_SHORT).show();


        call.enqueue(new Callback<Img_Pojo>() {
            @Override
            public void onResponse(Call<Img_Pojo> call, Response<Img_Pojo> response) {
                Log.d("Server Response", "" + response.body().getResponse());
                Toast.makeText(StudentProfile.this, "success", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Img_Pojo> call, Throwable t) {
                // Network or conversion failures are only logged, and no message is shown to the
                // user.
                Log.d("Server Response", "" + t.toString());

            }
        });
    }


}
