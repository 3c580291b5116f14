/*
 * Lists notes as numbered rows with alternating background colours. The adapter's own list holds
 * the note text. Each getView call inflates a new custom_notes row, checks connectivity and shows
 * a toast when offline, then writes "n.   text", where n is the position counted from 1.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MyAdapterForNotes extends ArrayAdapter<String> {
    ArrayList<String> session;
    /**
     * Stored from the constructor's `images` argument; getView does not read it.
     */
    ArrayList<String> imageRealNameList;

    /**
     * `Subject` is the adapter's data and sets the row count.
     */
    public MyAdapterForNotes(@NonNull Context context, ArrayList<String> Subject, ArrayList<String> images ) {
        super(context, R.layout.custom_notes,Subject);
        this.imageRealNameList = images;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call because `convertView` is never reused.
        @SuppressLint("ViewHolder") View customView = layoutInflater.inflate(R.layout.custom_notes,parent,false);

        String note = getItem(position);
        TextView subjectTextView = (TextView) customView.findViewById(R.id.notesTextView);
        ImageView img = (ImageView)customView.findViewById(R.id.imagedis);
        // Runs once per row drawn, so scrolling while offline shows repeated toasts.
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Row parity picks the background: odd positions get #f3fbfb and even positions get
        // #dedede.
        if (position % 2 == 1){
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            // Java evaluates left to right, so `position + 1` is added as an int before the string
            // is joined. For example, position 0 with note "Algebra" gives "1.   Algebra", not
            // "01.   Algebra".
            subjectTextView.setText(position + 1 + ".   " +note);

        }else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
            subjectTextView.setText(position + 1 + ".   " +note);
        }
        return customView;
    }
}
