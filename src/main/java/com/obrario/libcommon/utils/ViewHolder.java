/*
 * Caches child lookups in a SparseArray stored as the parent view's tag. The tag must be empty or
 * already this cache; any other object makes the cast throw.
 */
package com.obrario.libcommon.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 将子 View 缓存在父 View 的 tag 中，避免重复 findViewById
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);

        // A null lookup result is stored, but it reads back as null, so the next call searches
        // again.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
