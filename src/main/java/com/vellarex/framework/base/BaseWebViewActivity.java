/*
 * Gives detail screens one WebView setup: the subclass hands over its WebView through getWebView,
 * initWebViewSetting turns on JavaScript and installs a client, and the load, font, browser and
 * share methods all act on that same view. The client catches the grade and remove link prefixes
 * from HttpServerAPI, consumes them, and forwards them to the optional WebViewActionListener,
 * which also hears each page finish. The listener is read only when a callback fires, so it can be
 * set before or after initWebViewSetting. Font choice is an index into two parallel arrays, saved
 * by the dialog under the pref key.
 */
package com.vellarex.framework.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.yqkd.common.wxapi.ShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页的 WebView 基类: WebView 设置、加载、字体大小、分享和用浏览器打开
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    /**
     * 字体大小, 下标即 pref "pre_article_font" 的值, 默认 1 = 标准
     */
    private static final String[] FONT_NAMES = {"小", "标准", "大", "超大"};
    /**
     * Zoom percentages parallel to FONT_NAMES: index 0 gives 85%, 1 the 100% default, 2 gives 115%
     * and 3 gives 130%.
     */
    private static final int[] FONT_ZOOMS = {85, 100, 115, 130};

    /**
     * Optional; every callback below checks it for null before use.
     */
    private WebViewActionListener webViewActionListener;

    /**
     * Called afresh by every method here, so it must keep returning the one WebView that was set
     * up.
     */
    protected abstract WebView getWebView();

    /**
     * 在 setContentView 并取到 WebView 后调用
     */
    protected void initWebViewSetting() {
        WebSettings settings = getWebView().getSettings();
        // 页面会收到 javascript:onGrade(n) 之类的调用
        settings.setJavaScriptEnabled(true);
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面通过 objc:grade:// 和 objc:remove:// 链接调起评级和删除
                if (url.startsWith(HttpServerAPI.URL_M_DETAIL_GRADE)) {
                    if (webViewActionListener != null) {
                        webViewActionListener.gradeAction();
                    }
                    // Returning true stops the WebView from navigating to the scheme link, even
                    // when no listener is set and the click does nothing.
                    return true;
                }
                if (url.startsWith(HttpServerAPI.URL_M_DETAIL_REMOVE)) {
                    if (webViewActionListener != null) {
                        webViewActionListener.removeAction();
                    }
                    return true;
                }
                // Any other URL is left to the WebView to load itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webViewActionListener != null) {
                    webViewActionListener.webViewFinish();
                }
            }
        });
    }

    public void loadSampleUrl(String url) {
        // A fresh empty map means no extra request headers.
        loadSampleUrl(url, new HashMap<String, String>());
    }

    /**
     * @param headers 额外的请求头, 如 sessionToken
     */
    public void loadSampleUrl(String url, Map<String, String> headers) {
        loadSampleUrl(url, headers, false);
    }

    /**
     * @param clearCache 加载前是否清除 WebView 缓存
     */
    public void loadSampleUrl(String url, Map<String, String> headers, boolean clearCache) {
        if (clearCache) {
            // Passing true also removes the disk cache files, not only the in-memory cache.
            getWebView().clearCache(true);
        }
        getWebView().loadUrl(url, headers);
    }

    /**
     * 按字体下标设置文字缩放, 页面加载前调用也有效
     */
    public void setFontSize(int fontSize) {
        // fontSize must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException. Text
        // zoom is a percent, so index 2 renders text at 115% of normal.
        getWebView().getSettings().setTextZoom(FONT_ZOOMS[fontSize]);
    }

    /**
     * 专题监测页面的字体设置, 与 setFontSize 相同
     */
    public void setFontsSize(int fontSize) {
        setFontSize(fontSize);
    }

    public void showSetFontsDialog(int fontSize) {
        showSetFontDialog(fontSize);
    }

    public void showSetFontDialog(int fontSize) {
        // fontSize preselects the matching name. Picking one commits the index synchronously to
        // pre_article_font, applies it at once through setFontSize, then closes the dialog; the
        // saved index is the same one FONT_ZOOMS is read with.
        new AlertDialog.Builder(this)
                .setTitle("字体大小")
                .setSingleChoiceItems(FONT_NAMES, fontSize, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefsUtil.putInt("pre_article_font", which).commit();
                        setFontSize(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 用浏览器打开
     */
    public void openByBrowser(String url) {
        // A null or empty URL shows a toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            showToastMessage("没有链接地址");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 通过系统分享面板分享: 标题 + 分享文字 + 链接
     */
    public void share(ShareBean shareBean) {
        // Joins the non-empty fields in title, text, link order: withTitle A, title null and url U
        // give A, a newline, then U.
        StringBuilder text = new StringBuilder();
        appendLine(text, shareBean.getWithTitle());
        appendLine(text, shareBean.getTitle());
        appendLine(text, shareBean.getUrl());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject carries only withTitle, which may be null.
        intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.getWithTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, "分享"));
    }

    private void appendLine(StringBuilder sb, String value) {
        // Null and empty values are skipped entirely, adding neither text nor separator.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // A newline goes in only between entries, so the text never starts or ends with one.
        if (sb.length() > 0) {
            sb.append("\n");
        }
        sb.append(value);
    }

    /**
     * 分享结果, 子类用来统计
     */
    protected void onShareResult(SHARE_MEDIA platform, String result) {
    }

    public void setWebViewActionListener(WebViewActionListener webViewActionListener) {
        // Replaces any earlier listener; null turns the callbacks off.
        this.webViewActionListener = webViewActionListener;
    }

    public interface WebViewActionListener {
        /**
         * 页面请求删除文章
         */
        void removeAction();

        /**
         * 页面请求评级
         */
        void gradeAction();

        /**
         * 页面加载完成
         */
        void webViewFinish();
    }
}
