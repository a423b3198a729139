/*
 * Binds a list of Search records to rows of the item_warn_list layout for a ListView. Each row
 * gets a coloured level marker, the title, site and time, and a tappable badge with the similar
 * count. The owner supplies the data through setList, a mode flag through setSimilar, and a
 * CYListClickListener that receives taps on the badge together with the row position. getView
 * reuses recycled rows, so it sets every visible attribute on each bind.
 */
package com.vellarex.yuqingsystem.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.listener.CYListClickListener;
import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.pojo.Search;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;

/**
 * 搜索列表适配器
 */
public class SearchListAdapter extends BaseAdapter{
    private static final String TAG = "SearchListAdapter";
    private Context mContext;
    /**
     * Starts empty so that getCount returns 0 before setList is called.
     */
    private ArrayList<Search> mSearchList = new ArrayList<>();
    /**
     * When true, the similar-count badge is hidden on every row, whatever its count.
     */
    private boolean isSimilar;

    private CYListClickListener listClickListener;

    public SearchListAdapter(Context context){
        mContext = context;
    }


    @Override
    public int getCount() {
        return mSearchList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the lookups below run on
            // either kind of row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warn_list, parent, false);
        }

        TextView warnLevelTv = ABViewUtil.obtainView(convertView, R.id.item_warn_level_tv);
        TextView warnSiteTv = ABViewUtil.obtainView(convertView, R.id.item_warn_site_tv);
        TextView warnTitleTv = ABViewUtil.obtainView(convertView, R.id.item_warn_title_tv);
        TextView warnTimeTv = ABViewUtil.obtainView(convertView, R.id.item_warn_time_tv);
        TextView similarNumberTv = ABViewUtil.obtainView(convertView, R.id.item_warn_similar_count_tv);

        Search bean = mSearchList.get(position);

        int warnLevel = bean.level;
        // Every branch sets a background, including transparent for unknown levels, so a recycled
        // row never keeps its previous item's colour.
        if (Variables.WARN_LEVEL_URGENT.intValue() == warnLevel) {
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_red);
        } else if (Variables.WARN_LEVEL_EMERGENCY.intValue() == warnLevel) {
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_yellow);
        } else if (Variables.WARN_LEVEL_ORDINARY.intValue() == warnLevel) {
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_blue);
        } else {
            warnLevelTv.setBackgroundResource(R.color.transparent);
        }

        if (isSimilar) {
            similarNumberTv.setVisibility(View.GONE);
        } else {
            // In normal mode the badge shows only for a nonzero count, e.g. similarityNum 3 shows
            // "3条" while 0 hides it.
            if (0 != bean.similarityNum) {
                similarNumberTv.setVisibility(View.VISIBLE);
            } else {
                similarNumberTv.setVisibility(View.GONE);
            }
        }

        // The listener is replaced on each bind, so the position it captures is the row's current
        // one and not the position it had before recycling.
        similarNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listClickListener){
                    listClickListener.onChildClick(v,position);
                }
            }
        });

        if(null!=bean.title){
            // The trimmed title is parsed as HTML, so markup in it is rendered rather than shown
            // as text; a null title clears the field.
            warnTitleTv.setText(Html.fromHtml(bean.title.trim()));
        } else {
            warnTitleTv.setText("");
        }
        warnTimeTv.setText(null==bean.tmPost ? "" : bean.tmPost);
        warnSiteTv.setText(null==bean.site ? "" : bean.site);
        similarNumberTv.setText(0 == bean.similarityNum ? "" : bean.similarityNum + "条");

        // The unread branch resets the colour, so a recycled row does not keep the read colour of
        // an earlier item.
        if(bean.read){
            warnTitleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_read));
        }else {
            warnTitleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_normal));
        }

        return convertView;
    }

    public ArrayList<Search> getList() {
        return mSearchList;
    }

    public void setList(ArrayList<Search> searchList) {
        // Keeps the given list itself, not a copy; call notifyDataSetChanged after this call or
        // after editing the list returned by getList.
        mSearchList = searchList;
    }

    public boolean isSimilar() {
        return isSimilar;
    }

    public void setSimilar(boolean similar) {
        isSimilar = similar;
    }

    public void setListClickListener(CYListClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }
}
