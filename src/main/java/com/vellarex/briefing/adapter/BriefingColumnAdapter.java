/*
 * Binds briefing columns to swipeable rows that show the column name and its article count, with
 * edit and delete actions behind the swipe. The host provides the list via setList and a
 * SwipeItemClickListener via setOnSwipeItemClickListener. fillValues forwards edit as onItemClick
 * type 0, delete as type 1, front taps to onFrontClick and long presses to onFrontLongClick, each
 * with the bound position.
 */
package com.vellarex.briefing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellarex.briefing.R;
import com.vellarex.briefing.entity.Briefing;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简报栏目adapter
 */
public class BriefingColumnAdapter extends BaseSwipeAdapter {

    /**
     * Live backing list, shared with the host through getList; it starts empty.
     */
    private List<Briefing> list = new ArrayList<Briefing>();

    /**
     * Read at bind time; rows bound while it is null get no click handlers.
     */
    private SwipeItemClickListener onSwipeItemClickListener;

    private Context mContext;

    public BriefingColumnAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.item_briefing_swipe_layout;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_briefing_column, null);
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        TextView editTv = (TextView) convertView.findViewById(R.id.item_briefing_column_edit_tv);
        TextView deleteTv = (TextView) convertView.findViewById(R.id.item_briefing_column_delete_tv);
        LinearLayout frontLayout = (LinearLayout) convertView.findViewById(R.id.item_briefing_column_front_layout);
        // Handlers are reinstalled on every bind, so recycled rows report their current position.
        if(onSwipeItemClickListener != null){
            editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The swipe layout is looked up from the row at click time and closed before
                    // notifying, so the row slides back to its resting state before the host
                    // reacts.
                    SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.item_briefing_swipe_layout);
                    swipeLayout.close();
                    // Type 0 identifies the edit action; the host switches on this value.
                    onSwipeItemClickListener.onItemClick(position, 0);
                }
            });

            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.item_briefing_swipe_layout);
                    swipeLayout.close();
                    // Type 1 identifies the delete action.
                    onSwipeItemClickListener.onItemClick(position, 1);
                }
            });

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.item_briefing_swipe_layout);
                    swipeLayout.close();
                    onSwipeItemClickListener.onFrontClick(position);
                }
            });

            frontLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Unlike the other actions, a long press leaves the swipe state as it is;
                    // returning true stops a click from also firing.
                    onSwipeItemClickListener.onFrontLongClick(view, position);
                    return true;
                }
            });
        }


        TextView nameTv = (TextView) convertView.findViewById(R.id.item_briefing_column_name_tv);
        TextView sizeTv = (TextView) convertView.findViewById(R.id.item_briefing_column_size_tv);
        Briefing briefing = list.get(position);
        // A null title shows as empty text.
        nameTv.setText((briefing.title == null) ? "" : briefing.title);
        // The count is followed by a suffix character, e.g. articleCount 12 displays as "12篇"; an
        // unset count shows 0.
        sizeTv.setText(briefing.articleCount + "篇");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Briefing> getList() {
        return list;
    }

    /**
     * Only swaps the reference; notifyDataSetChanged is needed for the rows to redraw.
     */
    public void setList(List<Briefing> list) {
        this.list = list;
    }

    public void setOnSwipeItemClickListener(SwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

}
