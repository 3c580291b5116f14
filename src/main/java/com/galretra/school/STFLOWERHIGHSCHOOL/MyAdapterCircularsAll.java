/*
 * Builds rows for the full circular list from three parallel lists taken by position. Each row
 * shows the message, a subject numbered from one and the date, all in bold. messages also sets the
 * row count.
 */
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

    /**
     * dates and subjects must be at least as long as messages, since every row reads all three at
     * the same position.
     */
    public MyAdapterCircularsAll(@NonNull Context context, ArrayList<String> messages, ArrayList<String> dates, ArrayList<String> subjects) {
        super(context, R.layout.custom_dialog_circular_all,messages);
        this.subjectList = subjects;
        this.message = messages;

        this.dateList = dates;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {





        // A new row is inflated on each call; convertView is ignored.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_circular_all,parent,false);



        TextView dateOfBirthStringTextView = (TextView)customView.findViewById(R.id.dateOfCircular);
        TextView dateTextView = customView.findViewById(R.id.assign4);
        TextView subjectTextView = (TextView)customView.findViewById(R.id.circ);
        TextView messageTextView = customView.findViewById(R.id.message);


        // The connectivity toast fires once for each row drawn while offline.
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Unlike the other row adapters, parity sets no background here; both branches produce the
        // same row.
        if (position % 2 == 1) {
            // Prefixing an empty string turns a null entry into the text "null" instead of
            // throwing.
            messageTextView.setText(""+message.get(position));

            // position+1 is summed before concatenation, so position 2 with subject S gives "3.
            // S".
            subjectTextView.setText(position+1+". "+subjectList.get(position));
            dateTextView.setText(""+dateList.get(position));
            subjectTextView.setTypeface(null, Typeface.BOLD);
            messageTextView.setTypeface(null, Typeface.BOLD);
            dateTextView.setTypeface(null, Typeface.BOLD);
        } else {
            messageTextView.setText(""+message.get(position));

            subjectTextView.setText(position+1+". "+subjectList.get(position));
            dateTextView.setText(""+dateList.get(position));
            subjectTextView.setTypeface(null, Typeface.BOLD);
            messageTextView.setTypeface(null, Typeface.BOLD);
            dateTextView.setTypeface(null, Typeface.BOLD);
        }

        return customView;

    }
}
