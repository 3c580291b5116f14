/*
 * Lists uploaded files, one row per entry in fileNames, which the constructor passes to
 * ArrayAdapter as the backing data. Each row pairs the file name with the class at the same
 * position in classArray. StyleSpan bolds the label part of both lines.
 */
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
 * Adapter listing files with their class; fileNames supplies file names and classArray the
 * class at the same position.
 */
public class MyAdapterForFiles extends ArrayAdapter<String> {
    ArrayList<String> classArray;
    String schoolNameString;
    String fileName;
    ArrayList<String> idArray;

    public MyAdapterForFiles(Context context, ArrayList<String> fileNames, ArrayList<String> classArray, String schoolNameString, ArrayList<String> idArray) {
        super(context, R.layout.custom_file_delete, fileNames);

        this.classArray = classArray;
        this.schoolNameString = schoolNameString;
        this.idArray = idArray;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customView = layoutInflater.inflate(R.layout.custom_file_delete, parent, false);

          // fileName is a field overwritten by every row bound, so it only holds the most recently
          // drawn item.
          fileName = getItem(position);

        TextView subject = (TextView) customView.findViewById(R.id.subjecttext);
        TextView message = (TextView) customView.findViewById(R.id.messagetext);
        ImageView tvview = (ImageView) customView.findViewById(R.id.viewimg);
        // classArray is read by position, so it must be at least as long as fileNames or this
        // throws IndexOutOfBoundsException.
        String className = classArray.get(position);
        String classLabel = position+1 + ".Class:";
        String classText = classLabel+className;
        SpannableString classSpan = new SpannableString(classText);
        // The bold span ends at the label's own length, which grows with the row number:
        // "1.Class:" is 8 characters and "10.Class:" is 9.
        classSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, classLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subject.setText(classSpan);

        String fileNameText = "File Name:"+fileName;
        SpannableString fileNameSpan = new SpannableString(fileNameText);
        // 10 is the length of "File Name:", so exactly that label is bold; the prefix never
        // changes, so this index holds for any file name.
        fileNameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(fileNameSpan);

        return customView;
    }
}
