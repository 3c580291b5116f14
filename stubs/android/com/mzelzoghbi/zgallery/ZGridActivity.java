// Stand-in for the zgallery library (not available): shows a title bar and the given image URLs in a GridView with Picasso.
package com.mzelzoghbi.zgallery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ZGridActivity extends Activity {

    static final String IMAGES = "zgallery.images";
    static final String TITLE = "zgallery.title";
    static final String TOOLBAR_COLOR = "zgallery.toolbarColor";
    static final String TITLE_COLOR = "zgallery.titleColor";
    static final String SPAN_COUNT = "zgallery.spanCount";
    static final String PLACEHOLDER = "zgallery.placeholder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> images = getIntent().getStringArrayListExtra(IMAGES);
        final int placeholder = getIntent().getIntExtra(PLACEHOLDER, 0);
        final int size = getResources().getDisplayMetrics().widthPixels / getIntent().getIntExtra(SPAN_COUNT, 3);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(TITLE));
        title.setTextColor(getIntent().getIntExtra(TITLE_COLOR, Color.WHITE));
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 32);
        int toolbarColor = getIntent().getIntExtra(TOOLBAR_COLOR, 0);
        if (toolbarColor != 0) {
            title.setBackgroundResource(toolbarColor);
        }

        GridView grid = new GridView(this);
        grid.setNumColumns(getIntent().getIntExtra(SPAN_COUNT, 3));
        // Tapping a tile does nothing in this stub, unlike zgallery's grid, which opens the tapped
        // image in its full-screen gallery viewer.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(ZGridActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (placeholder != 0) {
                    Picasso.get().load(images.get(position)).placeholder(placeholder).into(image);
                } else {
                    Picasso.get().load(images.get(position)).into(image);
                }
                return image;
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(grid);
        setContentView(root);
    }
}
