/*
 * Builds one exam timetable row per entry in arrayListExamDate, which backs the adapter and sets
 * the row count. Each row reads the date, subject, start time and end time at the same position
 * from parallel lists and places them in the morning fields of custom_individual_exam. Each bind
 * also shows a long toast while no network is connected.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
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
 * arrayListSubject, arrayListExamStartTime and arrayListExamEndTime are read at the same position
 * as the dates. Each must be at least as long as arrayListExamDate, or getView throws
 * IndexOutOfBoundsException.
 */
public class MyAdapterForIndividualExamTimeTable extends ArrayAdapter<String> {

    private ArrayList<String> arrayListExamType;
    private ArrayList<String> arrayListclassName;

    private ArrayList<String> arrayListExamDate;
    private ArrayList<String> arrayListSubject;
    private ArrayList<String> arrayListExamStartTime;
    private ArrayList<String> arrayListExamEndTime;
    private ArrayList<String> arrayListExamTotalMarks;

    public MyAdapterForIndividualExamTimeTable(Context context, ArrayList<String> arrayListclassName
            , ArrayList<String> arrayListExamType, ArrayList<String> arrayListExamDate, ArrayList<String>
            arrayListSubject, ArrayList<String> arrayListExamStartTime, ArrayList<String>
            arrayListExamEndTime, ArrayList<String> arrayListExamTotalMarks) {
        // arrayListExamDate is handed to ArrayAdapter, so its size is the row count, and the field
        // of the same name refers to that same list.
        super(context, R.layout.custom_individual_exam, arrayListExamDate);
        this.arrayListExamType = arrayListExamType;

        this.arrayListclassName = arrayListclassName;
        this.arrayListExamType = arrayListExamType;
        this.arrayListExamDate = arrayListExamDate;
        this.arrayListSubject = arrayListSubject;
        this.arrayListExamStartTime = arrayListExamStartTime;
        this.arrayListExamEndTime = arrayListExamEndTime;
        this.arrayListExamTotalMarks = arrayListExamTotalMarks;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // A new view is inflated on every call instead of reusing convertView, so no earlier row's
        // text can carry over.
        View customView = layoutInflater.inflate(R.layout.custom_individual_exam, parent, false);

        String examDateString = arrayListExamDate.get(position);


        final TextView examDate = (TextView) customView.findViewById(R.id.examDate);


        TextView morningSubject = (TextView) customView.findViewById(R.id.morningSubject);
        TextView afternoonSubject = (TextView) customView.findViewById(R.id.afternoonSubject);

        TextView morningStartTime = (TextView) customView.findViewById(R.id.morningStartTime);
        TextView afternoonStartTime= (TextView) customView.findViewById(R.id.afternoonStartTime);


        TextView morningEndTime = (TextView) customView.findViewById(R.id.morningEndTime);
        TextView afternoonEndTime= (TextView) customView.findViewById(R.id.afternoonEndTime);

        // Both times are read before the connectivity check, so a list shorter than the dates
        // fails before any toast appears.
        String morningStartTimeString = arrayListExamStartTime.get(position);
        String morningEndTimeString = arrayListExamEndTime.get(position);


        //check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and it is tested first so isConnected is
        // never called on null.
        if (netInfo == null ||
                !netInfo.isConnected()) {

            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }


        // The date comes from the list again rather than from examDateString; both hold the
        // same value.
        examDate.setText(arrayListExamDate.get(position));
        // The subject and the two times go into the morning slot of the layout, all from the same
        // position as the date.
        morningSubject.setText(arrayListSubject.get(position));


        morningStartTime.setText(morningStartTimeString);
        morningEndTime.setText(morningEndTimeString );


        return customView;
    }
}
