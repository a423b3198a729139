/*
 * Callback for a child view clicked inside a list row, with the row position.
 */
package com.vellarex.framework.listener;

import android.view.View;

/**
 * 列表项内子控件的点击
 */
public interface CYListClickListener {
    void onChildClick(View v, int position);
}
