/*
 * Shows one assignment per row (class, section, subject, date and message) and lets the user
 * delete a row after confirming. The class list given to super is the adapter's item list; the
 * section, subject, date, id and message lists are read at the same position, so each must hold at
 * least as many entries in the same order. Tapping the delete icon stores that row's id in
 * idString and shows a Yes/No dialog. On Yes, deleteAssignment POSTs the id and then starts
 * ViewAssignentsToDelete with the school name, code and delete_assign_app values this adapter was
 * built with. The server's reply is only logged.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Assignment rows with a delete icon. The class list is the item of each row; the other lists
 * are read by the same position. Delete asks first, then POSTs the row's id to
 * "<jsonurl>/delete_assign_app.php" and opens ViewAssignentsToDelete again.
 */
public class MyAdapterForAssignDelete extends ArrayAdapter<String> {
    /**
     * Parallel lists, each read at the same position as the class list that backs the adapter.
     */
    ArrayList<String> sectionArray;
    ArrayList<String> subjectArray;
    ArrayList<String> dateArray;
    ArrayList<String> idArray;
    ArrayList<String> messageArray;
    /**
     * The school name and code are passed through unchanged as extras to the list screen started
     * after a delete.
     */
    String schoolNameString;
    String schoolCodeString;
    String delete_assign_app;
    /**
     * Id of the row whose delete icon was tapped last. The click handler writes it and
     * deleteAssignment reads it, so the last tap before Yes decides which id is sent.
     */
    String idString;
    /**
     * Rebuilt from preferences on each delete; the background task reads this field.
     */
    String urlDelete;
    /**
     * Used for the preferences lookup in deleteAssignment.
     */
    private final Context context;

    public MyAdapterForAssignDelete(Context context, ArrayList<String> classArray, ArrayList<String> sectionArray,
                                    ArrayList<String> subjectArray, ArrayList<String> dateArray,
                                    String schoolNameString, String schoolCodeString, ArrayList<String> idArray,
                                    ArrayList<String> messageArray, String delete_assign_app) {
        // classArray becomes the item list, so getCount and getItem follow its size and order.
        super(context, R.layout.custom_assign_delete, classArray);
        this.sectionArray = sectionArray;
        this.subjectArray = subjectArray;
        this.dateArray = dateArray;
        this.schoolNameString = schoolNameString;
        this.schoolCodeString = schoolCodeString;
        this.idArray = idArray;
        this.messageArray = messageArray;
        this.delete_assign_app = delete_assign_app;
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_assign_delete, parent, false);

        TextView classTextView = (TextView) customView.findViewById(R.id.assignClass);
        TextView sectionTextView = (TextView) customView.findViewById(R.id.assignSection);
        TextView subjectTextView = (TextView) customView.findViewById(R.id.assignSubject);
        TextView dateTextView = (TextView) customView.findViewById(R.id.assignDate);
        TextView messageTextView = (TextView) customView.findViewById(R.id.assignMessage);
        ImageView delete = (ImageView) customView.findViewById(R.id.deleteAssign);

        //check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. The check runs for every
        // row drawn, so with no connection a toast appears per row, and the row is still built.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        // Odd positions get the light colour and even positions the grey, so rows 0, 2 and 4 are
        // grey.
        if (position % 2 == 1) {
            customView.setBackgroundColor(Color.parseColor("#f3fbfb"));
        } else {
            customView.setBackgroundColor(Color.parseColor("#dedede"));
        }

        classTextView.setText("Class:   " + getItem(position));
        sectionTextView.setText("Section:   " + sectionArray.get(position));
        subjectTextView.setText(subjectArray.get(position));
        subjectTextView.setTypeface(null, Typeface.BOLD);
        dateTextView.setText("Date:   " + dateArray.get(position));
        messageTextView.setText(messageArray.get(position));

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter of this getView call, so each icon reads its own
                // row's id.
                idString = idArray.get(position);
                Log.d("delete assignment", idString);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Delete");
                builder.setMessage("Are You Sure Do you want to Delete ?");
                builder.setIcon(R.drawable.logonew);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The delete runs only on Yes; No just closes the dialog.
                        deleteAssignment();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog d = builder.create();
                d.show();
            }
        });

        return customView;
    }

    /**
     * POSTs idString as "id" to "<jsonurl>/delete_assign_app.php", then reopens the list whatever
     * the server replied.
     */
    private void deleteAssignment() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The "/delete_assign_app.php" path is appended to the stored base URL, or to the fallback
        // "url" if none is stored.
        urlDelete = prefs.getString("jsonurl", "url") + "/delete_assign_app.php";

        final Map<String, String> map = new HashMap<String, String>();
        map.put("id", idString);
        // The dialog cannot be cancelled by the user; onPostExecute dismisses it for both replies
        // and failures.
        final ProgressDialog loading = ProgressDialog.show(getContext(), "Deleting...", "Please wait...", false, false);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return new HttpRequest(urlDelete)
                            .prepare(HttpRequest.Method.POST).withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    // A failure's message is passed on like a reply: it is logged and the list
                    // screen is still started.
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                loading.dismiss();
                Log.d("delete assignment", "" + result);
                // A new list screen is started so the assignments are loaded again; this adapter's
                // own lists are not changed.
                Intent intent = new Intent(getContext(), ViewAssignentsToDelete.class);
                intent.putExtra("SCHOOLNAME", schoolNameString);
                intent.putExtra("SCHOOLCODE", schoolCodeString);
                intent.putExtra("delete_assign_app", delete_assign_app);
                getContext().startActivity(intent);
            }
        }.execute();
    }
}
