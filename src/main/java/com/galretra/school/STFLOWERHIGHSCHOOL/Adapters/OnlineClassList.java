/*
 * Builds one list row per online class from parallel string lists, showing a 1-based number with
 * the subject, the date, and the start and end times, on a background that alternates by row
 * parity. Clicking a row shows a toast naming that position's link and opens it with an
 * ACTION_VIEW intent, but only when some installed app can handle it. Every getView call also
 * checks the active network and toasts when the device is offline. The student name is re-read
 * from default shared preferences for each row, falling back to the name given to the constructor.
 */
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
 * must be at least as long as endTimes, which sets the row count.
 */
public class OnlineClassList extends ArrayAdapter<String> {

    /**
     * subjectList and dates hold each row's subject name and date text, read by the same position
     * index as the other lists.
     */
    ArrayList<String> session, subjectList, dates;
    /**
     * srart holds start times and endTimes end times, both shown in each row; links and fulllink
     * are read only when a row is clicked, and endTimes is also the adapter's backing list.
     */
    private final ArrayList<String> endTimes, srart, links, chatroom, fulllink;

    /**
     * The owning screen, used as the context for preferences, toasts, the package lookup and
     * starting the link activity.
     */
    private final OnlineClass mctx;
    private String studentname;
    /**
     * Kept as the fallback value when preferences hold no StudentName entry.
     */
    private final String sname;

    public OnlineClassList(OnlineClass context, ArrayList<String> endTimes, ArrayList<String> dates, ArrayList<String> subjectList, ArrayList<String> start, ArrayList<String> links, ArrayList<String> chatroom, String studentname, ArrayList<String> fulllink) {

        // The row count comes from endTimes, so dates, subjectList, start, links and fulllink must
        // each hold an entry for every endTimes position or getView throws.
        super(context, R.layout.custom_circulars, endTimes);
        this.mctx = context;
        this.subjectList = subjectList;
        this.dates = dates;
        this.endTimes = endTimes;
        this.srart = start;
        this.links = links;
        this.chatroom = chatroom;
        this.sname = studentname;
        this.fulllink = fulllink;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        // A fresh row is inflated on every call, so the click listener and background set below
        // always belong to this position alone.
        LayoutInflater inflater = LayoutInflater.from(getContext());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mctx);

        View customeView = inflater.inflate(R.layout.custom_circulars, parent, false);
        String date = dates.get(position);

        TextView textView = (TextView) customeView.findViewById(R.id.dateOfCircular);
        TextView subjectView = (TextView) customeView.findViewById(R.id.subjectName);
        LinearLayout linearLayout = (LinearLayout) customeView.findViewById(R.id.custem_circular_list);

        // Refreshed for every row; a stored StudentName wins over the constructor value, which is
        // only the default.
        studentname = preferences.getString("StudentName", sname);

        // The whole row layout is the click target, and the listener captures position so each row
        // opens its own entry.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open the class link in whatever app can handle it
                String joinLink=fulllink.get(position);
                 Uri uri = Uri.parse(joinLink);
                Toast.makeText(mctx, "Opening : " + links.get(position), Toast.LENGTH_LONG).show();

                // The intent opens the links entry, not fulllink, so a link without a scheme may
                // find no handling app.
                Uri uri2 = Uri.parse(links.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                // resolveActivity returns null when no installed app handles the URI, so the click
                // then does nothing beyond the toast instead of throwing
                // ActivityNotFoundException.
                if (intent.resolveActivity(mctx.getPackageManager()) != null) {
                    mctx.startActivity(intent);
                }

            }
        });

        // Checked once per drawn row, so while offline the toast can appear again each time a row
        // is built; a null active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo internet = cm.getActiveNetworkInfo();
        if (internet == null || !internet.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();

        }

        // Odd positions get the light tint and even ones grey, starting with grey at the top; the
        // label is 1-based, so position 2 with subject Maths shows "3 :  Maths" on grey.
        if (position % 2 == 1) {
            customeView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            subjectView.setText((position + 1) + " :  " + subjectList.get(position));
            // For example, start 10:00 and end 10:45 give a second line of "  Time 10:00 - 10:45"
            // under the date.
            textView.setText("Date:   " + date + "\n" + "  Time "+ srart.get(position) + " - " + endTimes.get(position));
            subjectView.setTypeface(null, Typeface.BOLD);

            subjectView.setTypeface(null, Typeface.BOLD);
        } else {
            customeView.setBackgroundColor(Color.parseColor("#dedede"));
            subjectView.setText((position + 1) + " :  " + subjectList.get(position));
            textView.setText("Date:   " + date + "\n" + "  Time "+ srart.get(position) + " - " + endTimes.get(position));

            subjectView.setTypeface(null, Typeface.BOLD);
        }
        return customeView;
    }
}
