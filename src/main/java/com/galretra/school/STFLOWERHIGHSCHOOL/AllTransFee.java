/*
 * Shows a per-class transport fee report with school-wide totals. onCreate binds the three total
 * views and the toolbar, then data() posts in the background to the "jsonurl" preference plus
 * "/json_all_transport_fee.php". onPostExecute reads the "TransportReport" array into four
 * parallel lists (class, total, collected, pending) and fills the total views. The inner
 * MyAdapterForFeeReport draws one row per class from those lists. A JSON failure shows a
 * non-cancelable dialog whose button opens the home screen.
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

public class AllTransFee extends AppCompatActivity{
    String schoolCodeString;
    String jsonString;
    /**
     * totOv, totCol and totPend show the overall, collected and pending totals above the list.
     */
    TextView totOv,totCol,totPend;
    SharedPreferences prefs;
    String schoolNameString;
    Toolbar toolbar;
    /**
     * The four lists are kept in step by index. Row i of the adapter reads classLis, TotalList,
     * colList and pendList at the same position i.
     */
    ArrayList<String> classLis = new ArrayList<>();
    ArrayList<String> TotalList = new ArrayList<>();
    ArrayList<String> colList = new ArrayList<>();
    ArrayList<String> pendList = new ArrayList<>();
    String jsonClass;
    String jsonTotal;
    String jsonColl;
    String jsonPend;
    /**
     * jsonTotOvr, jsonTotCol and jsonTotPend are overwritten on every loop pass, so the totals
     * shown come from the last array entry.
     */
    String jsonTotOvr;
    String jsonTotCol;
    String jsonTotPend;
    String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_trans_fee);
        // This screen reads the key "SCHOOLCODE", not the "school_code" key the gallery screens
        // use.
        schoolCodeString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SCHOOLCODE", "SCHOOLCODE");
        schoolNameString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SCHOOLNAME", "SCHOOLNAME");
        prefs = PreferenceManager.getDefaultSharedPreferences(AllTransFee.this);
        totOv=(TextView)findViewById(R.id.totOv);
        totCol=(TextView)findViewById(R.id.totCol);
        totPend=(TextView)findViewById(R.id.totPen);
        toolbar=(Toolbar)findViewById(R.id.toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));
        try {
            // data() starts a background task and returns at once, so the views are filled later
            // in onPostExecute.
            data();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        urls="http://www.erp-host.example/school/apptest/allTransFeeReport.php";
        Log.d("urls",urls);
    }


    /**
     * Posts the single form field "ids", set to one space, in the background. An exception is
     * turned into its message and passed on as the response, so it ends in the JSON error dialog.
     */
    private void data() throws IOException, JSONException {
        final Map<String, String> map = new HashMap<>();
        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result;
                try {
                    // The address is the stored "jsonurl" (default "url") plus the fixed path. For
                    // example, a stored base X gives X + "/json_all_transport_fee.php".
                    result = new HttpRequest(prefs.getString("jsonurl","url") + "/json_all_transport_fee.php").prepare(HttpRequest.Method.POST).withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Every entry must carry all seven keys. If one is missing, getString throws and
                // the error dialog replaces the whole report.
                String[] JSON_TAGS = {"class", "Total", "Collectes", "Pending","TotalOv","TotalCol","TotalPend"};
                JSONArray jsonArray;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("TransportReport");
                    // With an empty array the lists stay empty and the total fields keep whatever
                    // they held before, which at first is null, shown as blank text.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);

                        jsonClass = jsonObject.getString(JSON_TAGS[0]);
                        jsonTotal = jsonObject.getString(JSON_TAGS[1]);
                        jsonColl = jsonObject.getString(JSON_TAGS[2]);
                        jsonPend = jsonObject.getString(JSON_TAGS[3]);
                        jsonTotOvr = jsonObject.getString(JSON_TAGS[4]);
                        jsonTotCol = jsonObject.getString(JSON_TAGS[5]);
                        jsonTotPend = jsonObject.getString(JSON_TAGS[6]);

                        classLis.add(jsonClass);
                        TotalList.add(jsonTotal);
                        colList.add(jsonColl);
                        pendList.add(jsonPend);

                    }
                    totOv.setText(jsonTotOvr);
                    totCol.setText(jsonTotCol);
                    totPend.setText(jsonTotPend);
                    MyAdapterForFeeReport feeReportAdapter = new MyAdapterForFeeReport(AllTransFee.this, classLis, TotalList, colList,pendList);
                    ListView listView = (ListView) findViewById(R.id.list);
                    listView.setAdapter(feeReportAdapter);
                    // The progress bar is hidden only after the list is set. On a parse error it
                    // stays visible.
                    findViewById(R.id.progressBar1).setVisibility(View.GONE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        }
                    });
                } catch (JSONException e) {
                    // setCancelable(false) makes EXIT the only way to close this dialog. EXIT
                    // starts the home screen but does not finish this activity.
                    AlertDialog.Builder a_builder = new AlertDialog.Builder(AllTransFee.this);
                    a_builder.setTitle("Alert!!").setMessage("Some thing went wrong").setCancelable(false)
                            .setPositiveButton(" EXIT ",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_HOME);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    });
                    AlertDialog alert = a_builder.create();
                    alert.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    /**
     * Row adapter for the fee report. The class names go to ArrayAdapter, so getCount and getItem
     * come from classLis. The other three lists are only read by position.
     */
    public class MyAdapterForFeeReport extends ArrayAdapter<String> {
        ArrayList<String> TotalList = new ArrayList<>(), colList = new ArrayList<>(),pendList = new ArrayList<>();

        public MyAdapterForFeeReport(Context context, ArrayList<String> classLis, ArrayList<String> TotalList, ArrayList<String> colList,ArrayList<String> pendList) {
            // classLis becomes the adapter's item list, so TotalList, colList and pendList must
            // each be at least as long, or get(position) fails for later rows.
            super(context, R.layout.custom_fee_report, classLis);
            this.TotalList = TotalList;
            this.colList = colList;
            this.pendList = pendList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is never reused.
            final View rowView = LayoutInflater.from(getContext()).inflate(R.layout.custom_fee_report, parent, false);
            String className = getItem(position);
            TextView classView = (TextView) rowView.findViewById(R.id.name);
            TextView totalView = (TextView) rowView.findViewById(R.id.date);
            TextView collectedView = (TextView) rowView.findViewById(R.id.msg);
            TextView pendingView = (TextView) rowView.findViewById(R.id.status);
            // Odd positions get the lighter background and even positions the darker one, so the
            // rows alternate in color. The text is the same in both branches. The visible number
            // is position + 1, so position 0 shows "1.   " followed by the class name.
            if (position % 2 == 1) {
                rowView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                classView.setText((position + 1) + ".   "+className);
                totalView.setText(TotalList.get(position));
                collectedView.setText(colList.get(position));
                pendingView.setText(pendList.get(position));
            } else {
                rowView.setBackgroundColor(Color.parseColor("#dedede"));
                classView.setText((position + 1)  + ".   "+className);
                totalView.setText(TotalList.get(position));
                collectedView.setText(colList.get(position));
                pendingView.setText(pendList.get(position));
            }
            return rowView;
        }
    }
}
