/*
 * Shows a numbered list of transport fee totals, payments and balances for one class, section and
 * year, loaded as JSON from a server whose base address is stored in shared preferences. onCreate
 * reads class, section and year from the launching intent, builds the request URL and calls
 * data(). data() performs a background POST and, on the UI thread, parses the ClassTransFee array
 * into four parallel lists: name, total, paid and balance. MyAdapterForSmsReport draws them as
 * striped rows. A parse failure raises a dialog that sends the user home, and a swipe restarts the
 * activity for a fresh load.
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

public class nextTransFee extends AppCompatActivity implements  SwipeRefreshLayout.OnRefreshListener {
    String yearString, urls, jsonString, schoolCodeString, schoolNameString, sectionString, classString;
    Toolbar toolbar;
    WebView web;
    ProgressBar progressBar;
    String jsonName, jsonTotal, jsonPaid, jsonBalance;
    /**
     * Parallel lists grown together in one loop pass, so the same index in each is one JSON
     * record; the adapter reads them by row position, and they are never cleared within an
     * instance.
     */
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> totalList = new ArrayList<String>();
    ArrayList<String> paidList = new ArrayList<String>();
    ArrayList<String> balanceList = new ArrayList<String>();
    /**
     * Only assigned when extras are present; otherwise it is null and swipe-to-refresh is not
     * wired up.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_trans_fee);

        Bundle extras = getIntent().getExtras();

        // An intent without extras skips all of this, so no request is made and the list stays
        // empty.
        if (extras != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            // Keys are case-sensitive: YEAR is upper case while class and section are lower case;
            // a missing key gives null, which the URL then holds as the text null.
            yearString = extras.getString("YEAR");
            classString = extras.getString("class");
            sectionString = extras.getString("section");

            toolbar = findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // If jsonurl is not in the preferences the base becomes the literal url; class, year
            // and section follow as query parameters.
            urls = prefs.getString("jsonurl", "url") + "/json_code_class_trans_rep.php?&class=" + classString + "&year=" + yearString + "&section=" + sectionString;
            // The escaped value is written back to urls within the log call; only spaces change,
            // so section B 1 becomes section=B%201.
            Log.d("urls",urls = urls.replace(" ", "%20"));

            try {
                // Only launches the background task; the list is filled later in onPostExecute.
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
        // The reused intent keeps the same extras, so the new instance requests the same report
        // into empty lists.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void data() throws IOException, JSONException {

        final HashMap<String, String> param = new HashMap<>();
        // The request body holds just ids with a single-space value; the filters are all in the
        // URL.
        param.put("ids", " ");


        class ExecuteServices extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... voids) {
                String s;
                try {
                    s = new HttpRequest(urls)
                            .prepare(HttpRequest.Method.POST).withData(param).sendAndReadString();

                } catch (Exception e) {
                    // A failure is passed on as its message text; unless that parses as an object
                    // with the expected array, onPostExecute falls into the dialog.
                    s = e.getMessage();
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {

                // Positions matter: index 1 fills totalList, 2 paidList and 3 balanceList, and key
                // case must match the server's exactly.
                String[] attributeHeader = {"name", "Total","Paid","Balance"};

                try {
                    // The response must be an object with a ClassTransFee array, or JSONException
                    // leads to the dialog; an empty array shows an empty list without error.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("ClassTransFee");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);


                        // If any record lacks one of these keys, the throw leaves earlier records
                        // appended but the adapter is never set.
                        jsonName = object.getString(attributeHeader[0]);
                        jsonTotal = object.getString(attributeHeader[1]);
                        jsonPaid = object.getString(attributeHeader[2]);
                        jsonBalance = object.getString(attributeHeader[3]);

                        nameList.add(jsonName);
                        totalList.add(jsonTotal);
                        paidList.add(jsonPaid);
                        balanceList.add(jsonBalance);


                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // nameList backs the adapter; total, paid and balance are read at the same
                    // position in getView.
                    MyAdapterForSmsReport feeAdapter = new MyAdapterForSmsReport(nextTransFee.this, nameList, totalList, paidList,balanceList);
                    ListView listView = findViewById(R.id.theListView);
                    listView.setAdapter(feeAdapter);
                    // Hidden only after a successful parse; a failure leaves the loading view
                    // shown under the dialog.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });
                } catch (JSONException e) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(nextTransFee.this);
                    builder1.setTitle("Alert!!");
                    builder1.setMessage("Some thing went wrong");
                    // Back and outside taps cannot close the dialog, so EXIT, which opens the home
                    // screen, is the only way out; there is no retry.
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
                                    nextTransFee.this.startActivity(i);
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
     * Adapter over the name list that also keeps references to the total, paid and balance lists,
     * which must each have an entry for every row shown.
     */
    public class MyAdapterForSmsReport extends ArrayAdapter<String> {

        ArrayList<String> totalList,   paidList, balanceList;


        public MyAdapterForSmsReport(@NonNull Context context, ArrayList<String> arrayList
                , ArrayList<String> totalList , ArrayList<String> paidList, ArrayList<String> balanceList) {
            super(context, R.layout.custom_class_rep, arrayList);
            this.totalList=totalList;
            this.paidList=paidList;
            this.balanceList=balanceList;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
            // A new row view is inflated per call; convertView is ignored.
            View customView = layoutInflater.inflate(R.layout.custom_class_rep, parent, false);

            String studentName = getItem(position);
            TextView nameField = customView.findViewById(R.id.name);
            // The ids differ from the data: total goes into id date, paid into id msg and balance
            // into id status.
            TextView totalField = customView.findViewById(R.id.date);
            TextView paidField = customView.findViewById(R.id.msg);
            TextView balanceField = customView.findViewById(R.id.status);
           // Rows alternate between two background shades by position parity; both branches set
           // the same four texts.
           if (position%2 == 1)
            {
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                // Numbering is one-based: position 0 reads "1.   Name", position 2 reads "3.
                // Name".
                nameField.setText(position+1+".   "+ studentName);
                totalField.setText(totalList.get(position));
                paidField.setText(paidList.get(position));
                balanceField.setText(balanceList.get(position));

            }
            else
            {
                customView.setBackgroundColor(Color.parseColor("#dedede"));
                nameField.setText(position+1+".   "+ studentName);
                totalField.setText(totalList.get(position));
                paidField.setText(paidList.get(position));
                balanceField.setText(balanceList.get(position));

            }

            return customView;
        }
    }
}
