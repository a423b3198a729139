/*
 * First-run introduction that pages through four images bundled as assets. A tap on the last page
 * saves the running app version under "pre_version" and opens the login screen. StartActivity
 * compares that saved version on later launches to decide whether to skip these pages.
 */
package com.vellarex.yuqingsystem.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.listener.CYListClickListener;
import com.vellarex.yuqingsystem.ui.login.LoginActivity;
import com.wangjie.androidbucket.utils.ABAppUtil;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ArrayList<String> imgPaths;
    private WelcomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        init();
    }

    private void init() {
        mViewPager = (ViewPager)findViewById(R.id.welcome_vp);
        imgPaths = new ArrayList<>();
        imgPaths.add("welcome1.png");
        imgPaths.add("welcome2.png");
        imgPaths.add("welcome3.png");
        imgPaths.add("welcome4.png");

        adapter = new WelcomeAdapter(context, imgPaths);
        mViewPager.setAdapter(adapter);

        adapter.setCYListClickListener(new CYListClickListener() {
            @Override
            public void onChildClick(View v, int position) {
                // The version is written before leaving, so a later launch of the same version
                // goes past these pages.
                prefsUtil.putString("pre_version", ABAppUtil.getAppVersion());
                prefsUtil.commit();

                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter = null;
        }

        if (mViewPager != null) {
            // Detaching the adapter lets the pager remove its pages before the references are
            // dropped.
            mViewPager.setAdapter(null);
            mViewPager = null;
        }

        // imgPaths is always set here, because init runs from onCreate.
        imgPaths.clear();
        imgPaths = null;
    }
}
