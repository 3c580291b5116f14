/*
 * Builds one numbered, bold row per exam type from the custom_exam_time_table layout, inflating a
 * new view on every call. Row backgrounds alternate by whether the position is odd or even, and
 * each bind shows a long toast while no network is connected.
 */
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
 * Adapter for a numbered list of exam types, one row per string in examTypes.
 */
public class MyAdapterForExamType extends ArrayAdapter<String> {

    ArrayList<String> fromdate;

    public MyAdapterForExamType(Context context, ArrayList<String> examTypes, ArrayList<String> fromdate) {
        // examTypes becomes the adapter's backing list, so its size is the row count and
        // getItem(position) reads from it.
        super(context, R.layout.custom_exam_time_table, examTypes);
        this.fromdate = fromdate;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customView = layoutInflater.inflate(R.layout.custom_exam_time_table, parent, false);

        String examType = getItem(position);

        TextView examTypeTextView = (TextView) customView.findViewById(R.id.examType);
        examTypeTextView.setText(examType);

        //check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so it is tested before isConnected is
        // called.
        if (netInfo == null ||
                !netInfo.isConnected()) {

            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Position 0 counts as even, so the first row takes the else colour. Both branches set the
        // same numbered label, e.g. position 0 with Midterm shows "1.   Midterm".
        if (position % 2 == 1) {

            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            examTypeTextView.setText(position + 1 + ".   " + examType);
            examTypeTextView.setTypeface(null, Typeface.BOLD);

        } else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            examTypeTextView.setText(position + 1 + ".   " + examType);
            examTypeTextView.setTypeface(null, Typeface.BOLD);

        }

        return customView;
    }
}
