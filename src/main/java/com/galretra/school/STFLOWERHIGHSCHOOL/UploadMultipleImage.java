/*
 * Lets a user pick a class and section, choose one or more images, and send each image as its own
 * form POST. getData fetches the class list from the jsonurl preference plus /newClassAll.php and
 * keeps the parsed array in result. That array lines up with the spinner rows, so onItemSelected
 * can copy the chosen class_title and section into two TextViews. chooseImages and
 * onActivityResult fill the images list. upload reads those TextViews and each image's bytes on
 * the main thread, then an AsyncTask posts the forms in order and clears the selection.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dmax.dialog.SpotsDialog;

/**
 * Uploads one or more picked images to the gallery of a class and section: each image goes as a
 * base64 form field "image" (with "name", "class", "section") to the URL in pref TEACHERUPLOAD.
 * The buttons are wired by android:onClick in the layout.
 */
public class UploadMultipleImage extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Request code that onActivityResult checks to tell the picker's result apart from any other.
     */
    static final int PICK_IMAGES = 1;

    Toolbar toolbar;
    SharedPreferences prefs;
    String jsonTeachUpload;
    Spinner spinner;
    TextView textViewName, textViewsection, picked;
    /**
     * Holds the display text for each spinner row, in the same order as result; onItemSelected
     * relies on that by position.
     */
    ArrayList<String> classes = new ArrayList<>();
    ArrayList<Uri> images = new ArrayList<>();
    JSONArray result;
    SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_multiple_image);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        jsonTeachUpload = prefs.getString("TEACHERUPLOAD", "TEACHERUPLOAD");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title));

        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewsection = (TextView) findViewById(R.id.textViewNamesection);
        picked = (TextView) findViewById(R.id.picked);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        progressDialog = new SpotsDialog(this, R.style.Custom);

        getData();
    }

    private void getData() {
        StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newClassAll.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be an object holding a Section array; any other
                            // shape, or an entry missing a key, lands in the catch and leaves the
                            // spinner with no adapter.
                            result = new JSONObject(response).getJSONArray("Section");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject json = result.getJSONObject(i);
                                // class_title "5" and section "A" give the row "5  Section: A",
                                // with two spaces before Section.
                                classes.add(json.getString("class_title") + "  Section: " + json.getString("section"));
                            }
                            spinner.setAdapter(new ArrayAdapter<String>(UploadMultipleImage.this, android.R.layout.simple_spinner_dropdown_item, classes));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors do nothing here, so the spinner simply stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes result directly, which holds because classes was filled from result
            // in the same loop.
            textViewName.setText(result.getJSONObject(position).getString("class_title"));
            textViewsection.setText(result.getJSONObject(position).getString("section"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With both fields cleared, a later upload sends empty class and section values.
        textViewName.setText("");
        textViewsection.setText("");
    }

    public void chooseImages(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Lets the picker return several items, which then arrive in getClipData rather than
        // getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            // A new pick replaces the earlier selection rather than adding to it; a cancelled pick
            // fails the check above and keeps it.
            images.clear();
            // A multi-item result comes as ClipData, while a single pick may set only getData, so
            // ClipData is checked first and getData is the fallback.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    images.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                images.add(data.getData());
            }
            picked.setText(images.size() + " image(s) selected");
        }
    }

    public void upload(View v) {
        if (images.isEmpty()) {
            Toast.makeText(this, "Choose images first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every image is read and encoded before any request is sent, so one unreadable image
        // stops the whole upload with nothing posted.
        final ArrayList<HashMap<String, String>> forms = new ArrayList<>();
        try {
            for (Uri uri : images) {
                HashMap<String, String> map = new HashMap<>();
                map.put("class", textViewName.getText().toString());
                map.put("section", textViewsection.getText().toString());
                map.put("name", uri.getLastPathSegment());
                // Base64.DEFAULT wraps the text with line breaks, and each file is held in memory
                // both as bytes and as text.
                map.put("image", Base64.encodeToString(read(uri), Base64.DEFAULT));
                forms.add(map);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Could not read the image", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Posts run one after another and s keeps only the last response, so the toast
                // reports the last image; an exception stops the loop and its message is shown
                // instead.
                String s = "";
                try {
                    for (HashMap<String, String> map : forms) {
                        s = new HttpRequest(jsonTeachUpload).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                    }
                    return s;
                } catch (Exception e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The selection is cleared whatever the outcome, so a failed upload needs a new
                // pick.
                images.clear();
                picked.setText("");
                Toast.makeText(UploadMultipleImage.this, s, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks; a URI that cannot be opened throws,
     * and upload catches that as an unreadable image.
     */
    private byte[] read(Uri uri) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
