/*
 * Drives the settings tab's about-us and help rows under Robolectric and checks the WebView each
 * one opens. The about page must load its URL with the session token as an extra header. The fetch
 * helper replays that same request with OkHttp, which shows the server really answers with the
 * page. A tel: link on that page is handed off as a view intent. On the help page, a link to the
 * second page stays inside the WebView, and the back button steps back through that history before
 * it finishes the screen.
 */
package com.vellarex.yuqingsystem.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.vellarex.AppDriver;
import com.vellarex.R;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.yuqingsystem.ui.main.MainActivity;
import com.vellarex.yuqingsystem.ui.setting.SettingsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class AboutUsAndHelpTest {

    @Test
    public void aboutUsLoadsWithTheSessionAndHelpStepsBackThroughItsPages() throws Exception {
        AppDriver.freshServer();
        MainActivity main = SettingsTab.open("admin");

        Activity about = SettingsTab.tap(main, R.id.setting_about_us_layout);
        WebView web = about.findViewById(R.id.activity_webview);
        ShadowWebView page = shadowOf(web);
        assertEquals(HttpServerAPI.URL_ABOUT_US, page.getLastLoadedUrl());
        // The header holds the signed-in user's session token, which for admin is expected to be
        // "token-admin".
        assertEquals("token-admin", page.getLastAdditionalHttpHeaders().get("sessionToken"));
        // fetch sends the exact URL and headers the WebView last used. This proves the server
        // accepts that session and serves the page, not just that the URL was set.
        assertTrue(fetch(page.getLastLoadedUrl(), page.getLastAdditionalHttpHeaders()).contains("关于我们"));
        // The client is called directly, as the WebView would call it for a link. Its return value
        // is not checked here, only the intent it starts.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Action and data are joined into one string, so a failure shows both parts at once.
        assertEquals(Intent.ACTION_VIEW + " tel:4000000000", dial.getAction() + " " + dial.getDataString());

        Activity help = SettingsTab.tap(main, R.id.setting_help_layout);
        web = help.findViewById(R.id.activity_webview);
        page = shadowOf(web);
        assertEquals(HttpServerAPI.URL_HELP, page.getLastLoadedUrl());
        // The help page links to help2.html by a relative name, which is why faq is built by
        // swapping the file name inside URL_HELP.
        assertTrue(fetch(HttpServerAPI.URL_HELP, Map.of()).contains("href=\"help2.html\""));
        // the page shows, and its link loads in the WebView itself
        page.pushEntryToHistory(HttpServerAPI.URL_HELP);
        String faq = HttpServerAPI.URL_HELP.replace("help.html", "help2.html");
        // False means the client lets the WebView load the link itself instead of handing it to
        // another screen.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, faq));
        assertTrue(fetch(faq, Map.of()).contains("常见问题"));
        // With both entries pushed, the shadow holds a two-page history for the back button to
        // walk.
        page.pushEntryToHistory(faq);

        // The first back tap goes back one page to URL_HELP and keeps the activity open.
        help.findViewById(R.id.include_title_bar_left_ibtn).performClick();
        assertEquals(HttpServerAPI.URL_HELP, web.getOriginalUrl());
        assertFalse(help.isFinishing());
        // With no history left, the second back tap finishes the screen.
        help.findViewById(R.id.include_title_bar_left_ibtn).performClick();
        assertTrue(help.isFinishing());
    }

    /** The page the WebView asks the server for. */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
