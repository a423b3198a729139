/*
 * Switches the bottom tabs' fragments by hiding the shown one and showing the chosen one, adding
 * it to the container the first time so each fragment keeps its state. The constructor adds
 * fragment 0 and registers itself on the RadioGroup; onCheckedChanged maps the checked button to a
 * fragment and commits one transaction.
 */
package com.vellarex.yuqingsystem.ui.main.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.vellarex.framework.base.BaseFragment;

import java.util.List;

/**
 * 主界面底部标签切换: 隐藏当前fragment, 显示(或添加)选中标签对应的fragment
 */
public class MainTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    private int containerId;
    private List<Integer> tabIndexes;   // fragment下标 -> RadioGroup子控件下标
    private int currentTab;             // 当前显示的fragment下标

    public MainTabAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, int containerId,
                          RadioGroup tabGroup, List<Integer> tabIndexes) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        this.tabIndexes = tabIndexes;

        // 默认显示第一个
        fragmentManager.beginTransaction().add(containerId, fragments.get(0)).commit();
        currentTab = 0;
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        // Works with RadioGroup child positions, not view ids: with tabIndexes [0, 1, 3], checking
        // child 3 shows fragment 2, while child 2 gives -1 and is ignored, as is re-checking the
        // shown tab.
        int target = tabIndexes.indexOf(index);
        if (target < 0 || target == currentTab) {
            return;
        }
        BaseFragment current = fragments.get(currentTab);
        BaseFragment fragment = fragments.get(target);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(current);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment);
        }
        ft.commit();
        currentTab = target;
    }
}
