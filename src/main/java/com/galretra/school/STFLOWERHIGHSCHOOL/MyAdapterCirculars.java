/*
 * Builds circular rows that show a date and a numbered subject, taken from two lists indexed in
 * parallel with the messages list passed to ArrayAdapter.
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

public class MyAdapterCirculars extends ArrayAdapter<String> {

    ArrayList<String> subjectList;
    ArrayList<String> dateList;
    ArrayList<String> session;


    /**
     * messages only sets the row count and its text is never shown, so dates and subjects need at
     * least as many entries.
     */
    public MyAdapterCirculars(@NonNull Context context, ArrayList<String> messages, ArrayList<String> dates, ArrayList<String> subjects) {
        super(context, R.layout.custom_circulars,messages);
        this.subjectList = subjects;
        this.dateList = dates;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {





        // Each call inflates a new row without reusing convertView.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_circulars,parent,false);

        String date = dateList.get(position);



        TextView dateTextView = (TextView)customView.findViewById(R.id.dateOfCircular);
        TextView subjectTextView = (TextView)customView.findViewById(R.id.subjectName);


        // Runs for each row, so an offline list shows a toast for every row drawn.
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Parity only picks the background color; both branches write the same text.
        if (position % 2 == 1) {
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));

            dateTextView.setText("      Date:   "+date);

            // position+1 is integer addition done before concatenation, so position 0 with subject
            // S shows "1.   S" and position 4 shows "5.   " followed by its subject.
            subjectTextView.setText(position+1+".   "+subjectList.get(position));
            subjectTextView.setTypeface(null, Typeface.BOLD);
        } else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            dateTextView.setText("      Date:   "+date);

            subjectTextView.setText(position+1+".   "+subjectList.get(position));
            subjectTextView.setTypeface(null, Typeface.BOLD);
        }

        return customView;

    }
}
