/*
 * Loads the teachers' notes on creation and lists them. onCreate builds the request URL from
 * stored preferences, and data() POSTs a placeholder field on a background thread. On the UI
 * thread it parses the "Notes" array into two lists kept in the same order, display text and file
 * URL, and hands both to MyAdapterForNotes. An empty view is registered so an empty or failed load
 * shows the emptyElement view instead of a blank list.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The teachers' notes for the student's class and section (prefs jsonClass, jsonSection), from
 * the URL json_code.php gives as notesbyteacher (pref jsonNotesUrl).
 */
public class NotesFromTeacherMenu extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences prefs;
    /**
     * Built once in onCreate and read by the background task.
     */
    String urls;
    /**
     * notesList and fileList grow together, so index i in each belongs to the same note.
     */
    ArrayList<String> notesList = new ArrayList<String>();
    ArrayList<String> fileList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_from_teacher_menu);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The class and section values are appended to the query string as stored. If a preference
        // is missing, its own key name is used as the value.
        urls = prefs.getString("jsonNotesUrl", "jsonNotesUrl") + "?class=" + prefs.getString("jsonClass", "jsonClass")
                + "&section=" + prefs.getString("jsonSection", "jsonSection");
        data();
    }

    private void data() {
        final HashMap<String, String> posts = new HashMap<String, String>();
        // The POST body carries only this placeholder field holding a single space.
        posts.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String output;
                try {
                    output = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(posts).sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception message is returned in place of the reply, so no
                    // notes come from it.
                    output = e.getMessage();
                }
                return output;
            }

            @Override
            protected void onPostExecute(String output) {
                findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                ListView listView = (ListView) findViewById(R.id.grid_view_image_text);
                // The empty view shows whenever the adapter has no rows, including after a parse
                // failure.
                listView.setEmptyView(findViewById(R.id.emptyElement));
                try {
                    // Expects {"Notes": [ {...}, ... ]} with n_date, n_sub, n_mes and fileUrl in
                    // each object.
                    JSONArray jsonArray = new JSONObject(output).getJSONArray("Notes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Each line is the date, two spaces, the subject, a colon and a space,
                        // then the message.
                        String note = c.getString("n_date") + "  " + c.getString("n_sub") + ": " + c.getString("n_mes");
                        // fileUrl is read after the note text but before either list is added to,
                        // so a missing field throws before both adds and the lists stay the same
                        // length.
                        fileList.add(c.getString("fileUrl"));
                        notesList.add(note);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listView.setAdapter(new MyAdapterForNotes(NotesFromTeacherMenu.this, notesList, fileList));
            }
        }.execute();
    }
}
