/*
 * RecyclerView adapter for performance rows built from five parallel string lists. `getItemCount`
 * takes the count from `mid`. `onCreateViewHolder` inflates custom_performance, and the ViewHolder
 * looks up its five text views once. `onBindViewHolder` then copies index `position` of each list
 * into those views, so recycled rows only have their text replaced.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyAdapterPerformance extends RecyclerView.Adapter<MyAdapterPerformance.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";
    /**
     * These empty lists are replaced by the constructor's arguments, so they only matter until
     * construction ends. The adapter shares the caller's lists rather than copying them.
     */
    ArrayList<String> mid = new ArrayList<>();
    ArrayList<String> mname = new ArrayList<>();
    ArrayList<String> mpoints = new ArrayList<>();
    ArrayList<String> mdate = new ArrayList<>();
    ArrayList<String> msection = new ArrayList<>();
    private Context mContext;

    public MyAdapterPerformance(Context context, ArrayList<String> mid, ArrayList<String> mname, ArrayList<String> mpoints, ArrayList<String> mdate, ArrayList<String> msection){
        this.mid = mid;
        this.mname = mname;
        this.mpoints = mpoints;
        this.mdate = mdate;
        this.msection = msection;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // `attachToRoot` is false because RecyclerView attaches the row itself; passing `parent`
        // still applies its layout params.
        View v = layoutInflater.inflate(R.layout.custom_performance,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Logs on every bind, so scrolling a long list writes one log line per row shown.
        Log.d(TAG, "onBindViewHolder: called.");
        holder.id.setText(mid.get(position));
        holder.name.setText(mname.get(position));
        holder.point.setText(mpoints.get(position));
        holder.date.setText(mdate.get(position));
        holder.section.setText(msection.get(position));

    }

    @Override
    public int getItemCount() {
        // Only `mid` sets the count, so `mname`, `mpoints`, `mdate` and `msection` must be at
        // least as long, or binding the last rows throws IndexOutOfBoundsException.
        return mid.size();
    }

    /**
     * Inner (non-static) class. It caches the view lookups so that binding does no `findViewById`
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView id;
        TextView name;
        TextView point;
        TextView date;
        TextView section;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // These ids must exist in custom_performance; a missing id leaves the field null, and
            // the next `setText` throws.
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);
            point = itemView.findViewById(R.id.points);
            date = itemView.findViewById(R.id.date);
            section = itemView.findViewById(R.id.section);

        }
    }
}
