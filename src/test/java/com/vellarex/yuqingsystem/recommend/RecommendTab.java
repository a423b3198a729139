package com.vellarex.yuqingsystem.recommend;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import stubserver.State;
import stubserver.StubServer;

/** The recommended-reading tab of MainActivity, as the recommend tests reach it. */
public final class RecommendTab {

    private RecommendTab() {
    }

    /** Opens MainActivity for the signed-in user, once its warnings tab has loaded (or failed to). */
    public static MainActivity launchMain() {
        MainActivity main = AppDriver.launch(MainActivity.class);
        ListView warnings = main.findViewById(R.id.warn_content_lv);
        // the load-more footer shows a text once the first answer is handled
        AppDriver.waitFor("the warnings tab to load", () -> {
            ListAdapter adapter = warnings.getAdapter();
            return ((TextView) adapter.getView(adapter.getCount() - 1, null, warnings)).length() > 0;
        });
        AppDriver.waitForRest(main.findViewById(R.id.warn_content_ptr_layout));
        return main;
    }

    /** Taps the recommend tab and waits for this many rows with the refresh header closed. */
    public static void show(MainActivity main, int rows) {
        main.findViewById(com.vellarex.R.id.include_main_tab_recommended_rb).performClick();
        waitForRows(main, rows);
    }

    public static void waitForRows(Activity main, int rows) {
        AppDriver.waitFor(rows + " recommended rows", () -> count(main) == rows);
        AppDriver.waitForRest(main.findViewById(R.id.recommend_fragment_ptr_layout));
    }

    public static ListView list(Activity main) {
        return main.findViewById(R.id.recommend_fragment_lv);
    }

    public static int count(Activity main) {
        return ((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter().getCount();
    }

    public static DBRecommend item(Activity main, int position) {
        return (DBRecommend) list(main).getItemAtPosition(position);
    }

    /** Taps row position as a user would. */
    public static void tap(Activity main, int position) {
        AppDriver.tapRow(list(main), position);
    }

    /** A newer recommended article on the server. */
    public static void addArticle(String guid, String title, String tmPost) {
        synchronized (StubServer.class) {
            State.Article a = new State.Article();
            a.guid = guid;
            a.title = title;
            a.site = "舆情研究";
            a.tmPost = tmPost;
            StubServer.state().recommends.add(a);
        }
    }
}
