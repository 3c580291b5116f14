/*
 * Fills attendance summary rows from five parallel lists. The first list, given to super, supplies
 * each row's title and the row count; classes taken, present, absent and percentage are read at
 * the same position. Each getView inflates a new row, shows a toast when no network is connected,
 * stripes the background by position and writes the four counts behind fixed labels.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Attendance summary rows. The first list (month, or subject) is the item of each row; the other
 * four lists are read by the same position.
 */
public class MyAdapterForAttendance extends ArrayAdapter<String> {

    /**
     * Read at the same position as the item list; values are shown as received, with no number
     * formatting.
     */
    ArrayList<String> classTaken;
    ArrayList<String> present;
    ArrayList<String> absent;
    ArrayList<String> percentage;

    public MyAdapterForAttendance(@NonNull Context context, ArrayList<String> months, ArrayList<String> classesTaken, ArrayList<String> present, ArrayList<String> absent, ArrayList<String> percentages) {
        // months sets the row count, so the other four lists need at least as many entries, or
        // get(position) throws.
        super(context, R.layout.custom_attendance_month, months);
        this.classTaken = classesTaken;
        this.present = present;
        this.absent = absent;
        this.percentage = percentages;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_attendance_month, parent, false);

        String month = getItem(position);

        TextView monthTextView = (TextView) customView.findViewById(R.id.month);
        TextView classTakenTextView = (TextView) customView.findViewById(R.id.classTaken);
        TextView presentTextView = (TextView) customView.findViewById(R.id.present);
        TextView absentTextView = (TextView) customView.findViewById(R.id.absent);
        TextView percentageTextView = (TextView) customView.findViewById(R.id.percentage);

        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checked for every row drawn, so without a connection a toast appears once per row; the
        // row is still filled.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Odd positions are light and even positions grey.
        if (position % 2 == 1) {
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
        } else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
        }

        monthTextView.setText(month);
        monthTextView.setTypeface(null, Typeface.BOLD);
        classTakenTextView.setText("Classes Taken:   " + classTaken.get(position));
        presentTextView.setText("Present:   " + present.get(position));
        absentTextView.setText("Absent:   " + absent.get(position));
        // A value such as "92" is shown as "Percentage:   92"; no percent sign or rounding is
        // added here.
        percentageTextView.setText("Percentage:   " + percentage.get(position));

        return customView;

    }
}
