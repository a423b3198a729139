/*
 * Binds a list of Briefing articles to swipeable rows. The front of each row shows the title,
 * source site and post time, and a swipe reveals a delete action. The host supplies the data
 * through setList and a SwipeItemClickListener through setOnSwipeItemClickListener. fillValues
 * reads both each time a row is bound and forwards front taps, long presses and delete taps with
 * the row position. Titles of read articles get their own color.
 */
package com.vellarex.briefing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellarex.briefing.R;
import com.vellarex.briefing.entity.Briefing;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.wangjie.androidbucket.application.ABApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 简报文章列表adapter
 */
public class BriefingArticleAdapter extends BaseSwipeAdapter{

    /**
     * Backing list read by getCount, getItem and fillValues; it starts empty, so an adapter given
     * no data shows zero rows.
     */
    private List<Briefing> list = new ArrayList<Briefing>();
    /**
     * Optional; rows bound while this is null are drawn without any click handlers, so it should
     * be set before the list is shown.
     */
    private SwipeItemClickListener onSwipeItemClickListener;
    private Context mContext;

    public BriefingArticleAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.item_briefing_article_swipelayout;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_briefing_article, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        RelativeLayout frontLayout = (RelativeLayout) convertView.findViewById(R.id.item_briefing_article_front_rl);
        TextView titleTv = (TextView) convertView.findViewById(R.id.item_briefing_article_title_tv);
        TextView siteTv = (TextView) convertView.findViewById(R.id.item_briefing_article_site_tv);
        TextView timeTv = (TextView) convertView.findViewById(R.id.item_briefing_article_time_tv);
        TextView deleteTv = (TextView) convertView.findViewById(R.id.item_briefing_article_delete_tv);

        // Handlers are reattached on every bind, so a recycled row reports the position it
        // currently shows rather than the one it was first created for.
        if(onSwipeItemClickListener != null){
            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSwipeItemClickListener.onFrontClick(position);
                }
            });
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete action reports type 0 through onItemClick.
                    onSwipeItemClickListener.onItemClick(position, 0);
                }
            });
            frontLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onSwipeItemClickListener.onFrontLongClick(view, position);
                    // Returning true consumes the long press, so the plain click handler on the
                    // front layout does not also fire.
                    return true;
                }
            });
        }

        Briefing briefing = list.get(position);
        titleTv.setText(briefing.title);
        // Read articles take the color_title_read resource and others take color_title_normal,
        // resolved through the application's resources on each bind.
        if(briefing.read){
            titleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_read));
        }else{
            titleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_normal));
        }
        // A null site or post time shows as empty text.
        siteTv.setText((briefing.site == null) ? "" : briefing.site);
        timeTv.setText(briefing.tmPost == null ? "" : briefing.tmPost);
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
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear after
     * notifyDataSetChanged.
     */
    public List<Briefing> getList() {
        return list;
    }

    /**
     * Only swaps the reference; callers must call notifyDataSetChanged for the rows to redraw.
     */
    public void setList(List<Briefing> list) {
        this.list = list;
    }

    public void setOnSwipeItemClickListener(SwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }
}
