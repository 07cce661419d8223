/*
 * Walks a view tree depth-first, detaching background callbacks and image drawables, and empties
 * each non-adapter group after its children have been handled.
 */
package com.ixrorio.hsp.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Releases a view tree's drawables and callbacks when a screen is closed.
 */
public final class ViewRecycleUtil {

    private ViewRecycleUtil() {
    }

    public static void recursiveRecycle(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are recycled before removeAllViews, because after it the group has no
            // children to visit.
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so adapter
            // views keep their children.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
