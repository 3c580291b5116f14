// Stand-in for the zgallery library (not available): the toolbar title colours ZGrid accepts.
package com.mzelzoghbi.zgallery.entities;

import android.graphics.Color;

public enum ZColor {
    WHITE(Color.WHITE);

    public final int color;

    ZColor(int color) {
        this.color = color;
    }
}
