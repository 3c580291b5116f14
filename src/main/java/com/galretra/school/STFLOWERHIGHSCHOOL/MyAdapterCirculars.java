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
    ArrayList<String> values;
    ArrayList<String> session;


    public MyAdapterCirculars(@NonNull Context context, ArrayList<String> resource, ArrayList<String> resource1, ArrayList<String> resource2) {
        super(context, R.layout.custom_circulars,resource);
        this.subjectList = resource2;
        this.values = resource1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {





        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_circulars,parent,false);

        String v = values.get(position);



        TextView dateOfBirthStringTextView = (TextView)customView.findViewById(R.id.dateOfCircular);
        TextView assignmentsubjectTextView = (TextView)customView.findViewById(R.id.subjectName);


        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        if (position % 2 == 1) {
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));

            dateOfBirthStringTextView.setText("      Date:   "+v);

            assignmentsubjectTextView.setText(position+1+".   "+subjectList.get(position));
            assignmentsubjectTextView.setTypeface(null, Typeface.BOLD);
        } else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            dateOfBirthStringTextView.setText("      Date:   "+v);

            assignmentsubjectTextView.setText(position+1+".   "+subjectList.get(position));
            assignmentsubjectTextView.setTypeface(null, Typeface.BOLD);
        }

        return customView;

    }
}
