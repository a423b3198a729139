/*
 * Shows one favorite's detail page in a WebView and lets the user step back and forth through the
 * list passed in the launching intent. refreshData selects the item at itemPosition, stamps it
 * with the screen's type, loads its page, updates the buttons and requests the article detail. The
 * detail reply sets the star icon. Adding a favorite sets favoriteChanged, and finish posts a
 * FavoriteEvent with it so the list screen can decide whether to reload.
 */
package com.vellarex.yuqingsystem.favorivte.info;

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
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.yqkd.common.wxapi.ShareBean;
import com.vellarex.yuqingsystem.favorivte.R;
import com.vellarex.yuqingsystem.favorivte.event.FavoriteEvent;
import com.vellarex.yuqingsystem.favorivte.pojo.Favorites;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FavoriteInfoActivity extends BaseWebViewActivity implements FavoriteInfoViewer, View.OnClickListener{
    private WebView mWebView;
    private ImageButton linkIbtn;
    private ImageButton copyIbtn;
    private ImageButton favoriteIbtn;
    private ImageButton nextIbtn;
    private ImageButton forwardIbtn;
    private ImageButton shareIbtn;
    private Favorites mFavorites;
    private static final String KEY_FAVORITE = "FAVORITE";
    private static final String KEY_ITEM_POSITION = "ITEM_POSITION";
    private static final String KEY_TYPE = "TYPE";
    private List<Favorites> mList = new ArrayList<>();
    private int itemPosition;
    private FavoriteInfoPresenter mPresenter;
    /** 是否改过收藏状态（任何一篇）, 返回列表时据此刷新 */
    private boolean favoriteChanged;
    private PopupMenu mPopupMenu;
    private int fontSize;
    private int favoriteType;

    /**
     * The list travels as a Parcelable ArrayList extra. position must be a valid index into it,
     * and type selects the detail endpoint.
     */
    public static void start(Context context,int position,ArrayList<Favorites> mList,int type){
        Intent intent = new Intent(context, FavoriteInfoActivity.class);
        intent.putExtra(KEY_FAVORITE, mList);
        intent.putExtra(KEY_ITEM_POSITION, position);
        intent.putExtra(KEY_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn_info);
        // init runs first so the buttons and the presenter exist before refreshData uses them.
        init();
        initWebViewSetting();
        Intent intent = getIntent();
        mList= intent.getParcelableArrayListExtra(KEY_FAVORITE);
        // refreshData indexes mList at this position, so the extra must hold at least position + 1
        // items. A missing type falls back to FAVORITE_TYPE_WARN.
        itemPosition =  intent.getIntExtra(KEY_ITEM_POSITION,0);
        favoriteType = intent.getIntExtra(KEY_TYPE, Constants.FAVORITE_TYPE_WARN);
        refreshData();
    }

    private void refreshData() {
        // Takes the list element itself, so setting type also changes the stored item.
        mFavorites = mList.get(itemPosition);
        mFavorites.type = favoriteType;
        loadDetail(mFavorites);
        getArticleDetail(mFavorites.guid);
        // Reread for every item shown, with a default of 1, so a size chosen in the menu carries
        // over to the next item.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        setFontSize(fontSize);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    private void init() {
        setTitleBar("详情");
        showBackView();
        mWebView = (WebView)findViewById(R.id.warn_info_webview);
        linkIbtn = (ImageButton)findViewById(R.id.include_bottom_link_ibtn);
        copyIbtn = (ImageButton)findViewById(R.id.include_bottom_copy_ibtn);
        favoriteIbtn = (ImageButton)findViewById(R.id.include_bottom_favorite_ibtn);
        shareIbtn = (ImageButton)findViewById(R.id.include_title_bar_right_ibtn);
        nextIbtn = (ImageButton)findViewById(R.id.include_bottom_next_ibtn);
        forwardIbtn = (ImageButton)findViewById(R.id.include_bottom_forward_ibtn);

        shareIbtn.setVisibility(View.VISIBLE);
        shareIbtn.setImageResource(R.mipmap.ic_action_overflow);
        shareIbtn.setOnClickListener(this);
        linkIbtn.setOnClickListener(this);
        copyIbtn.setOnClickListener(this);
        favoriteIbtn.setOnClickListener(this);
        nextIbtn.setOnClickListener(this);
        forwardIbtn.setOnClickListener(this);
        mPresenter = new FavoriteInfoPresenter();
        mPresenter.setViewer(this);
    }

    private void checkUserType(String guid) {
        // A user type of 0 gets the copy button and no favorite star. Every other type gets the
        // star instead.
        if (getUserType() == 0){
            copyIbtn.setVisibility(View.VISIBLE);
            favoriteIbtn.setVisibility(View.GONE);
        }else {
            copyIbtn.setVisibility(View.GONE);
            favoriteIbtn.setVisibility(View.VISIBLE);
        }
    }

    private void loadDetail(Favorites mFavorites) {
        String guid = mFavorites.guid;
        checkUserType(guid);
        loadWebView(mFavorites.type,guid);
        setForwardAndNextButton();
    }

    private void loadWebView(int channelType, String guid) {
        String url;
        // The warn type uses the warn detail endpoint, and any other type uses the recommend
        // detail endpoint. In both cases the guid is appended as a path segment.
        if (channelType == Constants.FAVORITE_TYPE_WARN)
            url = HttpServerAPI.URL_W_DETAIL + "/" + guid;
        else
            url = HttpServerAPI.URL_RECOMMEND_DETAIL + "/" + guid;
        Map<String, String> map = new ArrayMap<>();
        // The stored session token goes in the map passed along with the URL.
        map.put("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken"));
        loadSampleUrl(url, map);
    }

    private void setForwardAndNextButton() {
        // Position 0 disables back, and the last index disables next. For example, with 3 items at
        // position 2, back is enabled and next is disabled. A single-item list ends with both
        // disabled and greyed.
        if (itemPosition == 0){
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            forwardIbtn.setEnabled(false);
        }else {
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left);
            forwardIbtn.setEnabled(true);
        }
        if (itemPosition == mList.size() -1){
            nextIbtn.setEnabled(false);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
        }else {
            nextIbtn.setEnabled(true);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right);
        }
        if (mList.size() == 1){
            forwardIbtn.setImageResource(R.mipmap.bar_icon_left2);
            nextIbtn.setImageResource(R.mipmap.bar_icon_right2);
            forwardIbtn.setEnabled(false);
            nextIbtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // library module: resource ids are not constants, so no switch
        int id = view.getId();
        if (id == R.id.include_bottom_link_ibtn) {
            String mUrl = mFavorites.url;
            if (mUrl == null){
                showToastMessage("没有链接地址");
                return;
            }
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.include_bottom_copy_ibtn) {
            // The copy button reloads the web page and copies nothing.
            mWebView.reload();
        } else if (id == R.id.include_title_bar_right_ibtn) {
            showPopMenu(view);
        } else if (id == R.id.include_bottom_favorite_ibtn) {
            addFavorite(mFavorites);
        } else if (id == R.id.include_bottom_next_ibtn) {
            if (itemPosition >= mList.size())
                return;
            // Each move changes the index and then lets refreshData reload the page, the buttons
            // and the star for the new item.
            itemPosition++;
            refreshData();
        } else if (id == R.id.include_bottom_forward_ibtn) {
            // Never steps below index 0.
            if (itemPosition <=0)
                return;
            itemPosition--;
            refreshData();
        }
    }

    private void shareLinks() {
        ShareBean shareBean = new ShareBean();
        // withTitle is always set, while title and url are set only when present, so any left
        // unset keep ShareBean's own values.
        shareBean.setWithTitle(mFavorites.title);
        if (mFavorites.shareContent != null)
            shareBean.setTitle(mFavorites.shareContent);
        if (mFavorites.url != null)
            shareBean.setUrl(mFavorites.url);
        share(shareBean);
    }

    @Override
    public void getFavoriteSate(String guid) {
        // Sends the item's own type unchanged, unlike getArticleDetail, which sends the screen's
        // type minus one.
        mPresenter.getFavoriteSate(guid,mFavorites.type);
    }

    @Override
    public void onGetFavoriteSate(int state) {
        // Any state other than NO_FAVORITE shows the filled star.
        if (state == Variables.NO_FAVORITE)
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_nor);
        else
            favoriteIbtn.setImageResource(R.mipmap.bar_icon_star_pre);
    }

    @Override
    public void addFavorite(Favorites favorites) {
        // Without a guid nothing is sent and favoriteChanged stays as it was.
        if (favorites.guid == null){
            showToastMessage("数据类型出错，没有guid");
            return;
        }
        // Set before the server answers, so even a failed request makes the list refresh on
        // return.
        favoriteChanged = true;
        mPresenter.addFavorite(favorites);
    }

    @Override
    public void getArticleDetail(String guid) {
        // The server expects a type one lower than the screen's: a favoriteType of 2 is sent as 1.
        mPresenter.getArticleDetail(guid,favoriteType - 1);
    }

    @Override
    public void onGetArticleDetail(Favorites favorites) {
        // The detail of an article the user has already left is dropped.
        if (!TextUtils.equals(favorites.guid, mFavorites.guid)) {
            return;
        }
        // The server's object replaces mFavorites but not the list element. The screen's type is
        // stamped on it again, and its favoritState flag is mapped to the star state.
        mFavorites = favorites;
        mFavorites.type = favoriteType;
        onGetFavoriteSate(mFavorites.favoritState ? Variables.IS_FAVORITE : Variables.NO_FAVORITE);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after finishing, with the current item's type and with whether any add was
        // attempted during the visit.
        EventBus.getDefault().post(new FavoriteEvent(favoriteChanged,mFavorites.type));
    }

    private void showPopMenu(View view) {
        // Reread on each opening so the font dialog starts at the saved value. The menu is built
        // only once and reused. Its listener reads the fontSize field when an item is clicked, so
        // it sees the latest value.
        fontSize = prefsUtil.getInt("pre_article_font", 1);
        if (mPopupMenu == null){
            mPopupMenu = new PopupMenu(context, view);
            mPopupMenu.getMenuInflater().inflate(R.menu.article_info, mPopupMenu.getMenu());
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int id = menuItem.getItemId();
                    if (id == R.id.menu_reload) {
                        mWebView.reload();
                    } else if (id == R.id.menu_share) {
                        shareLinks();
                    } else if (id == R.id.menu_font) {
                        showSetFontDialog(fontSize);
                    } else if (id == R.id.menu_openby_browser) {
                        openByBrowser(mFavorites.url);
                    }
                    return true;
                }
            });
        }
        mPopupMenu.show();
    }

}
