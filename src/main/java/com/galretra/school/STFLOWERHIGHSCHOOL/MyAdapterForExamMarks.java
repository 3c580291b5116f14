/*
 * Builds one row per exam entry for a list view, inflating custom_exammarks afresh on each call
 * without reusing convertView. Each row shows its 1-based position and then the entry text, in
 * bold, and the background alternates between odd and even positions. While no network is
 * connected, every bind shows a long toast, so scrolling an offline list can raise one toast per
 * row.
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
 * Adapter for a numbered list of exam-mark entries, one row per string in the list passed as
 * examTypes.
 */
public class MyAdapterForExamMarks extends ArrayAdapter<String> {

    ArrayList<String> totalMarks;

    public MyAdapterForExamMarks(Context context, ArrayList<String> examTypes, ArrayList<String> totalMarks) {
        // Only examTypes backs the adapter; the totalMarks argument is not stored, so the field of
        // that name stays null.
        super(context, R.layout.custom_exammarks, examTypes);

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customView = layoutInflater.inflate(R.layout.custom_exammarks, parent, false);

        String examType = getItem(position);

        TextView examTypeTextView = (TextView) customView.findViewById(R.id.dateOfAssign);
        examTypeTextView.setText(examType);

        //check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active; the null test comes first, so
        // isConnected is never called on null.
        if (netInfo == null ||
                !netInfo.isConnected()) {

            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        if (position % 2 == 1) {

            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            // Java adds left to right, so position + 1 is summed as a number before joining:
            // position 2 with entry Term 1 gives "3.   Term 1". This replaces the plain text set
            // above.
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
