/*
 * Binds Brief entries to rows of title and article count, reusing recycled rows; the list is
 * replaced by setList and read by position everywhere else.
 */
package com.vellarex.yuqingsystem.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.entity.Brief;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加文章时选择简报的列表adapter
 */
public class BriefListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Brief> data = new ArrayList<>();

    public BriefListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_item_brief, parent, false);
        }
        TextView titleTv = ABViewUtil.obtainView(convertView, R.id.report_item_brief_title_tv);
        TextView countTv = ABViewUtil.obtainView(convertView, R.id.report_item_brief_count_tv);
        Brief brief = data.get(position);
        titleTv.setText(brief.title);
        // Concatenation yields a string, so a count of 3 shows 3篇; a bare int would be taken as a
        // resource id.
        countTv.setText(brief.articleCount + "篇");
        return convertView;
    }

    public void setList(List<Brief> list) {
        // Stores the given list itself without refreshing; the caller must notify the adapter and
        // must not pass null.
        data = list;
    }
}
