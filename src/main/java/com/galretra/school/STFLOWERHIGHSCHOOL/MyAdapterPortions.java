/*
 * RecyclerView adapter for portion rows that uses the same flow as the performance adapter: five
 * parallel string lists, row count taken from `mid`, views looked up once per ViewHolder, and text
 * copied in `onBindViewHolder`. Rows are inflated from custom_portions.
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

public class MyAdapterPortions extends RecyclerView.Adapter<MyAdapterPortions.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";
    /**
     * Replaced by the constructor's arguments; the caller's lists are shared, not copied.
     */
    ArrayList<String> mid = new ArrayList<>();
    ArrayList<String> mname = new ArrayList<>();
    ArrayList<String> mpoints = new ArrayList<>();
    ArrayList<String> mids = new ArrayList<>();
    ArrayList<String> msection = new ArrayList<>();
    private Context mContext;

    public MyAdapterPortions(Context context, ArrayList<String> mid, ArrayList<String> mname, ArrayList<String> mpoints, ArrayList<String> mids, ArrayList<String> msection){
        this.mid = mid;
        this.mname = mname;
        this.mpoints = mpoints;
        this.mids = mids;
        this.msection = msection;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Not attached to the parent here; RecyclerView adds the row itself.
        View v = layoutInflater.inflate(R.layout.custom_portions,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        holder.id.setText(mid.get(position));
        holder.name.setText(mname.get(position));
        holder.point.setText(mpoints.get(position));
        // The fourth constructor list, `mids`, is shown in the view held as `date` (R.id.date).
        holder.date.setText(mids.get(position));
        holder.section.setText(msection.get(position));

    }

    @Override
    public int getItemCount() {
        // Row count follows `mid` alone; the other four lists need an entry for each of its
        // positions.
        return mid.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView id;
        TextView name;
        TextView point;
        TextView date;
        TextView section;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // custom_portions must define all five ids, or the matching holder field is null and
            // binding throws.
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);
            point = itemView.findViewById(R.id.points);
            date = itemView.findViewById(R.id.date);
            section = itemView.findViewById(R.id.section);

        }
    }
}
