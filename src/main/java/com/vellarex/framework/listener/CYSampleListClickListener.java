/*
 * A plain instance serves where a listener is required but clicks should be ignored.
 */
package com.vellarex.framework.listener;

import android.view.View;

/**
 * CYListClickListener 的空实现, 只重写需要的方法
 */
public class CYSampleListClickListener implements CYListClickListener {
    @Override
    public void onChildClick(View v, int position) {
    }
}
