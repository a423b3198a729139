/*
 * Adapter for the list of similar articles. It renders Search records into the same item_warn_list
 * rows as the search list and follows identical binding rules: a level colour, an HTML title, the
 * site, the post time and a similar-count badge. Taps on the badge go to the registered
 * CYListClickListener with the row position. Data arrives by reference through setList, and the
 * flag set with setSimilar hides the badge on every row. Because rows are recycled, getView writes
 * each field on every call.
 */
package com.vellarex.yuqingsystem.search.adapter;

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
import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.pojo.Search;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;

/**
 * 相似列表适配器
 */
public class SimilarListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Empty until setList replaces it, so the list shows no rows before data arrives.
     */
    private ArrayList<Search> mWarningList = new ArrayList<>();
    /**
     * When true, the count badge is hidden on every row; when false, the badge shows whenever the
     * count is not zero.
     */
    private boolean isSimilar;

    private CYListClickListener listClickListener;

    public SimilarListAdapter(Context context){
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
        if (convertView == null) {
            // A new row is inflated only when the ListView has no recycled view to offer.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warn_list, parent, false);
        }

        LinearLayout warnItemLayout = ABViewUtil.obtainView(convertView, R.id.item_warn_layout);
        TextView warnLevelTv = ABViewUtil.obtainView(convertView, R.id.item_warn_level_tv);
        TextView warnSiteTv = ABViewUtil.obtainView(convertView, R.id.item_warn_site_tv);
        TextView warnTitleTv = ABViewUtil.obtainView(convertView, R.id.item_warn_title_tv);
        TextView warnTimeTv = ABViewUtil.obtainView(convertView, R.id.item_warn_time_tv);
        TextView similarNumberTv = ABViewUtil.obtainView(convertView, R.id.item_warn_similar_count_tv);

        Search bean = mWarningList.get(position);

        int warnLevel = bean.level;
        // Levels map to red for urgent, yellow for emergency and blue for ordinary; any other
        // value falls back to transparent, so a reused row loses its old colour.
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
            // For example, a count of 12 shows the badge with "12条", while 0 hides it and leaves
            // its text empty.
            if (0 != bean.similarityNum) {
                similarNumberTv.setVisibility(View.VISIBLE);
            } else {
                similarNumberTv.setVisibility(View.GONE);
            }
        }

        // A fresh listener on each bind ties the badge tap to the position now shown in the row,
        // not the one it showed before recycling.
        similarNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listClickListener){
                    listClickListener.onChildClick(v,position);
                }
            }
        });

        if(null!=bean.title){
            // The title is trimmed and rendered as HTML; a missing title, site or time becomes an
            // empty string, so no stale text remains.
            warnTitleTv.setText(Html.fromHtml(bean.title.trim()));
        } else {
            warnTitleTv.setText("");
        }
        warnTimeTv.setText(null==bean.tmPost ? "" : bean.tmPost);
        warnSiteTv.setText(null==bean.site ? "" : bean.site);
        similarNumberTv.setText(0 == bean.similarityNum ? "" : bean.similarityNum + "条");

        // Both branches set a colour, so a read item's colour does not carry over to an unread
        // item that reuses the view.
        if(bean.read){
            warnTitleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_read));
        }else {
            warnTitleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_normal));
        }


        return convertView;
    }

    public ArrayList<Search> getList() {
        return mWarningList;
    }

    public void setList(ArrayList<Search> warningList) {
        // Stores the caller's list by reference; the view updates only after notifyDataSetChanged
        // is called.
        mWarningList = warningList;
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
