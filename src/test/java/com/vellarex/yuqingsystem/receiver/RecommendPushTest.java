/*
 * Drives a recommended-reading push through its two JPush actions. A received notification sets
 * the red dot on MainActivity's recommend tab, and the tab's first refresh must clear it. An
 * opened notification starts the article's detail with MainActivity under it, and the detail's
 * buttons and link are checked against the one added article. Last come pushes whose type is
 * missing or not numeric: they set no dot and start only MainActivity.
 */
package com.vellarex.yuqingsystem.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.vellarex.AppDriver;
import com.vellarex.framework.customviews.NoTextRadioButton;
import com.vellarex.yuqingsystem.recommend.R;
import com.vellarex.yuqingsystem.recommend.RecommendTab;
import com.vellarex.yuqingsystem.recommend.activity.RecommendInfoActivity;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.warn.WarnTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendPushTest {

    @Before
    public void setUp() {
        AppDriver.freshServer();
    }

    @Test
    public void recommendPushDotsTheTabUntilARefreshAndOpensItsDetail() {
        AppDriver.signIn("admin");
        MainActivity main = RecommendTab.launchMain();
        NoTextRadioButton tab = main.findViewById(com.vellarex.R.id.include_main_tab_recommended_rb);
        RecommendTab.addArticle("r-push", "推送的荐读文章", "2025-07-02 08:00");
        WarnTab.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\",\"guid\":\"r-push\"}");
        // mShowTag is read by reflection straight from the NoTextRadioButton, as the flag behind
        // the dot.
        assertTrue("red dot", ReflectionHelpers.<Boolean>getField(tab, "mShowTag"));

        // the tab's first load is a refresh: it brings the pushed article and clears the dot
        RecommendTab.show(main, 10);
        // addArticle put a newer article on the server, so r-push in the first row shows the
        // refresh fetched it.
        assertEquals("r-push", RecommendTab.item(main, 0).getGuid());
        assertFalse("red dot", ReflectionHelpers.<Boolean>getField(tab, "mShowTag"));

        WarnTab.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"1\",\"guid\":\"r-push\"}");
        // AppDriver.next() returns the activity the opened push started. The expected URL is the
        // stub server's root, the reading detail path and the guid from the push.
        RecommendInfoActivity info = (RecommendInfoActivity) AppDriver.next();
        assertEquals(StubServer.start() + "/fm30-msvc/mobile/reading/detail/r-push",
                shadowOf((WebView) info.findViewById(R.id.recommend_info_webview)).getLastLoadedUrl());
        // one article: no previous or next; admin (type 0) has no star
        assertFalse(info.findViewById(R.id.include_bottom_forward_ibtn).isEnabled());
        assertFalse(info.findViewById(R.id.include_bottom_next_ibtn).isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.include_bottom_favorite_ibtn).getVisibility());
        // MainActivity was started first, below the detail
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // the detail comes from the server: then the link opens the article
        AppDriver.waitFor("the article's link", () -> {
            // Each try clicks again and takes the next started intent, so attempts made before the
            // detail arrived are used up and do not count.
            info.findViewById(R.id.include_bottom_link_ibtn).performClick();
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return link != null && (StubServer.start() + "/fm30-msvc/mobile/reading/detail/r-push").equals(link.getDataString());
        });

        // a push without a numeric type dots no tab and opens only the main screen
        WarnTab.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"guid\":\"r-push\"}");
        // This push carries only a guid, so the dot stays off as the refresh left it.
        assertFalse("red dot", ReflectionHelpers.<Boolean>getField(tab, "mShowTag"));
        // Here the type is the text 荐读 rather than a number.
        WarnTab.push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"荐读\",\"guid\":\"r-push\"}");
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Nothing was started after MainActivity, so this push opened no detail.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
