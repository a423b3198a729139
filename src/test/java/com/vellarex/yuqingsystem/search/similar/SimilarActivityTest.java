/*
 * Tests the similar-articles list that opens from a result row's similar count. It pages ten at a
 * time with a load-more footer, drops a late page after a refresh, retries a failed page, and
 * opens a row's detail. setUp adds eleven warnings to w102-02's group on the server before the
 * search screen is opened.
 */
package com.vellarex.yuqingsystem.search.similar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.SearchActivity;
import com.vellarex.yuqingsystem.search.SearchScreen;
import com.vellarex.yuqingsystem.search.info.SearchInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SimilarActivityTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
        AppDriver.signIn("analyst");
        SearchScreen.forgetHistoryDatabase();
        // eleven more warnings of w102-02's group: it has 13 similar ones, two pages
        synchronized (StubServer.class) {
            State.User analyst = StubServer.state().user("analyst");
            for (int i = 1; i <= 11; i++) {
                State.Warning w = new State.Warning();
                w.guid = "similar-" + i;
                w.title = "同类报道" + i;
                w.site = "新浪新闻";
                w.level = 2;
                w.guidGroup = "g102-a";
                // Warning i is posted 8000 + i minutes ago, with tmPost 10:11 to 10:21, so
                // similar-11 is the oldest of the added ones.
                w.postMillis = System.currentTimeMillis() - (8000 + i) * 60000L;
                w.tmPost = "2025-06-01 10:" + (10 + i) + ":00";
                analyst.warnings.add(w);
            }
        }
    }

    @Test
    public void similarCountOpensTheSimilarListPageByPage() {
        SearchActivity search = SearchScreen.open();
        SearchScreen.search(search, "星河银行被曝存在安全隐患", 3);
        // The tap goes to the row's count text, 13条, which opens the similar list for that row's
        // warning.
        AppDriver.viewWithText(search.findViewById(R.id.search_list_lv), "13条").performClick();

        Activity similar = AppDriver.next();
        assertEquals(SimilarActivity.class, similar.getClass());
        assertEquals("相似文", ((TextView) similar.findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        SearchScreen.waitForRows(similar, R.id.similar_lv, 10);
        // similar rows offer no further similar count
        assertFalse(AppDriver.texts(similar).stream().anyMatch(t -> t.endsWith("条")));
        // a refresh while page 2 is on its way: its late answer is dropped
        ListView rows = similar.findViewById(R.id.similar_lv);
        // The late answer to drop is matched by page 2's request path for w102-02.
        AppDriver.refreshWhileNextPageLoads(similar.findViewById(R.id.similar_ptr_layout), rows, "/similar/list/w102-02/2", null);
        SearchScreen.waitForRows(similar, R.id.similar_lv, 10);
        // a failed page 2 is retried from the footer
        AppDriver.setOnline(false);
        SearchScreen.footer(similar, R.id.similar_lv, "点击加载更多").performClick();
        assertEquals("没有连上网络", ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(true);
        SearchScreen.footer(similar, R.id.similar_lv, "点击加载更多").performClick();
        // The retried page 2 adds its 3 rows to the 10 already shown, and the footer then shows
        // the no-more text.
        SearchScreen.waitForRows(similar, R.id.similar_lv, 13);
        SearchScreen.footer(similar, R.id.similar_lv, "没有更多了");

        // a similar row opens its detail
        SearchScreen.tapRow(similar, R.id.similar_lv, 12);
        SearchInfoActivity info = (SearchInfoActivity) AppDriver.next();
        WebView page = info.findViewById(R.id.warn_info_webview);
        assertEquals(StubServer.start() + "/fm30-msvc/mobile/warning/detail/similar-11", shadowOf(page).getLastLoadedUrl());
    }
}
