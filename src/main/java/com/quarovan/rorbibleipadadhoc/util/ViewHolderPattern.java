package com.quarovan.rorbibleipadadhoc.util;

import android.util.SparseArray;
import android.view.View;

/** Keeps the child views of a recycled row in the row's tag, so each id is looked up once. */
public class ViewHolderPattern {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
