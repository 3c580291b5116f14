package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter listing files with their class; invited_name supplies file names and classArray the
 * class at the same position.
 */
public class MyAdapterForFiles extends ArrayAdapter<String> {
    ArrayList<String> classArray;
    String schoolNameString;
    String tvShow;
    ArrayList<String> idArray;

    public MyAdapterForFiles(Context context, ArrayList<String> invited_name, ArrayList<String> classArray, String schoolNameString, ArrayList<String> idArray) {
        super(context, R.layout.custom_file_delete, invited_name);

        this.classArray = classArray;
        this.schoolNameString = schoolNameString;
        this.idArray = idArray;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customStaff = layoutInflater.inflate(R.layout.custom_file_delete, parent, false);

          // tvShow is a field overwritten by every row bound, so it only holds the most recently
          // drawn item.
          tvShow = getItem(position);

        TextView subject = (TextView) customStaff.findViewById(R.id.subjecttext);
        TextView message = (TextView) customStaff.findViewById(R.id.messagetext);
        ImageView tvview = (ImageView) customStaff.findViewById(R.id.viewimg);
        String s = classArray.get(position);
        String subjectString = position+1 + ".Class:";
        String subjectSpannable = subjectString+s;
        SpannableString wordToSpan = new SpannableString(subjectSpannable);
        // Only the "N.Class:" prefix is bold; e.g. position 0 gives "1.Class:" with bold on
        // characters 0 to 8.
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, subjectString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subject.setText(wordToSpan);

        String message1 = "File Name:"+tvShow;
        SpannableString wordToSpan1 = new SpannableString(message1);
        // The bold span ends at 10, the length of "File Name:", so the file name after it stays
        // plain.
        wordToSpan1.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(wordToSpan1);

        return customStaff;
    }
}
