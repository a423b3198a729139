/*
 * Binds Favorites items to warning-style rows showing a level badge, site, HTML title and post
 * time. setList swaps the list by reference without redrawing, so callers must call
 * notifyDataSetChanged afterwards. Item ids are simply row positions.
 */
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
            // Inflates only when no recycled row is offered. A null parent means the root's
            // layout_ attributes are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_warn_list,null);
        }
        TextView warnLevelTv = ABViewUtil.obtainView(view,R.id.item_warn_level_tv);
        TextView warnSiteTv = ABViewUtil.obtainView(view,R.id.item_warn_site_tv);
        TextView warnTitleTv = ABViewUtil.obtainView(view,R.id.item_warn_title_tv);
        TextView warnTimeTv = ABViewUtil.obtainView(view,R.id.item_warn_time_tv);
        Favorites favorites = list.get(i);
        int level = favorites.level;
        // Level 0 hides the badge. Any other level shows it.
        if (level == 0){
            warnLevelTv.setVisibility(View.GONE);
        }else{
            warnLevelTv.setVisibility(View.VISIBLE);
        }

        // Urgent gets red, emergency gets yellow, and any other level gets blue. Level 0 also gets
        // blue, but its badge is hidden.
        if (Variables.WARN_LEVEL_URGENT == level){
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_red);
        }else if (Variables.WARN_LEVEL_EMERGENCY == level){
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_yellow);
        }else{
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_blue);
        }

        // Null fields are written as empty text so a recycled row never keeps the previous item's
        // values.
        warnSiteTv.setText(favorites.site == null? "" : favorites.site);
        if (favorites.title != null){
            // Trimmed before HTML parsing, so markup is rendered rather than shown as tags.
            warnTitleTv.setText(Html.fromHtml(favorites.title.trim()));
        } else {
            warnTitleTv.setText("");
        }
        warnTimeTv.setText(favorites.tmPost == null ? "" : favorites.tmPost);
        return view;
    }

    public List<Favorites> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up here. A null list makes
     * getCount throw.
     */
    public void setList(List<Favorites> list) {
        this.list = list;
    }

}
