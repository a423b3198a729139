/*
 * Shows a titled list of favorite columns and opens a column's item list when a row is tapped.
 * Each time the fragment becomes visible it asks TabFavoritePresenter for the columns and passes
 * the recommend-module flag read in init. The presenter answers through onFindCount, which swaps
 * the adapter's list and redraws it. init creates the presenter that findCount calls.
 */
package com.vellarex.yuqingsystem.favorivte;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.framework.base.LazyFragment;
import com.vellarex.yuqingsystem.favorivte.adapter.FavoriteColumnAdapter;
import com.vellarex.yuqingsystem.favorivte.list.FavoritesListActivity;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoriteColumn;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import java.util.List;

public class TabFavoriteFragment extends LazyFragment implements TabFavoriteViewer, AdapterView.OnItemClickListener{
    private ListView mListView;
    private FavoriteColumnAdapter mAdapter;
    private boolean hasRecommend;
    private TabFavoritePresenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_favorite);
        init();
    }

    private void init() {
        ((TextView)mContentView
                .findViewById(R.id.include_title_bar_title_tv))
                .setText("收藏夹");
        mListView = (ListView)mContentView.findViewById(R.id.fragment_favorite_list_lv);
        mAdapter = new FavoriteColumnAdapter(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Read only here, when the view is built, so a later change to this preference is not seen
        // until the view is created again.
        hasRecommend = ABPrefsUtil.getInstance().getBoolean("pre_recommend_module",false);
        initPresenter();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeViews) {
        // Fetches again on every switch to visible, not only the first time, so counts stay
        // current when the user returns to the tab.
        if (isVisibleToUser){
            findCount(hasRecommend);
        }
    }

    private void initPresenter() {
        mPresenter = new TabFavoritePresenter();
        mPresenter.setViewer(this);
    }

    @Override
    public void findCount(boolean hasRecommend) {
        mPresenter.findCount(hasRecommend);
    }

    @Override
    public void onFindCount(List<FavoriteColumn> list) {
        // A null list leaves the rows already shown in place.
        if (list != null){
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes straight into the adapter's current list, which is the last
        // list delivered to onFindCount.
        FavoriteColumn favoriteColumn = (FavoriteColumn) mAdapter.getItem(position);
        FavoritesListActivity.start(context, favoriteColumn);
    }
}
