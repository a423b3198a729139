package com.vellarex.yuqingsystem.recommend.fragment;

import static org.junit.Assert.assertEquals;


import com.vellarex.AppDriver;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.yuqingsystem.recommend.R;
import com.vellarex.yuqingsystem.recommend.RecommendTab;
import com.vellarex.yuqingsystem.recommend.dbutil.RecommendDBFactory;
import com.vellarex.yuqingsystem.recommend.greendao.dao.DaoSession;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;
import com.vellarex.yuqingsystem.search.SearchScreen;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RecommendListFragmentTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void listLoadsMoreRefreshesAndShowsTheUsersCacheOffline() {
        AppDriver.signIn("analyst");
        MainActivity main = RecommendTab.launchMain();
        RecommendTab.show(main, 10);
        assertEquals("如何做好突发事件的舆情应对", RecommendTab.item(main, 0).getTitle());
        // a refresh while page 2 is on its way: its late answer is dropped
        AppDriver.refreshWhileNextPageLoads(main.findViewById(R.id.recommend_fragment_ptr_layout), RecommendTab.list(main),
                "/reading/querylist/2", null);
        assertEquals(10, RecommendTab.count(main));

        // a newer article moves r10, the last of page 1, to the top of page 2: it is shown once
        RecommendTab.addArticle("r00", "舆情应对的新变化", "2025-07-01 09:00");
        SearchScreen.footer(main, R.id.recommend_fragment_lv, "点击加载更多").performClick();
        RecommendTab.waitForRows(main, 16);
        Set<String> guids = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            guids.add(RecommendTab.item(main, i).getGuid());
        }
        assertEquals(16, guids.size());
        SearchScreen.footer(main, R.id.recommend_fragment_lv, "没有更多了");

        // a pull starts again from page 1, the newest first
        ((MyPtrFrameLayout) main.findViewById(R.id.recommend_fragment_ptr_layout)).autoRefresh();
        RecommendTab.waitForRows(main, 10);
        assertEquals("r00", RecommendTab.item(main, 0).getGuid());
        // page 1 is kept (on a thread of its own): r01..r10, then r00
        RecommendDBFactory cache = RecommendDBFactory.getInstance();
        AppDriver.waitFor("the cache", () -> cache.queryList(20).size() == 11);
        // ten rows kept seven minutes before those (on the app's clock): past 20 rows, the next start drops
        // the rows older than six minutes
        DaoSession session = cache.getDaoSession();
        long kept = cache.queryList(1).get(0).getClearToken();
        for (int i = 0; i < 10; i++) {
            session.getDBRecommendDao().insert(new DBRecommend(null, "old" + i, "旧文章" + i, null, null, null,
                    "2025-01-01 08:00", new Date(0), kept - 7 * 60000, false));
        }
        RecommendTab.show(RecommendTab.launchMain(), 10);
        AppDriver.waitFor("the old rows dropped", () -> cache.queryList(30).size() == 11);

        // offline the list shows the cached rows, newest first
        AppDriver.setOnline(false);
        MainActivity offline = RecommendTab.launchMain();
        RecommendTab.show(offline, 11);
        assertEquals("没有连上网络", ShadowToast.getTextOfLatestToast());
        assertEquals("r00", RecommendTab.item(offline, 0).getGuid());
        assertEquals("r10", RecommendTab.item(offline, 10).getGuid());

        // another user has no cache of analyst's
        AppDriver.signIn("admin");
        MainActivity other = RecommendTab.launchMain();
        other.findViewById(com.vellarex.R.id.include_main_tab_recommended_rb).performClick();
        AppDriver.waitFor("the recommend tab", () -> RecommendTab.list(other) != null);
        SearchScreen.footer(other, R.id.recommend_fragment_lv, "暂无数据");
        assertEquals(0, RecommendTab.count(other));
    }
}
