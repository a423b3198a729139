/*
 * Serves a fixed list of prepared fragments to a ViewPager by position.
 */
package com.vellarex.yuqingsystem.report.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 专题ViewPager的adapter，每个专题一个ReportListFragment
 */
public class ReportPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ReportPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when its FragmentManager holds no fragment
        // for it yet, and reuses that fragment afterwards.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
