/*
 * Shows one student's fee summary: the total, paid and balance amounts for school fees and for
 * transport fees, plus one further amount. onCreate takes the school name, student id and a fee
 * value from intent extras and the school code from preferences, then starts two independent
 * background requests. data2() fills the totals, the paid amounts and othAmount; data() fills both
 * balances. The two tasks write to different TextViews, so their finishing order does not matter.
 * Only data() shows the exit dialog when parsing fails; data2() logs its failure and leaves its
 * fields unfilled.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeReport extends AppCompatActivity {

    TextView totalfee,totalTransfee;
    TextView paidfee, paidTransfee;
    TextView balancefee, balanceTransfee;
    TextView othAmount;
    /**
     * Hold the values from the last row of each data2 reply array.
     */
    String jsonTransPaid, jsonTransFeetot;
    String schoolCodeString, schoolNameString, schoolIdString, jsonFeeRep,amount,jsonfeeTot,jsonPaidFee;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_fee_report);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            schoolCodeString = prefs.getString("school_code", "School_code");
            // The extras must hold SCHOOLNAME, STUDENTID and FEE; if any is missing,
            // getCharSequence returns null and toString() throws.
            schoolNameString = extras.getCharSequence("SCHOOLNAME").toString();
            schoolIdString = extras.getCharSequence("STUDENTID").toString();
            jsonFeeRep = extras.getCharSequence("FEE").toString();

            toolbar = (Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            totalfee = findViewById(R.id.totamt);
            paidfee = findViewById(R.id.paidamt);
            balancefee = findViewById(R.id.balamt);
            totalTransfee = findViewById(R.id.totamtt);
            paidTransfee = findViewById(R.id.paidamtt);
            balanceTransfee = findViewById(R.id.balamtt);


            // Shows the "amount" value from the "Balance" array in data2's reply.
            othAmount = findViewById(R.id.amt);
            totalfee = findViewById(R.id.totamt);
            paidfee = findViewById(R.id.paidamt);
            balancefee = findViewById(R.id.balamt);
            totalTransfee = findViewById(R.id.totamtt);
            paidTransfee = findViewById(R.id.paidamtt);
            balanceTransfee = findViewById(R.id.balamtt);


            try {
                // Both calls only start async tasks and return at once, so this order does not
                // decide which reply arrives first.
                data2();
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    private void data2() throws IOException, JSONException {

        Map<String, String> params = new HashMap<>();
        // The body carries only this one entry; the student id travels in the query string.
        params.put("ids", " ");


        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FeeReport.this);
                    // The student id is appended to the query without encoding.
                    String urls = prefs.getString("jsonurl","url")+ "/json_admin_student_fee.php?studentid=" +schoolIdString;
                    response = new HttpRequest(urls).
                            prepare(HttpRequest.Method.POST).
                            withData(params).
                            sendAndReadString();
                } catch (Exception error) {
                    response = error.getMessage();
                }
                return response;
            }
            @Override
            protected void onPostExecute(String result) {
                Log.d("result Fee Rep",result);
                String t_name = "fee";
                String t_t_name = "t_fee";

                String p_name = "p_amt";
                // Both paid arrays are read with the same "p_amt" key.
                String p_t_name = "p_amt";

                String b_amts = "amount";
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Arrays are read in this order: Total, paidFee, paidFeeTrans, Balance. A
                    // missing array throws at that point, so views set before it keep their new
                    // values and later views stay unset.
                    JSONArray jsonArray = jsonObj.getJSONArray("Total");
                    // Each loop keeps only the last row's value: with rows fee 500 then 700,
                    // totalfee shows 700. On an empty array the field stays null, and
                    // setText(null) shows empty text.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonfeeTot = jsonObject.getString(t_name);
                        jsonTransFeetot = jsonObject.getString(t_t_name);

                    }
                    totalfee.setText(jsonfeeTot);
                    totalTransfee.setText(jsonTransFeetot);


                    JSONArray paidFeeRows = jsonObj.getJSONArray("paidFee");
                    for (int i = 0; i < paidFeeRows.length(); i++) {

                        JSONObject jsonObject = paidFeeRows.getJSONObject(i);
                        jsonPaidFee = jsonObject.getString(p_name);
                    }
                    paidfee.setText(jsonPaidFee);


                    JSONArray paidTransRows = jsonObj.getJSONArray("paidFeeTrans");
                    for (int i = 0; i < paidTransRows.length(); i++) {

                        JSONObject jsonObject = paidTransRows.getJSONObject(i);
                        jsonTransPaid = jsonObject.getString(p_t_name);
                    }
                    paidTransfee.setText(jsonTransPaid);



                    JSONArray balanceRows = jsonObj.getJSONArray("Balance");
                    for (int i = 0; i < balanceRows.length(); i++) {

                        JSONObject jsonObject = balanceRows.getJSONObject(i);
                        amount = jsonObject.getString(b_amts);
                    }
                    // The "Balance" array feeds othAmount; the two balance views are filled by
                    // data() instead.
                    othAmount.setText(amount);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
    private void data() throws IOException, JSONException {



        Map<String, String> params = new HashMap<>();
        params.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {
                    // Unlike data2, this URL ignores the "jsonurl" preference; the school code and
                    // student id are appended without encoding.
                    String urls = "http://www.service-host.example/branch/apptest/takingBalanceOverallTrans.php?" +
                            "school_code=" + schoolCodeString + "&studentid=" + schoolIdString;
                    response = new HttpRequest(urls).
                            prepare(HttpRequest.Method.POST).
                            withData(params).
                            sendAndReadString();
                } catch (Exception error) {
                    response = error.getMessage();
                }
                return response;
            }
            @Override
            protected void onPostExecute(String result) {
                String TAG_balance = "balance";
                String TAG_balance1 = "balance1";

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Each row sets both views, so the last row's "balance" (transport view) and
                    // "balance1" (school view) are the values left on screen.
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String jsonbalance = jsonObject.getString(TAG_balance);
                        balanceTransfee.setText(jsonbalance);

                        String jsonbalance1 = jsonObject.getString(TAG_balance1);
                        balancefee.setText(jsonbalance1);

                    }

                } catch (JSONException error) {
                    Log.d("json error", String.valueOf(error));
                    // The dialog cannot be dismissed; its button only opens the home screen and
                    // does not finish this activity.
                    new AlertDialog.Builder(FeeReport.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")

                            .setCancelable(false)

                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                }
                            })
                            .create()
                            .show();
                    error.printStackTrace();
                }
            }
        }.execute();
    }
}
