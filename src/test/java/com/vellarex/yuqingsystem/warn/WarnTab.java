package com.vellarex.yuqingsystem.warn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.warn.adapter.MonitorListAdapter;
import com.vellarex.yuqingsystem.warn.pojo.Warning;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;
import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.State;
import stubserver.StubServer;

/** The warnings tab of MainActivity, as the warn tests reach it. */
public final class WarnTab {

    private WarnTab() {
    }

    /** Signs the user in and opens MainActivity on its warnings tab, once page 1 has arrived. */
    public static MainActivity open(String user) {
        AppDriver.signIn(user);
        MainActivity main = AppDriver.launch(MainActivity.class);
        // rows may come from the cache first: wait for the refresh itself
        PtrFrameLayout ptr = main.findViewById(R.id.warn_content_ptr_layout);
        AppDriver.waitFor("the first refresh", ptr::isRefreshing);
        AppDriver.waitForRest(ptr);
        AppDriver.waitFor("page 1 of the warnings", () -> rows(main).getCount() == 10);
        return main;
    }

    public static ListView list(Activity a) {
        return a.findViewById(R.id.warn_content_lv);
    }

    public static MonitorListAdapter rows(Activity a) {
        return (MonitorListAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    public static Warning item(Activity a, int position) {
        return (Warning) rows(a).getItem(position);
    }

    /** Row position drawn as the list draws it. */
    public static View row(Activity a, int position) {
        return list(a).getAdapter().getView(position, null, list(a));
    }


    /** Taps row position and starts the screen it opens. */
    public static Activity tap(ListView list, int position) {
        AppDriver.tapRow(list, position);
        return AppDriver.next();
    }

    /**
     * Adds a warning to the user's monitor list on the server, minutesAgo before the newest seeded one
     * (negative: after it).
     */
    public static void addWarning(String user, String guid, String guidGroup, int minutesAgo) {
        synchronized (StubServer.class) {
            State.User u = StubServer.state().user(user);
            State.Warning w = new State.Warning();
            w.guid = guid;
            w.title = "新预警" + guid;
            w.content = w.title;
            w.site = "新浪新闻";
            w.siteType = "1";
            w.level = 1;
            w.source = 2;
            w.guidGroup = guidGroup;
            w.postMillis = u.warnings.get(0).postMillis - minutesAgo * 60000L;
            w.tmPost = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(w.postMillis));
            u.warnings.add(w);
        }
    }

    /** A JPush notification broadcast (received or opened) with the app's extra JSON. */
    public static void push(String action, String extraJson) {
        Intent intent = new Intent(action);
        intent.addCategory("com.vellarex");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extraJson);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        AppDriver.idle();
    }
}
