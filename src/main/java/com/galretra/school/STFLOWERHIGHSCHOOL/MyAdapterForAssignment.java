/*
 * Builds one row per assignment from three parallel lists: dates, which are the adapter's items,
 * plus subjects and assignment texts, all read at the same position. Each getView inflates a new
 * row, shows a toast when no network is connected, stripes the background by position and numbers
 * the subject from 1.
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
 * Assignment rows for students: date (the item), subject and assignment text, by position.
 */
public class MyAdapterForAssignment extends ArrayAdapter<String> {

    /**
     * Read at the same position as the date items.
     */
    ArrayList<String> subjectList;
    ArrayList<String> assList;

    public MyAdapterForAssignment(@NonNull Context context, ArrayList<String> dates, ArrayList<String> subjects, ArrayList<String> assignments) {
        // dates sets the row count, so subjects and assignments must have at least as many
        // entries, or get(position) throws.
        super(context, R.layout.custom_assignment, dates);
        this.subjectList = subjects;
        this.assList = assignments;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_assignment, parent, false);

        String date = getItem(position);

        TextView dateTextView = (TextView) customView.findViewById(R.id.dateOfAssignment);
        TextView subjectTextView = (TextView) customView.findViewById(R.id.assignmentSubject);
        TextView assignmentTextView = (TextView) customView.findViewById(R.id.assignmentText);

        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Runs for every row drawn, so with no connection a toast appears once per row; the row is
        // still filled.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Odd positions are light and even positions grey, starting with grey at row 0.
        if (position % 2 == 1) {
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
        } else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
        }

        dateTextView.setText("      Date:   " + date);
        // Java evaluates position + 1 as integer addition before joining the string, so position 0
        // shows as "1.   " followed by the subject.
        subjectTextView.setText(position + 1 + ".   " + subjectList.get(position));
        subjectTextView.setTypeface(null, Typeface.BOLD);
        assignmentTextView.setText(assList.get(position));

        return customView;

    }
}
