/*
 * Adapter for the top-level topic column, where each row has a name label and an expand toggle. A
 * tap on the name calls onItemCheck and a tap on the toggle calls onItemExpand, and both pass the
 * row position. The row at checkedIndex is highlighted with a white background and a checked
 * toggle, and every other row gets the window colour. The toggle is hidden for topics that have no
 * children. Like the child adapter, changes to the index or the list need a notifyDataSetChanged
 * call from the caller.
 */
package com.vellarex.yuqingsystem.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.entity.ReportChildTitle;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PopListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReportChildTitle> data = new ArrayList<>();
    private int checkedIndex = -1;
    private OnItemCheckListener mListener;

    public PopListAdapter(Context context) {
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
    public View getView(final int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_report_list_left_item, null);
        }
        final TextView mNameTextView = ABViewUtil.obtainView(convertView, R.id.pop_report_left_item_tv);
        CheckedTextView mExpandTextView = ABViewUtil.obtainView(convertView, R.id.pop_report_left_item_expand_tv);
        mNameTextView.setText(data.get(i).getName());
        // INVISIBLE keeps the toggle's space, so names stay aligned whether or not a topic has
        // children; getChildTopicList must not return null here.
        mExpandTextView.setVisibility(data.get(i).getChildTopicList().size() == 0 ? View.INVISIBLE : View.VISIBLE);
        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener must be set before any row can be tapped.
                mListener.onItemCheck(v, i);
            }
        });
        mExpandTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemExpand(v, i);
            }
        });
        // Both branches set the background and the checked state, because a recycled view would
        // otherwise keep the highlight of the row it last showed.
        if (checkedIndex == i) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            mExpandTextView.setChecked(true);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_window));
            mExpandTextView.setChecked(false);
        }
        return convertView;
    }

    public List<ReportChildTitle> getList() {
        return data;
    }

    public void setList(List<ReportChildTitle> list) {
        // The list reference is stored without copying, and rows redraw only after
        // notifyDataSetChanged.
        data = list;
    }

    public interface OnItemCheckListener {
        void onItemCheck(View v, int position);

        void onItemExpand(View v, int position);
    }
}
