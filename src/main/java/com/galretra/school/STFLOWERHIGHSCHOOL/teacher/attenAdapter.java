/*
 * Binds the parallel student lists from Attendance to rows showing name, number and roll number,
 * each with a Present/Absent checkbox. onBindViewHolder paints a row from statusList and attaches
 * a click listener; a click repaints the row, builds an update_attendance URL in the shared url
 * field, and calls sendStatusUpdate. That method copies the URL, posts it on a background thread
 * and reports the reply with toasts.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL.teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galretra.school.STFLOWERHIGHSCHOOL.HttpRequest;
import com.galretra.school.STFLOWERHIGHSCHOOL.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class attenAdapter extends RecyclerView.Adapter<attenAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";

    private Context mContext;
    /**
     * The constructor replaces these empty lists with the caller's instances, so rows the activity
     * adds later are visible here.
     */
    private ArrayList<String> mid = new ArrayList<>();
    private ArrayList<String> statusList = new ArrayList<>();
    private ArrayList<String> musn = new ArrayList<>();
    private ArrayList<String> mname = new ArrayList<>();
    private ArrayList<String> mclass = new ArrayList<>();
    private ArrayList<String> msection = new ArrayList<>();
    private ArrayList<String> msession = new ArrayList<>();
    private ArrayList<String> mdate = new ArrayList<>();
    /**
     * Shared by every row and overwritten on each click; sendStatusUpdate copies url at call time.
     */
    String status, url;

    public attenAdapter(Context context, ArrayList<String> mid, ArrayList<String> statusList, ArrayList<String> musn, ArrayList<String> mname, ArrayList<String> mclass, ArrayList<String> msection, ArrayList<String> msession, ArrayList<String> mdate) {
        this.mid = mid;
        this.statusList = statusList;
        this.musn = musn;
        this.mname = mname;
        this.mclass = mclass;
        this.msection = msection;
        this.msession = msession;
        this.mdate = mdate;
        mContext = context;
    }

    @Override
    public attenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        holder.name.setText(mname.get(position));
        holder.id.setText(mid.get(position));
        holder.usn.setText((musn.get(position)));
        // Only the exact text "Absent" shows as absent; any other value, such as "Late" or an
        // empty string, is drawn as Present with the box checked.
        if (statusList.get(position).equals("Absent")) {
            holder.status.setText("Absent");
            holder.layout.setBackgroundColor(Color.LTGRAY);
            holder.checkBox.setChecked(false);
        } else {
            holder.status.setText("Present");
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
            holder.checkBox.setChecked(true);
        }

        // A recycled holder gets a new listener on each bind, replacing the earlier one, so one
        // click sends one request.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so checked means the
                // student is now Present.
                if (((CompoundButton) view).isChecked()) {
                    status = "Present";
                    holder.layout.setBackgroundColor(Color.TRANSPARENT);
                    holder.status.setText("Present");
                } else {
                    holder.layout.setBackgroundColor(Color.LTGRAY);
                    status = "Absent";
                    holder.status.setText("Absent");
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                // The id parameter carries the roll number, not the mid value; e.g. roll "12",
                // class "5", section "A" unchecked gives
                // "…/update_attendance.php?id=12&class=5&section=A&session=…&date=…&status=Absent".
                url = (prefs.getString("jsonurl", "url") +
                        "/update_attendance.php?id=" + musn.get(position) + "&class=" + mclass.get((position)) + "&section=" + msection.get(position) + "&session=" + msession.get(position) + "&date=" + mdate.get(position) + "&status=" + status);
                try {
                    sendStatusUpdate();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count follows mid; Attendance fills all eight lists together, so their sizes match.
        return mid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, id, usn, status;
        LinearLayout layout;
        CheckBox checkBox;


        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            id = itemView.findViewById(R.id.id);
            // The roll-number view is found by the rollno id and shown in the usn field.
            usn = itemView.findViewById(R.id.rollno);
            status = itemView.findViewById(R.id.status);
            checkBox = itemView.findViewById(R.id.checkbox);

        }
    }


    /**
     * Sends the request built in url by this click; the response only produces toasts, and the
     * row stays changed locally whatever the reply; a failed request says so in a toast.
     */
    private void sendStatusUpdate() throws IOException, JSONException {
        // A local copy, so a click on another row that overwrites this.url before the task runs
        // cannot change this request.
        final String url = this.url;
        final HashMap<String, String> data = new HashMap<>();
        // Placeholder form field; the student, class, date and status are all in the query string.
        data.put("a", "");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response;

                try {
                    HttpRequest req = new HttpRequest(url);
                    response = req.prepare(HttpRequest.Method.POST).withData(data).sendAndReadString();
                } catch (Exception e) {
                    // The exception message becomes the result; it fails to parse and the catch
                    // below reports it.
                    response = e.getMessage();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Expects a "data" array; every entry produces one toast, "updated" when its
                    // "status" is "true".
                    JSONArray res = json.getJSONArray("data");
                    for (int i = 0; i < res.length(); i++) {
                        JSONObject json_res = res.getJSONObject(i);
                        String okay = json_res.getString("status");
                        if (okay.equals("true")) {
                            Toast.makeText(mContext, "updated", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Attendance not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown for any unparsable reply, which includes the exception message of a
                    // failed request.
                    Toast.makeText(mContext, "Attendance not updated", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
