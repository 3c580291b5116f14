package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Adapter for a numbered list of exam-mark entries, one row per string in the list passed as
 * firstname.
 */
public class MyAdapterForExamMarks extends ArrayAdapter<String> {

    ArrayList<String> totalMarks;

    public MyAdapterForExamMarks(Context context, ArrayList<String> firstname, ArrayList<String> totalMarks) {
        // Only firstname backs the adapter; the totalMarks argument is not stored, so the field of
        // that name stays null.
        super(context, R.layout.custom_exammarks, firstname);

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is never reused.
        View customStaff = layoutInflater.inflate(R.layout.custom_exammarks, parent, false);

        String singleStaffTypeItem = getItem(position);

        TextView tvtime = (TextView) customStaff.findViewById(R.id.dateOfAssign);
        tvtime.setText(singleStaffTypeItem);

        //check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // The connectivity check runs once per row bound, so a scroll while offline can queue one
        // toast per visible row.
        if (netInfo == null ||
                !netInfo.isConnected()) {

            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Odd and even positions alternate background colours; both branches prefix the 1-based
        // index, e.g. position 0 shows "1.   " plus the item.
        if (position % 2 == 1) {

            customStaff.setBackgroundColor(Color.parseColor("#f3fbfb"));
            tvtime.setText(position + 1 + ".   " + singleStaffTypeItem);
            tvtime.setTypeface(null, Typeface.BOLD);

        } else {
            customStaff.setBackgroundColor(Color.parseColor("#dedede"));
            tvtime.setText(position + 1 + ".   " + singleStaffTypeItem);
            tvtime.setTypeface(null, Typeface.BOLD);

        }


        return customStaff;
    }


}
