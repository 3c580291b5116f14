/*
 * Shows a grid of assignment images for the student's stored class and section. onCreate builds
 * the query URL from prefs only when the launching intent has extras, then starts
 * GettingAllTheInfoRegister. Its background step POSTs to that URL, parses the "Gallery" array and
 * fills two parallel lists of image URLs and profession values. Its main-thread step hands those
 * lists to MyAdapterForGallery, and tapping a cell opens a dialog that loads the image with
 * Picasso. Back goes to Studentdashboard only for one stored role value.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentImages extends AppCompatActivity {
    GridView grid_view_image_text;
    /**
     * Both lists gain one entry per parsed item, so they stay the same length. They are filled in
     * doInBackground and read in onPostExecute, which AsyncTask runs only after doInBackground
     * finishes.
     */
    ArrayList<String> imageArrayList = new ArrayList<String>();
    ArrayList<String> userProfessionArrayList = new ArrayList<String>();
    /**
     * The per-item fields keep only the values of the last item parsed.
     */
    String jsonUserNameClassName,jsonUserProfession,jsonImageUrl,jsonFileName,jsonGalleryUrl,jsonString,schoolCodeString,schoolNameString;
    Toolbar toolbar;
    SharedPreferences prefs;
    String urls,studentClassString,studentSectionString,assignmentImg,idString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_images);
        Bundle mBundle = getIntent().getExtras();
        // Without extras, no request is made and nothing hides loading_progress_xml.
        if (mBundle != null) {
            idString = mBundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            jsonGalleryUrl = prefs.getString("jsonGalleryUrl", "jsonGalleryUrl");
            studentClassString = prefs.getString("jsonClass", "jsonClass");
            studentSectionString = prefs.getString("jsonSection", "jsonSection");
            assignmentImg = prefs.getString("assignmentImg", "assignmentImg");

            grid_view_image_text = (GridView) findViewById(R.id.grid_view_image_text);
            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            getSupportActionBar().setTitle(getString(R.string.title));
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // Class "10 A" and section "B+" give assignmentImg +
            // "?className=10%20A&sectionName=B%2B". The replacements also apply to the base URL,
            // and neither one creates text the other would touch.
            urls = assignmentImg+"?className="+studentClassString+"&sectionName="+studentSectionString;
            urls = urls.replace(" ", "%20");
            urls = urls.replace("+", "%2B");
            Log.d("UIIUIUIU",urls);
            new GettingAllTheInfoRegister().execute();
        }

    }
    class GettingAllTheInfoRegister extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Parameters travel only in the query string; the POST carries a JSON content-type
                // header but no body.
                DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(urls);
                httpPost.setHeader("Content-type", "application/json");
                try {
                    HttpResponse resp = httpClient.execute(httpPost);
                    HttpEntity entity = resp.getEntity();
                    InputStream is = entity.getContent();
                    // Each line is read and re-joined with "\n", so the text keeps its line
                    // structure, which makes no difference to the JSON parser.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    jsonString = sb.toString();
                    // Expects an object with a "Gallery" array. On a network or parse error, the
                    // exception is printed and the lists stay empty, so the grid later shows
                    // emptyElement.
                    JSONObject jobj = new JSONObject(jsonString);
                    JSONArray jsonArray = jobj.getJSONArray("Gallery");
                    addGalleryItems(jsonArray);
                } catch (ClientProtocolException e) {

                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; the results reach onPostExecute through the two list fields.
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                MyAdapterForGallery adapter = new MyAdapterForGallery(AssignmentImages.this, imageArrayList,userProfessionArrayList);

                grid_view_image_text = (GridView) findViewById(R.id.grid_view_image_text);
                // The loader is hidden before the adapter is set, and the empty view covers the
                // case where the lists came back empty.
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                grid_view_image_text.setAdapter(adapter);
                grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));
                grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The clicked item's string form is used as the image address handed to
                        // Picasso below.
                        final String url = String.valueOf(parent.getItemAtPosition(position));
                        LayoutInflater inflater = LayoutInflater.from(AssignmentImages.this);
                        View dialogView = inflater.inflate(R.layout.dialog_sample, null);
                        ImageView image = (ImageView) dialogView.findViewById(R.id.imagee);
                        ImageView cancelImage = (ImageView) dialogView.findViewById(R.id.assiging);
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(
                                AssignmentImages.this);
                        alertadd.setView(dialogView);
                        final AlertDialog alertDialog = alertadd.create();
                        // getWindow is available only after create(). The transparent background
                        // leaves just the inflated layout visible.
                        alertDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        // The ImageView with id assiging acts as the close control and dismisses
                        // the dialog.
                        cancelImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertadd.setNegativeButton(" Cancel ",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });
                        // material_nav is shown while loading and also if the image fails to load.
                        Picasso.get()
                                .load(url)
                                .placeholder(R.drawable.material_nav)
                                .error(R.drawable.material_nav)
                                .into(image);
                    }
                });
            }catch (Exception e){
                // Any exception while setting up the grid shows a non-cancellable alert whose EXIT
                // button sends the user to the home screen.
                androidx.appcompat.app.AlertDialog.Builder b2 = new androidx.appcompat.app.AlertDialog.Builder(AssignmentImages.this)
                        .setTitle("Alert!!")
                        .setMessage("Some thing went wrong")
                        .setCancelable(false)
                        .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                b2.create().show();
                e.printStackTrace();
            }
        }
        /**
         * Reads the first four keys of each item in order and keeps only userPic and
         * userProfession. Both values are added after all four reads succeed, so the two lists
         * stay paired. A missing key makes getString throw, which ends the loop at that item while
         * keeping the items already added.
         */
        protected void addGalleryItems(JSONArray galleryItems) {
            String[] jsonKeys = {
                    "userName",
                    "userProfession",
                    "userPic",
                    "fileName",
                    "section",
                    "userID"
            };
            try {
                for (int i = 0; i < galleryItems.length(); i++) {
                    JSONObject item = galleryItems.getJSONObject(i);
                    jsonUserNameClassName = item.getString(jsonKeys[0]);
                    jsonUserProfession = item.getString(jsonKeys[1]);
                    jsonImageUrl = item.getString(jsonKeys[2]);
                    jsonFileName = item.getString(jsonKeys[3]);
                    imageArrayList.add(jsonImageUrl);
                    userProfessionArrayList.add(jsonUserProfession);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            } catch (Exception ex) {
                Toast.makeText(AssignmentImages.this, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Returns to Studentdashboard only when pref "idd" is "1", passing the stored student fields back.
     * Otherwise back leaves the screen as usual.
     */
    @Override
    public void onBackPressed()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userRole = prefs.getString("idd", "idd");
        // "idd" falls back to the string "idd" when unset, so a missing role takes the default
        // back behaviour.
        if(userRole.equals("1")){
            Intent j = new Intent(this, Studentdashboard.class);
            j.putExtra("mobile", prefs.getString("mobile", "mobile"));
            // idString comes from the "id" extra read in onCreate and is passed back unchanged.
            j.putExtra("id", idString);
            j.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            j.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            j.putExtra("school_code", prefs.getString("school_code", "school_code"));
            startActivity(j);
        } else {
            super.onBackPressed();
        }

    }

}
