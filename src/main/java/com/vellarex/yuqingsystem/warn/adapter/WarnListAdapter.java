/*
 * Fills ListView rows of warnings. Each row shows a colored level marker, the site, a title
 * rendered from HTML, the post time and a count of similar items, and the title's color marks read
 * entries. setList replaces the data, and isSimilar hides every similar count. A tap on a row's
 * count goes to the list listener together with that row's position.
 */
package com.vellarex.yuqingsystem.warn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.listener.CYListClickListener;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警列表适配器
 */
public class WarnListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setList; setList then swaps in the caller's list by
     * reference.
     */
    private List<Warning> mWarningList = new ArrayList<Warning>();
    private Context mContext;
    /**
     * When true, no row shows the similar count, whatever its value.
     */
    private boolean isSimilar;

    private CYListClickListener listClickListener;

    public WarnListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mWarningList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWarningList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused, and every field below is set on each call, so no value from
        // the warning shown there before remains.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_warn_list, parent, false);
        }

        LinearLayout layout = (LinearLayout) ABViewUtil.obtainView(view, R.id.item_warn_layout);
        TextView warnLevelTv = (TextView) ABViewUtil.obtainView(view, R.id.item_warn_level_tv);
        TextView warnSiteTv = (TextView) ABViewUtil.obtainView(view, R.id.item_warn_site_tv);
        TextView warnTitleTv = (TextView) ABViewUtil.obtainView(view, R.id.item_warn_title_tv);
        TextView warnTimeTv = (TextView) ABViewUtil.obtainView(view, R.id.item_warn_time_tv);
        TextView warnSimilarCountTv = (TextView) ABViewUtil.obtainView(view, R.id.item_warn_similar_count_tv);

        Warning warning = mWarningList.get(position);
        int warnLevel = warning.level;
        // The three known levels map to red, yellow and blue; any other level gets a transparent
        // background.
        if (Variables.WARN_LEVEL_URGENT == warnLevel) {
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_red);
        }
        else if (Variables.WARN_LEVEL_EMERGENCY == warnLevel) {
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_yellow);
        }
        else if (Variables.WARN_LEVEL_ORDINARY == warnLevel) {
            warnLevelTv.setBackgroundResource(R.color.color_warn_level_blue);
        }
        else {
            warnLevelTv.setBackgroundResource(R.color.transparent);
        }

        // A zero count also hides the label, and its text is set to empty further down.
        if (isSimilar || warning.similarityNum == 0) {
            warnSimilarCountTv.setVisibility(View.GONE);
        } else {
            warnSimilarCountTv.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each call and captures this call's position, so a recycled
        // view reports the row it shows now.
        warnSimilarCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listClickListener != null) {
                    listClickListener.onChildClick(v,position);
                }
            }
        });
        if (warning.title != null) {
            // The title is trimmed and parsed as HTML, so markup in it is rendered instead of
            // shown as text.
            warnTitleTv.setText(Html.fromHtml(warning.title.trim()));
        } else {
            warnTitleTv.setText("");
        }
        warnTimeTv.setText(warning.tmPost == null ? "" : warning.tmPost);
        warnSiteTv.setText(warning.site == null ? "" : warning.site);
        // For example, 12 similar items show as "12条".
        warnSimilarCountTv.setText(warning.similarityNum == 0 ? "" : warning.similarityNum + "条");
        // Read warnings get the read title color, and all others get the normal one.
        if (warning.read) {
            warnTitleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_read));
        } else {
            warnTitleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_normal));
        }
        return view;
    }

    public List<Warning> getList() {
        return mWarningList;
    }

    /**
     * Does not call notifyDataSetChanged; the list is used by reference.
     */
    public void setList(List<Warning> dataList) {
        mWarningList = dataList;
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
