/*
 * Builds one row per video from parallel lists, showing the date and a bold subject title. Tapping
 * a row opens the VideoView screen and passes that row's link entry as the "cid" extra. The
 * constructor also prepares a YouTube thumbnail initialization listener and a map from thumbnail
 * views to their loaders. On success the listener records the loader, shows a placeholder image
 * and asks the loader for the video whose id is stored in the view's tag; on failure it shows a
 * close icon. Each getView call also checks connectivity and shows a toast when the device is
 * offline.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galretra.school.STFLOWERHIGHSCHOOL.R;
import com.galretra.school.STFLOWERHIGHSCHOOL.VideoView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for the video list; link, dates and subjectList are parallel and indexed by row
 * position, with link setting the row count.
 */
public class VideoListAdapter extends ArrayAdapter<String>  {

    ArrayList<String> session,subjectList,dates;
    /**
     * Each entry is the value handed to VideoView as the "cid" extra when its row is tapped.
     */
    private final ArrayList<String> link;
    /**
     * Context used to inflate rows, show toasts and start the VideoView activity.
     */
    private final Context mctx;

    /**
     * One listener instance serves every thumbnail view that initializes with it; what it does on
     * success and failure is set up in the constructor.
     */
    private YouTubeThumbnailView.OnInitializedListener thumbnailListener;

    /**
     * Filled on successful initialization, so each thumbnail view's loader can be looked up again
     * later by that view.
     */
    private Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViewToLoaderMap;
    private int currentlySelectedPosition;

    YouTubeThumbnailView youTubeThumbnailView;



    public VideoListAdapter (Context context, ArrayList<String> link, ArrayList<String> dates, ArrayList<String> subjectList){
        super(context,R.layout.adapter_video_list,link);
        this.mctx = context;
        this.subjectList =subjectList;
        this.dates = dates;
        this.link = link;

        thumbnailViewToLoaderMap = new HashMap<YouTubeThumbnailView, YouTubeThumbnailLoader>();
        thumbnailListener = new YouTubeThumbnailView.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {

                // Remember which loader belongs to this thumbnail view and load its video
                loader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView thumbnailView, YouTubeThumbnailLoader.ErrorReason reason) {
                    }

                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView thumbnailView, String videoId) {
                    }
                });

                thumbnailViewToLoaderMap.put(view, loader);
                // The placeholder stays until the loader fills the view; both loaded and error
                // callbacks above are empty, so nothing else changes the image when loading
                // finishes or fails.
                view.setImageResource(R.drawable.capture);
                // The view's tag must already hold the video id as a String before initialization
                // succeeds; a tag of another type throws ClassCastException at this cast.
                loader.setVideo((String) view.getTag());
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult loader) {
                // On failure there is no loader to store, so only the close icon is shown.
                view.setImageResource(R.drawable.close);
            }
        };
    }

    @Override
    public View getView(final int position, final View itemView, final ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row per call keeps the click listener bound to this row's position alone.
        View customeView = inflater.inflate(R.layout.adapter_video_list, parent, false);

        String date = dates.get(position);

        TextView textView = (TextView)customeView.findViewById(R.id.dateOfCircular);
        TextView subjectView = (TextView)customeView.findViewById(R.id.subjectName);
        LinearLayout linearLayout= (LinearLayout)customeView.findViewById(R.id.custem_circular_list);



        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tapped row's link entry travels to VideoView under the "cid" key.
                Intent intent = new Intent(mctx,VideoView.class);
                intent.putExtra("cid",link.get(position));
                mctx.startActivity(intent);

            }
        });

        // A null active network counts as offline; the toast can repeat for every row drawn while
        // disconnected.
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo internet = cm.getActiveNetworkInfo();
        if (internet == null || !internet.isConnected())
        {
            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();

        }

        // Both branches set the same date text, subject and bold style, so rows look the same
        // whatever their parity.
        if(position % 2 == 1)
        {
            textView.setText(date);
            subjectView.setText(subjectList.get(position));
            subjectView.setTypeface(null,Typeface.BOLD);
        }
        else
        {
            textView.setText(date);
            subjectView.setText(subjectList.get(position));

            subjectView.setTypeface(null,Typeface.BOLD);
        }
        return customeView;
    }

}
