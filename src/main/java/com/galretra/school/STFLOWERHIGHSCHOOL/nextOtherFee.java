/*
 * Shows a numbered list of fee-head payments for one class, section and year, loaded as JSON from
 * a server whose base address is stored in shared preferences. onCreate takes the class, section
 * and year from the launching intent, builds the request URL and calls data(). data() runs a POST
 * in the background, then on the UI thread parses the ClassTransFee array into five parallel
 * lists: name, fee head, date, paid and total. MyAdapterForOther renders these as striped rows. A
 * parse failure opens a dialog that sends the user home, and a swipe restarts the activity so the
 * load begins again from empty lists.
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

public class nextOtherFee extends AppCompatActivity implements  SwipeRefreshLayout.OnRefreshListener {
    String yearString, urls, jsonString, schoolCodeString, schoolNameString, sectionString, classString;
    Toolbar toolbar;
    WebView web;
    ProgressBar progressBar;
    String jsonName, jsonTotal, jsonPaid, jsonHead,jsonDate;
    /**
     * Parallel lists appended together in one loop pass, so the same index in each refers to one
     * JSON record; the adapter depends on this, and the lists are never cleared within an
     * instance.
     */
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> totalList = new ArrayList<String>();
    ArrayList<String> paidList = new ArrayList<String>();
    ArrayList<String> headList = new ArrayList<String>();
    ArrayList<String> dateList = new ArrayList<String>();
    /**
     * Stays null when the intent has no extras, since it is only looked up inside that branch.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_other_fee);

        Bundle extras = getIntent().getExtras();

        // Without extras nothing below runs: no toolbar setup, no refresh listener and no network
        // request.
        if (extras != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            // Keys must match the caller's exactly: YEAR and CLASS in upper case, section in lower
            // case; a missing key yields null and the URL then carries the text null.
            yearString = extras.getString("YEAR");
            classString = extras.getString("CLASS");
            sectionString = extras.getString("section");

            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The base address falls back to the literal url if the jsonurl preference is unset;
            // class, year and section are appended as query parameters.
            urls = prefs.getString("jsonurl", "url") + "/json_code_other_fee_repo.php?&class=" + classString + "&year=" + yearString + "&section=" + sectionString;
            // The assignment inside the log call stores the escaped URL back into urls; only
            // spaces are replaced, so class X A becomes class=X%20A.
            Log.d("urls",urls = urls.replace(" ", "%20"));

            try {
                // Returns as soon as the background task is started; the list arrives later in
                // onPostExecute.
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
        // The same intent carries the original extras, so the restarted instance fetches the same
        // report into fresh, empty lists.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void data() throws IOException, JSONException {

        final HashMap<String, String> param = new HashMap<>();
        // The POST body carries only ids set to a single space; the report filters are in the URL.
        param.put("ids", " ");


        class ExecuteServices extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                String s;
                try {
                    s = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST).withData(param).sendAndReadString();

                } catch (Exception e) {
                    // Errors are converted to their message text and returned like a response;
                    // unless that text happens to parse as an object with the expected array,
                    // onPostExecute shows the dialog.
                    s = e.getMessage();
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {

                // Keys are read by position, so index 1 feeds headList, 2 dateList, 3 paidList and
                // 4 totalList; the case must match the server's keys exactly.
                String[] attributeHeader = {"name", "FeeHead","Date","Paid","Total"};

                try {
                    // Anything other than an object with a ClassTransFee array throws
                    // JSONException and falls to the dialog; an empty array simply shows an empty
                    // list.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("ClassTransFee");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);


                        // A record missing any of the five keys throws partway through, leaving
                        // earlier records appended but no adapter attached.
                        jsonName = object.getString(attributeHeader[0]);
                        jsonHead = object.getString(attributeHeader[1]);
                        jsonDate = object.getString(attributeHeader[2]);
                        jsonPaid = object.getString(attributeHeader[3]);
                        jsonTotal = object.getString(attributeHeader[4]);

                        nameList.add(jsonName);
                        headList.add(jsonHead);
                        dateList.add(jsonDate);
                        paidList.add(jsonPaid);
                        totalList.add(jsonTotal);


                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // nameList becomes the adapter's item list; the four other lists are indexed
                    // by the same row position in getView.
                    MyAdapterForOther feeAdapter = new MyAdapterForOther(nextOtherFee.this, nameList, headList, dateList , paidList, totalList);
                    ListView listView = findViewById(R.id.theListView);
                    listView.setAdapter(feeAdapter);
                    // The loading view is hidden only when parsing succeeds; on failure it remains
                    // under the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });
                } catch (JSONException e) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(nextOtherFee.this);
                    builder1.setTitle("Alert!!");
                    builder1.setMessage("Some thing went wrong");
                    // The dialog ignores back and outside taps, so the EXIT button, which opens
                    // the home screen, is the only way to leave it; no retry is offered.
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
                                    nextOtherFee.this.startActivity(i);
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
     * Adapter whose items are the names; it keeps references to the head, date, paid and total
     * lists and reads each at the row's position, so they must be as long as the name list.
     */
    public class MyAdapterForOther extends ArrayAdapter<String> {

        ArrayList<String>  headList, dateList, paidList, totalList;


        public MyAdapterForOther(@NonNull Context context, ArrayList<String> arrayList
                , ArrayList<String> headList, ArrayList<String> dateList , ArrayList<String> paidList, ArrayList<String> totalList) {
            super(context, R.layout.custom_other_rep, arrayList);
            this.headList=headList;
            this.dateList=dateList;
            this.paidList=paidList;
            this.totalList=totalList;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
            // Each call inflates a new row rather than reusing convertView.
            View customView = layoutInflater.inflate(R.layout.custom_other_rep, parent, false);

            String studentName = getItem(position);
            TextView nameField = customView.findViewById(R.id.name);
            TextView headField = customView.findViewById(R.id.head);
            TextView dateField = customView.findViewById(R.id.date);
            TextView paidField = customView.findViewById(R.id.paid);
            TextView totalField = customView.findViewById(R.id.total);
           // Rows alternate between two background shades by position parity; both branches fill
           // the same five fields.
           if (position%2 == 1)
            {
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                // Numbers rows from 1: position 0 shows "1.   Name", position 9 shows "10.
                // Name".
                nameField.setText(position+1+".   "+ studentName);
                headField.setText(headList.get(position));
                dateField.setText(dateList.get(position));
                paidField.setText(paidList.get(position));
                totalField.setText(totalList.get(position));

            }
            else
            {
                customView.setBackgroundColor(Color.parseColor("#dedede"));
                nameField.setText(position+1+".   "+ studentName);
                headField.setText(headList.get(position));
                dateField.setText(dateList.get(position));
                paidField.setText(paidList.get(position));
                totalField.setText(totalList.get(position));

            }

            return customView;
        }
    }
}
