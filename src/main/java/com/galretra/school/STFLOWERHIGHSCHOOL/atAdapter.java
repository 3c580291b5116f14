/*
 * Binds six parallel string lists to rows of admin_transaction_list in a RecyclerView. Position i
 * of every list describes one row. The row count comes from the names list alone, so each other
 * list must hold at least as many entries, or binding that row throws IndexOutOfBoundsException.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class atAdapter extends RecyclerView.Adapter<atAdapter.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";
    private ArrayList<String> moid = new ArrayList<>();
    private ArrayList<String> mname = new ArrayList<>();
    private ArrayList<String> mclas = new ArrayList<>();
    private ArrayList<String> mamount = new ArrayList<>();
    private ArrayList<String> mdate = new ArrayList<>();
    private ArrayList<String> mfo = new ArrayList<>();

    private Context mContext;
    /**
     * The constructor keeps the caller's list objects rather than copies, so later changes to them
     * show once the adapter is notified. The empty lists created at declaration are replaced here.
     */
    public atAdapter(Context context, ArrayList<String> oid, ArrayList<String> names,
                     ArrayList<String> clas, ArrayList<String> amount,
                     ArrayList<String> date,ArrayList<String> fo) {
        mname = names;
        moid = oid;
        mamount = amount;
        mclas = clas;
        mfo = fo;
        mdate=date;
        mContext = context;
    }

    @Override
    public atAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_transaction_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(atAdapter.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: called.");

        holder.name.setText(mname.get(position));
        holder.oid.setText(moid.get(position));
        holder.date.setText(mdate.get(position));
        holder.amount.setText(mamount.get(position));
        holder.clas.setText(mclas.get(position));
        holder.fo.setText(mfo.get(position));
    }

    @Override
    public int getItemCount() {
        return mname.size();
    }

    /**
     * Looks up the six text views once per inflated row, so onBindViewHolder only has to set text
     * when rows are recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,oid,amount,date,clas,fo;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            oid = itemView.findViewById(R.id.oid);
            name = itemView.findViewById(R.id.name);
            amount = itemView.findViewById(R.id.amount);
            date = itemView.findViewById(R.id.date);
            clas = itemView.findViewById(R.id.clas);
            fo = itemView.findViewById(R.id.fo);
        }
    }
}
