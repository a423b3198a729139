/*
 * Adapter that shows reports with a title, source site and post time, one report per row. It
 * colours each title by the report's read flag, so once a caller marks a report read and notifies
 * the adapter, that title is redrawn in the read colour. The adapter's list is the same object
 * returned by getList, and callers change that list in place.
 */
package com.vellarex.yuqingsystem.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.entity.Report;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {
    private Context mContext;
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
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated only when no view is available for reuse; recycled views are
            // filled in again below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_list_item, null);
        }
        RelativeLayout rl = ABViewUtil.obtainView(convertView, R.id.report_list_item_rl);
        TextView fromTextView = ABViewUtil.obtainView(convertView, R.id.report_list_item_from_tv);
        TextView posTimeTextView = ABViewUtil.obtainView(convertView, R.id.report_list_item_time_tv);
        TextView titleTextView = ABViewUtil.obtainView(convertView, R.id.report_list_item_title_tv);
        // The position indexes straight into the list, so the list must not shrink without
        // notifyDataSetChanged being called.
        Report report = data.get(i);
        titleTextView.setText(report.getTitle());
        fromTextView.setText(report.getSite());
        posTimeTextView.setText(report.getTmPost());
        // Both branches set a colour, so a recycled row never keeps the previous report's read or
        // unread colour.
        if (report.isRead()) {
            titleTextView.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_read));

        } else {
            titleTextView.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_normal));
        }
        return convertView;
    }

    public List<Report> getList() {
        return data;
    }

    public void setList(List<Report> list) {
        // The list replaces the current one by reference, and the caller notifies the adapter.
        data = list;
    }

}
