/*
 * Binds FavoriteColumn entries to rows showing name and count, reusing the row views the ListView
 * hands back. The list is swapped wholesale by setList and read by position in getCount, getItem
 * and getView.
 */
package com.vellarex.yuqingsystem.favorivte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.yuqingsystem.favorivte.R;
import com.vellarex.yuqingsystem.favorivte.pojo.FavoriteColumn;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹栏目适配器：栏目名称和收藏数
 */
public class FavoriteColumnAdapter extends BaseAdapter {
    private List<FavoriteColumn> list = new ArrayList<>();
    private Context mContext;

    public FavoriteColumnAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuse the recycled row when given; inflate only for new rows.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.favorite_item_column, viewGroup, false);
        }
        TextView nameTv = ABViewUtil.obtainView(view, R.id.favorite_item_column_name_tv);
        TextView countTv = ABViewUtil.obtainView(view, R.id.favorite_item_column_count_tv);
        FavoriteColumn column = list.get(i);
        nameTv.setText(column.name);
        // String.valueOf is needed because setText with an int would treat it as a string resource
        // id.
        countTv.setText(String.valueOf(column.count));
        return view;
    }

    public void setList(List<FavoriteColumn> list) {
        // Keeps the caller's list itself and does not refresh, so the caller calls
        // notifyDataSetChanged; passing null makes getCount throw.
        this.list = list;
    }
}
