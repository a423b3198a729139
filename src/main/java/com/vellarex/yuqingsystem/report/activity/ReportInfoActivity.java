/*
 * Shows a report's detail page in a WebView and lets the user step through the list of reports the
 * screen was opened with. start puts the list and a starting index into the intent, and init reads
 * them back. loadDetail loads the current report's URL with a session header and resets the
 * previous/next buttons and font size. Each time itemPosition changes, loadDetail runs again. The
 * copy button fetches the user's briefs through ReportInfoPresenter and opens a dialog for adding
 * this article to one. While the screen is alive it stays registered on EventBus, so a new Brief
 * event fetches that list again.
 */
package com.vellarex.yuqingsystem.report.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.vellarex.framework.base.BaseWebViewActivity;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.yqkd.common.wxapi.ShareBean;
import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.dialog.ReportArticleAddDialog;
import com.vellarex.yuqingsystem.report.entity.Brief;
import com.vellarex.yuqingsystem.report.entity.Report;
import com.vellarex.yuqingsystem.report.presenter.ReportInfoPresenter;
import com.vellarex.yuqingsystem.report.viewer.ReportInfoViewer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专题详情
 */

public class ReportInfoActivity extends BaseWebViewActivity implements View.OnClickListener, ReportInfoViewer {
    /**
     * Intent extra keys shared by start and init; both sides must use the same strings.
     */
    private static final String KEY_REPORT_LIST = "report_list";
    private static final String KEY_ITEM_POSITION = "item_position";
    private static final String REPORT_ID = "reportId";
    /**
     * Index of the article font size, read from the "pre_article_font" preference with a default
     * of 1.
     */
    private int fontSize;

    private WebView mWebView;
    private ImageButton linkIbtn;
    private ImageButton nextIbtn;
    private ReportInfoPresenter presenter;
    private ImageButton copyIbtn;
    private ImageButton forwardIbtn;
    private ImageButton shareIbtn;

    /**
     * 简报列表
     */
    private List<Report> mListReport;
    /**
     * 在这个列表中的位置
     */
    private int itemPosition;
    /**
     * 当前的简报
     */
    private Report mReport;

    /**
     * Created on the first overflow click and reused after that, so the menu is inflated and given
     * its listener only once.
     */
    private PopupMenu mPopupMenu;


    /**
     * The list travels as a Serializable extra. position must be a valid index into reports,
     * because init looks it up directly.
     */
    public static void start(Context context, int position, ArrayList<Report> reports) {
        Intent intent = new Intent(context, ReportInfoActivity.class);
        intent.putExtra(KEY_ITEM_POSITION, position);
        intent.putExtra(KEY_REPORT_LIST, reports);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_info);
        // init must come first: it sets mReport and the buttons that loadDetail uses, and
        // getWebView returns null until init has found the WebView.
        init();
        initWebViewSetting();
        loadDetail(mReport);
        // Paired with unregister in onDestroy, so events reach this screen only while it exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    private void init() {
        setTitleBar("专题详情");
        showBackView();
        // The extra is the ArrayList that start put in; the position defaults to 0 when absent.
        mListReport = (List<Report>) getIntent().getSerializableExtra(KEY_REPORT_LIST);
        itemPosition = getIntent().getIntExtra(KEY_ITEM_POSITION, 0);
        mReport = mListReport.get(itemPosition);
        mWebView = (WebView) findViewById(R.id.report_info_webview);
        linkIbtn = (ImageButton) findViewById(R.id.include_bottom_link_ibtn);
        nextIbtn = (ImageButton) findViewById(R.id.include_bottom_next_ibtn);
        copyIbtn = (ImageButton) findViewById(R.id.include_bottom_copy_ibtn);
        forwardIbtn = (ImageButton) findViewById(R.id.include_bottom_forward_ibtn);
        // The title bar's right button is reused here as the trigger for the overflow menu.
        shareIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        shareIbtn.setVisibility(View.VISIBLE);
        shareIbtn.setImageResource(R.mipmap.ic_action_overflow);

        shareIbtn.setOnClickListener(this);
        linkIbtn.setOnClickListener(this);
        copyIbtn.setOnClickListener(this);
        nextIbtn.setOnClickListener(this);
        forwardIbtn.setOnClickListener(this);
        linkIbtn.setOnClickListener(this);
        presenter = new ReportInfoPresenter();
        presenter.setViewer(this);
    }

    /**
     * Runs on open and after each step, so the page, the button states and the font all follow the
     * current itemPosition.
     */
    private void loadDetail(Report report) {
        loadWebView(report.getGuid());
        setForwardAndNextButton();
        //noinspection ResourceType
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        setFontSize(fontSize);
    }

    private void loadWebView(String reportId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(REPORT_ID, reportId);
        String url = CommonUtil.appendParams(HttpServerAPI.URL_REPORT_DETAIL, params);
        Map<String, String> headers = new HashMap<>();
        // The token stored under "pre_sessionToken" is sent as a request header, or an empty
        // string if none is stored.
        headers.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", ""));
        loadSampleUrl(url, headers);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the report's source URL with ACTION_VIEW, so a browser or another app handles it;
        // an empty URL only shows a toast.
        if (id == R.id.include_bottom_link_ibtn) {//查看原文
            String url = mReport.getUrl();
            if (TextUtils.isEmpty(url)) {
                showToastMessage("没有链接地址");
                return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.include_bottom_copy_ibtn) {
            // The copy button starts the add-to-brief flow: fetching the briefs leads to
            // onGetReportList, which shows the dialog.
            getReportList();
        } else if (id == R.id.include_bottom_next_ibtn) {
            if (itemPosition >= mListReport.size()) {
                return;
            }
            // Moves one item forward and reloads; setForwardAndNextButton disables this button on
            // the last item.
            itemPosition++;
            mReport = mListReport.get(itemPosition);
            loadDetail(mReport);
        } else if (id == R.id.include_bottom_forward_ibtn) {
            // Moves one item back and does nothing at position 0.
            if (itemPosition <= 0) {
                return;
            }
            itemPosition--;
            mReport = mListReport.get(itemPosition);
            loadDetail(mReport);
        } else if (id == R.id.include_title_bar_right_ibtn) {
            showPopMenu(v);
        }
    }

    @Override
    public void getReportList() {
        presenter.getReportList();

    }

    @Override
    public void onGetReportList(List<Brief> data) {
        // A null list shows nothing, while an empty list still opens the dialog.
        if (data != null) {
            final ReportArticleAddDialog dialog = new ReportArticleAddDialog(context);
            dialog.setAdapterData(data);
            dialog.show();
            dialog.setDialogClickListener(new ReportArticleAddDialog.OnReportDialogClickListener() {
                @Override
                public void onClick(View view) {
                    //添加新的专题
                    dialog.dismiss();
                    // When BriefAddActivity finishes, it posts a Brief event, and onEvent then
                    // fetches the list again and opens a fresh dialog.
                    startActivity(new Intent(context, BriefAddActivity.class));
                }

                @Override
                public void onItemClick(Brief brief) {
                    //在点中的专题下添加文章
                    addReportArticle(brief.guid, mReport.getGuid());
                }
            });
        }
    }

    @Override
    public void addReportArticle(String reportId, String articleGuid) {
        presenter.addArticleToReport(reportId, articleGuid);
    }

    @Override
    public void onAddReportArticle(String message) {
        // The presenter's message is shown as a toast, whatever the outcome.
        showToastMessage(message);
    }

    /**
     * 设置下一条
     * 和上一条按钮的可用性
     */
    private void setForwardAndNextButton() {


        // Example: with 3 reports at index 0, back is disabled and next is enabled; at index 2,
        // back is enabled and next is disabled.
        if (itemPosition == 0) {
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            forwardIbtn.setEnabled(false);
        } else {
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left);
            forwardIbtn.setEnabled(true);
        }
        if (itemPosition == mListReport.size() - 1) {
            nextIbtn.setEnabled(false);

            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
        } else {
            nextIbtn.setEnabled(true);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right);
        }
        // With a single report, both buttons are forced into their disabled icons and state.
        if (mListReport.size() == 1) {
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
            forwardIbtn.setEnabled(false);
            nextIbtn.setEnabled(false);
        }


    }

    @Subscribe
    public void onEvent(Brief reportEvent) {
        // Any Brief posted on the default bus, including the empty one from BriefAddActivity,
        // fetches the brief list again, and that reopens the add dialog.
        if (reportEvent != null) {
            getReportList();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showPopMenu(View v) {
        // Read again on each open, so the font dialog starts from the currently stored size and
        // not the value read in loadDetail.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(context, v);
            mPopupMenu.getMenuInflater().inflate(R.menu.article_info, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.menu_reload) {
                        //刷新
                        mWebView.clearCache(true);
                        mWebView.reload();
                    } else if (itemId == R.id.menu_share) {
                        //分享
                        shareLinks();
                    } else if (itemId == R.id.menu_font) {
                        //字体
                        showSetFontDialog(fontSize);
                    } else if (itemId == R.id.menu_openby_browser) {
                        //打开方式
                        openByBrowser(mReport.getUrl());
                    }
                    return true;
                }
            });
        }
        mPopupMenu.show();
    }

    private void shareLinks() {
        ShareBean shareBean = new ShareBean();

        shareBean.setWithTitle(mReport.getTitle());
        // When no share content is set, the share text falls back to "来自" plus the site name; the
        // URL is set only when present.
        if (mReport.getShareContent() != null) {
            shareBean.setTitle(mReport.getShareContent());

        } else {
            shareBean.setTitle("来自" + mReport.getSite());

        }
        if (mReport.getUrl() != null)
            shareBean.setUrl(mReport.getUrl());
        share(shareBean);
    }

    @Override
    protected void onShareResult(SHARE_MEDIA platform, String result) {
        super.onShareResult(platform, result);
        // The analytics event id is "report_forward" with the result string appended.
        MobclickAgent.onEvent(context, "report_forward" + result);
    }
}
