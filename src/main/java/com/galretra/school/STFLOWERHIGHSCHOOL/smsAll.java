/*
 * Checks that the message is not blank, then posts it with a recipient group from to() to the
 * bulksms URL stored in prefs. A progress dialog stays up until Volley answers, and the server's
 * reply text is shown as a toast. to() and recipients() are the hooks a subclass overrides, and
 * the staff-wise button is hidden unless to() returns "All".
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

/**
 * Sends one SMS text to all parents through the bulksms url; "Staff wise" leads to the staff
 * messages (Staffwisesms).
 */
public class smsAll extends AppCompatActivity {
    Toolbar toolbar;
    EditText message;
    Button submit, staffwise;
    SharedPreferences prefs;
    /**
     * The full POST URL; when the pref is absent, the value is the key name "bulksms".
     */
    String bulksms;

    /** Who the server sends the message to: All, Teaching or NonTeaching. */
    protected String to() {
        return "All";
    }

    protected String recipients() {
        return "To: all parents";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_all);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        bulksms = prefs.getString("bulksms", "bulksms");

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));
        // The subtitle tells the user which group will receive the message.
        getSupportActionBar().setSubtitle(recipients());

        message = (EditText) findViewById(R.id.message);
        submit = (Button) findViewById(R.id.button_submit);
        staffwise = (Button) findViewById(R.id.staffwise);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message of only spaces is trimmed to empty and rejected with an error on the
                // field.
                if (!message.getText().toString().trim().isEmpty()) {
                    uploadDetails();
                } else {
                    message.setError("Enter Message");
                }
            }
        });

        // Only the "All" screen offers the staff-wise path.
        if (!to().equals("All")) {
            staffwise.setVisibility(View.GONE);
        }
        staffwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(smsAll.this, Staffwisesms.class));
            }
        });
    }

    private void uploadDetails() {
        // Not cancelable, so it stays up until one of the two listeners below dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Sending...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, bulksms,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        Toast.makeText(smsAll.this, s, Toast.LENGTH_LONG).show();
                        // The field is cleared only on success; after a failure the text stays for
                        // another try.
                        message.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        // getMessage() can be null; String.valueOf turns that into "null" instead
                        // of throwing.
                        Toast.makeText(smsAll.this, String.valueOf(volleyError.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("message", message.getText().toString().trim());
                params.put("to", to());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
