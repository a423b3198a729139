/*
 * Shows the help page in a WebView. Both the back key and the title-bar back view step back
 * through the page history before the screen closes. An overflow button, when shown, opens a popup
 * menu whose reload item reloads the current page; the menu is built once and reused.
 */
package com.vellarex.yuqingsystem.ui.setting.activity;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vellarex.R;
import com.vellarex.framework.base.BaseWebViewActivity;
import com.vellarex.framework.config.net.HttpServerAPI;

public class HelpActivity extends BaseWebViewActivity {
    private WebView mWebView;
    private PopupMenu mPopupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        init();
        initWebViewSetting();
        loadSampleUrl(HttpServerAPI.URL_HELP);
    }

    private void showOverflowMenuButton() {
        // Reveals the right title-bar button with the overflow icon and opens the popup menu on
        // click.
        final ImageButton rightIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        rightIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setImageResource(R.mipmap.ic_action_overflow);
        rightIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(v);
            }
        });
    }

    private void init() {
        mWebView = (WebView) findViewById(R.id.activity_webview);
        showBackView();
        setTitleBar("帮助");
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key steps back in web history while there is history; otherwise the default key
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overrides the base version. The back view is looked up by resource name as a TextView, and a
     * click goes back one web page, or finishes the activity when there is no history.
     */
    @Override
    public void showBackView() {
        TextView viewBack = (TextView) findViewById(getResources().getIdentifier("include_title_bar_left_ibtn",
                "id", getPackageName()));
        // getIdentifier yields 0 when the name is unknown, and findViewById then returns null, so
        // a layout without this view is skipped.
        if (viewBack != null) {
            viewBack.setVisibility(View.VISIBLE);
            viewBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }

                }
            });
        }
    }

    private void showPopMenu(View view) {
        // The menu is created and anchored only on the first call; later calls reuse it with its
        // first anchor.
        if(mPopupMenu == null){
            mPopupMenu = new PopupMenu(context, view);
            mPopupMenu.getMenuInflater().inflate(R.menu.article_info,mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == R.id.menu_reload){
                        mWebView.reload();
                    }
                    // Every item click is reported as handled, but only menu_reload does anything.
                    return true;
                }
            });
        }

        mPopupMenu.show();

    }
}
