/*
 * Builds one row per online exam from parallel string lists, showing a 1-based number with the
 * subject, the date and the start-to-end time, with the background alternating between two colours
 * by position. Clicking a row shows a toast with that position's full link, then opens it with an
 * ACTION_VIEW intent. If the stored value lacks an http or https prefix, https is added first, and
 * the intent is started only when some app can handle it. Each getView call also checks
 * connectivity and toasts when offline, and reloads the student name from default shared
 * preferences, using the constructor's name as the fallback.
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

import com.galretra.school.STFLOWERHIGHSCHOOL.OnlineExam;
import com.galretra.school.STFLOWERHIGHSCHOOL.R;

import java.util.ArrayList;

public class OnlineExamList extends ArrayAdapter<String> {

    ArrayList<String> session,subjectList,dates;
    /**
     * srart holds start times and fulllink the exam links opened on click; endTimes is also the
     * list the adapter counts rows from.
     */
    private final ArrayList<String> endTimes,srart,links,chatroom,fulllink;

    /**
     * Exam screen used for preferences, toasts, the package lookup and launching the link.
     */
    private final OnlineExam mctx;
    private String studentname;
    private final String sname;

    public OnlineExamList(OnlineExam context, ArrayList<String> endTimes, ArrayList<String> dates, ArrayList<String> subjectList, ArrayList<String> start, ArrayList<String> links, ArrayList<String> chatroom, String studentname, ArrayList<String> fulllink) {

        // Row count comes from endTimes, so dates, subjectList, start and fulllink need at least as
        // many entries, or get(position) throws IndexOutOfBoundsException.
        super(context,R.layout.custom_circulars,endTimes);
        this.mctx = context;
        this.subjectList =subjectList;
        this.dates = dates;
        this.endTimes = endTimes;
        this.srart = start;
        this.links = links;
        this.chatroom = chatroom;
        this.sname =  studentname;
        this.fulllink = fulllink;

    }

    @Override
    public View getView( int position,  View view,  ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mctx);

        // Inflating a new row on each call means the listener and colours set below always match
        // this position.
        View customeView = inflater.inflate(R.layout.custom_circulars, parent, false);
        String date = dates.get(position);

        TextView textView = (TextView)customeView.findViewById(R.id.dateOfCircular);
        TextView subjectView = (TextView)customeView.findViewById(R.id.subjectName);
        LinearLayout linearLayout= (LinearLayout)customeView.findViewById(R.id.custem_circular_list);

        // A stored StudentName overrides the constructor value, which serves only as the default.
        studentname= preferences.getString("StudentName", sname);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open the exam link in whatever app can handle it
                String joinLink=fulllink.get(position);
                Uri uri = Uri.parse(fulllink.get(position));
                Toast.makeText(mctx, "Opening : " + fulllink.get(position), Toast.LENGTH_LONG).show();

                Intent intent = null;
                if (joinLink.startsWith("http://") || joinLink.startsWith("https://")) {
                    // Link already has a scheme, use it as is.
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else {
                    // Assume it's a short link or other format, prepend "https://"
                    String fullLink = "https://" + joinLink;
                    Uri zoomUri = Uri.parse(fullLink);
                    intent = new Intent(Intent.ACTION_VIEW, zoomUri);
                }

                // Verify that there is an app to handle the link
                if (intent.resolveActivity(mctx.getPackageManager()) != null) {
                    // Reached only when resolveActivity found a handler, so startActivity does not
                    // throw ActivityNotFoundException for an unhandled link.
                    mctx.startActivity(intent);
                }

            }
        });

        // A null active network means no connection at all; both that and a disconnected network
        // toast once for each row drawn.
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo internet = cm.getActiveNetworkInfo();
        if (internet == null || !internet.isConnected())
        {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();

        }

        // Odd positions get the light tint and even ones grey; position 0 is labelled "1 :  "
        // followed by its subject.
        if(position % 2 == 1)
        {
            customeView.setBackgroundColor(Color.parseColor("#f3fbfb"));
            subjectView.setText((position+1) + " :  " +subjectList.get(position));
            // For example, start 09:00 and end 10:30 produce a second line of "  Time 09:00 -
            // 10:30" after the date.
            textView.setText("Date:   " + date + "\n" + "  Time "+ srart.get(position) + " - " + endTimes.get(position));
            subjectView.setTypeface(null,Typeface.BOLD);

            subjectView.setTypeface(null,Typeface.BOLD);
        }
        else
        {
            customeView.setBackgroundColor(Color.parseColor("#dedede"));
            subjectView.setText((position+1) + " :  " +subjectList.get(position));
            textView.setText("Date:   " + date + "\n" + "  Time "+ srart.get(position) + " - " + endTimes.get(position));

            subjectView.setTypeface(null,Typeface.BOLD);
        }
        return customeView;
    }
}
