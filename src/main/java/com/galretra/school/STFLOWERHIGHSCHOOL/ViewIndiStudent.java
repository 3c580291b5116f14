/*
 * Shows one student's profile. onCreate reads the school code and name, the student id and a page
 * URL from the intent, binds the text and image views, and calls data(). Its AsyncTask posts to
 * json_view_tot_stu.php under the "jsonurl" base from the default preferences, then reads the
 * totStu array on the UI thread. The last row's values fill the views with bold labels, the photo
 * loads through Picasso, and the class and section are saved to preferences as jsonClass and
 * jsonSection. A parse failure shows a non-cancelable dialog whose button opens the home screen.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewIndiStudent extends AppCompatActivity {

    TextView fNameTextView, mobileTextView, dobTextView, addrTextView, motherTextView, fatherTextView, classTextView, stuid;
    /**
     * Apart from jsonViewStudentPageUrl, which onCreate sets, these fields are filled only in
     * onPostExecute and are null until then.
     */
    String  jsonTemporaryAddress, jsonDob, jsonFatherName, jsonMobileNumber, jsonMotherName, jsonSectionName,jsonPermanentAddress, jsonStudentImage, jsonStudentFirtName, jsonStudentLastName, jsonViewStudentPageUrl, jsonid,jsonClassName;
    Toolbar toolbar;
    String schoolCodeString,schoolNameString,schoolIdString,jsonString;
    CircleImageView profile_id;
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_indi_student);

        Bundle extras = getIntent().getExtras();
        // Views are bound and the fetch is started only when extras exist; otherwise the screen
        // stays as the layout defines it.
        if (extras != null) {

            // toString is called directly on each value, so all four extras must be present; a
            // missing key returns null and throws NullPointerException here.
            schoolCodeString = extras.getCharSequence("SCHOOLCODE").toString();
            schoolNameString = extras.getCharSequence("SCHOOLNAME").toString();
            schoolIdString = extras.getCharSequence("STUDENTID").toString();
            jsonViewStudentPageUrl = extras.getCharSequence("STUVIEW").toString();


            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            //getting the imageView and TextView From the Xml
            fNameTextView = (TextView) findViewById(R.id.fNameTextView);
            fatherTextView = (TextView) findViewById(R.id.fatherNameTextView);
            motherTextView = (TextView) findViewById(R.id.motherNameTextView);
            dobTextView = (TextView) findViewById(R.id.dateOfBirthTextView);
            addrTextView = (TextView) findViewById(R.id.pAddressTextView);
            mobileTextView = (TextView) findViewById(R.id.mobileTextView);
            classTextView = (TextView) findViewById(R.id.classTextView);
            stuid = (TextView) findViewById(R.id.stuid);
            profile_id = (CircleImageView) findViewById(R.id.profile_id);

            try {

                // data() returns once the task has started, so fetch and parse failures never
                // reach these catch blocks.
                data();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }






    private void data() throws IOException, JSONException {


        HashMap<String,String> namevaluepairs = new HashMap<String, String>();
        // The POST body is a single "ids" field whose value is one space.
        namevaluepairs.put("ids", " ");
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String result;
                try{

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ViewIndiStudent.this);
                    // Built on the background thread from the stored base, with the student id
                    // appended as is. Example: base B and id 42 give
                    // "B/json_view_tot_stu.php?stu_id=42"; with no stored base, B is the literal
                    // "url".
                    urls = prefs.getString("jsonurl", "url")+ "/json_view_tot_stu.php?stu_id=" + schoolIdString;
                    Log.d("urls",urls);

                    result = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST)
                            .withData(namevaluepairs)
                            .sendAndReadString();
                } catch (Exception e){
                    // A failed request returns its exception message as the result. The parse in
                    // onPostExecute then handles it, and text that is not a JSON object leads to
                    // the alert dialog.
                    result = e.getMessage();
                }
                return result;

            }

            @Override
            protected void onPostExecute(String result) {

                // Keys in read order.
                String[] keys = {
                        "first_name",
                        "last_name",
                        "class",
                        "section",
                        "final_file",
                        "father_name",
                        "mother_name",
                        "dob",
                        "mobile",
                        "paddress",
                        "taddress",
                        "id",
                };

                try {
                    JSONObject reply = new JSONObject(result);
                    JSONArray rows = reply.getJSONArray("totStu");

                    // Each row overwrites the same fields, so with several rows the last one is
                    // shown. With an empty array the fields stay null, and the labels display the
                    // text "null".
                    for(int i=0;i<rows.length();i++){


                        JSONObject row = rows.getJSONObject(i);

                        jsonStudentFirtName = row.getString(keys[0]);
                        jsonStudentLastName = row.getString(keys[1]);
                        jsonClassName = row.getString(keys[2]);
                        jsonSectionName = row.getString(keys[3]);
                        jsonStudentImage = row.getString(keys[4]);
                        jsonFatherName = row.getString(keys[5]);
                        jsonMotherName = row.getString(keys[6]);
                        jsonDob = row.getString(keys[7]);
                        jsonMobileNumber = row.getString(keys[8]);
                        jsonPermanentAddress = row.getString(keys[9]);
                        jsonTemporaryAddress = row.getString(keys[10]);
                        jsonid = row.getString(keys[11]);

                    }

                    // commit writes synchronously on the UI thread, and it runs before any view is
                    // filled.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("jsonClass", jsonClassName);
                    editor.putString("jsonSection", jsonSectionName);
                    editor.commit();


                    // Example: first name A and last name B are displayed as "A .B".
                    fNameTextView.setText(jsonStudentFirtName+" ."+jsonStudentLastName);

                    String str_fathername = jsonFatherName;
                    SpannableString str_fathername_span= new SpannableString("Father Name   :  "+str_fathername);

                    // The end index 17 is exactly the length of "Father Name   :  ", so only the
                    // label is bold. Changing the label's spacing means changing this index, or
                    // the bold will stop short of the label or run into the name.
                    str_fathername_span.setSpan(new StyleSpan(Typeface.BOLD), 0 , 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fatherTextView.setText(str_fathername_span);

                    String str_mothername = jsonMotherName;
                    SpannableString str_mothername_span= new SpannableString("Mother Name  :  "+str_mothername);
                    // 16 is the length of "Mother Name  :  ", which has one space fewer than the
                    // father label.
                    str_mothername_span.setSpan(new StyleSpan(Typeface.BOLD), 0 , 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    motherTextView.setText(str_mothername_span);

                    String str_dob = jsonDob;
                    SpannableString str_dob_span= new SpannableString("DOB  :  "+str_dob);
                    // 8 is the length of "DOB  :  ".
                    str_dob_span.setSpan(new StyleSpan(Typeface.BOLD), 0 , 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dobTextView.setText(str_dob_span);

                    String str_addr = jsonPermanentAddress;
                    SpannableString str_addr_span= new SpannableString("Address    :  "+str_addr);
                    // 14 is the length of "Address    :  ".
                    str_addr_span.setSpan(new StyleSpan(Typeface.BOLD), 0 , 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    addrTextView.setText(str_addr_span);

                    String str_mob = jsonMobileNumber;
                    SpannableString str_mob_span = new SpannableString("Phone Number   :  "+str_mob);
                    // 18 is the length of "Phone Number   :  ".
                    str_mob_span.setSpan(new StyleSpan(Typeface.BOLD), 0 , 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mobileTextView.setText(str_mob_span);

                    // Example: class 10 and section A are shown as "10 / A".
                    classTextView.setText(jsonClassName + " / " + jsonSectionName);
                    stuid.setText(jsonid);


                    //image set
                    Picasso.get().load(jsonStudentImage)
                            .placeholder(R.drawable.material_nav)
                            .error(R.drawable.material_nav)
                            .into(profile_id);


                } catch (JSONException e) {

                    // The dialog's button only opens the home screen: it does not finish this
                    // activity or end the process.
                    new AlertDialog.Builder(ViewIndiStudent.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_HOME);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);

                                        }
                                    }).create().show();
                    e.printStackTrace();


                }

            }
        }.execute();


    }
}
