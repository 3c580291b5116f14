package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * Adapter for staff rows, where the id list drives the row count and the names and posts lists are
 * read by the same position.
 */
public class MyAdapterForTeach extends ArrayAdapter<String> {
    ArrayList<String> tname;

    ArrayList<String> posst;

    /**
     * The class11 argument is stored as posst and filled into the post view.
     */
    public MyAdapterForTeach(@NonNull Context context, ArrayList<String> id, ArrayList<String> names, ArrayList<String> class11 ) {
        super(context, R.layout.custom_teach,id);
        this.tname = names;
        this.posst = class11;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        @SuppressLint("ViewHolder") View customView = layoutInflater.inflate(R.layout.custom_teach,parent,false);

        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            // This toast is shown on each getView call whenever no active connection is found.
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        String book = getItem(position);
        TextView tid = (TextView) customView.findViewById(R.id.teachid);
        TextView tname = (TextView) customView.findViewById(R.id.name);
        TextView tpos = (TextView)customView.findViewById(R.id.post);

        tid.setText(book);
        // The local TextView tname hides the list field with the same name, so the list has to be
        // reached through this.tname.
        tname.setText(this.tname.get(position));
        tpos.setText(posst.get(position));


        return customView;
    }
}
