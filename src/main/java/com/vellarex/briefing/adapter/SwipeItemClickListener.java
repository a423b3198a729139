/*
 * Callback contract through which both swipe adapters report row actions, with the row position,
 * to their host.
 */
package com.vellarex.briefing.adapter;

import android.view.View;

/**
 * adapter的 item点击 监听接口
 */
public interface SwipeItemClickListener {
    void onItemClick(int position, int type);

    void onFrontClick(int position);

    void onFrontLongClick(View view, int position);
}
