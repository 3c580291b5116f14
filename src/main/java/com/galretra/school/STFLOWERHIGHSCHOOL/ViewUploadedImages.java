/*
 * Loads gallery entries from the server and shows them in a ListView with swipe-to-refresh.
 * onCreate reads the school and teacher settings from the default preferences, sets up the
 * toolbar, and calls data(). data() posts to the gallery endpoint on a background task and parses
 * the "Gallery" array into four parallel lists. It then builds a MyAdapterForGalleryView from
 * those lists plus the preference values. Pulling to refresh restarts the activity instead of
 * reloading in place. A parse failure replaces the list with an alert that offers only a way out
 * to the home screen.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewUploadedImages extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in data() before the task starts; doInBackground reads it from this field.
     */
    String urls;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Toolbar toolbar;
    /**
     * Scratch fields that each gallery element overwrites, so after the loop they hold the last
     * element's values. pickedImageUrl is set when an item is tapped. jsonTeachUpload and
     * delete_img_app come from preferences and go straight to the adapter.
     */
    String jsonString,jsonImageUrl,jsonUserProfession,jsonSection,jsonUserNameClassName,pickedImageUrl,jsonFileName,jsonId,jsonTeachUpload,delete_img_app;
    /**
     * Parallel lists indexed by gallery element: the image URL, profession, file name and id for
     * one row share the same index.
     */
    ArrayList<String> imageArrayList = new ArrayList<>();
    ArrayList<String> userProfessionArrayList = new ArrayList<>();
    ArrayList<String> userFileName = new ArrayList<>();
    ArrayList<String> idArray = new ArrayList<>();
    ListView grid_view_image_text;
    String urlimage;
    private String urlimg;
    String schoolCodeString,schoolNameString,schoolIdString,studentClassString,studentSectionString;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_uploaded_images);
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(ViewUploadedImages.this);
        // The inner getString reads the same key, so when "school_code" is absent the value ends
        // up as "School_code".
        schoolCodeString = prefs.getString("school_code", prefs.getString("school_code", "School_code"));
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        // Missing keys fall back to their own key names, for example "TEACHERID".
        schoolIdString = prefs.getString("TEACHERID", "TEACHERID");
        jsonTeachUpload = prefs.getString("TEACHERUPLOAD", "TEACHERUPLOAD");
        delete_img_app = prefs.getString("delete_img_app", "delete_img_app");

        grid_view_image_text = 	findViewById(R.id.grid_view_image_text);
        toolbar = (Toolbar)findViewById(R.id.toolbar_for_Me);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title));

        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // Restarts the activity with its own intent. The lists and adapter are therefore rebuilt
        // from empty instead of having new rows appended.
        Intent intent = getIntent(); finish(); startActivity(intent);
    }

    private void data() throws IOException, JSONException {
        urls= prefs.getString("jsonurl", "url") + "/json_code_view_gallery.php";
        final HashMap<String,String> params = new HashMap<String, String>();
        // The only parameter posted is "ids", whose value is a single space.
        params.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String s = null;
                try {
                    s = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(params).sendAndReadString();
                    return s;
                } catch (Exception e) {
                    // On failure the exception message is returned instead of a reply. That text
                    // normally fails JSON parsing and leads to the alert below.
                    return e.getMessage();
                }
            }
            @Override
            protected void onPostExecute(String data) {

                // Keys are read from each element by their position in this array. from[0] and
                // from[4] are stored only in scratch fields, but if either is missing, parsing
                // still throws and stops.
                String[] from = { "userName", "userProfession", "userPic", "fileName","section","userID" };
                try {
                    JSONObject jsonObject= new JSONObject(data);
                    JSONArray jsonArray =jsonObject.getJSONArray("Gallery");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        jsonUserNameClassName = jsonObject1.getString(from[0]);
                        jsonUserProfession = jsonObject1.getString(from[1]);
                        jsonImageUrl = jsonObject1.getString(from[2]);
                        jsonFileName = jsonObject1.getString(from[3]);
                        jsonSection = jsonObject1.getString(from[4]);
                        jsonId = jsonObject1.getString(from[5]);
                        // Each of the four lists is added to only after all six reads succeed, so
                        // the lists always keep the same length.
                        imageArrayList.add(jsonImageUrl);
                        userProfessionArrayList.add(jsonUserProfession);
                        userFileName.add(jsonFileName);
                        idArray.add(jsonId);

                    }
                    // Stops the pull-to-refresh spinner after a successful parse when this load
                    // came from a swipe.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    urlimg = getString(R.string.upurl);
                    // The adapter takes the upurl string resource together with the lists and the
                    // preference values, in this positional order.
                    ArrayAdapter<String> arrayAdapter = new MyAdapterForGalleryView(
                            ViewUploadedImages.this, imageArrayList, urlimg,userProfessionArrayList,userFileName,schoolNameString,schoolCodeString,idArray, jsonTeachUpload,delete_img_app );
                    grid_view_image_text = findViewById(R.id.grid_view_image_text);
                    // Hides the loading indicator once the data has been parsed. On a parse
                    // failure this line is never reached.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    grid_view_image_text.setAdapter(arrayAdapter);
                    // When the server returns zero elements, the emptyElement view is shown in
                    // place of the list.
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));
                    arrayAdapter.notifyDataSetChanged();
                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // position indexes imageArrayList directly, which relies on the
                            // adapter's rows being in the same order as this list.
                            pickedImageUrl = imageArrayList.get(position);
                            Log.d("imagessss",pickedImageUrl);
                        }
                    });
                } catch (JSONException e) {
                    // Any JSONException leads here, including a missing "Gallery" key or a failed
                    // request whose message text is not JSON. The alert can't be cancelled and has
                    // one button, which launches the home screen.
                    new AlertDialog.Builder(ViewUploadedImages.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(homeIntent);
                                }}).create().show();
                    e.printStackTrace();
                }

            }
        }.execute();
    }
}
