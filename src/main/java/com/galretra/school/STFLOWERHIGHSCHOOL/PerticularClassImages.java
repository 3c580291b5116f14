/*
 * Shows a grid of gallery images for the stored class and section, and lets the user open any
 * image in a zoomable dialog. Setup in onCreate only runs when the launching intent carries
 * extras. It builds the gallery address from preferences and calls data(). data() posts in the
 * background and parses the "Gallery" array into two parallel lists. Those lists feed the grid
 * adapter and its tap handler. The back button either returns to the student dashboard or leaves
 * normally, depending on the "idd" preference.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerticularClassImages extends AppCompatActivity {



    String jsonUserNameClassName,studentClassString, studentSectionString;
    String jsonUserProfession;

    GridView grid_view_image_text;

    /**
     * Parallel lists: index i of imageArrayList and of userProfessionArrayList come from the same
     * gallery entry.
     */
    ArrayList<String> imageArrayList = new ArrayList<String>();
    ArrayList<String> userProfessionArrayList = new ArrayList<String>();
    String jsonImageUrl;
    Toolbar toolbar;
    SharedPreferences prefs;
    String jsonString;
    String urls,idString;
    String jsonFileName,schoolCodeString,jsonGalleryUrl,schoolNameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perticular_class_images);

        Bundle extras = getIntent().getExtras();
        // With no extras, only the layout is shown: no preferences are read and nothing is loaded.
        if (extras != null) {
            idString = extras.getString("id");

            prefs=PreferenceManager.getDefaultSharedPreferences(this);

            schoolCodeString = prefs.getString("school_code", "school_code");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            jsonGalleryUrl = prefs.getString("jsonGalleryUrl", "jsonGalleryUrl");
            studentClassString=prefs.getString("jsonClass", "jsonClass");
            studentSectionString=prefs.getString("jsonSection", "jsonSection");
            // The stored "id" preference takes priority; the intent's "id" is only the fallback
            // when that preference is missing.
            idString=prefs.getString("id", idString);

            grid_view_image_text = (GridView) findViewById(R.id.grid_view_image_text);
            // init the Toolbar
            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);//Changing the title text color
            prefs=PreferenceManager.getDefaultSharedPreferences(this);
            getSupportActionBar().setTitle(getString(R.string.title));
            prefs=PreferenceManager.getDefaultSharedPreferences(this);
            // Example: base "G", class "5 B", section "A+" gives
            // "G?className=5%20B&sectionName=A%2B".
            urls=jsonGalleryUrl+"?className="+studentClassString+"&sectionName="+studentSectionString;
            // Only spaces and plus signs are escaped. Spaces are replaced first, and "%20" holds
            // no "+", so the second replacement leaves it untouched.
            urls=urls.replace(" ", "%20");
            urls=urls.replace("+", "%2B");

            Log.d("UIIUIUIU",urls);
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

        prefs=PreferenceManager.getDefaultSharedPreferences(this);
        // A missing "idd" yields the string "idd", which takes the normal back path.
        String ids = prefs.getString("idd", "idd");

            // Goes to the dashboard only when "idd" is "1". Otherwise back leaves the screen as
            // usual.
            if (ids.equals("1")) {
                Intent i = new Intent(PerticularClassImages.this, Studentdashboard.class);
                // The dashboard receives mobile, class, section and school code from preferences,
                // and the id that onCreate resolved.
                i.putExtra("mobile", prefs.getString("mobile","mobile"));
                i.putExtra("id", idString);
                i.putExtra("jsonClass",prefs.getString("jsonClass","jsonClass"));
                i.putExtra("jsonSection",prefs.getString("jsonSection","jsonSection"));
                i.putExtra("school_code",prefs.getString("school_code","school_code"));
                startActivity(i);
            } else {
                super.onBackPressed();
            }


    }






    private void data() throws IOException, JSONException {


        final HashMap<String, String> map = new HashMap<>();
        // The POST body carries a single form field, "ids", whose value is one space.
        map.put("ids", " ");


        new AsyncTask<Void, Void, String>() {

            protected String doInBackground(Void... params) {
                String response;
                try {
                    // If the request throws, the exception message becomes the result. A non-JSON
                    // message then falls into the JSONException branch in onPostExecute, which
                    // shows the alert.
                    response = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    response = e.getMessage();
                }
                return response;
            }

            protected void onPostExecute(String result) {


                // Key names are picked by index; only the first four are read below.
                final String[] dataArray = {"userName", "userProfession", "userPic", "fileName", "section", "userID"};

                try {
                    JSONObject jObject = new JSONObject(result);

                    JSONArray jArray = jObject.getJSONArray("Gallery");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObj = jArray.getJSONObject(i);
                        // These fields are overwritten on each pass, so after the loop they hold
                        // the last entry's values. Only the picture and profession values are kept
                        // per entry.
                        jsonUserNameClassName = jsonObj.getString(dataArray[0]);
                        jsonUserProfession = jsonObj.getString(dataArray[1]);
                        jsonImageUrl = jsonObj.getString(dataArray[2]);
                        jsonFileName = jsonObj.getString(dataArray[3]);
                        imageArrayList.add(jsonImageUrl);
                        userProfessionArrayList.add(jsonUserProfession);
                    }
                    MyAdapterForGallery galleryAdapter = new MyAdapterForGallery(PerticularClassImages.this, imageArrayList, userProfessionArrayList);
                    grid_view_image_text = (GridView) findViewById(R.id.grid_view_image_text);
                    // The loading indicator is hidden only on this successful parse path.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);
                    grid_view_image_text.setAdapter(galleryAdapter);
                    // An empty "Gallery" array leaves the adapter empty, so the emptyElement view
                    // is shown instead of the grid.
                    grid_view_image_text.setEmptyView(findViewById(R.id.emptyElement));

                    grid_view_image_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            // The adapter's item at the tapped position, turned into a string, is
                            // used as the image address loaded below.
                            String imageUrl = String.valueOf(parent.getItemAtPosition(position));
                            final View myView = LayoutInflater.from(PerticularClassImages.this).inflate(R.layout.dialog_sample, null);
                            TouchImageView zoomageView = (TouchImageView) myView.findViewById(R.id.imagee);
                            final ImageView close =(ImageView) myView.findViewById(R.id.assiging);
                            // Caps zoom in the dialog at four times the fitted size.
                            zoomageView.setMaxZoom(4f);



                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PerticularClassImages.this);
                            builder.setView(myView);

                            final android.app.AlertDialog alertDialog = builder.create();
                            // A transparent window background makes only the inflated layout
                            // visible around the image.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();


                            // The close icon inside the inflated layout is the way given to
                            // dismiss the dialog.
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });


                            builder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            });

                            // Loads the image asynchronously into the zoom view, showing
                            // material_nav while loading and if the load fails.
                            Picasso.get()
                                    .load(imageUrl)
                                    .placeholder(R.drawable.material_nav) // optional
                                    .error(R.drawable.material_nav)         // optional
                                    .into(zoomageView);

                        }
                    });

                } catch (JSONException e) {

                    // A parse failure, including a failed request whose message is not JSON, shows
                    // this alert, which cannot be cancelled. Its EXIT button opens the home
                    // screen.
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PerticularClassImages.this).setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false).setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            startActivity(i);
                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();


                    e.printStackTrace();
                }
            }
        }.execute();
    }


}
