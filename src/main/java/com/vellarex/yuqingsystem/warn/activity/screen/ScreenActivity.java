/*
 * Filter screen that shows filter menus in a RecyclerView through ScreenAdapter. It takes the
 * menus from the launching Intent or, when none were passed, fetches them through
 * ScreenActivityPresenter. Menus fetched from the server get one extra ScreenSubMenu(true)
 * appended to each TIME_MENU_LAYOUT menu. Reset clears selections, custom text and dates in place.
 * Confirm posts the adapter's current list as a sticky ScreenEvent on EventBus and closes the
 * screen.
 */
package com.vellarex.yuqingsystem.warn.activity.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.adapter.ScreenAdapter;
import com.vellarex.yuqingsystem.warn.pojo.ScreenEvent;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;
import com.vellarex.yuqingsystem.warn.pojo.ScreenSubMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 筛选页面
 */
public class ScreenActivity extends BaseActivity implements View.OnClickListener, ScreenActivityViewer {
    /**
     * Intent extra key under which start() passes the menu list and initData reads it back.
     */
    public static final String SCREEN_MENU_KEY = "screen_menu_key";
    private static final String TAG = "ScreenActivity";

    private RecyclerView screenRecyclerView;
    private ScreenAdapter adapter;
    private ScreenActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        // Order matters here. initView creates the adapter and initPresenter creates the
        // presenter, and initData needs both, either to fill the adapter or to call
        // presenter.getScreenList.
        initView();
        initPresenter();
        initData();
    }

    private void initPresenter() {
        presenter = new ScreenActivityPresenter();
        presenter.setViewer(this);
    }

    private void initData() {
        try {
            ArrayList<ScreenMenu> menus = getIntent().getParcelableArrayListExtra(SCREEN_MENU_KEY);
            // A missing or empty extra falls back to the server list. A non-empty one is shown as
            // passed, without the extra time sub-menu that onGetScreenList adds.
            if (menus == null || menus.isEmpty()) {
                getScreenList();
            } else {
                adapter.setList(menus);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure while reading the extra, such as a bad parcel, is printed and logged
            // instead of closing the screen.
            e.printStackTrace();
            Log.e(TAG, "initData: ", e);
        }
    }

    private void initView() {
        setTitleBar(getString(R.string.text_screen));
        showBackView();
        screenRecyclerView = (RecyclerView) findViewById(R.id.screen_list_rv);
        adapter = new ScreenAdapter(context);
        screenRecyclerView.setAdapter(adapter);
        findViewById(R.id.screen_reset_bt).setOnClickListener(this);
        findViewById(R.id.screen_determine_bt).setOnClickListener(this);
    }

    /**
     * Static launcher; the list given here becomes the SCREEN_MENU_KEY extra that initData reads.
     */
    public static void start(Context context, ArrayList<ScreenMenu> menus) {
        Intent intent = new Intent(context, ScreenActivity.class);
        intent.putParcelableArrayListExtra(SCREEN_MENU_KEY, menus);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.screen_reset_bt) {
            reset();
        } else if (id == R.id.screen_determine_bt) {
            // postSticky keeps the event on the bus after this screen finishes, so a subscriber
            // that registers later still receives the chosen filters.
            EventBus.getDefault().postSticky(new ScreenEvent(adapter.getList()));
            finish();
        }
    }

    /**
     * 重置选择
     */
    private void reset() {
        for (ScreenMenu screenMenu : adapter.getList()) {
            // A menu with a null checked set is skipped entirely, so its custom text and dates are
            // left unchanged as well.
            if (screenMenu == null || screenMenu.getCheckedSet() == null) {
                continue;
            }
            screenMenu.getCheckedSet().clear();
            screenMenu.setCustomEditStr("");
            screenMenu.setCustomStartDateStr("");
            screenMenu.setCustomEndDateStr("");
            List<ScreenSubMenu> subMenus = screenMenu.getMenus();
            // A menu without sub-menus still had its own fields reset above; only the sub-menu
            // loop is skipped.
            if (subMenus == null) {
                continue;
            }
            for (ScreenSubMenu subMenu : subMenus) {
                if (subMenu != null && subMenu.getCheckedSet() != null) {
                    subMenu.getCheckedSet().clear();
                }
            }
        }
        adapter.mNotifyDataSetChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            InputMethodManager manager = ((InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE));
            // If no view has focus, getCurrentFocus returns null and the resulting exception lands
            // in the catch, so closing the screen does not fail here.
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getScreenList() {
        presenter.getScreenList();
    }

    @Override
    public void onGetScreenList(ArrayList<ScreenMenu> data) {
        adapter.setList(data);
        // Example: a TIME_MENU_LAYOUT menu that arrives with two sub-menus ends with three, the
        // last built by ScreenSubMenu(true). A menu with no sub-menus gets a new one-element list.
        // Other menu types are left unchanged.
        for (ScreenMenu screenMenu : adapter.getList()) {
            if (screenMenu.getType() == Variables.TIME_MENU_LAYOUT) {
                List<ScreenSubMenu> subMenus = screenMenu.getMenus();
                if (subMenus == null) {
                    ArrayList<ScreenSubMenu> list = new ArrayList<ScreenSubMenu>();
                    list.add(new ScreenSubMenu(true));
                    screenMenu.setMenus(list);
                } else {
                    subMenus.add(new ScreenSubMenu(true));
                }
            }
        }
        // The adapter is refreshed only after the appends, so the first draw already includes the
        // added sub-menus.
        adapter.notifyDataSetChanged();
    }
}
