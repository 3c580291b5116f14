/*
 * Shows the leave requests of one student or teacher as a list with a status icon per row.
 * onCreate reads the user type and endpoints from default SharedPreferences, builds the request
 * URL and calls data(). data() posts to that URL on a background AsyncTask. It parses the
 * "LeaveView" array into seven parallel field lists, then binds them through MyAdapterForLeave. A
 * parse failure shows a blocking alert whose only button sends the user to the home screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

/**
 * Screen listing every leave request, one row per request: for a parent the student's (the `id`
 * extra, from the leaveall list), else the teacher's, by the teacher id stored in preferences.
 */
public class LeaveRequestAll extends AppCompatActivity {
    /**
     * Every preference read below falls back to its own key name as the default, so a missing
     * entry shows up as that literal text in the URL.
     */
    String urls,schoolCodeString,schoolNameString,idString,schoolIdString,leaveall;
    String jsonApply,jsonNumdays,jsonFrom,jsonTo,jsonReason,jsonStatus,jsonStatusRes;
    String jsonString;
    SharedPreferences prefs;
    WebView web;
    String classString,sectionString;
/**
 * These seven lists are index-aligned: position i in each holds one field of the i-th leave
 * record, and the adapter relies on that alignment.
 */
ArrayList<String> applydate =new ArrayList<>();
    ArrayList<String> numdays =new ArrayList<>();
  ArrayList<String> fromdate=new ArrayList<>();
    ArrayList<String> todate=new ArrayList<>();
    ArrayList<String> reason=new ArrayList<>();
    ArrayList<String> statusList=new ArrayList<>();
    ArrayList<String> statusResList=new ArrayList<>();

Toolbar toolbar;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_all);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        schoolIdString = prefs.getString("TEACHERID","TEACHERID");
        schoolCodeString = prefs.getString("school_code","school_code");
        schoolNameString = prefs.getString("SCHOOLNAME","SCHOOLNAME");
        leaveall=prefs.getString("leaveall","leaveall");
        toolbar = (Toolbar)findViewById(R.id. toolbar_for_Me);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title));
        // Base server address for the teacher path; the parent path uses the full "leaveall" URL
        // instead.
        String ur=prefs.getString("jsonurl","url");
        // A parent (idd "1") sees the leave of the student whose id is passed.
        String uri="1".equals(prefs.getString("idd","idd")) ? leaveall+"?stu_id="+getIntent().getStringExtra("id") : ur+"/json_code_leave_allold.php?teachid="+schoolIdString;
        urls= uri;
        Log.d("urlss", urls);
        try {
            // This only starts the async task; network and JSON errors are handled inside it, so
            // these catch blocks do not see them.
            data();//Fetching data from Server

        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
   }
    /**
     * Back opens the child's dashboard for a parent (idd "1"), else the teacher dashboard, as a new
     * activity instead of finishing this one, so each back press adds another dashboard to the stack.
     */
    public void onBackPressed(){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userType=prefs.getString("idd","idd");
        Intent backIntent = new Intent(LeaveRequestAll.this,DashBoardTeacher.class);
        if (userType.equals("1")) {
            backIntent = new Intent(LeaveRequestAll.this,Studentdashboard.class);
            backIntent.putExtra("mobile", prefs.getString("mobile", "mobile"));
            backIntent.putExtra("id", getIntent().getStringExtra("id"));
            backIntent.putExtra("jsonClass", prefs.getString("jsonClass", "jsonClass"));
            backIntent.putExtra("jsonSection", prefs.getString("jsonSection", "jsonSection"));
            backIntent.putExtra("jsonYear", prefs.getString("jsonYear", "jsonYear"));
        }
        startActivity(backIntent);

    }
    private void data() throws IOException, JSONException {//Fetching data from Server
        Map<String, Object> parmas = new HashMap<>();
        // The request body is one field "ids" holding a single space; the parent or teacher id
        // travels in the URL's query string.
        parmas.put("ids", " ");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result;
                try {
                    HttpRequest request = new HttpRequest(urls).prepare(HttpRequest.Method.POST).withData(parmas);
                    result = request.sendAndReadString();
                } catch (Exception e) {
                    // If the request throws, its message is returned in place of a response body,
                    // so onPostExecute parses that text as JSON.
                    result = e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Key order matters: key[0] to key[6] are read into applydate, numdays, fromdate,
                // todate, reason, status and status response in that order.
                String key[] = {"appdate", "num_days","from_date","to_date","reason","status","status_res"};
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("LeaveView");
                    // Every element must carry all seven keys. One missing key throws
                    // JSONException partway through, so the adapter is never set and the alert is
                    // shown instead.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        jsonApply=o.getString(key[0]);
                        jsonNumdays=o.getString(key[1]);
                        jsonFrom=o.getString(key[2]);
                        jsonTo=o.getString(key[3]);
                        jsonReason=o.getString(key[4]);
                        jsonStatus=o.getString(key[5]);
                        jsonStatusRes=o.getString(key[6]);


                        // All seven lists are appended in the same iteration, which keeps index i
                        // pointing at the same record in each.
                        applydate.add(jsonApply);//Adding  to ArrayList for listView
                        numdays.add(jsonNumdays);
                        fromdate.add(jsonFrom);
                        todate.add(jsonTo);
                        reason.add(jsonReason);
                        statusList.add(jsonStatus);
                        statusResList.add(jsonStatusRes);


                    }
                    // The apply dates become the adapter's item list; the other six lists are read
                    // by position in getView.
                    MyAdapterForLeave myAdapter = new MyAdapterForLeave(LeaveRequestAll.this,applydate,numdays,fromdate,todate,reason,statusList,statusResList);//Setting Adapter
                    ListView listView=(ListView)findViewById(R.id.theListView);
                    listView.setAdapter(myAdapter);
                    // The loading spinner is hidden only on success; on the error path it stays
                    // visible behind the alert.
                    findViewById(R.id.loading_progress_xml).setVisibility(View.GONE);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        }
                    });
                }catch (JSONException e) {

                    // The dialog cannot be cancelled, so EXIT is the only way out; it launches the
                    // home screen instead of returning to a previous screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LeaveRequestAll.this);
                    builder.setTitle("Alert!!")
                            .setMessage("Some thing went wrong").setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    e.printStackTrace();
                    e.printStackTrace();
                }

            }
        }.execute();
    }
    /**
     * Row adapter over the parallel leave lists: getItem(position) returns the apply date, and the
     * other lists are indexed by the same position.
     */
    public class MyAdapterForLeave extends ArrayAdapter<String> {
        ArrayList<String> numdaysList;
        ArrayList<String> fromList;
        ArrayList<String> todList;
        ArrayList<String> resonList;
        ArrayList<String> statusList;
        /**
         * These two fields are overwritten for each row in getView and hold no state between rows.
         */
        String statusResponse;
        ArrayList<String> statusResList;
        String status;

        public MyAdapterForLeave(Context context,ArrayList<String> applyList,ArrayList<String> numdaysList,ArrayList<String> fromList,ArrayList<String> todList,ArrayList<String> resonList,ArrayList<String> statusList,ArrayList<String> statusResList) {
            // The layout passed to the superclass is not what rows show, because getView inflates
            // custom_leave itself.
            super(context, R.layout.custom_class_rep,applyList);
            this.numdaysList=numdaysList;
            this.fromList=fromList;
            this.todList=todList;
            this.resonList=resonList;
            this.statusList=statusList;
            this.statusResList=statusResList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // A fresh row view is inflated on every call; convertView is not reused.
            View customView = layoutInflater.inflate(R.layout.custom_leave, parent, false);

            String singleItem = getItem(position);
            TextView dateText = (TextView) customView.findViewById(R.id.date);
            TextView responseText = (TextView) customView.findViewById(R.id.reas);
            ImageView appro = (ImageView) customView.findViewById(R.id.approv);
            ImageView reject = (ImageView) customView.findViewById(R.id.reject);
            ImageView reques = (ImageView) customView.findViewById(R.id.reques);

            statusResponse=statusResList.get(position);
            status=statusList.get(position);
            // Row numbers are 1-based: position 0 shows as "1.   " followed by that request's
            // apply date.
            dateText.setText((position+1)+".   "+singleItem);
            responseText.setText(statusResponse);

// Only the exact strings "Rejected", "Requested" and "Approved" make an icon visible, one icon per
// row; any other status, or a different case, leaves all three at their layout visibility.
if (status.equals("Rejected")){
    Log.d("statusss within if", status);
    reject.setVisibility(View.VISIBLE);
}else if (status.equals("Requested")){
    Log.d("statusss within else if", status);
    reques.setVisibility(View.VISIBLE);
}else if (status.equals("Approved")){
    Log.d("statusss within elseid", status);
    appro.setVisibility(View.VISIBLE);
}else{
    Log.d("statusss within else", status);
}



            return customView;

        }
    }



}
