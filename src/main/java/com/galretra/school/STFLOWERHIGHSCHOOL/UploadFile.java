/*
 * Picks any document through the system content picker, reads it fully into memory, and posts it
 * base64 encoded, with its last path segment and the class shown in textViewName, to uploadUrl.
 * getData fills the class spinner with each class title once. chooseFile and onActivityResult
 * store the picked Uri in file; upload requires it and clears it after every reply. files() posts
 * to json_code_view_files.php and lists each row's fileName, class and id through
 * MyAdapterForFiles, both at start and after each upload.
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
import android.widget.ListView;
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
 * Uploads a picked document for a class (base64 form field "file", with "name" and "class") to
 * pref TEACHERFILEUPLOAD, else to jsonurl/uploadFileApp.php, and lists the uploaded files.
 * The buttons are wired by android:onClick in the layout.
 */
public class UploadFile extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    static final int PICK_FILE = 1;

    Toolbar toolbar;
    SharedPreferences prefs;
    /**
     * uploadUrl is fixed in onCreate and not reread later.
     */
    String schoolNameString, uploadUrl;
    Spinner spinner;
    TextView textViewName, picked;
    ListView listView;
    /**
     * Distinct class titles in first-seen order, indexed by spinner position.
     */
    ArrayList<String> classes = new ArrayList<>();
    /**
     * Uri of the picked file; null until one is picked, and null again after each upload reply.
     */
    Uri file;
    SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
        // The inner getString supplies the default, so with jsonurl set to U and no
        // TEACHERFILEUPLOAD pref the target is U/uploadFileApp.php.
        uploadUrl = prefs.getString("TEACHERFILEUPLOAD", prefs.getString("jsonurl", "url") + "/uploadFileApp.php");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title));

        textViewName = (TextView) findViewById(R.id.textViewName);
        picked = (TextView) findViewById(R.id.picked);
        listView = (ListView) findViewById(R.id.theListView);
        // The emptyElement view shows while the list has no rows, including after a failed list
        // load.
        listView.setEmptyView(findViewById(R.id.emptyElement));
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        progressDialog = new SpotsDialog(this, R.style.Custom);

        getData();
        files();
    }

    private void getData() {
        // This StringRequest constructor takes only a url and issues a GET.
        StringRequest stringRequest = new StringRequest(prefs.getString("jsonurl", "url") + "/newClassAll.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("Section");
                            for (int i = 0; i < result.length(); i++) {
                                String c = result.getJSONObject(i).getString("class_title");
                                // Several sections share a class title, so a class with sections A
                                // and B appears once; contains scans the list for each row.
                                if (!classes.contains(c)) {
                                    classes.add(c);
                                }
                            }
                            spinner.setAdapter(new ArrayAdapter<String>(UploadFile.this, android.R.layout.simple_spinner_dropdown_item, classes));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, so the class spinner stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        textViewName.setText(classes.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        textViewName.setText("");
    }

    public void chooseFile(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri keeps the previous choice.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = data.getData();
            // The Uri's last path segment is both shown here and sent later as the name field.
            picked.setText(file.getLastPathSegment());
        }
    }

    public void upload(View v) {
        if (file == null) {
            Toast.makeText(this, "Choose a file first", Toast.LENGTH_SHORT).show();
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        // The whole file is read and encoded before the task starts; any failure while reading
        // shows a toast and nothing is sent.
        try {
            // The class is empty if no spinner row has been selected yet.
            map.put("class", textViewName.getText().toString());
            map.put("name", file.getLastPathSegment());
            // Base64 turns every 3 bytes into 4 characters, and DEFAULT also adds line breaks, so
            // a 3 MB file becomes a little over 4 MB of text.
            map.put("file", Base64.encodeToString(read(file), Base64.DEFAULT));
        } catch (Exception e) {
            Toast.makeText(this, "Could not read the file", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return new HttpRequest(uploadUrl).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                // The isShowing check means dismiss is called only on a dialog that is still
                // visible.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The picked file is cleared on every reply, whether it reports success or an
                // error, so the next upload needs a new pick.
                file = null;
                picked.setText("");
                Toast.makeText(UploadFile.this, s, Toast.LENGTH_LONG).show();
                // Reloads the list so that a new upload shows up in it.
                files();
            }
        }.execute();
    }

    /**
     * Fetches the uploaded files; called from onCreate and after each upload, each call replacing
     * the list's adapter.
     */
    private void files() {
        final String url = prefs.getString("jsonurl", "url") + "/json_code_view_files.php";
        final HashMap<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return new HttpRequest(url).prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String data) {
                // New lists are built on each call, so a reload never mixes in the previous rows;
                // a parse error leaves them empty or partly filled, and the adapter is set either
                // way.
                ArrayList<String> fileNames = new ArrayList<>();
                ArrayList<String> classArray = new ArrayList<>();
                ArrayList<String> idArray = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("Files");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        fileNames.add(row.getString("fileName"));
                        classArray.add(row.getString("class"));
                        idArray.add(row.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listView.setAdapter(new MyAdapterForFiles(UploadFile.this, fileNames, classArray, schoolNameString, idArray));
            }
        }.execute();
    }

    /**
     * Copies the stream in chunks of up to 4096 bytes until read returns -1, so the whole file
     * ends up in one array; a 10000-byte file could arrive as 4096, 4096 and 1808 bytes.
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
