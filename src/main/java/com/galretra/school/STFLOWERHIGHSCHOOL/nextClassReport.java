/*
 * Shows a fee list for one class, year and section. onCreate reads those three values from the
 * launching intent's extras, sets up the toolbar and pull-to-refresh, and calls data(). data()
 * posts to the report endpoint on a background thread, using a base address taken from the
 * "jsonurl" preference. On the main thread it parses the "ClassReportFee" array into four parallel
 * lists: name, total, paid and balance. MyAdapterForSmsReport reads index i from each list to
 * build row i. A refresh restarts the activity, so the lists start empty again. A JSON failure
 * shows a dialog whose only button leads to the home screen.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class nextClassReport extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;
    /**
     * Values copied from the intent extras in onCreate; class, year and section go into the
     * request query.
     */
    String schoolCodeString,schoolNameString,jsonString,sectionString,classString,yearString;
    /**
     * Hold the current entry's values while the loop in onPostExecute copies them into the lists;
     * after the loop they keep the last entry's values.
     */
    String jsonName,jsonTotal,jsonPaid,jsonBalance;
    Toolbar toolbar;
    WebView web;
    String urls;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * These four lists run in parallel: index i of each list belongs to the same report entry.
     * They must stay the same length, because the adapter indexes the other three lists by each
     * position in nameList.
     */
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> totalList = new ArrayList<>();
    ArrayList<String> paidList = new ArrayList<>();
    ArrayList<String> balanceList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_class_report);

        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs, not even the refresh listener, so the inflated layout
        // stays empty and no fetch starts.
        if(extras!=null)
        {
            mSwipeRefreshLayout= findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            mSwipeRefreshLayout.setOnRefreshListener(this);

            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            yearString = extras.getString("YEAR");
            classString = extras.getString("class");
            sectionString = extras.getString("section");

            toolbar=(Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));

            // This relative path has its spaces turned into %20 and is logged. The request in
            // data() builds its own full address with Uri.encode.
            urls = "jsonrnvks/json_code_class_report_fee.php?&class="+classString+"&year="+yearString+"&section="+sectionString;
            urls = urls.replace(" ", "%20");
            Log.d("urls",urls);

            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRefresh() {
        // Finishing and restarting with the same intent runs onCreate again with the same extras,
        // which fetches the data anew on a fresh instance.
        Intent intent=getIntent();//getting intent
        finish();//finishing activity
        startActivity(intent);//starting activity
    }
    /**
     * Starts the fetch and returns at once. The parsed rows arrive later on the main thread in
     * onPostExecute, so nothing here throws the declared exceptions.
     */
    private void data() throws IOException, JSONException {
        final Map<String, Object> jsonParams = new HashMap<>();
        // The POST body carries a single "ids" key set to a space; the real filters travel in the
        // query string.
        jsonParams.put("ids"," ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String result;
                // The base address comes from the default shared preferences under "jsonurl". If
                // that key was never stored, the literal string "url" is used instead.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(nextClassReport.this);
                try {
                    // Class, year and section are encoded, so a space or ampersand in them stays
                    // part of the value.
                    final HttpRequest request = new HttpRequest(pref.getString("jsonurl", "url")+"/json_code_class_report_fee.php?&class="+Uri.encode(classString)+"&year="+Uri.encode(yearString)+"&section="+Uri.encode(sectionString))
                            .prepare(HttpRequest.Method.POST)
                            .withData(jsonParams);
                    result = request.sendAndReadString();
                } catch (Exception e) {
                    // On failure the exception's message replaces the response body. Text that is
                    // not a JSON object then makes the parse in onPostExecute throw, which leads
                    // to the error dialog.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Each of these keys is required in every entry. A missing key makes getString
                // throw JSONException, which skips the list setup below even if earlier entries
                // parsed.
                String [] keys = {"name","Total","Paid","Balance"};
                JSONObject jObj;
                JSONArray jArray;
                try {
                    jObj = new JSONObject(result);
                    jArray = jObj.getJSONArray("ClassReportFee");
                    // For example, an array of two entries leaves each list with two elements,
                    // which become rows 0 and 1.
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jo = jArray.getJSONObject(i);

                        jsonName = jo.getString(keys[0]);
                        jsonTotal = jo.getString(keys[1]);
                        jsonPaid = jo.getString(keys[2]);
                        jsonBalance = jo.getString(keys[3]);


                        nameList.add(jsonName);
                        totalList.add(jsonTotal);
                        paidList.add(jsonPaid);
                        balanceList.add(jsonBalance);

                    }
                    // The spinner is stopped only on a successful parse. On a JSON error it keeps
                    // spinning behind the dialog.
                    if(mSwipeRefreshLayout.isRefreshing()){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    MyAdapterForSmsReport myAdapterForSmsReport = new MyAdapterForSmsReport(nextClassReport.this,nameList,totalList,paidList,balanceList);
                    ListView listView = (ListView)findViewById(R.id.theListView);
                    listView.setAdapter(myAdapterForSmsReport);
                    // The loading indicator is hidden only here, after the adapter is set.
                    View progressBar = (View)findViewById(R.id.loading_progress_xml);
                    progressBar.setVisibility(View.GONE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });

                } catch (JSONException e) {
                    AlertDialog alertDialog = new AlertDialog.Builder(nextClassReport.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The home intent sends the user to the launcher. This
                                    // activity is not finished here.
                                    Intent a = new Intent(Intent.ACTION_MAIN);
                                    a.addCategory(Intent.CATEGORY_HOME);
                                    a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(a);
                                }
                            })
                            .create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();


    }


    /**
     * nameList is the list handed to ArrayAdapter, so the row count and getItem come from it. The
     * other three lists are read by the same position, so each must be at least as long as
     * nameList.
     */
    public class MyAdapterForSmsReport extends ArrayAdapter<String> {
        ArrayList<String> totalList;
        ArrayList<String> paidList;
        ArrayList<String> balanceList;



        public MyAdapterForSmsReport(Context context, ArrayList<String> nameList, ArrayList<String> totalList, ArrayList<String> paidList, ArrayList<String> balanceList){
            super(context, R.layout.custom_class_rep,nameList);

            this.totalList=totalList;
            this.paidList=paidList;
            this.balanceList=balanceList;

        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.custom_class_rep, parent,false);

            String singlename = getItem(position);

            TextView name = view.findViewById(R.id.name);
            // The layout ids date, msg and status receive the total, paid and balance values.
            TextView totalField = view.findViewById(R.id.date);
            TextView paidField = view.findViewById(R.id.msg);
            TextView balanceField = view.findViewById(R.id.status);

            if(position%2==1){
                view.setBackgroundColor(Color.parseColor("#f3fbfb"));
                name.setText((position+1)+".   "+singlename);
                totalField.setText(totalList.get(position));
                paidField.setText(paidList.get(position));
                balanceField.setText(balanceList.get(position));
            }
            else{
                view.setBackgroundColor(Color.parseColor("#dedede"));
                name.setText((position+1)+".   "+singlename);
                totalField.setText(totalList.get(position));
                paidField.setText(paidList.get(position));
                balanceField.setText(balanceList.get(position));
            }

            return view;
        }
    }
}
