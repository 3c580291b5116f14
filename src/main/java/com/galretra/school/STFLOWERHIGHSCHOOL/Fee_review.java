/*
 * Starts a fee payment. It looks up the student's name on the server, then hands the entered
 * amount, the chosen purpose and the student details to PaymentActivity. onCreate wires the pay
 * button and the purpose spinner, reads the parent mobile and class from preferences, and then
 * calls data(), which POSTs them; a row with status "true" sets name and displays it. The pay
 * button does nothing until name is set and the amount field is not empty. After starting the
 * payment screen this activity finishes, so back does not return here.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fee_review extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    TextView namestudent;
    EditText count;
    Spinner spin;
    String name,parent,clas,purselect;
    /**
     * purselect is taken from this array by spinner index, so the order must match the adapter;
     * the chosen text is sent as the "for" extra.
     */
    String[] purposes= { "Scool Fee","Transport Fee","Other Fee" };
    Button pay;
    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.fee_review);

       namestudent = findViewById(R.id.snames);
       spin = findViewById(R.id.spinner);
       count = findViewById(R.id.amount);
       pay = findViewById(R.id.amntpay);

       pay.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // name stays null until a reply with status "true" arrives, so taps before the
               // lookup, or after "student not found", are ignored. The amount is not parsed, so
               // any non-empty text passes.
               if (!count.getText().toString().equals("") && name != null){
                   Intent payy = new Intent(Fee_review.this, PaymentActivity.class);
                   payy.putExtra("amount",count.getText().toString());
                   payy.putExtra("name",name);
                   payy.putExtra("class",clas);
                   payy.putExtra("for",purselect);
                   payy.putExtra("parent",parent);
                   startActivity(payy);
                   finish();
               }

           }
       });

        spin.setOnItemSelectedListener(this);
        ArrayAdapter purposeAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,purposes);
        purposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(purposeAdapter);



        // Must be read before data(), which copies parent and clas into the POST body when it is
        // called; both are null when the preference is missing.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        parent = prefs.getString("mobile",null);
        clas= prefs.getString("jsonClass",null);

        try {
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    private void data() throws IOException, JSONException {



        Map<String, String> params = new HashMap<>();
        params.put("mobile", parent);
        params.put("class", clas);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response;
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Fee_review.this);
                    String urls = prefs.getString("jsonurl","url")+ "/student_info.php";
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

                String TAG_STATUS = "status";
                String TAG_NAME = "name";



                try {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    // Each "true" row overwrites name, so the last one wins; each other row shows
                    // its own toast.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String jsonStatus = jsonObject.getString(TAG_STATUS);
                        // The status is compared as the string "true", not as a boolean.
                        if (jsonStatus.equals("true")) {

                            name = jsonObject.getString(TAG_NAME);



                            namestudent.setText(name);

                        }
                     else {
                            Toast.makeText(getApplicationContext(), "student not found",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException error) {
                    error.printStackTrace();
                    // Any parse failure, including a network error message passed as the result,
                    // shows this connection toast.
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


        @Override
        public void onItemSelected (AdapterView<?> adapterView,View view,int i, long l){
            // The spinner reports position 0 after its adapter is set, so purselect normally
            // starts as the first purpose.
            purselect = purposes[i];
        }

        @Override
        public void onNothingSelected (AdapterView<?> adapterView){

        }

}
