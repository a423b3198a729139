/*
 * Shows the about-us page in a WebView, sending the stored session token as a request header on
 * the first load. Links are intercepted: tel and mailto open system apps, and http and https load
 * in the same view. A loading dialog covers each page load.
 */
package com.vellarex.yuqingsystem.ui.setting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellarex.R;
import com.vellarex.framework.base.BaseWebViewActivity;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.Map;

public class AboutUsActivity extends BaseWebViewActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        init();
        initWebViewSetting();
        loadUrl(HttpServerAPI.URL_ABOUT_US);
    }

    private void init() {
        mWebView = (WebView) findViewById(R.id.activity_webview);
        showBackView();
        setTitleBar("关于我们");
    }

    private void loadUrl(String url) {
        // Passing true also clears disk cache files, so the page is fetched again each time.
        mWebView.clearCache(true);
        Map<String,String> headers = new ArrayMap<>();
        // The token is read from the pre_sessionToken preference. The header goes only with this
        // first request, because links loaded later through view.loadUrl carry no extra headers.
        String token = ABPrefsUtil.getInstance().getString("pre_sessionToken");
        headers.put("sessionToken",token);
        mWebView.loadUrl(url,headers);
        mWebView.setWebViewClient(new WebViewClient() {
        	
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else if (url.startsWith("mailto:")) {
                	// If starting a mail app fails, for example when none is installed, the
                	// exception is caught and only logged.
                	try {
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                // Returning true for every URL means the WebView never follows a link itself;
                // schemes not matched above are dropped.
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Returns the view found in init, so it is null if called before onCreate runs init.
     */
    @Override
    protected WebView getWebView() {
        return mWebView;
    }
}
