/*
 * Shows one warning article in a WebView and offers actions on it: opening the source link, adding
 * it to a report, favoriting, grading, deleting, sharing and paging to the neighbouring item.
 * Network work goes through a presenter, whose results come back through the on* callbacks, while
 * the page itself triggers removeAction, gradeAction and webViewFinish. State comes from the start
 * intent (position, warning, type, level, monitor and end flags). When a paging event arrives on
 * the EventBus that state is replaced in place, so one instance can step through a list without
 * restarting. Grade and delete results on the warnings tab are posted back as sticky events that
 * carry the position.
 */
package com.vellarex.yuqingsystem.warn.activity.info;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.vellarex.customviews.GradeMenuDialog;
import com.vellarex.framework.base.BaseWebViewActivity;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.yqkd.common.wxapi.ShareBean;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.activity.report.ReportAddActivity;
import com.vellarex.yuqingsystem.warn.dialog.ReportArticleAddDialog;
import com.vellarex.yuqingsystem.warn.pojo.Report;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoActionEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoPagingEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnInfoPagingTransmitEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnReadEvent;
import com.vellarex.yuqingsystem.warn.pojo.WarnType;
import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WarnInfoActivity extends BaseWebViewActivity implements
        View.OnClickListener, WarnInfoViewer, BaseWebViewActivity.WebViewActionListener {


    /**
     * Intent extra keys. MONITOR is set only by the overload that takes a level, and END drives
     * the next button.
     */
    private static final String KEY_WARN = "warn";

    private static final String KEY_ITEM_POSITION = "item_position";

    private static final String KEY_END = "END";

    private static final String KEY_MONITOR = "MONITOR";

    private static final String KEY_WARN_TYPE = "WARN_TYPE";

    private static final String KEY_LEVEL = "LEVEL";

    private ImageButton linkIbtn;

    private ImageButton copyIbtn;

    private ImageButton favoriteIbtn;

    private ImageButton shareIbtn;

    private ImageButton nextIbtn;

    private ImageButton forwardIbtn;

    /**
     * Index of this warning in the list it was opened from; 0 disables the previous button.
     */
    private int itemPosition;

    private WarnType mWarnType;

    /**
     * -1 when the screen was started without a level.
     */
    private int mLevel;

    /**
     * Chooses the monitor detail URL and the plural font dialog and setter. It is true only when
     * the screen was started through the level overload.
     */
    private boolean isMonitor;

    /**
     * Defaults to true when the extra is missing, which disables the next button.
     */
    private boolean isEnd;

    /**
     * The current warning. It is replaced by fetched details and by paging events.
     */
    private Warning mWarning;

    /**
     * Built on first use and reused afterwards.
     */
    private PopupMenu mPopupMenu;

    /**
     * Opens a monitor detail: KEY_MONITOR is set to true along with the level.
     */
    public static void start(Context context, int position, Warning warning, WarnType warnType, int level, boolean isEnd) {
        Intent intent = new Intent(context, WarnInfoActivity.class);
        intent.putExtra(KEY_ITEM_POSITION, position);
        intent.putExtra(KEY_WARN, warning);
        intent.putExtra(KEY_WARN_TYPE, warnType);
        intent.putExtra(KEY_LEVEL, level);
        intent.putExtra(KEY_MONITOR, true);
        intent.putExtra(KEY_END, isEnd);
        context.startActivity(intent);
    }

    /**
     * Opens a warning detail: no level or monitor flag is sent, so the level reads as -1 and the
     * warning URL is used.
     */
    public static void start(Context context, int position, Warning warning, WarnType warnType, boolean isEnd) {
        Intent intent = new Intent(context, WarnInfoActivity.class);
        intent.putExtra(KEY_ITEM_POSITION, position);
        intent.putExtra(KEY_WARN_TYPE, warnType);
        intent.putExtra(KEY_WARN, warning);
        intent.putExtra(KEY_END, isEnd);
        context.startActivity(intent);
    }

    /**
     * Builds, without starting it, an intent that carries only a pushed guid. With no type, level
     * or end flag, the screen loads the warning URL, posts no read event and disables both paging
     * buttons.
     */
    public static Intent pushStart(Context context, String guid) {
        Warning warning = new Warning();
        warning.guid = guid;
        Intent intent = new Intent(context, WarnInfoActivity.class);
        intent.putExtra(KEY_ITEM_POSITION, 0);
        intent.putExtra(KEY_WARN, warning);
        return intent;
    }

    private WebView mWebView;

    private WarnInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_info);
        // init must run first. It reads the intent and binds mWebView, which getWebView returns to
        // the WebView setup and loading that follow; bus registration comes after the first load.
        init();
        initWebViewSetting();
        loadDetail(mWarning);
        EventBus.getDefault().register(this);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    /**
     * Stored article font size, default 1. It is read on each load and before the menu opens, and
     * applied when the page finishes.
     */
    private int fontSize;

    private void init() {
        setTitleBar("详情");
        showBackView();
        Intent intent = getIntent();
        // The defaults cover the push intent, which carries only a position and a warning holding
        // just a guid.
        isMonitor = intent.getBooleanExtra(KEY_MONITOR, false);
        itemPosition = intent.getIntExtra(KEY_ITEM_POSITION, 0);
        mWarnType = (WarnType) intent.getSerializableExtra(KEY_WARN_TYPE);
        mLevel = intent.getIntExtra(KEY_LEVEL, -1);
        mWarning = intent.getParcelableExtra(KEY_WARN);
        isEnd = intent.getBooleanExtra(KEY_END, true);

        mWebView = (WebView) findViewById(R.id.warn_info_webview);
        linkIbtn = (ImageButton) findViewById(R.id.include_bottom_link_ibtn);
        copyIbtn = (ImageButton) findViewById(R.id.include_bottom_copy_ibtn);
        favoriteIbtn = (ImageButton) findViewById(R.id.include_bottom_favorite_ibtn);
        shareIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        nextIbtn = (ImageButton) findViewById(R.id.include_bottom_next_ibtn);
        forwardIbtn = (ImageButton) findViewById(R.id.include_bottom_forward_ibtn);

        // The title bar's right button is reused as the trigger for the overflow menu.
        shareIbtn.setVisibility(View.VISIBLE);
        shareIbtn.setImageResource(R.mipmap.ic_action_overflow);

        linkIbtn.setOnClickListener(this);
        copyIbtn.setOnClickListener(this);
        favoriteIbtn.setOnClickListener(this);
        nextIbtn.setOnClickListener(this);
        forwardIbtn.setOnClickListener(this);


        // Presenter results return through this activity's WarnInfoViewer callbacks.
        mPresenter = new WarnInfoPresenter();
        mPresenter.setViewer(this);


        shareIbtn.setOnClickListener(this);
        setWebViewActionListener(this);

    }

    private void checkUserType() {
        // User type 0 can add articles to reports but cannot favorite; any other type gets the
        // favorite button instead.
        if (0 == getUserType()) {
            copyIbtn.setVisibility(View.VISIBLE);
            favoriteIbtn.setVisibility(View.GONE);
        } else {
            copyIbtn.setVisibility(View.GONE);
            favoriteIbtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on create and again for each warning paged in. Each run resets the screen for the new
     * guid: buttons, page, detail fetch, paging arrows and analytics, plus a read notice when a
     * list type is known.
     */
    private void loadDetail(Warning mWarning) {
        String warnGuid = mWarning.guid;
        checkUserType();
        loadWebView(warnGuid);
        getArticleDetail(warnGuid);
        setForwardAndNextButton();
        MobclickAgent.onEvent(context, "warning_view");
        if (mWarnType != null)
            EventBus.getDefault().post(new WarnReadEvent(mWarnType, itemPosition, mLevel));

        // Read again in showPopMenu; used by webViewFinish and the font dialogs.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
    }

    private void loadWebView(String warnGuid) {
        String url;
        if (isMonitor) {
            // Example: guid abc in monitor mode loads URL_M_DETAIL + "/abc"; otherwise
            // URL_W_DETAIL is used as the base.
            url = HttpServerAPI.URL_M_DETAIL + "/" + warnGuid;
        } else {
            url = HttpServerAPI.URL_W_DETAIL + "/" + warnGuid;
        }

        Map<String, String> headers = new ArrayMap<>();
        // The session token header comes from preferences; after AppUtil's silent logout it is
        // blank.
        headers.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        loadSampleUrl(url, headers, false);
    }

    private void setForwardAndNextButton() {
        // Position 0 has no previous item, so the back arrow is greyed and disabled. isEnd does
        // the same for the next arrow.
        if (itemPosition == 0) {
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            forwardIbtn.setEnabled(false);
        } else {
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left);
            forwardIbtn.setEnabled(true);
        }

        if (isEnd) {
            nextIbtn.setEnabled(false);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
        } else {
            nextIbtn.setEnabled(true);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_bottom_link_ibtn) {
            String linkUrl = mWarning.url;
            // A null or empty link shows a toast instead of starting a viewer.
            if (TextUtils.isEmpty(linkUrl)) {
                showToastMessage("没有链接地址");
                return;
            }
            Uri uri = Uri.parse(linkUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } else if (id == R.id.include_bottom_copy_ibtn) { //添加报告文章
            getReportList();
        } else if (id == R.id.include_title_bar_right_ibtn) {
            showPopMenu(v);
        } else if (id == R.id.include_bottom_favorite_ibtn) { //添加收藏
            addFavorite(mWarning);
        } else if (id == R.id.include_bottom_next_ibtn) {
            // Paging only posts the target position and type as a sticky event. This screen
            // changes when a WarnInfoPagingTransmitEvent comes back through onEvent. From position
            // 4, next asks for 5 and previous asks for 3; the ends are guarded by the disabled
            // buttons.
            EventBus.getDefault().postSticky(new WarnInfoPagingEvent(itemPosition + 1, mWarnType));
        } else if (id == R.id.include_bottom_forward_ibtn) {
            EventBus.getDefault().postSticky(new WarnInfoPagingEvent(itemPosition - 1, mWarnType));
        }
    }

    private void shareLinks() {
        ShareBean shareBean = new ShareBean();
        // The title is always passed, while share content and URL are passed only when present, so
        // null fields leave ShareBean's own values.
        shareBean.setWithTitle(mWarning.title);
        if (mWarning.shareContent != null)
            shareBean.setTitle(mWarning.shareContent);
        if (mWarning.url != null)
            shareBean.setUrl(mWarning.url);
        share(shareBean);
        MobclickAgent.onEvent(context, "warn_forward");
    }

    @Override
    protected void onShareResult(SHARE_MEDIA share_media, String achieve) {
        super.onShareResult(share_media, achieve);
        // The outcome string is appended to the event id, giving a separate analytics event for
        // each result.
        MobclickAgent.onEvent(context, "warn_forward"
                + achieve);
    }

    @Override
    public void onGetFavoriteSate(int state) {
        // Any state other than NO_FAVORITE shows the filled star.
        if (state == Variables.NO_FAVORITE) {
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_nor);
        } else {
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_pre);
        }
    }

    @Override
    public void addFavorite(Warning mWarning) {
        mPresenter.addFavorite(mWarning);
    }

    @Override
    public void onAddFavorite(int state) {
        onGetFavoriteSate(state);
        // Only a successful add shows a toast; other states just update the icon.
        if (Variables.IS_FAVORITE == state) {
            showToastMessage(getResources().getString(R.string.text_add_favorite_success));
        }
    }

    @Override
    public void getReportList() {
        mPresenter.getReportList();
    }

    @Override
    public void onGetReportList(List<Report> reportList) {
        // A null list shows nothing.
        if (reportList != null) {
            final ReportArticleAddDialog dialog = new ReportArticleAddDialog(context);
            dialog.setAdapterData(reportList);
            dialog.show();
            dialog.setDialogClickListener(new ReportArticleAddDialog.OnReportDialogClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's create action closes it and opens the report editor.
                    dialog.dismiss();
                    Intent intent = new Intent(context, ReportAddActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemClick(Report report) {
                    // A null article guid is sent as an empty string.
                    addReportArticle(report.guid, mWarning.guid == null ? "" : mWarning.guid);
                }
            });
        }
    }

    @Override
    public void addReportArticle(String reportGuid, String articleGuid) {
        mPresenter.addArticleToReport(reportGuid, articleGuid);
    }

    @Override
    public void onAddReportArticle(String message) {
        showToastMessage(message);
    }

    @Override
    public void getArticleDetail(String articleGuid) {
        mPresenter.getArticleDetail(articleGuid);
    }

    @Override
    public void onGetArticleDetail(Warning warning) {
        // The detail of an article the user has already left is dropped.
        if (!TextUtils.equals(warning.guid, mWarning.guid)) {
            return;
        }
        // The grade already held locally is kept over the fetched one. If mWarning.grade is 3 and
        // the reply carries 0, the result is still 3.
        int grade = mWarning.grade;
        mWarning = warning;
        mWarning.grade = grade;
        // Maps the boolean to the favorite constants, so the icon choice stays in
        // onGetFavoriteSate.
        onGetFavoriteSate(warning.favoritState ? Variables.IS_FAVORITE : Variables.NO_FAVORITE);
    }

    @Override
    public void remove(String articleGuid) {
        mPresenter.removeWarn(articleGuid);
    }

    @Override
    public void onRemove(String message) {
        showToastMessage(message);
        // Carries only the position, unlike the grade event, which also carries the updated
        // warning. Only the warnings tab acts on it, by position, so only its details post it.
        if (mWarnType == WarnType.HOME)
            EventBus.getDefault().postSticky(new WarnInfoActionEvent(itemPosition));
        // Closes the screen once the result is shown. Because the event is sticky, a receiver that
        // registers later still gets it.
        onBackPressed();
    }

    @Override
    public void mGrade(String articleGuid, Integer grade) {
        mPresenter.grade(articleGuid, grade);
    }

    @Override
    public void onGrade(Integer grade, String message) {
        // Updates the page through its onGrade script; grade 3 runs javascript:onGrade(3);.
        mWarning.grade = grade;
        showToastMessage(message);
        getWebView().loadUrl("javascript:onGrade(" + grade + ");");
        // Posted with the updated warning, so the receiver gets the new grade together with the
        // position.
        if (mWarnType == WarnType.HOME)
            EventBus.getDefault().postSticky(new WarnInfoActionEvent(itemPosition, mWarning));
    }


    private void showPopMenu(final View v) {
        // Re-read on each open so the font dialog starts at the stored size.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        // The menu and its listener are created once. The listener reads fields when an item is
        // clicked, so after paging it acts on the current warning.
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(context, v);
            MenuInflater menuInflater = mPopupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.article_info, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.menu_reload) {
                        // clearCache(true) also removes cached disk files before the page reloads.
                        mWebView.clearCache(true);
                        mWebView.reload();
                    } else if (itemId == R.id.menu_share) {
                        shareLinks();
                    } else if (itemId == R.id.menu_font) {
                        // Monitor pages use the plural font dialog, which matches setFontsSize in
                        // webViewFinish.
                        if (isMonitor) {
                            showSetFontsDialog(fontSize);
                        } else {
                            showSetFontDialog(fontSize);
                        }
                    } else if (itemId == R.id.menu_openby_browser) {
                        openByBrowser(mWarning.url);
                    }
                    // Every item is reported as handled.
                    return true;
                }
            });
        }
        mPopupMenu.show();
    }

    @Subscribe
    public void onEvent(Object eventObject) {
        if (eventObject == null) {
            return;
        }
        // A Report event fetches the reports again and opens a fresh add dialog.
        if (eventObject instanceof Report) {
            getReportList();
        } else if (eventObject instanceof WarnInfoPagingTransmitEvent) {
            /**
             * 分页时获取的activity的数据
             */
            WarnInfoPagingTransmitEvent warnInfoPagingTransmitEvent = (WarnInfoPagingTransmitEvent) eventObject;
            Warning warning = warnInfoPagingTransmitEvent.getWarning();
            // Without a warning the current state is left unchanged.
            if (warning == null) {
                return;
            }
            // Position and end flag arrive together with the warning, so loadDetail sets the
            // paging arrows for the new item.
            mWarning = warning;
            itemPosition = warnInfoPagingTransmitEvent.getPosition();
            isEnd = warnInfoPagingTransmitEvent.isEnd();
            loadDetail(mWarning);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity receives no further events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * js调用删除文章
     */
    @Override
    public void removeAction() {
        // Deletion happens only after the user confirms, and cancel does nothing. The guid is read
        // at the moment of confirmation.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("警告").setMessage("确认是否删除文章？").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remove(mWarning.guid);
                    }
                }).show();

    }

    /**
     * js调用回复文章评级
     */
    @Override
    public void gradeAction() {
        // Preselects the current grade. The choice goes to the presenter, and the result comes
        // back through onGrade.
        GradeMenuDialog gradeMenuDialog = new GradeMenuDialog(context, mWarning.grade);
        gradeMenuDialog.setListener(new GradeMenuDialog.MenuListener() {
            @Override
            public void grade(int grade) {
                mGrade(mWarning.guid, grade);
            }
        });
        gradeMenuDialog.show();
    }

    @Override
    public void webViewFinish() {
        // After each page load the current grade is pushed into the page, and the font size is
        // applied with the setter that matches the page kind.
        getWebView().loadUrl("javascript:onGrade(" + mWarning.grade + ");");
        if (isMonitor) {
            setFontsSize(fontSize);
        } else {
            setFontSize(fontSize);
        }
    }
}
