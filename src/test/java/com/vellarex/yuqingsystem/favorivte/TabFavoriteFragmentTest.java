/*
 * Checks the favorites tab: its columns with their counts, the list of a column with paging and a
 * footer retry, and the detail screen's star, navigation and link intents. The first test adds
 * nine warning favorites to analyst, opens the warning column, removes the first article from
 * favorites on its detail screen, and checks that the list it goes back to no longer has that
 * article. The second shows that the manager account gets only the warning column, at a different
 * tab index.
 */
package com.vellarex.yuqingsystem.favorivte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.favorivte.info.FavoriteInfoActivity;
import com.vellarex.yuqingsystem.favorivte.list.FavoritesListActivity;
import com.vellarex.yuqingsystem.favorivte.pojo.Favorites;
import com.vellarex.yuqingsystem.recommend.RecommendTab;
import com.vellarex.yuqingsystem.search.SearchScreen;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabFavoriteFragmentTest {

    /**
     * The list view id inside the favorites list screen that the paging helpers and row() work on.
     */
    private static final int LIST = R.id.layout_listview_content_lv;

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    /** Taps the favorites tab (the index-th tab of this user type) and waits for its columns. */
    private static ListView showColumns(MainActivity main, int index, int columns) {
        android.widget.RadioGroup tabs = main.findViewById(com.vellarex.R.id.include_main_tab_rg);
        tabs.getChildAt(index).performClick();
        // Waits until both the adapter count and the number of child views equal the column count,
        // so the rows are laid out, not just loaded, before their texts are read.
        AppDriver.waitFor("the favorite columns", () -> {
            ListView lv = main.findViewById(R.id.fragment_favorite_list_lv);
            return lv != null && lv.getCount() == columns && lv.getChildCount() == columns;
        });
        return main.findViewById(R.id.fragment_favorite_list_lv);
    }

    private static Favorites row(Activity list, int position) {
        // Reads the Favorites item at an adapter position, which works even for rows not on
        // screen.
        return (Favorites) ((ListView) list.findViewById(LIST)).getItemAtPosition(position);
    }

    private static int star(FavoriteInfoActivity info) {
        ImageButton star = info.findViewById(R.id.include_bottom_favorite_ibtn);
        // The drawable's source resource tells the filled star from the empty one.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void columnsListPagesAndDetailUnfavoritesThenTheListReloads() {
        State.User analyst = AppDriver.signIn("analyst");
        // nine more warning favorites: twelve, two pages
        synchronized (StubServer.class) {
            for (int i = 4; i <= 12; i++) {
                State.Warning w = analyst.warning(String.format("w102-%02d", i));
                State.Favorite f = new State.Favorite();
                f.guid = w.guid;
                // Type 1 is also the type used later to look up w102-01 among analyst's favorites.
                f.type = 1;
                f.title = w.title;
                f.site = w.site;
                f.level = w.level;
                analyst.favorites.add(f);
            }
        }
        MainActivity main = RecommendTab.launchMain();
        // For analyst the favorites tab is index 2 and shows two columns; for manager it is index
        // 3 with one.
        ListView columns = showColumns(main, 2, 2);
        assertEquals("收藏夹", ((TextView) ((android.view.View) columns.getParent()).findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        // Each column shows its name and then its count: twelve warnings and two reading items.
        assertEquals(Arrays.asList("舆情", "12", "推荐阅读", "2"), AppDriver.texts(columns));

        columns.performItemClick(columns.getChildAt(0), 0, 0);
        FavoritesListActivity list = (FavoritesListActivity) AppDriver.next();
        assertEquals("舆情", ((TextView) list.findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        // The first page holds ten of the twelve rows, starting with w102-01.
        SearchScreen.waitForRows(list, LIST, 10);
        assertEquals("w102-01", row(list, 0).guid);
        // a failed page 2 is retried from the footer
        AppDriver.setOnline(false);
        SearchScreen.footer(list, LIST, "点击加载更多").performClick();
        // Offline, the footer tap only shows the toast; the retry once back online loads the last
        // two rows and changes the footer to 没有更多了.
        assertEquals("没有连上网络", ShadowToast.getTextOfLatestToast());
        AppDriver.setOnline(true);
        SearchScreen.footer(list, LIST, "点击加载更多").performClick();
        SearchScreen.waitForRows(list, LIST, 12);
        SearchScreen.footer(list, LIST, "没有更多了");

        SearchScreen.tapRow(list, LIST, 0);
        FavoriteInfoActivity info = (FavoriteInfoActivity) AppDriver.next();
        // The expected detail URLs are the root returned here followed by the mobile warning
        // detail path and the guid.
        String root = StubServer.start();
        WebView page = info.findViewById(R.id.warn_info_webview);
        assertEquals(root + "/fm30-msvc/mobile/warning/detail/w102-01", shadowOf(page).getLastLoadedUrl());
        // The star starts filled because the article is a favorite; tapping it empties the star
        // and removes the type 1 favorite from the server.
        AppDriver.waitFor("the star", () -> star(info) == R.mipmap.bar_icon_star_pre);
        info.findViewById(R.id.include_bottom_favorite_ibtn).performClick();
        AppDriver.waitFor("the empty star", () -> star(info) == R.mipmap.bar_icon_star_nor);
        assertNull(analyst.favorite("w102-01", 1));
        // the detail of an article left behind comes late: the star stays this one's
        AppDriver.nextArticlesDetailComesLate(info, "/article/detail/w102-03/");
        // The star stays empty, so the late answer for w102-03 did not overwrite the current
        // article's star.
        assertEquals(R.mipmap.bar_icon_star_nor, star(info));

        // the next one is still a favorite
        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        // Next loads w102-03, whose star turns filled again because it is still a favorite.
        assertEquals(root + "/fm30-msvc/mobile/warning/detail/w102-03", shadowOf(page).getLastLoadedUrl());
        AppDriver.waitFor("its star", () -> star(info) == R.mipmap.bar_icon_star_pre);
        // The link button and the popup's browser entry both start a VIEW intent for the current
        // article's detail URL.
        info.findViewById(R.id.include_bottom_link_ibtn).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(root + "/fm30-msvc/mobile/warning/detail/w102-03", link.getDataString());
        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("在浏览器打开");
        assertEquals(root + "/fm30-msvc/mobile/warning/detail/w102-03",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // back: the list reloads without the un-favorited one
        info.findViewById(R.id.include_title_bar_left_ibtn).performClick();
        // Going back reloads the list from page 1: eleven favorites show as ten, and w102-03 is
        // now first.
        SearchScreen.waitForRows(list, LIST, 10);
        assertEquals("w102-03", row(list, 0).guid);
    }

    @Test
    public void withoutTheReadingModuleOnlyTheWarningColumnShows() {
        AppDriver.signIn("manager");
        MainActivity main = RecommendTab.launchMain();
        // Manager's tab shows only 舆情 with its count of 2.
        assertEquals(Arrays.asList("舆情", "2"), AppDriver.texts(showColumns(main, 3, 1)));
    }
}
