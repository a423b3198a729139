/*
 * Runs the app's tabbed home screen. It reads the stored user type, builds the matching lists of
 * tab fragments and tab indexes, hides or re-skins radio buttons, and hands all of it to
 * MainTabAdapter with the radio group and content frame. It sends the JPush registration id to the
 * server through MainPresenter. It listens on EventBus for PushTagEvent to show or hide badge tags
 * on the warn and recommend tabs. Order in onCreate matters: initViews fills the lists before
 * initFragment reads them, and the presenter must exist before registerJPushAlias uses it.
 */
package com.vellarex.yuqingsystem.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.vellarex.R;
import com.vellarex.briefing.ui.BriefingFragment;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.base.BaseFragment;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.customviews.NoTextRadioButton;
import com.vellarex.framework.pojo.PushTagEvent;
import com.vellarex.yuqingsystem.favorivte.TabFavoriteFragment;
import com.vellarex.yuqingsystem.recommend.fragment.RecommendListFragment;
import com.vellarex.yuqingsystem.report.fragment.ReportPageFragment;
import com.vellarex.yuqingsystem.search.SearchActivity;
import com.vellarex.yuqingsystem.ui.main.adapter.MainTabAdapter;
import com.vellarex.yuqingsystem.ui.setting.fragment.SettingsFragment;
import com.vellarex.yuqingsystem.warn.fragments.TabMonitorFragment;
import com.wangjie.androidbucket.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements MainViewer {

    private static final String TAG = "MainActivity";
    private static final int MSG_SET_ALIAS = 1001;
    private RadioGroup tabRg;
    private NoTextRadioButton mWarnRbtn;
    private NoTextRadioButton mRecommendRbtn;
    private MainPresenter mPresenter;
    /**
     * Tab fragments in display order, built by initPermission; the settings fragment is added
     * last.
     */
    private List<BaseFragment> listFragments;
    /**
     * Indexes passed to MainTabAdapter alongside listFragments; for user types 0, 1 and 2 it ends
     * with one entry per fragment.
     */
    private List<Integer> tabIndexes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // initViews calls initPermission, which creates listFragments and tabIndexes, so
        // initFragment must come after it or the adapter would get null lists.
        initViews();
        initFragment();
        // The presenter is created before registerJPushAlias, which may call updateMobileToken and
        // so needs mPresenter set.
        mPresenter = new MainPresenter();
        mPresenter.setViewer(this);
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        registerJPushAlias();
    }

    private void initViews() {
        tabRg = (RadioGroup) findViewById(R.id.include_main_tab_rg);
        mWarnRbtn = (NoTextRadioButton) findViewById(R.id.include_main_tab_warn_rb);
        mRecommendRbtn = (NoTextRadioButton) findViewById(R.id.include_main_tab_recommended_rb);
        // Both badges start hidden; onEvent shows them when a PushTagEvent arrives.
        mWarnRbtn.dismissTag();
        mRecommendRbtn.dismissTag();
        // Falls back to 0 when no user type is stored, which selects the full tab set in
        // initPermission.
        int userType = prefsUtil.getInt("pre_userType", 0);
        initPermission(userType);
    }

    // 返回键不关闭页面，而是回到桌面
    @Override
    public void onBackPressed() {
        // Starts the home screen instead of finishing, so the activity stays alive and reopening
        // the app returns to it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push is resumed if it was stopped, and JPush's onResume and onPause calls are paired
        // with this activity's lifecycle.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        JPushInterface.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(context);
    }

    private void initFragment() {

        // The adapter instance is not kept; it receives the fragments, tab indexes, content frame
        // id and radio group built earlier.
        new MainTabAdapter(getSupportFragmentManager(), listFragments, R.id.main_content_fl, tabRg, tabIndexes);
    }

    private void initPermission(int userType) {
        listFragments = new ArrayList<>();
        tabIndexes = new ArrayList<>();
        // Monitor and recommend fragments are added for every user type, at indexes 0 and 1.
        BaseFragment monitor = new TabMonitorFragment();
        listFragments.add(monitor);
        tabIndexes.add(0);

        BaseFragment recommend = new RecommendListFragment();
        listFragments.add(recommend);
        tabIndexes.add(1);
        boolean isExistsRecommend = hasRecommend();
        // Only the radio button is hidden when there is no recommend tab; its fragment stays in
        // the list, so later positions do not shift.
        tabRg.getChildAt(1).setVisibility(isExistsRecommend?View.VISIBLE:View.GONE);

        ((TabMonitorFragment) monitor).setOnSearchClickListener(new TabMonitorFragment.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                startActivity(SearchActivity.newIntent(context));
            }
        });

        ((RecommendListFragment) recommend).setOnSearchListener(new RecommendListFragment.OnRecommendSearchListener() {
            @Override
            public void onRecommendSearch() {
                startActivity(SearchActivity.newIntent(context));
            }
        });


        // Adds the middle tabs by user type. Counting settings: type 0 gives 5 fragments and
        // indexes 0 to 4, type 1 gives 4 fragments and indexes 0 to 3, and type 2 gives 5
        // fragments and indexes 0 to 4. Any other value adds nothing here.
        switch (userType) {
            case 0:
                BaseFragment reportPage = new ReportPageFragment();
                listFragments.add(reportPage);
                BaseFragment briefing = new BriefingFragment();
                listFragments.add(briefing);
                tabIndexes.add(2);
                tabIndexes.add(3);
                tabIndexes.add(4);
                break;
            // Four tabs: the fifth button is hidden, and buttons 2 and 3 get the favorite and home
            // icons.
            case 1:
                //此类账号隐藏第五个标签
                tabRg.getChildAt(4).setVisibility(View.GONE);
                ((NoTextRadioButton) tabRg.getChildAt(2)).setButtonDrawable(R.drawable.selector_tab_favorite);
                ((NoTextRadioButton) tabRg.getChildAt(3)).setButtonDrawable(R.drawable.selector_tab_home);
                BaseFragment favorite = new TabFavoriteFragment();
                listFragments.add(favorite);
                tabIndexes.add(2);
                tabIndexes.add(3);
                break;
            // Button 3 gets the favorite icon to match the favorite fragment added after the
            // report page.
            case 2:
                ((NoTextRadioButton) tabRg.getChildAt(3)).setButtonDrawable(R.drawable.selector_tab_favorite);
                reportPage = new ReportPageFragment();
                listFragments.add(reportPage);
                favorite = new TabFavoriteFragment();
                listFragments.add(favorite);
                tabIndexes.add(2);
                tabIndexes.add(3);
                tabIndexes.add(4);
                break;
        }

        // Each case in the switch already added the index for this last slot, so no index is added
        // here.
        BaseFragment setting = new SettingsFragment();
        listFragments.add(setting);

    }


    private void registerJPushAlias() {
        // The id is empty until JPush has finished registering; in that case nothing is sent.
        String registerId = JPushInterface.getRegistrationID(context);
        Logger.d(TAG, "registerId= " + registerId);
        if (!TextUtils.isEmpty(registerId)) {
            updateMobileToken(registerId);
        }
    }

    @Override
    public void updateMobileToken(String token) {
        mPresenter.updateMobileToken(token);
    }

    /**
     * Warn and recommend events show or hide their badge according to isPush. The cancel types
     * only hide, and any other type hides both badges.
     */
    @Subscribe
    public void onEvent(PushTagEvent event) {
        switch (event.getType()) {
            case Constants.PUSH_TYPE_WARN:
                if (event.isPush()) {
                    mWarnRbtn.showTag();
                } else {
                    mWarnRbtn.dismissTag();
                }
                break;
            case Constants.PUSH_TYPE_RECOMMEND:
                if (event.isPush()) {
                    mRecommendRbtn.showTag();
                } else {
                    mRecommendRbtn.dismissTag();
                }
                break;
            case Constants.PUSH_TYPE_WARN_CANCEL:
                mWarnRbtn.dismissTag();
                break;
            case Constants.PUSH_TYPE_RECOMMEND_CANCEL:
                mRecommendRbtn.dismissTag();
                break;
            default:
                mWarnRbtn.dismissTag();
                mRecommendRbtn.dismissTag();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
