/*
 * Walks analyst through a recommended article's detail. It opens row 1 from the recommend tab and
 * checks the page URL, the session header and the read mark. It then steps back to r01 and toggles
 * its favorite star, checking the stub server's favorites. A late detail for the article left
 * behind must leave the star alone. The link, the browser menu item and the share text must all
 * use r01's detail URL. The helpers read the button icons, the WebView's last URL and the next
 * started intent through Robolectric shadows.
 */
package com.vellarex.yuqingsystem.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vellarex.AppDriver;
import com.vellarex.yuqingsystem.recommend.R;
import com.vellarex.yuqingsystem.recommend.RecommendTab;
import com.vellarex.yuqingsystem.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendInfoActivityTest {

    /**
     * Path appended to StubServer.start() to build each article's detail URL; the guid goes after
     * the last slash.
     */
    private static final String DETAIL = "/fm30-msvc/mobile/reading/detail/";

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    private static int icon(RecommendInfoActivity info, int buttonId) {
        // Compares icons by the resource id the shadow records for the drawable, so a state change
        // shows up as a different mipmap id.
        return shadowOf(((ImageButton) info.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    private static String page(RecommendInfoActivity info) {
        return shadowOf((WebView) info.findViewById(R.id.recommend_info_webview)).getLastLoadedUrl();
    }

    private static Intent started() {
        // Each call takes the intent off the shadow's queue, so two calls return two different
        // starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailMarksReadPagesTogglesTheStarAndOpensLinks() {
        State.User analyst = AppDriver.signIn("analyst");
        MainActivity main = RecommendTab.launchMain();
        RecommendTab.show(main, 10);
        // Row 1 is r02, as the URL check below shows. Opening it must mark it read and leave row 2
        // unread.
        RecommendTab.tap(main, 1);
        RecommendInfoActivity info = (RecommendInfoActivity) AppDriver.next();
        assertEquals("详情", ((TextView) info.findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        String root = StubServer.start();
        assertEquals(root + DETAIL + "r02", page(info));
        assertEquals(analyst.sessionToken, shadowOf((WebView) info.findViewById(R.id.recommend_info_webview))
                .getLastAdditionalHttpHeaders().get("sessionToken"));
        assertEquals(View.GONE, info.findViewById(R.id.include_bottom_copy_ibtn).getVisibility());
        assertTrue(RecommendTab.item(main, 1).getRead());
        assertFalse(RecommendTab.item(main, 2).getRead());

        // r01 is a favorite of analyst's
        info.findViewById(R.id.include_bottom_forward_ibtn).performClick();
        assertEquals(root + DETAIL + "r01", page(info));
        // r01 is the first row, so back is disabled and its icon turns to bar_icon_left2.
        assertFalse(info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());
        assertEquals(R.mipmap.bar_icon_left2, icon(info, R.id.include_bottom_forward_ibtn));
        AppDriver.waitFor("r01's star", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_pre);
        info.findViewById(R.id.include_bottom_favorite_ibtn).performClick();
        AppDriver.waitFor("the empty star", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_nor);
        // favorite("r01", 2) looks up the stub server's state; null shows the tap removed the
        // favorite there too.
        assertNull(analyst.favorite("r01", 2));
        info.findViewById(R.id.include_bottom_favorite_ibtn).performClick();
        AppDriver.waitFor("the star again", () -> icon(info, R.id.include_bottom_favorite_ibtn) == R.mipmap.bar_icon_star_pre);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(analyst.favorite("r01", 2));
        // the detail of an article left behind comes late: the star and the link stay this one's
        AppDriver.nextArticlesDetailComesLate(info, "/article/detail/r02/");
        assertEquals(R.mipmap.bar_icon_star_pre, icon(info, R.id.include_bottom_favorite_ibtn));

        info.findViewById(R.id.include_bottom_link_ibtn).performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(root + DETAIL + "r01", link.getDataString());
        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("在浏览器打开");
        assertEquals(root + DETAIL + "r01", started().getDataString());
        info.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        AppDriver.tapPopupItem("分享");
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, then the title with its site in brackets, then the detail
        // URL, one per line.
        assertEquals("如何做好突发事件的舆情应对\n如何做好突发事件的舆情应对（来自舆情研究）\n" + root + DETAIL + "r01",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // the page shown is marked read in the list
        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        // Two taps from r01 pass r02 and land on r03. r03 is row 2, which the first check found
        // unread and must now be marked read.
        info.findViewById(R.id.include_bottom_next_ibtn).performClick();
        assertEquals(root + DETAIL + "r03", page(info));
        assertTrue(RecommendTab.item(main, 2).getRead());
    }
}
