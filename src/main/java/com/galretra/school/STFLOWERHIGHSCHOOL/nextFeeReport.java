/*
 * Shows a fee summary per class for one year, along with overall totals. onCreate reads the
 * extras, wires up the three total TextViews and the toolbar, and then calls data(). data() posts
 * to the fee report endpoint on a background thread. On the main thread it parses "FeeReport" into
 * four parallel lists (class, total, collected, pending) for MyAdapterForFeeReport. It also fills
 * the three total fields from the TotalOv, TotalCollec and TotalPending keys. A JSON failure shows
 * a dialog that only leads to the home screen.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class nextFeeReport extends AppCompatActivity {

    /**
     * Views showing the overall total, collected and pending amounts, filled once after parsing.
     */
    TextView totOv,totCol,totPend;
    Toolbar toolbar;
    String schoolCodeString,schoolNameString,jsonString,yearString;
    /**
     * Per-entry values written on each pass of the parse loop. The three jsonTot fields end up
     * holding the last entry's totals.
     */
    String jsonClass,jsonTotal,jsonColl,jsonPend,
            jsonTotOvr,
            jsonTotCol,jsonTotPend;
    String urls;
    /**
     * These lists run in parallel: index i of each list is the same class entry. They must stay
     * the same length for the adapter.
     */
    ArrayList<String> classLis = new ArrayList<>();
    ArrayList<String> TotalList = new ArrayList<>();
    ArrayList<String> colList = new ArrayList<>();
    ArrayList<String> pendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_fee_report);
        // Without extras nothing is wired up or fetched, and the layout stays as inflated.
        Bundle extras = getIntent().getExtras();
        if (extras!=null)
        {

            schoolCodeString = extras.getString("SCHOOLCODE");
            schoolNameString = extras.getString("SCHOOLNAME");
            yearString = extras.getString("YEAR");

            totOv=(TextView) findViewById(R.id.totOv);
            totCol=(TextView) findViewById(R.id.totCol);
            totPend=(TextView) findViewById(R.id.totPen);


            toolbar=(Toolbar) findViewById(R.id.toolbar_for_Me);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.title));


            try {
                // The request in data() builds its own address, so it does not depend on urls
                // being set below.
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            urls = "http://www.school-erp.example/SCHOOL/apptest/gettingFeeReportApp.php?school_code="+schoolCodeString+"&year="+yearString;
            Log.d("urls",urls);
        }
    }
    private void data() throws IOException, JSONException {
        final Map<String, Object> jsonParams = new HashMap<>();
        // The POST body holds only an "ids" key with a space; the year travels in the query
        // string.
        jsonParams.put("ids"," ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] params) {
                String result;
                // The base address is read from "jsonurl" in the default shared preferences, with
                // "url" as the fallback.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(nextFeeReport.this);
                try {
                    // The year is appended without URL encoding.
                    final HttpRequest request = new HttpRequest(pref.getString("jsonurl", "url")+"/json_code_fee_report.php?year="+yearString)
                            .prepare(HttpRequest.Method.POST)
                            .withData(jsonParams);
                    result = request.sendAndReadString();
                } catch (Exception e) {
                    // A failure's message stands in for the response body, so non-JSON text
                    // reaches the parser and ends in the error dialog.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Every entry must carry all seven keys, or getString throws and the dialog
                // replaces the list. The three totals are read from each entry, but only the last
                // entry's values are shown.
                String [] keys = {"class","Total","Collected","Pending",
                        "TotalOv",
                        "TotalCollec",
                        "TotalPending"};
                JSONObject jObj;
                JSONArray jArray;
                try {
                    jObj = new JSONObject(result);
                    jArray = jObj.getJSONArray("FeeReport");
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jo = jArray.getJSONObject(i);

                        jsonClass = jo.getString(keys[0]);
                        jsonTotal = jo.getString(keys[1]);
                        jsonColl = jo.getString(keys[2]);
                        jsonPend = jo.getString(keys[3]);
                        jsonTotOvr = jo.getString(keys[4]);
                        jsonTotCol = jo.getString(keys[5]);
                        jsonTotPend = jo.getString(keys[6]);


                        classLis.add(jsonClass);
                        TotalList.add(jsonTotal);
                        colList.add(jsonColl);
                        pendList.add(jsonPend);
                    }
                    // With an empty array these fields are still null, and TextView treats null as
                    // empty text. For example, if the last entry has TotalOv "5000", totOv shows
                    // 5000.
                    totOv.setText(jsonTotOvr);
                    totCol.setText(jsonTotCol);
                    totPend.setText(jsonTotPend);

                    MyAdapterForFeeReport myAdapterForFeeReport = new MyAdapterForFeeReport(nextFeeReport.this,classLis,TotalList,colList,pendList);
                    ListView listView = (ListView)findViewById(R.id.list);
                    listView.setAdapter(myAdapterForFeeReport);
                    // The progress indicator is hidden only after a successful parse.
                    View progress = findViewById(R.id.progressBar1);
                    progress.setVisibility(View.GONE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });

                } catch (JSONException e) {
                    AlertDialog alertDialog = new AlertDialog.Builder(nextFeeReport.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The home intent moves the user to the launcher without
                                    // finishing this activity.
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
     * Backed by classLis through ArrayAdapter, which supplies the row count and class names. The
     * constructor replaces the three empty list fields with the activity's parallel lists.
     */
    public class MyAdapterForFeeReport extends ArrayAdapter<String> {
        ArrayList<String> TotalList = new ArrayList<>();
        ArrayList<String> colList = new ArrayList<>();
        ArrayList<String> pendList = new ArrayList<>();



        public MyAdapterForFeeReport(Context context, ArrayList<String> classLis, ArrayList<String> TotalList, ArrayList<String> colList, ArrayList<String> pendList){
            super(context, R.layout.custom_fee_report,classLis);

            this.TotalList=TotalList;
            this.colList=colList;
            this.pendList=pendList;

        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.custom_fee_report, parent,false);

            String singlename = getItem(position);

            TextView name = view.findViewById(R.id.name);
            // The layout ids date, msg and status show the total, collected and pending values.
            TextView totalField = view.findViewById(R.id.date);
            TextView collectedField = view.findViewById(R.id.msg);
            TextView pendingField = view.findViewById(R.id.status);

            if(position%2==1){
                view.setBackgroundColor(Color.parseColor("#f3fbfb"));
                name.setText((position+1)+".   "+singlename);
                totalField.setText(TotalList.get(position));
                collectedField.setText(colList.get(position));
                pendingField.setText(pendList.get(position));
            }
            else{
                view.setBackgroundColor(Color.parseColor("#dedede"));
                name.setText((position+1)+".   "+singlename);
                totalField.setText(TotalList.get(position));
                collectedField.setText(colList.get(position));
                pendingField.setText(pendList.get(position));
            }

            return view;
        }
    }

}
