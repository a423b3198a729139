/*
 * Binds an in-memory list of DBRecommend rows to a ListView, one row per entry showing title, site
 * and post-time text. The list is held by reference: getList hands out the live list, which
 * callers change before calling notifyDataSetChanged, and setList swaps in a new list without
 * copying it. A row's title switches to the read color once its read flag is set, so marking an
 * entry read and then notifying is enough to restyle it.
 */
package com.vellarex.yuqingsystem.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.yuqingsystem.recommend.R;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setList is called or rows are added to the list
     * that getList returns.
     */
    private List<DBRecommend> data = new ArrayList<>();
    private Context mContext;

    public RecommendListAdapter(Context context) {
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
        // Ids are just positions, so they shift whenever the list changes and do not identify an
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the ListView offers one; a new row is inflated only when
        // it does not, with attachToRoot false because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item, parent, false);
        }
        RelativeLayout itemLayout = ABViewUtil.obtainView(convertView, R.id.recommend_list_item_rl);
        TextView fromView = ABViewUtil.obtainView(convertView, R.id.recommend_list_item_from_tv);
        TextView timeView = ABViewUtil.obtainView(convertView, R.id.recommend_list_item_time_tv);
        TextView titleView = ABViewUtil.obtainView(convertView, R.id.recommend_list_item_title_tv);
        DBRecommend mRecommend = data.get(position);
        titleView.setText(mRecommend.getTitle());
        fromView.setText(mRecommend.getSite());
        timeView.setText(mRecommend.getTmPost());
        // Both branches set a color because a recycled row may still carry the color of the entry
        // it showed before.
        if (mRecommend.getRead()) {
            titleView.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_read));
        } else {
            titleView.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_normal));
        }
        return convertView;
    }

    public List<DBRecommend> getList() {
        return data;
    }

    public void setList(List<DBRecommend> list) {
        this.data = list;
    }
}
