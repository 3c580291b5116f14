// Stand-in for the zgallery library (not available): a builder whose show() opens ZGridActivity, a grid of the image URLs.
package com.mzelzoghbi.zgallery;

import android.app.Activity;
import android.content.Intent;

import com.mzelzoghbi.zgallery.entities.ZColor;

import java.util.ArrayList;

public class ZGrid {

    private final Activity activity;
    private final Intent intent;

    private ZGrid(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.intent = new Intent(activity, ZGridActivity.class);
        intent.putStringArrayListExtra(ZGridActivity.IMAGES, images);
    }

    public static ZGrid with(Activity activity, ArrayList<String> images) {
        return new ZGrid(activity, images);
    }

    public ZGrid setToolbarColorResId(int colorResId) {
        intent.putExtra(ZGridActivity.TOOLBAR_COLOR, colorResId);
        return this;
    }

    public ZGrid setTitle(String title) {
        intent.putExtra(ZGridActivity.TITLE, title);
        return this;
    }

    public ZGrid setToolbarTitleColor(ZColor color) {
        intent.putExtra(ZGridActivity.TITLE_COLOR, color.color);
        return this;
    }

    public ZGrid setSpanCount(int spanCount) {
        intent.putExtra(ZGridActivity.SPAN_COUNT, spanCount);
        return this;
    }

    public ZGrid setGridImgPlaceHolder(int placeholderResId) {
        intent.putExtra(ZGridActivity.PLACEHOLDER, placeholderResId);
        return this;
    }

    public void show() {
        activity.startActivity(intent);
    }
}
