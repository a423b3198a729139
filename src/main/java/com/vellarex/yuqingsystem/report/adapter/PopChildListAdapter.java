/*
 * Adapter that shows child topic entries as single-choice rows, where each row is a checked text
 * view showing the entry's name. The row whose position equals checkedIndex is drawn checked, and
 * the caller sets that index. The adapter stores an OnItemCheckListener but never calls it itself.
 * setCheckedIndex and setList only change fields, so the caller must call notifyDataSetChanged
 * afterwards for visible rows to update.
 */
package com.vellarex.yuqingsystem.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.entity.ReportChildTitle;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PopChildListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReportChildTitle.ChildTopicListEntity> data = new ArrayList<>();
    /**
     * -1 matches no position, since positions start at 0, so no row is checked until the caller
     * picks one.
     */
    private int checkedIndex = -1;
    private OnItemCheckListener mListener;

    public PopChildListAdapter(Context context) {
        mContext = context;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public OnItemCheckListener getListener() {
        return mListener;
    }

    public void setListener(OnItemCheckListener listener) {
        mListener = listener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_report_list_item, null);
        }
        CheckedTextView mTextView = ABViewUtil.obtainView(convertView, R.id.pop_report_item_tv);
        mTextView.setText(data.get(position).getName());
        // Rows are recycled, so the checked state is set on every bind; otherwise a reused view
        // would keep the previous row's check mark.
        mTextView.setChecked(checkedIndex == position);
        return convertView;
    }


    public List<ReportChildTitle.ChildTopicListEntity> getList() {
        return data;
    }

    public void setList(List<ReportChildTitle.ChildTopicListEntity> list) {
        // The given list object is kept as it is, not copied, so later changes to it show up here
        // after a notifyDataSetChanged call.
        data = list;
    }

    public interface OnItemCheckListener {
        void onItemCheck(View v, int position);
    }
}
