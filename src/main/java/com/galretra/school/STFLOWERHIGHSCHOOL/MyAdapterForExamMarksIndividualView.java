package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter showing one student's marks per subject; all six lists are indexed by the same position
 * and must be at least as long as subjects.
 */
public class MyAdapterForExamMarksIndividualView extends ArrayAdapter<String> {

    ArrayList<String> subjects;
    ArrayList<String> arrayListMarks;
    ArrayList<String> arrayListGrade;
    ArrayList<String> arrayListExamTotalMarks;
    ArrayList<String> arraymin;
    ArrayList<String> arraymax;


    public MyAdapterForExamMarksIndividualView(Context context, ArrayList<String> subjects,
                                               ArrayList<String> arrayListMarks, ArrayList<String> arrayListGrade,
                                               ArrayList<String> arrayListExamTotalMarks, ArrayList<String> arraymin, ArrayList<String> arraymax) {
        // subjects decides the row count; a shorter marks, grade, total or max list throws
        // IndexOutOfBoundsException on a row past its end.
        super(context, R.layout.custom_individual_exam_marks, subjects);
        this.subjects = subjects;
        this.arrayListMarks = arrayListMarks;
        this.arrayListGrade = arrayListGrade;
        this.arrayListExamTotalMarks = arrayListExamTotalMarks;
        this.arraymin = arraymin;
        this.arraymax = arraymax;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customView = layoutInflater.inflate(R.layout.custom_individual_exam_marks, parent, false);

        String subjectName = getItem(position);

        TextView tvsubjectName = (TextView) customView.findViewById(R.id.subjectName);
        TextView tvMark = (TextView) customView.findViewById(R.id.marks);
        TextView tvGrade = (TextView) customView.findViewById(R.id.grade);
        TextView tvtotal = (TextView) customView.findViewById(R.id.total);
        TextView tvmax = (TextView) customView.findViewById(R.id.max);

        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The returned network info is discarded, so this call has no effect on the row.
        conMgr.getActiveNetworkInfo();
        // The last row of arrayListMarks also reveals the total section, filled from the same
        // position's total marks. If marks is longer than subjects, no row ever shows it.
        if (arrayListMarks.size() == position + 1) {

            LinearLayout ll = (LinearLayout) customView.findViewById(R.id.totalLinearLayout);
            ll.setVisibility(View.VISIBLE);
            TextView totalValueTextView = (TextView) customView.findViewById(R.id.totalValue);

            totalValueTextView.setText(arrayListExamTotalMarks.get(position));
            tvMark.setText(arrayListMarks.get(position));
            tvGrade.setText(arrayListGrade.get(position));
            tvtotal.setText(arrayListExamTotalMarks.get(position));

            tvmax.setText(arraymax.get(position));
            tvsubjectName.setText(subjectName);
        } else {


            tvMark.setText(arrayListMarks.get(position));
            tvGrade.setText(arrayListGrade.get(position));
            tvtotal.setText(arrayListExamTotalMarks.get(position));
            tvmax.setText(arraymax.get(position));
            tvsubjectName.setText(subjectName);
        }


        return customView;
    }

}
