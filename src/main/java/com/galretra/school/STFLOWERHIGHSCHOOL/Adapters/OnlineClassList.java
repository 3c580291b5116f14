package com.galretra.school.STFLOWERHIGHSCHOOL.Adapters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galretra.school.STFLOWERHIGHSCHOOL.OnlineClass;
import com.galretra.school.STFLOWERHIGHSCHOOL.R;

import java.util.ArrayList;

/**
 * List adapter for online classes; every list passed in is indexed by the same position, so all
 * must be at least as long as link, which sets the row count.
 */
public class OnlineClassList extends ArrayAdapter<String> {

    ArrayList<String> session, subjectList, values;
    private final ArrayList<String> link, srart, path, chatroom, fulllink;

    private final OnlineClass mctx;
    private String studentname;
    private final String sname;

    public OnlineClassList(OnlineClass context, ArrayList<String> link, ArrayList<String> values, ArrayList<String> subjectList, ArrayList<String> start, ArrayList<String> path, ArrayList<String> chatroom, String studentname, ArrayList<String> fulllink) {

        // The row count comes from link, so values, subjectList, start, path and fulllink must
        // each hold an entry for every link position or getView throws.
        super(context, R.layout.custom_circulars, link);
        this.mctx = context;
        this.subjectList = subjectList;
        this.values = values;
        this.link = link;
        this.srart = start;
        this.path = path;
        this.chatroom = chatroom;
        this.sname = studentname;
        this.fulllink = fulllink;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mctx);

        // A fresh row is inflated on every call, and the recycled view is never reused.
        View customeView = inflater.inflate(R.layout.custom_circulars, parent, false);
        String date = values.get(position);

        TextView textView = (TextView) customeView.findViewById(R.id.dateOfCircular);
        TextView txtTextView = (TextView) customeView.findViewById(R.id.subjectName);
        LinearLayout linearLayout = (LinearLayout) customeView.findViewById(R.id.custem_circular_list);

        // A stored "StudentName" preference overrides the name given to the constructor, and it is
        // re-read for each row.
        studentname = preferences.getString("StudentName", sname);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open the class link in whatever app can handle it
                String joinLink=fulllink.get(position);
                 Uri uri = Uri.parse(joinLink);
                Toast.makeText(mctx, "Opening : " + path.get(position), Toast.LENGTH_LONG).show();

                // The intent opens the path entry, not fulllink, so a path without a scheme may
                // find no handling app.
                Uri uri2 = Uri.parse(path.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                // When no installed app can view the URI, the tap does nothing and shows no error
                // beyond the toast above.
                if (intent.resolveActivity(mctx.getPackageManager()) != null) {
                    mctx.startActivity(intent);
                }

            }
        });

        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo internet = cm.getActiveNetworkInfo();
        // This check runs for every row that is built, so a list with many rows can queue many
        // identical toasts while offline.
        if (internet == null || !internet.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();

        }

        // Odd positions get the lighter background and even ones the grey, giving alternating
        // stripes; the text is the same in both branches.
        if (position % 2 == 1) {
            customeView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            txtTextView.setText((position + 1) + " :  " + subjectList.get(position));
            // The time range reads start to link, so link holds the end time here even though it
            // is also the adapter's backing list.
            textView.setText("Date:   " + date + "\n" + "  Time "+ srart.get(position) + " - " + link.get(position));
            txtTextView.setTypeface(null, Typeface.BOLD);

            txtTextView.setTypeface(null, Typeface.BOLD);
        } else {
            customeView.setBackgroundColor(Color.parseColor("#dedede"));
            txtTextView.setText((position + 1) + " :  " + subjectList.get(position));
            textView.setText("Date:   " + date + "\n" + "  Time "+ srart.get(position) + " - " + link.get(position));

            txtTextView.setTypeface(null, Typeface.BOLD);
        }
        return customeView;
    }
}
