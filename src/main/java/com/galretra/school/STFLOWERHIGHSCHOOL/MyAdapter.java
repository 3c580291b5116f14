/*
 * Builds attendance rows for a ListView from three parallel lists: the adapter's own items are the
 * dates, and sessions and statuses are looked up at the same position.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<String> {

    /**
     * Must hold at least as many entries as the dates list, or get(position) throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> status;
    ArrayList<String> session;

    /**
     * The list passed as dates is the one ArrayAdapter counts, so it alone decides how many rows
     * appear.
     */
    public MyAdapter(@NonNull Context context, ArrayList<String> dates, ArrayList<String> sessions, ArrayList<String> statuses) {
        super(context, R.layout.custom_attendace,dates);
        this.status = statuses;
        this.session = sessions;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {





        // A fresh row is inflated on every call and convertView is not reused.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_attendace,parent,false);

        String date = getItem(position);



        LinearLayout mainLayout = (LinearLayout)customView.findViewById(R.id.custom_layout);
        TextView dateTextView = (TextView)customView.findViewById(R.id.dateOfAtt);
        TextView sessionTextView = (TextView)customView.findViewById(R.id.session);
        TextView statusTextView = (TextView)customView.findViewById(R.id.status);


        // Checked for each row, so while offline every row drawn raises its own toast.
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Odd positions get one background color and even ones the other, striping the list; both
        // branches set the same text.
        if (position % 2 == 1) {
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));

            dateTextView.setText(date);
            sessionTextView.setText(session.get(position));
            statusTextView.setText(status.get(position));
        } else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            dateTextView.setText(date);
            sessionTextView.setText(session.get(position));
            statusTextView.setText(status.get(position));
        }

        return customView;

    }
}
