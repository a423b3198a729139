/*
 * Renders warning rules as rows with the rule name as title and "keyword | excluded keyword" as
 * subhead. The list starts empty, and the owning screen fills it by mutating the list from getList
 * and handing it back through setList.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.R;
import com.vellarex.yuqingsystem.pojo.WarnRule;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class WarnRulesAdapter extends BaseAdapter {

    private List<WarnRule> list;
    private Context mContext;

    public WarnRulesAdapter(Context context) {
        // Starts non-null so getCount and getList work before the first page arrives.
        list = new ArrayList<WarnRule>();
        this.mContext = context;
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
        // The row position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_warn_rule, null);
        }
        TextView titleTv = ABViewUtil.obtainView(view, R.id.item_warn_rule_title_tv);
        TextView subheadTv = ABViewUtil.obtainView(view, R.id.item_warn_rule_subhead_tv);
        WarnRule rule = list.get(i);
        // A null name shows as an empty title, and a null excluded keyword leaves the subhead
        // ending in " | ".
        titleTv.setText(rule.name == null ? "" : rule.name);
        StringBuffer sb = new StringBuffer();
        sb.append(rule.keyword).append(" | ")
                .append(rule.excludedKeyword == null ? "" : rule.excludedKeyword);
        subheadTv.setText(sb.toString());
        return view;
    }

    public List<WarnRule> getList() {
        // The live list is returned, not a copy, so callers' adds and clears change what the
        // adapter shows once they notify it.
        return list;
    }

    public void setList(List<WarnRule> list) {
        this.list = list;
    }
}
