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
 * and must be at least as long as values.
 */
public class MyAdapterForExamMarksIndividualView extends ArrayAdapter<String> {

    ArrayList<String> values;
    ArrayList<String> arrayListMarks;
    ArrayList<String> arrayListGrade;
    ArrayList<String> arrayListExamTotalMarks;
    ArrayList<String> arraymin;
    ArrayList<String> arraymax;


    public MyAdapterForExamMarksIndividualView(Context context, ArrayList<String> values,
                                               ArrayList<String> arrayListMarks, ArrayList<String> arrayListGrade,
                                               ArrayList<String> arrayListExamTotalMarks, ArrayList<String> arraymin, ArrayList<String> arraymax) {
        // values decides the row count; a shorter marks, grade, total or max list throws
        // IndexOutOfBoundsException on a row past its end.
        super(context, R.layout.custom_individual_exam_marks, values);
        this.values = values;
        this.arrayListMarks = arrayListMarks;
        this.arrayListGrade = arrayListGrade;
        this.arrayListExamTotalMarks = arrayListExamTotalMarks;
        this.arraymin = arraymin;
        this.arraymax = arraymax;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customStaff = layoutInflater.inflate(R.layout.custom_individual_exam_marks, parent, false);

        String singleStaffTypeItem = getItem(position);

        TextView tvsubjectName = (TextView) customStaff.findViewById(R.id.subjectName);
        TextView tvMark = (TextView) customStaff.findViewById(R.id.marks);
        TextView tvGrade = (TextView) customStaff.findViewById(R.id.grade);
        TextView tvtotal = (TextView) customStaff.findViewById(R.id.total);
        TextView tvmax = (TextView) customStaff.findViewById(R.id.max);

        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The returned network info is discarded, so this call has no effect on the row.
        conMgr.getActiveNetworkInfo();
        // The last row of arrayListMarks also reveals the total section, filled from the same
        // position's total marks. If marks is longer than values, no row ever shows it.
        if (arrayListMarks.size() == position + 1) {

            LinearLayout ll = (LinearLayout) customStaff.findViewById(R.id.totalLinearLayout);
            ll.setVisibility(View.VISIBLE);
            TextView tvGradetotal = (TextView) customStaff.findViewById(R.id.totalValue);

            tvGradetotal.setText(arrayListExamTotalMarks.get(position));
            tvMark.setText(arrayListMarks.get(position));
            tvGrade.setText(arrayListGrade.get(position));
            tvtotal.setText(arrayListExamTotalMarks.get(position));

            tvmax.setText(arraymax.get(position));
            tvsubjectName.setText(singleStaffTypeItem);
        } else {


            tvMark.setText(arrayListMarks.get(position));
            tvGrade.setText(arrayListGrade.get(position));
            tvtotal.setText(arrayListExamTotalMarks.get(position));
            tvmax.setText(arraymax.get(position));
            tvsubjectName.setText(singleStaffTypeItem);
        }


        return customStaff;
    }

}
