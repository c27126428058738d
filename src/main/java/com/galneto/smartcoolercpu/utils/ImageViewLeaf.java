/*
 * Sets a fixed leaf image on the given ImageView and builds FrameLayout layout parameters that
 * place it inside its parent.
 */
package com.galneto.smartcoolercpu.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galneto.smartcoolercpu.R;

public class ImageViewLeaf {
    public static FrameLayout.LayoutParams getImageLeaf(Context context, ImageView imageview, int width_leaf, int height_leaf, int margin) {
        Drawable drawable = ContextCompat.getDrawable(context,R.mipmap.ic_fake_leaf);
        imageview.setImageDrawable(drawable);
        // the leaf is square: the width is used for both sides
        FrameLayout.LayoutParams imgleaf = new FrameLayout.LayoutParams(width_leaf,width_leaf);
        // The one margin value offsets both left and top, so a margin of 10 puts the leaf's
        // top-left corner at (10, 10) within its FrameLayout parent.
        imgleaf.leftMargin = margin;
        imgleaf.topMargin = margin;
        return imgleaf;
    }
}
