/*
 * Shows a numbered list of fee payments for one year and one fee head, loaded as JSON from a
 * server whose base address is stored in shared preferences. onCreate reads the year and head from
 * the launching intent, builds the request URL and calls data(). data() runs a background POST,
 * then on the UI thread parses the ClassReportFee array into four parallel lists: name, class,
 * payment date and amount. Those lists back MyAdapterForSmsReport, which draws each row with
 * alternating backgrounds. A parse failure shows a dialog that leads to the home screen, and a
 * swipe restarts the activity so the load starts again from empty lists.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class nextHeadOther extends AppCompatActivity implements  SwipeRefreshLayout.OnRefreshListener {
    String yearString, headString, urls, jsonString, schoolCodeString, schoolNameString, sectionString, classString;
    Toolbar toolbar;
    WebView web;
    ProgressBar progressBar;
    String jsonName, jsonClass, jsonPaymentDate, jsonAmount,jsonHead, jsonDate;
    /**
     * Parallel lists filled in the same loop pass, so index i in each belongs to one JSON record;
     * the adapter relies on this when it reads them by row position. They are never cleared, so
     * each load appends to whatever this instance already holds.
     */
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> classList = new ArrayList<String>();
    ArrayList<String> paymentDateList = new ArrayList<String>();
    ArrayList<String> amountList = new ArrayList<String>();
    ArrayList<String> headList = new ArrayList<String>();
    ArrayList<String> dateList = new ArrayList<String>();
    /**
     * Assigned only when the intent carries extras; otherwise it stays null and no refresh
     * listener is attached.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_head_other);

        // The whole setup below, including the network load, runs only when the intent has extras;
        // without them the layout is shown but nothing is fetched.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            // Bundle keys are case-sensitive: this screen reads lowercase year and head, and a
            // missing key gives null, which string concatenation puts into the URL as the text
            // null.
            yearString = extras.getString("year");
            headString = extras.getString("head");

            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The base address falls back to the literal url when the jsonurl preference is
            // absent; year and head are appended as query parameters.
            urls = prefs.getString("jsonurl", "url") + "/json_oth_head_app.php?year=" + yearString + "&head=" + headString;
            // The replaced string is assigned back to urls inside the log call, so the logged
            // value is the one the request uses; only spaces are escaped, so head Exam Fee becomes
            // head=Exam%20Fee.
            Log.d("urls",urls = urls.replace(" ", "%20"));

            try {
                // data() only starts the background task and returns at once; the list is filled
                // later in onPostExecute.
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // Restarts the activity to reload the list
    public void onRefresh() {
        // Restarting with the same intent keeps the original extras, so the new instance rebuilds
        // the same URL and begins with empty lists.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void data() throws IOException, JSONException {

        final HashMap<String, String> param = new HashMap<>();
        // The single POST field is ids with a space as its value; year and head travel in the URL
        // instead.
        param.put("ids", " ");


        class ExecuteServices extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                String s;
                try {
                    s = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST).withData(param).sendAndReadString();

                } catch (Exception e) {
                    // A failure becomes its message text and is handed on as if it were the
                    // response; unless that text parses as a JSON object with the expected array,
                    // onPostExecute ends in the alert dialog.
                    s = e.getMessage();
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {

                // Keys are read by index into the name, class, payment date and amount lists.
                // Reordering this array changes which column each value lands in.
                String[] attributeHeader = {"name", "Class","Date","Total"};

                try {
                    // The response must be an object whose ClassReportFee key holds an array, or
                    // JSONException jumps to the dialog; an empty array gives an empty list with
                    // no error.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("ClassReportFee");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);


                        // Each record needs all four keys with this exact case; a missing one
                        // throws mid-loop, so earlier records stay appended but no adapter is set.
                        jsonName = object.getString(attributeHeader[0]);
                        jsonClass = object.getString(attributeHeader[1]);
                        jsonPaymentDate = object.getString(attributeHeader[2]);
                        jsonAmount = object.getString(attributeHeader[3]);

                        nameList.add(jsonName);
                        classList.add(jsonClass);
                        paymentDateList.add(jsonPaymentDate);
                        amountList.add(jsonAmount);


                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // nameList backs the adapter itself, while the other three lists are read at
                    // the same position in getView.
                    MyAdapterForSmsReport feeAdapter = new MyAdapterForSmsReport(nextHeadOther.this, nameList, classList, paymentDateList,amountList);
                    ListView listView = findViewById(R.id.theListView);
                    listView.setAdapter(feeAdapter);
                    // The loading view is hidden only on success; after a parse failure it stays
                    // behind the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });
                } catch (JSONException e) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(nextHeadOther.this);
                    builder1.setTitle("Alert!!");
                    builder1.setMessage("Some thing went wrong");
                    // Back and outside touches cannot dismiss the dialog, so its one button, which
                    // leaves for the home screen, is the only way out; nothing retries the load.
                    builder1.setCancelable(false);

                    builder1.setPositiveButton(
                            " EXIT ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    // Sends the user to the home screen
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    nextHeadOther.this.startActivity(i);
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                    e.printStackTrace();
                }
            }
        }

        ExecuteServices executeServices = new ExecuteServices();
        executeServices.execute();
    }

    /**
     * Row adapter over the name list; it keeps references to the other three lists, which must
     * hold an entry for every position the ListView asks for.
     */
    public class MyAdapterForSmsReport extends ArrayAdapter<String> {

        ArrayList<String> classList,   paymentDateList, amountList;


        public MyAdapterForSmsReport(@NonNull Context context, ArrayList<String> arrayList
                , ArrayList<String> classList , ArrayList<String> paymentDateList, ArrayList<String> amountList) {
            super(context, R.layout.custom_fee_report, arrayList);
            this.classList=classList;
            this.paymentDateList=paymentDateList;
            this.amountList=amountList;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // A fresh row is inflated on each call; convertView is not reused.
            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
            View customView = layoutInflater.inflate(R.layout.custom_fee_report, parent, false);

            String studentName = getItem(position);
            TextView nameField = customView.findViewById(R.id.name);
            // View ids do not match the data names: class goes into id date, payment date into id
            // msg and amount into id status.
            TextView classField = customView.findViewById(R.id.date);
            TextView dateField = customView.findViewById(R.id.msg);
            TextView amountField = customView.findViewById(R.id.status);
           // Odd positions get one background shade and even positions the other, giving striped
           // rows; both branches set the same four texts.
           if (position%2 == 1)
            {
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                // Numbering starts at 1: position 0 shows "1.   " before the name, position 4
                // shows "5.   ".
                nameField.setText(position+1+".   "+ studentName);
                classField.setText(classList.get(position));
                dateField.setText(paymentDateList.get(position));
                amountField.setText(amountList.get(position));

            }
            else
            {
                customView.setBackgroundColor(Color.parseColor("#dedede"));
                nameField.setText(position+1+".   "+ studentName);
                classField.setText(classList.get(position));
                dateField.setText(paymentDateList.get(position));
                amountField.setText(amountList.get(position));

            }

            return customView;
        }
    }
}
