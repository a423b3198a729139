/*
 * Subclasses PtrClassicFrameLayout without adding behavior, only passing both constructors
 * through; the two-argument one is the one XML inflation calls.
 */
package com.vellarex.framework.customviews.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局, 使用 ultra-ptr 的经典头部. 只能有一个内容子 View
 */
public class MyPtrFrameLayout extends PtrClassicFrameLayout {

    public MyPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
