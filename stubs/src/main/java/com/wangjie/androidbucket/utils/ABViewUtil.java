/*
 * Replacement for AndroidBucket's ABViewUtil, written from this app's callers:
 * the view-holder cache the list adapters use.
 */
package com.wangjie.androidbucket.utils;

import android.util.SparseArray;
import android.view.View;

public class ABViewUtil {

    /**
     * findViewById cached in convertView's tag (a SparseArray of id to view).
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T obtainView(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return (T) view;
    }
}
