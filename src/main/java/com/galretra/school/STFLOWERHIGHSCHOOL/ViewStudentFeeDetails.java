/*
 * Fetches one student's fee summary and shows it in seven text fields: total, paid and balance
 * amounts for fees and transport, plus an other-balance value. onCreate binds the views and wires
 * the fee button to Fee_review. When extras are present, it reads the student id and school code
 * and starts data(). data() posts to the fee endpoint in the background, parses the "Fee" array
 * and fills the text fields from it. A parse failure shows a dialog that exits the app.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * Activity class to show the Fee Details of the student.
 */
public class ViewStudentFeeDetails extends AppCompatActivity
{
    SharedPreferences prefs;
    /**
     * The json* fields and baloth hold the fee values parsed from the latest response element;
     * studentId and schoolCodeString are inserted into the request URL.
     */
    String jsonString,baloth,jsonTotFeeTrans,jsonPaidFeeTrans,jsonBalFeeTrans,schoolCodeString,schoolNameString,jsonTotFee,jsonPaidFee,jsonBalFee,studentId;
    TextView total,paid,balance,totTrans,paidTrans,balanceTrans,balanceOth;
    String mobile,schoolCode;
    Button feebtn;
    ImageView image;
    Toolbar toolbar;
    Button mytr;

    /**
     * 1. total
     * 2. paid
     * 3. balance
     * 4. totTrans
     * 5. paidTrans
     * 6. balanceTrans
     * 7. balanceOth
     * 8. toolbar
     * 9. studentId
     * 10. schoolCodeString
     * 11. schoolNameString
     * @param savedInstanceState : Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student_fee_details);
        total=(TextView)findViewById(R.id.total);
        paid=(TextView)findViewById(R.id.paid);
        balance=(TextView)findViewById(R.id.bal);
        totTrans=(TextView)findViewById(R.id.totaltrans);
        paidTrans=(TextView)findViewById(R.id.paidtrans);
        balanceTrans=(TextView)findViewById(R.id.baltrans);
        balanceOth=(TextView)findViewById(R.id.baloth);
        // The fee button is wired before the extras check, so it opens Fee_review even when the
        // screen was started without extras.
        feebtn=(Button)findViewById(R.id.feebtn);
        feebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewStudentFeeDetails.this, Fee_review.class));
            }
        });
        // Without extras, no request is made and the text views keep whatever the layout gives
        // them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            studentId = bundle.getString("id");
            prefs = PreferenceManager.getDefaultSharedPreferences(ViewStudentFeeDetails.this);
            // A missing preference falls back to the key name itself, which is then sent as the
            // school code.
            schoolCodeString = prefs.getString("school_code","school_code");
            schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            prefs = PreferenceManager.getDefaultSharedPreferences(ViewStudentFeeDetails.this);
            getSupportActionBar().setTitle(getString(R.string.title));
            try
            {
                // data() returns as soon as its task starts, and errors are handled inside the
                // task, so these catch blocks only satisfy the declared throws clauses.
                data();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1. HashMap
     * 2. AsyncTask -read from the php file
     * 3. JSON parsing
     * @throws IOException
     * @throws JSONException
     */
    private void data() throws IOException, JSONException
    {
        Map<String, String> data = new HashMap<>();
        // The POST body carries only the field "ids" with a single space; the student and school
        // are identified by the query string.
        data.put("ids", " ");
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                String result;
                try
                {
                    // The id and code are appended without encoding, so their stored text goes
                    // straight into the query.
                    String urls = "http://www.schoolerp.example/" + "DEMOSCHOOL" + "/apptest/paidAmountAllApp.php?studentid=" + studentId + "&school_code=" + schoolCodeString;
                    result = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                }
                catch (Exception e)
                {
                    // On a request failure the exception message stands in for the response; it is
                    // not JSON, so the catch in onPostExecute shows the exit dialog.
                    result = e.getMessage();
                }
                return result;
            }
            @Override
            protected void onPostExecute(String result)
            {
                // Key order matters: the indices below map each key to its field, for example
                // index 6, "Balance_Oth", maps to baloth.
                String[] jsonName = {"Total_Fee", "Paid_Amount", "Balance_Amount","Total_Trans","Paid_Trans","Balance_Trans","Balance_Oth"};
                try
                {
                    JSONObject rootJsonObject = new JSONObject(result);
                    JSONArray rootJsonArray = rootJsonObject.getJSONArray("Fee");
                    // Every element overwrites the same seven fields, so only the last element's
                    // values are shown. An empty array leaves the fields as they were before this
                    // response.
                    for (int counter = 0; counter < rootJsonArray.length(); counter++)
                    {
                        JSONObject jsonObject = rootJsonArray.getJSONObject(counter);
                        jsonTotFee = jsonObject.getString(jsonName[0]);
                        jsonPaidFee = jsonObject.getString(jsonName[1]);
                        jsonBalFee = jsonObject.getString(jsonName[2]);
                        jsonTotFeeTrans = jsonObject.getString(jsonName[3]);
                        jsonPaidFeeTrans = jsonObject.getString(jsonName[4]);
                        jsonBalFeeTrans = jsonObject.getString(jsonName[5]);
                        baloth = jsonObject.getString(jsonName[6]);
                    }
                    // Text is set only after the whole loop, so one missing key in any element
                    // skips all seven updates and goes to the dialog instead.
                    total.setText(jsonTotFee);
                    paid.setText(jsonPaidFee);
                    balance.setText(jsonBalFee);
                    totTrans.setText(jsonTotFeeTrans);
                    paidTrans.setText(jsonPaidFeeTrans);
                    balanceTrans.setText(jsonBalFeeTrans);
                    balanceOth.setText(baloth);
                }
                catch (JSONException e)
                {
                    // Non-cancellable, so the user can only leave through EXIT.
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewStudentFeeDetails.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener()
                            {
                                /**
                                 * Goes to the home screen and exits the app.
                                 * @param dialog : DialogInterface
                                 * @param which : int
                                 */
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Sends the user to the home screen, finishes this activity
                                    // and then ends the whole process with System.exit(0).
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
