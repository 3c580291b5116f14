/*
 * Builds one exam-result row per subject: the adapter's own list holds subject names, and parallel
 * `marks` and `grades` lists supply the other two columns. getView inflates a new custom_new_exam
 * row, hides the marks column when that subject's mark is an empty string, and shades rows by even
 * or odd position. The last parity block rewrites the same background and text as the branch
 * before it, so the result depends only on position parity and whether the mark is empty.
 */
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

public class MyAdapterForMarksNew extends ArrayAdapter<String> {
    /**
     * Indexed like the subject list; one grade string per row.
     */
    ArrayList<String> grades;

    /**
     * Indexed like the subject list; an empty string means the marks column is hidden for that
     * row.
     */
    ArrayList<String> marks;

    /**
     * `Subject` backs the adapter and sets the row count, so `marks` and `grades` need at least as
     * many entries.
     */
    public MyAdapterForMarksNew(@NonNull Context context, ArrayList<String> Subject, ArrayList<String> marks, ArrayList<String> grades ) {
        super(context, R.layout.custom_new_exam,Subject);
        this.grades = grades;
        this.marks = marks;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        @SuppressLint("ViewHolder") View customView = layoutInflater.inflate(R.layout.custom_new_exam,parent,false);

        String subject = getItem(position);
        TextView subjectTextView = (TextView) customView.findViewById(R.id.Subject);
        TextView marksTextView = (TextView) customView.findViewById(R.id.marks);
        TextView gradeTextView = (TextView)customView.findViewById(R.id.grade);
        // `equals` is called on the element itself, so a null entry throws NullPointerException
        // here; use "" for a missing mark.
        if (marks.get(position).equals("")){
            // Visibility is set only in this branch, and nothing later resets it, so an empty mark
            // stays hidden after the parity block below runs.
            marksTextView.setVisibility(View.GONE);
            // Odd rows get #f3fbfb and even rows #dedede. For example, position 3 gives 3 % 2 ==
            // 1, so it is shaded #f3fbfb.
            if (position % 2 == 1){
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                subjectTextView.setText(subject);
                marksTextView.setText(marks.get(position));
                gradeTextView.setText(grades.get(position));
            }else {
                customView.setBackgroundColor(Color.parseColor("#dedede"));
                subjectTextView.setText(subject);
                marksTextView.setText(marks.get(position));
                gradeTextView.setText(grades.get(position));
            }
        }else {
            if (position % 2 == 1){
                customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
                subjectTextView.setText(subject);
                marksTextView.setText(marks.get(position));
                gradeTextView.setText(grades.get(position));
            }else {
                customView.setBackgroundColor(Color.parseColor("#dedede"));
                subjectTextView.setText(subject);
                marksTextView.setText(marks.get(position));
                gradeTextView.setText(grades.get(position));
            }
        }

        // Applies the same parity shading and text as above no matter which branch ran, so editing
        // only one of the earlier branches has no visible effect.
        if (position % 2 == 1){
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            subjectTextView.setText(subject);
            marksTextView.setText(marks.get(position));
            gradeTextView.setText(grades.get(position));
        }else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            subjectTextView.setText(subject);
            marksTextView.setText(marks.get(position));
            gradeTextView.setText(grades.get(position));
        }
        return customView;
    }
}
