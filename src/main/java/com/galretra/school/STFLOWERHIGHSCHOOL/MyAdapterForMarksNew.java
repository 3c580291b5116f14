package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Adapter for subject rows, with marks and grade read from parallel lists by position.
 */
public class MyAdapterForMarksNew extends ArrayAdapter<String> {
    ArrayList<String> status;

    ArrayList<String> session;

    /**
     * Marks go into the session field and grades into the status field, so the argument order
     * differs from the field names.
     */
    public MyAdapterForMarksNew(@NonNull Context context, ArrayList<String> Subject, ArrayList<String> marks, ArrayList<String> grades ) {
        super(context, R.layout.custom_new_exam,Subject);
        this.status = grades;
        this.session = marks;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        @SuppressLint("ViewHolder") View customView = layoutInflater.inflate(R.layout.custom_new_exam,parent,false);

        String book = getItem(position);
        TextView subjectTextView = (TextView) customView.findViewById(R.id.Subject);
        TextView grade = (TextView) customView.findViewById(R.id.marks);
        TextView gra = (TextView)customView.findViewById(R.id.grade);
        // An empty marks string hides the marks view, leaving only subject and grade; equals
        // throws if the entry is null.
        if (session.get(position).equals("")){
            grade.setVisibility(View.GONE);
            if (position % 2 == 1){
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                subjectTextView.setText(book);
                grade.setText(session.get(position));
                gra.setText(status.get(position));
            }else {
                customView.setBackgroundColor(Color.parseColor("#dedede"));
                subjectTextView.setText(book);
                grade.setText(session.get(position));
                gra.setText(status.get(position));
            }
        }else {
            if (position % 2 == 1){
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                subjectTextView.setText(book);
                grade.setText(session.get(position));
                gra.setText(status.get(position));
            }else {
                customView.setBackgroundColor(Color.parseColor("#dedede"));
                subjectTextView.setText(book);
                grade.setText(session.get(position));
                gra.setText(status.get(position));
            }
        }

        // Odd positions get the light tint and even positions the grey, so neighbouring rows
        // alternate; this block sets the same colour and texts that the branches above already
        // set.
        if (position % 2 == 1){
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            subjectTextView.setText(book);
            grade.setText(session.get(position));
            gra.setText(status.get(position));
        }else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            subjectTextView.setText(book);
            grade.setText(session.get(position));
            gra.setText(status.get(position));
        }
        return customView;
    }
}
