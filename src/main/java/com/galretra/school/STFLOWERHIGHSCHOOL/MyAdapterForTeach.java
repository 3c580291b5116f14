/*
 * Shows teachers as rows of id, name and post. The id list backs the ArrayAdapter, and `tname` and
 * `posts` are parallel lists read by the same position. Each getView call inflates a new
 * custom_teach row, shows a toast if there is no active connection, then fills the three text
 * views.
 */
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

public class MyAdapterForTeach extends ArrayAdapter<String> {
    /**
     * Teacher names, indexed by the same position as the id list.
     */
    ArrayList<String> tname;

    ArrayList<String> posts;

    /**
     * The posts argument is filled into the post view.
     */
    public MyAdapterForTeach(@NonNull Context context, ArrayList<String> id, ArrayList<String> names, ArrayList<String> posts ) {
        // The id list becomes the adapter data, so the row count comes from `id`, not from `names`
        // or `posts`.
        super(context, R.layout.custom_teach,id);
        this.tname = names;
        this.posts = posts;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        @SuppressLint("ViewHolder") View customView = layoutInflater.inflate(R.layout.custom_teach,parent,false);

        // Checked for each row drawn; the toast is only a warning, and the row is still built.
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // `getItem` returns the id at this position from the list passed to the superclass.
        String teacherId = getItem(position);
        TextView tid = (TextView) customView.findViewById(R.id.teachid);
        TextView nameTextView = (TextView) customView.findViewById(R.id.name);
        TextView tpos = (TextView)customView.findViewById(R.id.post);

        tid.setText(teacherId);
        nameTextView.setText(this.tname.get(position));
        tpos.setText(posts.get(position));


        return customView;
    }
}
