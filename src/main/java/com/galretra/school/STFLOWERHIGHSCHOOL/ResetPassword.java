/*
 * Checks a mobile number and a new password entered twice, then posts mobile, password and the
 * school_code pref to reset_password.php under the app's apptest_url string. resetPassword is the
 * click handler that takes a View and calls send only after every check passes. send runs the
 * request in an AsyncTask with a SpotsDialog shown around it, and reads the first object of the
 * reply's entry array for a message and a success flag.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reset form opened from the sign-in screen: mobile and a new password (twice), posted with the
 * school picked on the sign-in screen (pref "school_code"). On success it returns to sign-in.
 */
public class ResetPassword extends AppCompatActivity {
    Toolbar toolbar;
    EditText mobileEdit, passwordEdit, confirmEdit;
    SharedPreferences prefs;
    SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));
        mobileEdit = (EditText) findViewById(R.id.PhoneNo);
        passwordEdit = (EditText) findViewById(R.id.pasword);
        confirmEdit = (EditText) findViewById(R.id.confirmPassword);
        progressDialog = new SpotsDialog(this, R.style.Custom);
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. Both passwords are compared after trimming, so "abc " and "abc" count as equal.
     */
    public void resetPassword(View view) {
        if (mobileEdit.getText().toString().trim().isEmpty()) {
            mobileEdit.setError("Enter Phonenumber");
        } else if (passwordEdit.getText().toString().trim().isEmpty()) {
            passwordEdit.setError("Enter password");
        } else if (!passwordEdit.getText().toString().trim().equals(confirmEdit.getText().toString().trim())) {
            confirmEdit.setError("Passwords do not match");
        } else {
            send();
        }
    }

    /**
     * The field values are copied into the map on the main thread before the task starts, so edits
     * made while the request runs are not sent.
     */
    private void send() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobileEdit.getText().toString().trim());
        map.put("password", passwordEdit.getText().toString().trim());
        map.put("school_code", prefs.getString("school_code", "school_code"));

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String response;
                try {
                    response = new HttpRequest(getString(R.string.apptest_url) + "reset_password.php")
                            .prepare(HttpRequest.Method.POST).withData(map).sendAndReadString();
                } catch (Exception e) {
                    // The exception message stands in for the reply, so onPostExecute ends in its
                    // catch and shows the generic failure toast.
                    response = e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                // Dismissed before parsing so the dialog closes whatever the reply holds.
                progressDialog.dismiss();
                try {
                    JSONArray array = new JSONObject(s).getJSONArray("entry");
                    JSONObject obj = array.getJSONObject(0);
                    Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                    // success is compared as a string, so only "1" closes the screen; any other
                    // value leaves the form open after the message toast.
                    if (obj.getString("success").equals("1")) {
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Could not reset the password", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
