/*
 * Lists notification messages as numbered rows, each with a matching id shown next to it. The
 * message list both backs the ArrayAdapter and is kept as a field; getView reads the field, so
 * both paths read the same list. Every call inflates a new custom_notification row.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MyAdapterForNotifyTeacher extends ArrayAdapter<String> {
    ArrayList<String> message;
    ArrayList<String> idList;
    /**
     * Overwritten on each getView call, so it holds the message of the row drawn most recently,
     * not of any fixed row.
     */
    String messa;
    String compareSpace;

    /**
     * `message` is handed to the superclass and also stored, so changes made through the adapter
     * and through the field affect the same list.
     */
    public MyAdapterForNotifyTeacher(@NonNull Context context,ArrayList<String> message, ArrayList<String> id) {
        super(context, R.layout.custom_notification,message);
        this.message = message;
        this.idList = id;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        @SuppressLint("ViewHolder") View customView = layoutInflater.inflate(R.layout.custom_notification,parent,false);

        String messageText = message.get(position);
        TextView subjectTextView = (TextView) customView.findViewById(R.id.subject);
        TextView idTextView = (TextView) customView.findViewById(R.id.but);
        // For example, position 2 with message "Holiday" shows "3.   Holiday", because the int sum
        // is formed before the string is joined.
        subjectTextView.setText(position + 1 + ".   " + message.get(position));
        messa = message.get(position);
        compareSpace = "Circular Notification";

            // `idList` must be at least as long as `message`, or this throws
            // IndexOutOfBoundsException.
            idTextView.setText(idList.get(position));


        return customView;
    }
}
