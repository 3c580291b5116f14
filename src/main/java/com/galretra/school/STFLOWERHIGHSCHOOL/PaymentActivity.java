/*
 * Shows a payment summary from the starting intent's extras and calls Billing.pay with the amount
 * and parent. Only when that call returns true does record() POST the payment details, with status
 * "Success", to "<jsonurl>/addPaymentApp.php". The server's reply, or an error message, then
 * replaces the status text on screen.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galretra.billing.Billing;

import java.util.HashMap;

/**
 * The fee-payment step that Fee_review starts with extras amount, name, class, for and parent.
 * Shows the summary and asks the payment service to take the amount; only a payment that was made
 * is recorded on the school's server (addPaymentApp.php), where the transactions list shows it.
 */
public class PaymentActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView summary, paymentStatus;
    /**
     * All five are copied from intent extras and reused in the summary, the payment call and the
     * POST.
     */
    String amount, name, clas, purpose, parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getString(R.string.title));

        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null, and the summary shows "null" in each slot.
        if (extras != null) {
            amount = extras.getString("amount");
            name = extras.getString("name");
            clas = extras.getString("class");
            purpose = extras.getString("for");
            parent = extras.getString("parent");
        }
        summary = (TextView) findViewById(R.id.summary);
        paymentStatus = (TextView) findViewById(R.id.paymentStatus);
        summary.setText("Name: " + name + "\nClass: " + clas + "\nFor: " + purpose + "\nAmount: " + amount);

        // The payment call runs in onCreate, so each new creation of this screen calls it again.
        if (Billing.pay(amount, parent)) {
            paymentStatus.setText("Payment made. Saving the receipt...");
            record();
        } else {
            paymentStatus.setText("The payment was not made.");
        }
    }

    /**
     * Sends the payment details; it is called only after a successful pay, which is why the status
     * is fixed to "Success".
     */
    private void record() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("class", clas);
        params.put("amount", amount);
        // The purpose is sent under the key "fo", not "for".
        params.put("fo", purpose);
        params.put("parent", parent);
        params.put("status", "Success");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PaymentActivity.this);
                    response = new HttpRequest(prefs.getString("jsonurl", "url") + "/addPaymentApp.php")
                            .prepare(HttpRequest.Method.POST)
                            .withData(params)
                            .sendAndReadString();
                } catch (Exception error) {
                    // On failure the exception message is returned in place of the reply.
                    response = error.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // Replaces the "Saving the receipt..." text with the server reply or the error
                // message, as received.
                paymentStatus.setText(result);
            }
        }.execute();
    }
}
