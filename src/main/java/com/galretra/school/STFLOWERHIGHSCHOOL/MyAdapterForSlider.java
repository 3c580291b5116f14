/*
 * Supplies pages to a ViewPager, one ImageView per drawable resource id in the list. A page view
 * is created and added to the container when the pager asks for it and removed when the pager
 * drops it, and the view itself is the key the pager uses to match pages.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * One full-size image page per drawable id in the list.
 */
public class MyAdapterForSlider extends PagerAdapter {

    private final ArrayList<Integer> images;
    private final Context context;

    public MyAdapterForSlider(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The page count follows the list's size at the moment it is asked.
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP scales the image to fill the page, cropping whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images.get(position));
        // The view must be added to the container here. Returning that same view makes it the page
        // key that isViewFromObject compares by identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
