/*
 * Builds the video-gallery URL from the jsonurl, jsonClass and jsonSection prefs and posts to it
 * in an AsyncTask. The JSON "video" array is split into three parallel lists of link, date and
 * title, and these are handed to VideoListAdapter. The loading indicator is hidden when the
 * response arrives, and an empty view shows if no rows result.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galretra.school.STFLOWERHIGHSCHOOL.Adapters.VideoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school's videos for the student's class and section (prefs jsonClass, jsonSection); a row
 * tap plays the video in VideoView.
 */
public class videoGalery extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences prefs;
    String urls;
    /**
     * Parallel lists: index i in each one describes the same video.
     */
    ArrayList<String> linkList = new ArrayList<String>();
    ArrayList<String> dateList = new ArrayList<String>();
    ArrayList<String> titleList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_galery);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing pref falls back to its key name, e.g. class "jsonClass".
        urls = prefs.getString("jsonurl", "url") + "/json_code_video_gallery.php?class=" + prefs.getString("jsonClass", "jsonClass")
                + "&section=" + prefs.getString("jsonSection", "jsonSection");
        data();
    }

    private void data() {
        final HashMap<String, String> posts = new HashMap<String, String>();
        // The only posted field is "ids", holding a single space.
        posts.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String output;
                try {
                    output = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(posts).sendAndReadString();
                } catch (Exception e) {
                    // On failure, the exception message becomes the output (possibly null);
                    // parsing it then fails and the list stays empty.
                    output = e.getMessage();
                }
                return output;
            }

            @Override
            protected void onPostExecute(String output) {
                // Hidden before parsing, so the indicator disappears even when the response cannot
                // be read.
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                // The empty view appears whenever the adapter ends up with no rows.
                listView.setEmptyView(findViewById(R.id.emptyElement));
                try {
                    // Expects {"video":[{"link":..,"n_date":..,"n_sub":..},...]}.
                    JSONArray jsonArray = new JSONObject(output).getJSONArray("video");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String link = c.getString("link"), date = c.getString("n_date"), title = c.getString("n_sub");
                        linkList.add(link);
                        dateList.add(date);
                        titleList.add(title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set even after a parse error, holding the rows read before the error.
                listView.setAdapter(new VideoListAdapter(videoGalery.this, linkList, dateList, titleList));
            }
        }.execute();
    }
}
