/*
 * Shows one recommended-reading article in a WebView and lets the user step back and forth through
 * the list it was started with. Both entry points put a serializable DBRecommend list and an index
 * into the intent. The push entry wraps a bare guid in a one-item list. Each article change goes
 * through loadDetail: it loads the detail URL with the session-token header, updates the bottom
 * buttons, asks the presenter for the full article and posts a read event. The presenter answers
 * through onGetArticleDetail and onAddFavorite, which replace the current article and update the
 * star icon.
 */
package com.vellarex.yuqingsystem.recommend.activity;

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
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.yqkd.common.wxapi.ShareBean;
import com.vellarex.yuqingsystem.recommend.R;
import com.vellarex.yuqingsystem.recommend.entity.RecommendReadEvent;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;
import com.vellarex.yuqingsystem.recommend.presenter.RecommendInfoPresenter;
import com.vellarex.yuqingsystem.recommend.viewer.RecommendInfoViewer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐阅读详情页
 */
public class RecommendInfoActivity extends BaseWebViewActivity implements View.OnClickListener, RecommendInfoViewer {
    /**
     * start, pushIntent and onCreate all share these extra keys.
     */
    private static final String KEY_RECOMMEND = "recommend";
    private static final String KEY_POSITION = "POSITION";

    private WebView mWebView;
    private ImageButton linkIbtn, copyIbtn, favoriteIbtn, shareIbtn, nextIbtn, forwardIbtn;
    private RecommendInfoPresenter mPresenter;
    private DBRecommend mRecommend;
    private String guid;
    private List<DBRecommend> mList;
    /**
     * Index of the current article in mList; the onClick bounds checks keep it between 0 and size
     * minus 1.
     */
    private int itemPosition;
    private PopupMenu mPopupMenu;
    private int fontSize;//webview字体


    /**
     * 查询列表用到list 下一条或者上一条
     */
    public static void start(Context context, int position, ArrayList<DBRecommend> list) {
        // onCreate calls get on the list with this index directly, so the position must be within
        // the list.
        Intent starter = new Intent(context, RecommendInfoActivity.class);
        starter.putExtra(KEY_RECOMMEND, list);
        starter.putExtra(KEY_POSITION, position);
        context.startActivity(starter);
    }

    /**
     * 一个对象就一个guid 用于推送过来
     */
    public static Intent pushIntent(Context context, String guid) {
        // Only the guid is set here; the title, url and other fields are filled in when
        // onGetArticleDetail replaces mRecommend.
        DBRecommend recommend = new DBRecommend();
        recommend.setGuid(guid);
        ArrayList<DBRecommend> recommends = new ArrayList<>();
        recommends.add(recommend);
        Intent starter = new Intent(context, RecommendInfoActivity.class);
        starter.putExtra(KEY_RECOMMEND, recommends);
        // A one-item list at position 0 makes setForwardAndNextButton disable both step buttons.
        starter.putExtra(KEY_POSITION, 0);
        return starter;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_info);
        // init must run before initWebViewSetting, because getWebView returns mWebView and init is
        // what assigns it.
        init();
        initWebViewSetting();

        mList = (List<DBRecommend>) getIntent().getSerializableExtra(KEY_RECOMMEND);
        itemPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        mRecommend = mList.get(itemPosition);

        // The presenter and its viewer are set before loadDetail, because loadDetail calls
        // getArticleDetail, which uses mPresenter.
        mPresenter = new RecommendInfoPresenter();
        mPresenter.setViewer(this);
        loadDetail(mRecommend);
    }

    /**
     * 获取webView
     */
    @Override protected WebView getWebView() {
        return mWebView;
    }

    /**
     * 初始化所有控件
     */
    private void init() {
        setTitleBar("详情");
        showBackView();
        mWebView = (WebView) findViewById(R.id.recommend_info_webview);
        linkIbtn = (ImageButton) findViewById(R.id.include_bottom_link_ibtn);
        copyIbtn = (ImageButton) findViewById(R.id.include_bottom_copy_ibtn);
        favoriteIbtn = (ImageButton) findViewById(R.id.include_bottom_favorite_ibtn);
        shareIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        nextIbtn = (ImageButton) findViewById(R.id.include_bottom_next_ibtn);
        forwardIbtn = (ImageButton) findViewById(R.id.include_bottom_forward_ibtn);
        shareIbtn.setVisibility(View.VISIBLE);
        shareIbtn.setImageResource(R.mipmap.ic_action_overflow);
        linkIbtn.setOnClickListener(this);
        favoriteIbtn.setOnClickListener(this);
        shareIbtn.setOnClickListener(this);
        nextIbtn.setOnClickListener(this);
        forwardIbtn.setOnClickListener(this);
    }

    /**
     * 用户类型和登录情况
     */
    private void checkUserType() {
        int userType = getUserType();
        copyIbtn.setVisibility(View.GONE);
        // A user type of 0 hides the favorite button; any other value shows it. The copy button is
        // hidden in every case.
        if (userType == 0) {
            favoriteIbtn.setVisibility(View.GONE);//收藏按钮隐藏
        } else {
            favoriteIbtn.setVisibility(View.VISIBLE);//收藏按钮展示
        }
    }

    /**
     * 以guid 加载详情与checkUserType() 一起过滤是否要显示
     */
    private void loadDetail(DBRecommend recommend) {
        // The guid field tracks the current article, so the favorite click acts on the article
        // being shown.
        guid = recommend.getGuid();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("guid", guid + "");
        Map<String, String> headParams = new HashMap<>();
        // The token comes from preferences and defaults to an empty string when none is stored.
        headParams.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", ""));
        // The LinkedHashMap keeps the query parameters in insertion order when they are appended
        // to the detail URL.
        loadSampleUrl(CommonUtil.appendParams(HttpServerAPI.URL_RECOMMEND_DETAIL, params), headParams);

        checkUserType();
        // The reply arrives in onGetArticleDetail, which sets the star icon.
        getArticleDetail(guid);//是否显示有图标
        setForwardAndNextButton();
        //友盟统计
        MobclickAgent.onEvent(context, "reading_view");
        // Posted each time an article is shown, including after every step, with the current
        // index.
        EventBus.getDefault().post(new RecommendReadEvent(itemPosition, true));
        //字体大小
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        setFontSize(fontSize);
    }

    /**
     * 上一条、下一条按钮的显示（1、第一条时；2、最后一条时；3、单条时）
     */
    private void setForwardAndNextButton() {
        //当前第一条
        if (itemPosition == 0) {
            // With 5 items, position 0 disables only forward, position 4 disables only next, and
            // positions 1 to 3 enable both.
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            forwardIbtn.setEnabled(false);
        } else {
            forwardIbtn.setEnabled(true);
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left);
        }
        //当前最后一条
        if (itemPosition == mList.size() - 1) {
            nextIbtn.setEnabled(false);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);//到最后一条了
        } else {
            nextIbtn.setEnabled(true);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right);
        }
        //单个文章  上下一条都置灰
        if (mList.size() == 1) {
            // With one item, position 0 is both first and last, so the two checks above have
            // already greyed both buttons.
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
            forwardIbtn.setEnabled(false);
            nextIbtn.setEnabled(false);
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_bottom_link_ibtn) {
            String targetUrl = mRecommend.getUrl();
            // An empty or null url shows a toast instead of opening an external viewer.
            if (TextUtils.isEmpty(targetUrl)) {
                showToastMessage("没有链接地址");
            } else {
                Uri uri = Uri.parse(targetUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets the link open in whichever app handles the view intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (id == R.id.include_title_bar_right_ibtn) {
            showPopMenu(v);
        } else if (id == R.id.include_bottom_favorite_ibtn) {
            // addFavorite ignores both of its arguments and sends the whole mRecommend to the
            // presenter.
            addFavorite(guid, mRecommend.getTitle());
        } else if (id == R.id.include_bottom_next_ibtn) {
            // The buttons are already disabled at the ends, but this check still stops the index
            // from going past the last item.
            if (itemPosition >= mList.size() - 1) {
                return;
            }
            // For example, with 3 items, moving from position 1 to 2 loads the last article, and
            // loadDetail then disables next.
            itemPosition++;
            mRecommend = mList.get(itemPosition);
            loadDetail(mRecommend);
        } else if (id == R.id.include_bottom_forward_ibtn) {
            if (itemPosition <= 0) {
                return;
            }
            itemPosition--;
            mRecommend = mList.get(itemPosition);
            loadDetail(mRecommend);
        }
    }

    /**
     * 显示收藏状态
     */
    @Override public void onGetFavoriteSate(int state) {
        // Any state other than NO_FAVORITE shows the filled star.
        if (state == Variables.NO_FAVORITE) {
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_nor);
        } else {
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_pre);
        }
    }

    /**
     * 添加收藏
     */
    @Override public void addFavorite(String key, String title) {
        mPresenter.addFavorite(mRecommend);
    }

    @Override public void onAddFavorite(int result) {
        onGetFavoriteSate(result);
        // The result uses the same state codes as onGetFavoriteSate, and the success toast appears
        // only for IS_FAVORITE.
        if (result == Variables.IS_FAVORITE) {
            showToastMessage(getResources().getString(R.string.text_add_favorite_success));
        }
    }

    /**
     * 获取是否已收藏状态
     */
    @Override public void getArticleDetail(String key) {
        mPresenter.getArticleDetail(key);
    }

    @Override public void onGetArticleDetail(DBRecommend article) {
        // The detail of an article the user has already left is dropped.
        if (!TextUtils.equals(article.getGuid(), mRecommend.getGuid())) {
            return;
        }
        //用详情替换当前对象并刷新收藏状态
        this.mRecommend = article;
        // The boolean from the fetched detail is converted to the state codes that
        // onGetFavoriteSate expects.
        onGetFavoriteSate(mRecommend.isFavoritState() ? Variables.IS_FAVORITE : Variables.NO_FAVORITE);
    }

    private void showPopMenu(View v) {
        // Read again each time the menu opens, so the font dialog starts from the latest saved
        // size.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        // The menu is built once and reused; its listener reads mRecommend when an item is
        // clicked, so it follows any step to another article.
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(context, v);
            mPopupMenu.getMenuInflater().inflate(R.menu.article_info, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.menu_reload) {
                        // clearCache(true) also clears disk-cached files, so reload fetches the
                        // page again.
                        mWebView.clearCache(true);
                        mWebView.reload();
                    } else if (itemId == R.id.menu_share) {
                        shareLinks();
                    } else if (itemId == R.id.menu_font) {
                        showSetFontDialog(fontSize);
                    } else if (itemId == R.id.menu_openby_browser) {
                        openByBrowser(mRecommend.getUrl());
                    }
                    // Returning true marks every menu item as handled, including ids the listener
                    // does not match.
                    return true;
                }
            });
        }
        mPopupMenu.show();
    }

    private void shareLinks() {
        ShareBean shareBean = new ShareBean();
        shareBean.setWithTitle(mRecommend.getTitle());
        // The share content is used as the title if it exists; otherwise the title is "来自"
        // followed by the site. The url is set only when it is not null.
        if (mRecommend.getShareContent() != null) {
            shareBean.setTitle(mRecommend.getShareContent());
        } else {
            shareBean.setTitle("来自" + mRecommend.getSite());
        }
        if (mRecommend.getUrl() != null) {
            shareBean.setUrl(mRecommend.getUrl());
        }
        share(shareBean);
    }

    @Override protected void onShareResult(SHARE_MEDIA platform, String prefix) {
        super.onShareResult(platform, prefix);
        // The analytics event id is "recommend_forward" followed by the prefix passed in by the
        // base class.
        MobclickAgent.onEvent(context, "recommend_forward" + prefix);
    }
}
