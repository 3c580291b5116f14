/*
 * Shows a grid of gallery images for every class and section of the school. onCreate reads the
 * gallery endpoint from default preferences and adds className and sectionName query values of
 * "All". It then escapes spaces and plus signs and calls data(), which posts in the background.
 * onPostExecute parses the "Gallery" array into parallel lists of image URLs and professions, and
 * those lists feed MyAdapterForGallery. Tapping a cell opens a dialog in which Picasso loads that
 * cell's image. A parse failure instead shows a non-cancelable dialog that can end the app.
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
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllClassAllsection extends AppCompatActivity{
    /**
     * schoolClassString and schoolSectionString start as "All", and those values make this screen
     * ask for every class and section instead of one.
     */
    String schoolCodeString, idString, studentClassString, studentSectionString,jsonString,schoolClassString = "All",schoolSectionString = "All",schoolNameString,jsonGalleryUrl;
    String jsonUserNameClassName, jsonUserProfession, jsonImageUrl, jsonFileName;
    String urls;
    /**
     * imageArrayList and userProfessionArrayList are filled together, one entry each per gallery
     * item, so index i in both refers to the same item. Nothing here clears them, so each run of
     * data() appends to what is already there.
     */
    ArrayList<String> imageArrayList = new ArrayList<>();
    ArrayList<String> userProfessionArrayList = new ArrayList<>();
    ListAdapter theAdapter;
    GridView grid_view_image_text;
    SharedPreferences prefs;
    String url,jsonClass, tvShowPicked;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_class_allsection);

        Bundle extras = getIntent().getExtras();
        // All setup, including the toolbar and the request, sits inside this check. If the
        // activity starts without extras, the layout shows but nothing loads.
        if (extras != null) {
            idString = extras.getString("id");

            // Each preference read returns its own key name as the value when the key is absent.
            schoolCodeString = PreferenceManager.getDefaultSharedPreferences(AllClassAllsection.this).getString("school_code", "school_code");
            schoolNameString = PreferenceManager.getDefaultSharedPreferences(AllClassAllsection.this).getString("SCHOOLNAME", "SCHOOLNAME");
            jsonGalleryUrl = PreferenceManager.getDefaultSharedPreferences(AllClassAllsection.this).getString("jsonGalleryUrl", "jsonGalleryUrl");
            grid_view_image_text = findViewById(R.id.grid_view_image_text);

            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            prefs = PreferenceManager.getDefaultSharedPreferences(AllClassAllsection.this);
            getSupportActionBar().setTitle(getString(R.string.title));

            // With a stored gallery endpoint U, urls becomes "U?className=All&sectionName=All"
            // before escaping.
            urls = jsonGalleryUrl + "?className=" + schoolClassString + "&sectionName=" + schoolSectionString;
            Log.d("urls", urls);
            // encode spaces and plus signs for the query string
            urls = urls.replace(" ", "%20");
            // Only spaces and plus signs are escaped. "+" becomes "%2B" because form decoding
            // would otherwise read it as a space, and every other character passes through
            // unchanged.
            urls = urls.replace("+", "%2B");
            try {
                // data() returns at once because the request runs on a background thread. onCreate
                // therefore ends before any image arrives, and the declared exceptions are not
                // thrown by data()'s own body.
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
        prefs = PreferenceManager.getDefaultSharedPreferences(AllClassAllsection.this);
        String stringIdd = prefs.getString("idd", "idd");
        // Only when the stored "idd" is "1" does back go to the student dashboard; otherwise back
        // leaves the screen as usual.
        if (stringIdd.equals("1")) {
            // The dashboard gets its extras from preferences, except "id", which is the value this
            // activity received in its intent. This activity is not finished here, so it stays on
            // the back stack.
            Intent iStudent = new Intent(AllClassAllsection.this, Studentdashboard.class);
            iStudent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            iStudent.putExtra("id",idString);
            iStudent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            iStudent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            iStudent.putExtra("school_code", prefs.getString("school_code", "school_code"));
            startActivity(iStudent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts a form with the single key "ids" set to one space to urls. Any exception is turned
     * into its message and handed to onPostExecute as if it were the response, so a failed request
     * reaches the JSON error dialog.
     */
    private void data() throws IOException, JSONException {
        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result;
                try {
                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Only JSON_TAGS[0] to [3] are read. Each entry must have all four keys, or
                // getString throws, the loop stops, and the error dialog is shown in place of the
                // grid.
                String[] JSON_TAGS = {"userName", "userProfession","userPic","fileName","section","userID"};
                JSONArray jsonArray;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("Gallery");

                    // An empty "Gallery" array leaves both lists empty. The adapter then has no
                    // items and the emptyElement view shown by setEmptyView appears.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        jsonUserNameClassName = jsonObject.getString(JSON_TAGS[0]);
                        jsonUserProfession = jsonObject.getString(JSON_TAGS[1]);
                        jsonImageUrl = jsonObject.getString(JSON_TAGS[2]);
                        jsonFileName = jsonObject.getString(JSON_TAGS[3]);
                        imageArrayList.add(jsonImageUrl);
                        userProfessionArrayList.add(jsonUserProfession);
                    }
                    // The progress view is hidden only on this success path. On a parse failure it
                    // stays visible behind the error dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    final MyAdapterForGallery theAdapter = new MyAdapterForGallery(AllClassAllsection.this, imageArrayList, userProfessionArrayList);
                    grid_view_image_text = findViewById(R.id.grid_view_image_text);
                    grid_view_image_text.setAdapter(theAdapter);
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));
                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            // The adapter's item for this position, turned into a string, is the
                            // address Picasso loads further down.
                            String imageUrl = String.valueOf(parent.getItemAtPosition(position));
                            LayoutInflater inflater = LayoutInflater.from(AllClassAllsection.this);
                            View dialogView = inflater.inflate(R.layout.dialog_sample, null);
                            final ImageView imagee = (ImageView) dialogView.findViewById(R.id.imagee);
                            final AlertDialog.Builder alert = new AlertDialog.Builder(AllClassAllsection.this);
                            final ImageView cancel = (ImageView) dialogView.findViewById(R.id.assiging);
                            alert.setView(dialogView);
                            final AlertDialog al = alert.create();
                            // A transparent window background lets only the inflated layout's own
                            // drawing show around the image.
                            al.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            al.show();
                            // The "assiging" image acts as the close control and simply dismisses
                            // the dialog.
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    al.dismiss();
                                }
                            });
                            alert.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                            // The same drawable is used as the placeholder while the image loads
                            // and as the fallback if the load fails.
                            Picasso.get()
                                    .load(imageUrl)
                                    .placeholder(R.drawable.material_nav)
                                    .error(R.drawable.material_nav)
                                    .into(imagee);
                        }
                    });
                } catch (JSONException e) {
                    // The dialog cannot be cancelled, so EXIT is the only way out. EXIT opens the
                    // home screen, finishes this activity and then calls System.exit(0), which
                    // ends the whole app process.
                    androidx.appcompat.app.AlertDialog.Builder a_builder = new androidx.appcompat.app.AlertDialog.Builder(AllClassAllsection.this);
                    a_builder.setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false)
                            .setPositiveButton(" EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_HOME);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                            System.exit(0);
                                        }
                                    });
                    androidx.appcompat.app.AlertDialog alert = a_builder.create();
                    alert.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
