/*
 * Lists reports by title for a choice list, inflating warn_item_report rows and reusing any
 * recycled row passed back as convertView.
 */
package com.vellarex.yuqingsystem.warn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.pojo.Report;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 简报选择列表，每行显示简报名称
 */
public class ReportListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 before setList is called.
     */
    private List<Report> data = new ArrayList<>();

    public ReportListAdapter(Context context) {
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
        // The row position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.warn_item_report, parent, false);
        }
        TextView titleTv = ABViewUtil.obtainView(convertView, R.id.warn_item_report_title_tv);
        titleTv.setText(data.get(position).title);
        return convertView;
    }

    public void setList(List<Report> list) {
        // Keeps the caller's list itself, not a copy; shown rows change only after
        // notifyDataSetChanged, and a null list makes getCount throw.
        data = list;
    }
}
