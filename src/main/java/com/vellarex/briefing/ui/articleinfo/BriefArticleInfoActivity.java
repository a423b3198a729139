/*
 * Shows one briefing article in a WebView and lets the user step back and forward through the list
 * the caller passed in. start() puts the list and a start index into the intent, and onCreate
 * reads them back. Every move changes itemPosition and mBriefing together and then calls
 * loadDetail, which loads the page, updates the arrow buttons and applies the stored font size
 * again. The overflow button in the title bar opens a popup menu to reload, share, change the font
 * size or open the link in a browser.
 */
package com.vellarex.briefing.ui.articleinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.vellarex.briefing.R;
import com.vellarex.briefing.entity.Briefing;
import com.vellarex.framework.base.BaseWebViewActivity;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.yqkd.common.wxapi.ShareBean;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BriefArticleInfoActivity extends BaseWebViewActivity implements View.OnClickListener{
    private WebView mWebView;
    private ImageButton linkIbtn;
    private ImageButton addBriefingIbtn;
    private ImageButton favoriteIbtn;
    private ImageButton shareIbtn;
    private ImageButton nextIbtn;
    private ImageButton forwardIbtn;

    /**
     * The empty list is only a starting value; onCreate replaces it with the list from the intent.
     */
    private List<Briefing> mBriefingList = new ArrayList<>();//所有列表的数据
    /**
     * Intent extra keys that start() writes and onCreate reads; both sides must use the same
     * strings.
     */
    private static final String KEY_BRIEFING = "briefing";
    private static final String KEY_POSITION = "POSITION";
    private Briefing mBriefing; //当前的文章
    /**
     * Index into mBriefingList; it must always point at mBriefing.
     */
    private int itemPosition; //当前文章所在项，方便切换
    /**
     * Built on the first overflow click and reused after that.
     */
    private PopupMenu mPopupMenu;
    /**
     * Font-size preference, read again in loadDetail and showPopMenu so it follows changes made
     * through the menu.
     */
    private int fontSize;

    /**
     * The list is read back with getParcelableArrayListExtra, so Briefing must be Parcelable.
     */
    public static void start(Context context, int position, ArrayList<Briefing> briefings) {
        Intent starter = new Intent(context, BriefArticleInfoActivity.class);
        starter.putExtra(KEY_BRIEFING, briefings);
        starter.putExtra(KEY_POSITION, position);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_info);
        // init must run first: it sets mWebView, which getWebView returns, and the arrow buttons
        // that loadDetail updates.
        init();
        initWebViewSetting();
        Intent intent = getIntent();
        mBriefingList = intent.getParcelableArrayListExtra(KEY_BRIEFING);
        //得到传过来的数据
        itemPosition = intent.getIntExtra(KEY_POSITION, 0);
        // If the extra is missing, the position is 0 and the first article is shown.
        mBriefing=mBriefingList.get(itemPosition);
        loadDetail(mBriefing);

    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    private void init() {
        setTitleBar("详情");
        showBackView();
        mWebView = (WebView) findViewById(R.id.warn_info_webview);
        linkIbtn = (ImageButton) findViewById(R.id.include_bottom_link_ibtn);
        addBriefingIbtn = (ImageButton) findViewById(R.id.include_bottom_copy_ibtn);
        favoriteIbtn = (ImageButton) findViewById(R.id.include_bottom_favorite_ibtn);
        shareIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        nextIbtn = (ImageButton)findViewById(R.id.include_bottom_next_ibtn);
        forwardIbtn = (ImageButton)findViewById(R.id.include_bottom_forward_ibtn);
        shareIbtn.setVisibility(View.VISIBLE);
        shareIbtn.setImageResource(R.mipmap.ic_action_overflow);
        linkIbtn.setOnClickListener(this);
        addBriefingIbtn.setVisibility(View.GONE);
        favoriteIbtn.setOnClickListener(this);
        nextIbtn.setOnClickListener(this);
        forwardIbtn.setOnClickListener(this);
        shareIbtn.setOnClickListener(this);
    }


    private void loadDetail(Briefing briefing) {
        loadWebView(briefing.guid);
        setForwardAndNextButton();
        // The key "pre_article_font" defaults to 1 and is applied again for each article, so the
        // chosen size carries over when moving through the list.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        setFontSize(fontSize);
    }

    /**
     * 加载资讯网页
     *
     * @param guid 文章guid
     */
    private void loadWebView(String guid) {
        // The guid becomes the last path segment. The stored session token goes into a map that is
        // passed to loadSampleUrl along with the URL.
        String url=HttpServerAPI.URL_BRIEF_DETAIL + "/"+guid;
        Map<String, String> map = new ArrayMap<>();
        map.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        loadSampleUrl(url,map);
    }



    /**
     * 判断forward，以及next按钮显示的背景以及是否可点击问题
     */
    private void setForwardAndNextButton() {
            // On the first article the back button gets the grey icon and is disabled.
            if(itemPosition == 0){
                forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
                forwardIbtn.setEnabled(false);
            }else{
                forwardIbtn.setImageResource(R.mipmap.bar_icon_left);
                forwardIbtn.setEnabled(true);
            }
            // With 5 articles, position 4 disables next in the same way.
            if(itemPosition == mBriefingList.size()-1){
                nextIbtn.setEnabled(false);
                nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
            }else{
                nextIbtn.setEnabled(true);
                nextIbtn.setImageResource(R.mipmap.bar_icon_right);
            }
            // One article is both first and last, so both arrows end up grey and disabled.
            if(mBriefingList.size()==1){
                forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
                nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
                forwardIbtn.setEnabled(false);
                nextIbtn.setEnabled(false);
            }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An empty or null url shows a toast instead. Otherwise the link opens in another app in a
        // new task.
        if (id == R.id.include_bottom_link_ibtn) {  //链接地址
            String link = mBriefing.url;
            if (TextUtils.isEmpty(link)) {
                showToastMessage("没有链接地址");
            } else {
                Uri uri = Uri.parse(link);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        } else if (id == R.id.include_bottom_copy_ibtn) {    //复制添加，不做处理

        } else if (id == R.id.include_title_bar_right_ibtn) { //弹出菜单
            showPopMenu(v);
        } else if (id == R.id.include_bottom_next_ibtn) {    //next
            // Moves forward one item and reloads. setForwardAndNextButton disables this button on
            // the last item.
            if (itemPosition < mBriefingList.size()) {
                itemPosition++;
                mBriefing = mBriefingList.get(itemPosition);
                loadDetail(mBriefing);
            } else {
                return;
            }
        } else if (id == R.id.include_bottom_forward_ibtn) {    //forward
            // The index never drops below 0, since position 0 returns without loading.
            if (itemPosition > 0) {
                itemPosition--;
                mBriefing = mBriefingList.get(itemPosition);
                loadDetail(mBriefing);
            } else {
                return;
            }
        }
    }


    /**
     * 菜单选项中使用分享需要使用该方法
     */
    private void shareLinks() {
        // The share title is the article title, and the subtitle names the site. The url is set
        // only when it is present.
        ShareBean shareBean = new ShareBean();
        shareBean.setWithTitle(mBriefing.title);
        shareBean.setTitle("来自：" + mBriefing.site);
        if (mBriefing.url != null) {
            shareBean.setUrl(mBriefing.url);
        }
        share(shareBean);
    }

    private void showPopMenu(View anchor) {
        // The menu listener is created once and reads fontSize when an item is clicked, so reading
        // the preference here keeps the value current for the font dialog.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(context, anchor);
            mPopupMenu.getMenuInflater().inflate(R.menu.article_info, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int itemId = menuItem.getItemId();
                    if (itemId == R.id.menu_reload) {    //刷新
                        // clearCache(true) also removes cached disk files, so the reload fetches
                        // the page again.
                        mWebView.clearCache(true);
                        mWebView.reload();
                    } else if (itemId == R.id.menu_share) {   //分享
                        shareLinks();
                    } else if (itemId == R.id.menu_font) {   //字体大小设置
                        showSetFontDialog(fontSize);
                    } else if (itemId == R.id.menu_openby_browser) { //打开链接
                        openByBrowser(mBriefing.url);
                    }
                    // Returning true marks every menu click as handled, whichever item it was.
                    return true;
                }
            });
        }
        mPopupMenu.show();
    }

}
