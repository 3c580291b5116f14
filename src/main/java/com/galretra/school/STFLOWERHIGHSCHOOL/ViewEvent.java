/*
 * Lists the school's events and lets the user open one for editing or delete it. data posts to the
 * jsonurl preference plus /json_code_events.php in the background. It then fills three parallel
 * lists of ids, titles and combined date text that stay aligned by index. The adapter shows the
 * titles and takes the dates by the same position, and both the row tap and the Delete button look
 * up the id by that position. After a delete, the activity restarts so the list is fetched again.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school's events: a tap opens EditEventApp for the event, the row's Delete button posts its id
 * to the deleteEventApp url.
 */
public class ViewEvent extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences prefs;
    /**
     * Read from the launching intent's extras; if there are none, all four stay null and are
     * passed on as null.
     */
    String schoolCodeString, schoolNameString, updateEventApp, deleteEventApp;

    /**
     * These three lists grow together, so index i in each describes the same event; getView and
     * the click handlers index them by row position.
     */
    ArrayList<String> idList = new ArrayList<String>();
    ArrayList<String> eventList = new ArrayList<String>();
    ArrayList<String> dateList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_event);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            updateEventApp = extras.getString("updateEventApp");
            deleteEventApp = extras.getString("deleteEventApp");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));

        data();
    }

    private void data() {
        final Map<String, String> postData = new HashMap<String, String>();
        postData.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    response = new HttpRequest(prefs.getString("jsonurl", "url") + "/json_code_events.php").prepare(HttpRequest.Method.POST)
                            .withData(postData).sendAndReadString();
                } catch (Exception e) {
                    // On failure, the exception message is handed to onPostExecute in place of a
                    // response body.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // The body must be an object with an eventsView array whose entries each have
                    // id, event, date, from_time and to_time; a missing key throws before the list
                    // is shown and leads to the dialog below.
                    JSONArray jArray = new JSONObject(result).getJSONArray("eventsView");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        idList.add(jsonObject.getString("id"));
                        eventList.add(jsonObject.getString("event"));
                        // date D, from_time F and to_time T give "D  F - T", with two spaces after
                        // the date.
                        dateList.add(jsonObject.getString("date") + "  " + jsonObject.getString("from_time") + " - " + jsonObject.getString("to_time"));
                    }
                    // The adapter is still set when there are no events, so the empty marker
                    // appears over an empty list.
                    if (idList.isEmpty()) {
                        findViewById(R.id.emptyElement).setVisibility(View.VISIBLE);
                    }
                    ListView listView = (ListView) findViewById(R.id.theListView);
                    listView.setAdapter(new MyAdapterForEvents(ViewEvent.this, eventList));
                    // The loading indicator is hidden only on success; on a parse error it stays
                    // up behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            Intent intent = new Intent(ViewEvent.this, EditEventApp.class);
                            intent.putExtra("SCHOOLCODE", schoolCodeString);
                            intent.putExtra("SCHOOLNAME", schoolNameString);
                            // idList is read at click time by position, which matches the row
                            // because the adapter is built over eventList in the same order.
                            intent.putExtra("id", idList.get(position));
                            intent.putExtra("updateEventApp", updateEventApp);
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    // The dialog cannot be cancelled, and its only button closes the activity.
                    new AlertDialog.Builder(ViewEvent.this).setTitle("Alert!!")
                            .setMessage("Some thing went wrong").setCancelable(false)
                            .setPositiveButton(" OK ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create().show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Posts the id to the deleteEventApp address from the extras and shows whatever text comes
     * back, either the server's body or an exception message.
     */
    private void deleteEvent(final String id) {
        final Map<String, String> postData = new HashMap<String, String>();
        postData.put("id", id);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    response = new HttpRequest(deleteEventApp).prepare(HttpRequest.Method.POST).withData(postData).sendAndReadString();
                } catch (Exception e) {
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                Toast.makeText(ViewEvent.this, result, Toast.LENGTH_LONG).show();
                // Reopened with the same extras so the list is read again.
                Intent intent = getIntent();
                // Restarting starts from empty lists; appending a second fetch to the current
                // lists would duplicate every row.
                finish();
                startActivity(intent);
            }
        }.execute();
    }

    /**
     * Rows of event title and date/times, each with a Delete button that confirms first.
     */
    public class MyAdapterForEvents extends ArrayAdapter<String> {
        /**
         * Backed by eventList itself, so getItem(pos) is the event title, while the date comes
         * from dateList at the same position.
         */
        public MyAdapterForEvents(Context context, ArrayList<String> events) {
            super(context, R.layout.custom_event, events);
        }

        public View getView(final int pos, View view, ViewGroup parent) {
            // A new row is inflated on every call without reusing the passed view, so each row
            // gets its own delete listener bound to its position.
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_event, parent, false);
            ((TextView) customView.findViewById(R.id.event)).setText(getItem(pos));
            ((TextView) customView.findViewById(R.id.date)).setText(dateList.get(pos));
            Button delete = (Button) customView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting asks for confirmation first; pos is captured when the row is built,
                    // so Yes deletes the id at that position.
                    new AlertDialog.Builder(ViewEvent.this).setTitle("Delete")
                            .setMessage("Are You Sure Do you want to Delete ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The dialog closes before the request starts, and the list
                                    // refreshes only once deleteEvent's response arrives.
                                    deleteEvent(idList.get(pos));
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
            return customView;
        }
    }
}
