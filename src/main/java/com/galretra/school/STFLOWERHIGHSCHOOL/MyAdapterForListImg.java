/*
 * Shows one student per list row: the base ArrayAdapter holds the names, and three parallel lists
 * supply class, section and id for the same position. Each getView call inflates a new custom_img
 * row, checks connectivity and shows a toast when offline, then fills the four text views from
 * index `position` of each list.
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

public class MyAdapterForListImg extends ArrayAdapter<String> {
    /**
     * Parallel to the adapter's names: entry i belongs to the student at row i.
     */
    ArrayList<String> stuid;


    ArrayList<String> classs;
    ArrayList<String> section;

    /**
     * `names` becomes the adapter's own data, so the row count is `names.size()`. The other three
     * lists are kept by reference and must each have an entry for every name, or `get(position)`
     * throws IndexOutOfBoundsException.
     */
    public MyAdapterForListImg(@NonNull Context context, ArrayList<String> names, ArrayList<String> classss, ArrayList<String> sections , ArrayList<String> stuids) {
        super(context, R.layout.custom_img,names);
        this.classs = classss;
        this.section = sections;
        this.stuid = stuids;
    }

    /**
     * Ignores `convertView` and inflates a fresh row every time, which is why lint's ViewHolder
     * warning is suppressed.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        @SuppressLint("ViewHolder") View customView = layoutInflater.inflate(R.layout.custom_img,parent,false);

        // The connectivity check runs for every row drawn, so one offline screen can queue several
        // toasts. Rendering goes on either way.
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connMgr != null;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }
        // `getItem` reads from `names`, the list handed to the superclass.
        String studentName = getItem(position);
        TextView nameTextView = (TextView) customView.findViewById(R.id.stuname);
        TextView classTextView = (TextView) customView.findViewById(R.id.classs);
        TextView sectionTextView = (TextView)customView.findViewById(R.id.section);
        TextView idTextView = (TextView)customView.findViewById(R.id.stuid);
        nameTextView.setText(studentName);
        classTextView.setText(classs.get(position));
        sectionTextView.setText(section.get(position));
        idTextView.setText(stuid.get(position));

        return customView;
    }
}
