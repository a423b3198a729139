/*
 * Shows one search result in a WebView and lets the user step back and forth through the list of
 * results it was started with. The current item is tracked by itemPosition, mListSearch and
 * mSearchWarn. Every change of item goes through loadDetail, which reloads the page, resets the
 * navigation and copy/favorite buttons, asks the presenter for the article's favorite state and
 * applies the saved font size. Presenter results come back through the SearchInfoViewer callbacks.
 * An EventBus subscription reopens the report picker after a new report is created.
 */
package com.vellarex.yuqingsystem.search.info;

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

import com.vellarex.framework.base.BaseWebViewActivity;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.yqkd.common.wxapi.ShareBean;
import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.dialog.ReportArticleAddDialog;
import com.vellarex.yuqingsystem.search.pojo.Report;
import com.vellarex.yuqingsystem.search.pojo.Search;
import com.vellarex.yuqingsystem.search.report.ReportAddActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预警详情页面
 **/
public class SearchInfoActivity extends BaseWebViewActivity implements View.OnClickListener, SearchInfoViewer{

    private WebView mWebView;
    private ImageButton shareIbtn;
    private ImageButton nextIbtn;
    private ImageButton forwardIbtn;
    private ImageButton copyIbtn;
    private ImageButton favoriteIbtn;

    private PopupMenu mPopupMenu;
    /** 搜索结果页面传过来的预警详情 */
    private Search mSearchWarn;
    private SearchInfoPresenter mPresenter;

    /**
     * These two keys must match between start(), which writes the extras, and init(), which reads
     * them back.
     */
    private static final String KEY_SEARCH_LIST = "SEARCH_LIST";
    private static final String KEY_POSITION = "position";
    /**
     * 搜索list
     */
    private ArrayList<Search> mListSearch;
    private ImageButton linkIbtn;
    /** 当前信息在list中的位置 */
    private int itemPosition;
    /**
     * Read from preferences on each loadDetail and passed to the font dialog from the overflow
     * menu, so the dialog opens at the current size.
     */
    private int fontSize;

    /**
     * The list must be non-empty and position a valid index, because init() calls get(position)
     * without checking. Search must be Parcelable, since the list is read back with
     * getParcelableArrayListExtra.
     */
    public static void start(Context context, int position, ArrayList<Search> listSearch){
        Intent starter = new Intent(context, SearchInfoActivity.class);
        starter.putExtra(KEY_POSITION, position);
        starter.putExtra(KEY_SEARCH_LIST, listSearch);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_info);

        // init must run first because loadDetail touches the buttons it finds. initPresenter must
        // also run before loadDetail, which calls into mPresenter through getArticleDetail.
        init();
        initWebViewSetting();
        initPresenter();

        loadDetail();
        // ReportAddActivity posts a Report once a new brief is saved
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // Report events.
        EventBus.getDefault().unregister(this);
    }

    /** 新增简报后重新显示简报列表 */
    @Subscribe
    public void onEvent(Report report) {
        // The fetch goes through the presenter, and onGetReportList then opens a fresh picker that
        // includes the new report.
        getReportList();
    }

    private void init() {
        setTitleBar("详情");
        showBackView();

        Intent intent = getIntent();
        // A missing extra defaults to position 0.
        itemPosition = intent.getIntExtra(KEY_POSITION, 0);
        mListSearch = intent.getParcelableArrayListExtra(KEY_SEARCH_LIST);
        // A null list throws a NullPointerException, and an out-of-range position throws an
        // IndexOutOfBoundsException.
        mSearchWarn = mListSearch.get(itemPosition);

        mWebView = (WebView) findViewById(R.id.warn_info_webview);

        // The title bar's right button is reused as the overflow-menu trigger; its icon is
        // replaced below.
        shareIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        nextIbtn = (ImageButton) findViewById(R.id.include_bottom_next_ibtn);
        forwardIbtn = (ImageButton) findViewById(R.id.include_bottom_forward_ibtn);
        copyIbtn = (ImageButton) findViewById(R.id.include_bottom_copy_ibtn);
        favoriteIbtn = (ImageButton) findViewById(R.id.include_bottom_favorite_ibtn);
        linkIbtn = (ImageButton) findViewById(R.id.include_bottom_link_ibtn);

        shareIbtn.setVisibility(View.VISIBLE);
        shareIbtn.setImageResource(R.mipmap.ic_action_overflow);

        shareIbtn.setOnClickListener(this);
        linkIbtn.setOnClickListener(this);
        copyIbtn.setOnClickListener(this);
        favoriteIbtn.setOnClickListener(this);
        nextIbtn.setOnClickListener(this);
        forwardIbtn.setOnClickListener(this);

    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    /**
     * 加载详情
     */
    private void loadDetail(){
        String guid = mSearchWarn.guid;
        // For example, guid "g1" loads URL_W_DETAIL + "/g1".
        String url = HttpServerAPI.URL_W_DETAIL + "/" + guid;

        Map<String, String> headers = new ArrayMap<>();
        // The session token saved under "pre_sessionToken" is sent as a request header so the
        // detail page is served for the logged-in user.
        headers.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        loadSampleUrl(url, headers);

        // 设置上一篇下一篇的enable
        setForwardAndNextButton();

        // 检查收藏还是复制
        checkUserType();

        // 获取文章详情（收藏状态）
        getArticleDetail(guid);

        // 设置默认字体
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        // Defaults to 1 when no size has been saved.
        setFontSize(fontSize);
    }

    private void initPresenter() {
        mPresenter = new SearchInfoPresenter();
        mPresenter.setViewer(this);
    }

    /**
     * 用户类型为0时显示复制，否则显示收藏
     */
    private void checkUserType() {
        // Exactly one of the two buttons is visible. The copy button opens the report picker in
        // onClick, and the favorite button adds the current item to favorites.
        if (getUserType() == 0){
            copyIbtn.setVisibility(View.VISIBLE);
            favoriteIbtn.setVisibility(View.GONE);
        }else{
            copyIbtn.setVisibility(View.GONE);
            favoriteIbtn.setVisibility(View.VISIBLE);
        }
    }

    /** 设置上一篇和下一篇按钮的状态*/
    private void setForwardAndNextButton() {
        // For example, with 3 items, position 0 disables forward, and position 2 disables next.
        if (itemPosition == 0){
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            forwardIbtn.setEnabled(false);
        }else{
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left);
            forwardIbtn.setEnabled(true);
        }

        if (itemPosition == mListSearch.size() - 1){
            nextIbtn.setEnabled(false);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
        }else{
            nextIbtn.setEnabled(true);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right);
        }

        // 如果只有一个的话，上一篇下一篇都不可点击
        if (mListSearch.size() == 1){
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
            forwardIbtn.setEnabled(false);
            nextIbtn.setEnabled(false);
        }
    }

    /** 显示右上角菜单 */
    private void showPopMenu(View v) {
        // The menu is built once and reused. Its listener reads mSearchWarn and fontSize when an
        // item is clicked, so it always acts on the item currently shown.
        if (mPopupMenu == null){
            mPopupMenu = new PopupMenu(context, v);
            mPopupMenu.getMenuInflater().inflate(R.menu.article_info, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.menu_reload){ // 刷新
                        mWebView.reload();
                    }else if (id == R.id.menu_share){ // 分享
                        shareLinks();
                    }else if (id == R.id.menu_font){
                        showSetFontDialog(fontSize);
                    }else if (id == R.id.menu_openby_browser){ // 在浏览器打开
                        openByBrowser(mSearchWarn.url);
                    }
                    return true;
                }
            });
        }
        mPopupMenu.show();
    }

    /** 分享 */
    private void shareLinks(){
        ShareBean bean = new ShareBean();
        bean.setWithTitle(mSearchWarn.title);
        // The share card's title becomes "来自：" followed by the site. A null url is simply not set
        // on the bean.
        bean.setTitle("来自："+mSearchWarn.site);
        if (null != mSearchWarn.url){
            bean.setUrl(mSearchWarn.url);
        }
        super.share(bean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_bottom_link_ibtn){
            String url = mSearchWarn.url;
            // Both a null and an empty url show the toast instead of starting a viewer.
            if (TextUtils.isEmpty(url)){
                showToastMessage("没有链接地址");
            }else{
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK opens the link in a separate task from this screen.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        } else if (id == R.id.include_bottom_copy_ibtn) {
            getReportList();
        } else if (id == R.id.include_title_bar_right_ibtn) {
            showPopMenu(v);
        } else if (id == R.id.include_bottom_favorite_ibtn) {
            addFavorite(mSearchWarn);
        } else if (id == R.id.include_bottom_next_ibtn) {
            // Each step swaps in the neighbouring item and reruns loadDetail, which refreshes the
            // page, the buttons and the favorite state for it.
            if (itemPosition >= mListSearch.size()) {
                return;
            }
            itemPosition++;
            mSearchWarn = mListSearch.get(itemPosition);
            loadDetail();
        } else if (id == R.id.include_bottom_forward_ibtn) {
            if (itemPosition <= 0) {
                return;
            }
            itemPosition--;
            mSearchWarn = mListSearch.get(itemPosition);
            loadDetail();
        }
    }

    @Override
    public void onGetFavoriteSate(int state) {
        // Any state other than NO_FAVORITE shows the filled star. The integer returned by the
        // add-favorite request is routed here too.
        if (state == Variables.NO_FAVORITE){
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_nor);
        }else{
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_pre);
        }
    }

    @Override
    public void addFavorite(Search search) {
        mPresenter.addFavorite(search);
    }

    @Override
    public void getReportList() {
        mPresenter.getReportList();
    }

    @Override
    public void onGetReportList(List<Report> data) {
        // A null list shows no dialog at all.
        if (null != data){
            final ReportArticleAddDialog dialog = new ReportArticleAddDialog(context);
            dialog.setAdapterData(data);
            dialog.show();
            dialog.setDialogClickListener(new ReportArticleAddDialog.OnReportDialogClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before ReportAddActivity opens. When a report is
                    // saved there, the Report event triggers onEvent and a new picker.
                    dialog.dismiss();

                    Intent intent = new Intent(context, ReportAddActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemClick(Report report) {
                    // mSearchWarn.guid is read at click time, so the article added is the one
                    // currently displayed.
                    addReportArticle(report.guid, mSearchWarn.guid);
                }
            });
        }
    }

    @Override
    public void addReportArticle(String guid, String articleGuid) {
        mPresenter.addArticleToReport(guid, articleGuid);
    }

    @Override
    public void onAddReportArticle(String message) {
        showToastMessage(message);
    }

    @Override
    public void getArticleDetail(String guid) {
        mPresenter.getArticleDetail(guid);
    }

    @Override
    public void onGetArticleDetail(Search search) {
        // The detail of an article the user has already left is dropped.
        if (!TextUtils.equals(search.guid, mSearchWarn.guid)) {
            return;
        }
        // The server copy replaces the list entry, so later share and favorite actions use its
        // fields. Its boolean favoritState is mapped onto the Variables constants.
        mSearchWarn = search;
        onGetFavoriteSate(search.favoritState ? Variables.IS_FAVORITE : Variables.NO_FAVORITE);
    }
}
