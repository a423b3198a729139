package com.vellarex.yuqingsystem.favorivte.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.framework.config.variables.Variables;
import com.vellarex.yuqingsystem.favorivte.R;
import com.vellarex.yuqingsystem.favorivte.pojo.Favorites;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends BaseAdapter{
    private List<Favorites> list = new ArrayList<>();
    private Context mContext;

    public FavoriteListAdapter(Context context) {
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
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_warn_list,null);
        }
        TextView item_string_type = ABViewUtil.obtainView(view,R.id.item_warn_level_tv);
        TextView item_string_price = ABViewUtil.obtainView(view,R.id.item_warn_site_tv);
        TextView item_warn_title_tv = ABViewUtil.obtainView(view,R.id.item_warn_title_tv);
        TextView it_string = ABViewUtil.obtainView(view,R.id.item_warn_time_tv);
        Favorites favorites = list.get(i);
        int level = favorites.level;
        if (level == 0){
            item_string_type.setVisibility(View.GONE);
        }else{
            item_string_type.setVisibility(View.VISIBLE);
        }

        if (Variables.WARN_LEVEL_URGENT == level){
            item_string_type.setBackgroundResource(R.color.color_warn_level_red);
        }else if (Variables.WARN_LEVEL_EMERGENCY == level){
            item_string_type.setBackgroundResource(R.color.color_warn_level_yellow);
        }else{
            item_string_type.setBackgroundResource(R.color.color_warn_level_blue);
        }

        item_string_price.setText(favorites.site == null? "" : favorites.site);
        if (favorites.title != null){
            item_warn_title_tv.setText(Html.fromHtml(favorites.title.trim()));
        } else {
            item_warn_title_tv.setText("");
        }
        it_string.setText(favorites.tmPost == null ? "" : favorites.tmPost);
        return view;
    }

    public List<Favorites> getList() {
        return list;
    }

    public void setList(List<Favorites> list) {
        this.list = list;
    }

}
