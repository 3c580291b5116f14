/*
 * Fetches the gallery image URLs for the student's class and section from the server and shows
 * them in a three-column ZGrid image grid. onCreate reads the intent extras, takes class and
 * section from the default preferences (falling back to the extras), and starts data(). The
 * background task posts to the gallery endpoint, and onPostExecute fills imagesList on the main
 * thread before opening the grid. Pressing back starts Studentdashboard again with the same four
 * extras.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL.parent.galary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galretra.school.STFLOWERHIGHSCHOOL.HttpRequest;
import com.galretra.school.STFLOWERHIGHSCHOOL.R;
import com.galretra.school.STFLOWERHIGHSCHOOL.Studentdashboard;
import com.mzelzoghbi.zgallery.ZGrid;
import com.mzelzoghbi.zgallery.entities.ZColor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Galary extends AppCompatActivity {

    /**
     * The id and the three extras strings are kept only so onBackPressed can hand them back to
     * Studentdashboard.
     */
    private String id;
    private String classString, sectionString, yearString;
    private Toolbar toolbar;
    ArrayList<String> imagesList = new ArrayList<>();
    String clas, sec;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galary);

        // Requires the launching intent to carry extras; the four keys may be absent, giving null
        // strings.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        classString = extras.getString("jsonClass");
        sectionString = extras.getString("jsonSection");
        yearString = extras.getString("jsonYear");

        //Toolbar
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored preference wins over the extra, e.g. prefs jsonClass "5" and extra "6" give
        // clas "5"; the extra is used only when the key is missing.
        clas = prefs.getString("jsonClass", classString);
        sec = prefs.getString("jsonSection", sectionString);
        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void gridActivity() {
        // Reads imagesList as it stands when called, so it must run after onPostExecute has added
        // the URLs.
        ZGrid.with(this, imagesList)
                .setToolbarColorResId(R.color.colorPrimary)
                .setTitle("Gallery")
                .setToolbarTitleColor(ZColor.WHITE)
                .setSpanCount(3)
                .setGridImgPlaceHolder(R.color.colorPrimary)
                .show();
    }


    private void data() throws IOException, JSONException {
        final HashMap<String, String> data = new HashMap<>();
        // One form field is posted; class and section travel in the query string instead.
        data.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;

                try {
                    // With clas "5" and sec "A" the path ends in
                    // "/json_code_gallery.php?className=5&sectionName=A", appended to the
                    // "jsonurl" preference (default "url").
                    HttpRequest req = new HttpRequest(prefs.getString("jsonurl", "url") + "/json_code_gallery.php?className="+clas+"&sectionName="+sec);
                    response = req.prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    // The exception message becomes the result, so parsing in onPostExecute fails
                    // and the grid opens with what was collected.
                    response = e.getMessage();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                try {

                    JSONObject json = new JSONObject(result);
                    // Expects an object holding a "Gallery" array whose entries each carry a
                    // "userPic" URL.
                    JSONArray res = json.getJSONArray("Gallery");

                    for(int i=0; i<res.length(); i++){
                        JSONObject json_res = res.getJSONObject(i);
                        final String url = json_res.getString("userPic");

                        imagesList.add(url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {

                    // In finally, so the grid opens even when parsing throws, possibly with an
                    // empty or partial list.
                    gridActivity();
                }
            }
        }.execute();
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity first; the dashboard is then started anew with the original
        // extras rather than the preference values.
        super.onBackPressed();

        Intent i = new Intent(Galary.this, Studentdashboard.class);
        i.putExtra("id", id);
        i.putExtra("jsonClass", classString);
        i.putExtra("jsonSection", sectionString);
        i.putExtra("jsonYear", yearString);
        startActivity(i);
    }
}
