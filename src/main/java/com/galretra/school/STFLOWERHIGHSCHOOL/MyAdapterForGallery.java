package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Gallery adapter; each item in imageUrls is an image URL and userProfessionArrayList holds the
 * caption at the same position.
 */
public class MyAdapterForGallery extends ArrayAdapter<String> {

    ArrayList<String> session;
    ArrayList<String> userProfessionArrayList;


    public MyAdapterForGallery(Context context, ArrayList<String> imageUrls, ArrayList<String> userProfessionArrayList) {
        super(context, R.layout.custom_gallery, imageUrls);
        // The imageUrls list is passed to the superclass only; the session field is never assigned
        // and stays null.
        this.userProfessionArrayList = userProfessionArrayList;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customView = layoutInflater.inflate(R.layout.custom_gallery, parent, false);

        String imageUrl = getItem(position);


        GifImageView imgFiles = (GifImageView) customView.findViewById(R.id.imageDisplay);
        TextView name = (TextView) customView.findViewById(R.id.nameOfStudent);


        //check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null ||
                !netInfo.isConnected()) {

            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }


        // Null or empty URLs skip the Picasso load, so the row keeps whatever the layout shows by
        // default.
        if (imageUrl != null && !imageUrl.equals("")) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.waiting).error(R.drawable.waiting).into(imgFiles);
        }

       // The caption list must be at least as long as imageUrls or this throws
       // IndexOutOfBoundsException.
       name.setText(userProfessionArrayList.get(position));



        return customView;
    }
}
