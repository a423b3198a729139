/*
 * Tracks one visible-to-user flag and fires onVisibleToUserChanged only when it flips. Three
 * inputs feed it: onResume and onPause, show and hide through onHiddenChanged, and the pager hint
 * through setUserVisibleHint. Each of them can turn the flag on only when the other two also allow
 * it, and any one alone can turn it off. setContentView needs the inflater stored by onCreateView,
 * so it works from initView onward.
 */
package com.vellarex.framework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment: 对用户可见或不可见时回调 onVisibleToUserChanged.
 * 可见 = 已 resume、未 hide、且 userVisibleHint 为 true (ViewPager 的当前页).
 * 回调只在 onActivityCreated 之后发生, 宿主只需 add/show/hide 或使用 FragmentPagerAdapter
 */
public class LazyFragment extends BaseFragment {

    /**
     * Stays null if initView never calls setContentView, and onCreateView then returns no view.
     */
    protected View mContentView;

    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    /**
     * Starts false, so an early invisible report is swallowed and the first callback to fire is
     * always a true.
     */
    private boolean mVisibleToUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        initView(savedInstanceState);
        return mContentView;
    }

    /**
     * 在 onCreateView 中调用, 子类在这里 setContentView 并初始化控件
     */
    protected void initView(Bundle savedInstanceState) {
    }

    protected void setContentView(int layoutId) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        mContentView = mInflater.inflate(layoutId, mContainer, false);
    }

    /**
     * 可见状态改变
     *
     * @param isVisibleToUser        是否对用户可见
     * @param invokeInResumeOrPause  是否由 onResume/onPause 触发
     */
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            changeVisibleToUser(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports invisible even when already hidden; the dedupe in changeVisibleToUser keeps that
        // from firing twice.
        changeVisibleToUser(false, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            changeVisibleToUser(false, false);
        } else if (isResumed() && getUserVisibleHint()) {
            changeVisibleToUser(true, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed; isResumed is false then, so only a
        // false report gets through, and it is deduped against the initial false.
        if (!isVisibleToUser) {
            changeVisibleToUser(false, false);
        } else if (isResumed() && !isHidden()) {
            changeVisibleToUser(true, false);
        }
    }

    private void changeVisibleToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // 可见只在 resume 之后 (此时 onActivityCreated 已执行, prefsUtil 已就绪); 状态不变不重复回调
        if (mVisibleToUser == isVisibleToUser) {
            return;
        }
        mVisibleToUser = isVisibleToUser;
        onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    }
}
