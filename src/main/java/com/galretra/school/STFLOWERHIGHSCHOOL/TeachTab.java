/*
 * Loads one teacher's profile from the server and shows it in this screen's text and image views.
 * onCreate reads the school and teacher identifiers from the launching intent, binds the views and
 * calls data(). data() runs an AsyncTask whose background step posts to a teacher-view endpoint
 * built from the "jsonurl" preference. Its onPostExecute runs on the main thread, parses the
 * "teachView" array into the json* fields and then copies those fields into the views. A reply
 * that cannot be read as the expected JSON shows a blocking dialog whose only button sends the
 * user to the home screen.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachTab extends AppCompatActivity {

    Toolbar toolbar;

    ImageView profile_id;

    TextView fNameTextView,fatherTextView,motherTextView,dobTextView,addrTextView,
            mobileTextView,postTextView,subTextView;

    /**
     * Copied from the launching intent's extras; schoolIdString becomes the teach_id query value
     * of the request.
     */
    String schoolCodeString,schoolNameString,schoolIdString,viewTeach;

    /**
     * Written only by onPostExecute, from the elements of the teachView array, and null until a
     * reply has been parsed.
     */
    String jsonFirstName,jsonFatherName,jsonMotherName,jsonDob,jsonPermanentAddress,jsonMobileNumber,jsonAddress,jsonImageUrl,jsonemail,jsonpost,jsonsub;
    String jsonLastName,jsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_tab);
        Bundle s_Bundle =getIntent().getExtras();
        // Without extras the views stay unbound and no request is made; when a bundle exists, each
        // of the four keys must be in it, since toString is called directly on the looked-up
        // value.
        if (s_Bundle != null) {
            schoolCodeString = s_Bundle.getCharSequence("SCHOOLCODE").toString();
            schoolNameString = s_Bundle.getCharSequence("SCHOOLNAME").toString();
            schoolIdString = s_Bundle.getCharSequence("TEACHERID").toString();
            viewTeach = s_Bundle.getCharSequence("TEACHVI").toString();

            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));
            fNameTextView = (TextView) findViewById(R.id.fNameTextView);
            fatherTextView = (TextView) findViewById(R.id.fatherNameTextView);
            motherTextView = (TextView) findViewById(R.id.motherNameTextView);
            dobTextView = (TextView) findViewById(R.id.dateOfBirthTextView);
            addrTextView = (TextView) findViewById(R.id.pAddressTextView);
            mobileTextView = (TextView) findViewById(R.id.mobileTextView);
            postTextView = (TextView) findViewById(R.id.postText);
            subTextView = (TextView) findViewById(R.id.subText);
            profile_id = (ImageView) findViewById(R.id.profile_id);

            // The network call and the parsing happen inside the asynchronous task, so failures
            // there are handled in the task rather than by these catch blocks.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void data() throws IOException, JSONException {
        HashMap<String,String> map=new HashMap<String, String>();
        // The POST body carries one "ids" entry holding a single space; the teacher is chosen by
        // the teach_id query parameter, not by the body.
        map.put("ids"," ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result;
                try {
                    // The base URL comes from the "jsonurl" preference, and the literal string
                    // "url" is used as the base when that preference is unset.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TeachTab.this);
                    result = new HttpRequest(prefs.getString("jsonurl", "url") + "/json_code_teach_view.php?teach_id=" +schoolIdString)
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();

                } catch (Exception e) {
                    // Any failure turns the exception's message into the result, so onPostExecute
                    // gets plain text instead of JSON and normally ends in the JSONException
                    // branch.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Keys are read by position below, so the order here must match the assignments;
                // index 5 ("t_tadd") is shown as the address and index 6 ("t_padd") is not shown.
                String keys[]={"t_fname","t_lname","t_fathername","t_mothername","t_dob","t_tadd","t_padd","t_mobile",
                        "t_email","post","sub","final_file"};
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("teachView");
                    int i = 0;
                    // Each element overwrites the same fields, so with several entries the last
                    // one's values are shown; an empty array assigns nothing and leaves the fields
                    // as they were. A missing key makes getString throw, which leads to the
                    // dialog.
                    while (i < jsonArray.length()) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        jsonFirstName = object.getString(keys[0]);
                        jsonLastName = object.getString(keys[1]);
                        jsonFatherName = object.getString(keys[2]);
                        jsonMotherName = object.getString(keys[3]);
                        jsonDob = object.getString(keys[4]);
                        jsonAddress = object.getString(keys[5]);
                        jsonPermanentAddress = object.getString(keys[6]);
                        jsonMobileNumber = object.getString(keys[7]);
                        jsonemail = object.getString(keys[8]);
                        jsonpost = object.getString(keys[9]);
                        jsonsub = object.getString(keys[10]);
                        jsonImageUrl = object.getString(keys[11]);
                        i++;
                    }
                    // First and last name are joined with " ." between them, so first "X" and last
                    // "Y" display as "X .Y".
                    fNameTextView.setText(jsonFirstName +" ."+ jsonLastName );
                    fatherTextView.setText("Father Name    : " + jsonFatherName);
                    motherTextView.setText("Mother Name    : " +jsonMotherName);
                    dobTextView.setText("DateOfBirth    : " + jsonDob);
                    addrTextView.setText("Address        : " + jsonAddress);
                    mobileTextView.setText("Mobile Number  : " + jsonMobileNumber);
                    postTextView.setText("Post           : " + jsonpost);
                    subTextView.setText("Subject        : " + jsonsub);

                    // Picasso fetches the image asynchronously and shows material_nav while
                    // loading and again if the load fails.
                    Picasso.get()
                            .load(jsonImageUrl)
                            .placeholder(R.drawable.material_nav)
                            .error(R.drawable.material_nav)
                            .into(profile_id);

                }catch (JSONException e ) {

                    // The dialog cannot be cancelled, so EXIT is the only way out; it starts the
                    // home screen in a new task but does not finish this activity.
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(TeachTab.this);
                    builder.setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Go to the home screen
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                    // Create and show the AlertDialog
                    builder.create().show();

                    e.printStackTrace();
                }
            }
        }.execute();
    }

}
