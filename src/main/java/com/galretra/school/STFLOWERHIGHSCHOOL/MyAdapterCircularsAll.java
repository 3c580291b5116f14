package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class MyAdapterCircularsAll extends ArrayAdapter<String> {

    ArrayList<String> subjectList;
    ArrayList<String> values;
    ArrayList<String> session;
    ArrayList<String> dateOfBirthStringTextView;
    ArrayList<String> message;
    ArrayList<String> dateList = new ArrayList<>();

    public MyAdapterCircularsAll(@NonNull Context context, ArrayList<String> resource, ArrayList<String> resource1, ArrayList<String> resource2) {
        super(context, R.layout.custom_dialog_circular_all,resource);
        this.subjectList = resource2;
        this.message = resource;

        this.dateList = resource1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {





        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_circular_all,parent,false);



        TextView dateOfBirthStringTextView = (TextView)customView.findViewById(R.id.dateOfCircular);
        TextView assignmentsubjectTextView = customView.findViewById(R.id.assign4);
        TextView assImgTextView = (TextView)customView.findViewById(R.id.circ);
        TextView subjectTextView = customView.findViewById(R.id.message);


        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        if (position % 2 == 1) {
            subjectTextView.setText(""+message.get(position));

            assImgTextView.setText(position+1+". "+subjectList.get(position));
            assignmentsubjectTextView.setText(""+dateList.get(position));
            assImgTextView.setTypeface(null, Typeface.BOLD);
            subjectTextView.setTypeface(null, Typeface.BOLD);
            assignmentsubjectTextView.setTypeface(null, Typeface.BOLD);
        } else {
            subjectTextView.setText(""+message.get(position));

            assImgTextView.setText(position+1+". "+subjectList.get(position));
            assignmentsubjectTextView.setText(""+dateList.get(position));
            assImgTextView.setTypeface(null, Typeface.BOLD);
            subjectTextView.setTypeface(null, Typeface.BOLD);
            assignmentsubjectTextView.setTypeface(null, Typeface.BOLD);
        }

        return customView;

    }
}
