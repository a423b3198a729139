/*
 * Renders Warning items as list rows, each showing a level tag, a similar-count link, an HTML
 * title coloured by read state, the post time, the site name and icon, and a grade button. It does
 * not load or delete data itself. Similar-count taps go to a CYListClickListener, while grade
 * choices and confirmed removals go to an AdapertActionListener along with the row position and
 * the warning guid. Callers read and replace the shown list through getList and setList and must
 * then call notifyDataSetChanged.
 */
package com.vellarex.yuqingsystem.warn.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.customviews.GradeMenuDialog;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.listener.CYListClickListener;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MonitorListAdapter extends BaseAdapter{

    private static final String TAG = "MonitorListAdapter";
    //为true时不显示相似文条数
    private boolean isSimilar;
    /**
     * Starts empty; getList hands out this same instance, so any changes a caller makes to it show
     * on the next notifyDataSetChanged.
     */
    private List<Warning> mWarningList = new ArrayList<>();
    private Context mContext;

    public MonitorListAdapter(Context context) {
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
        // Rows are recycled, so every view below is set in both branches of each check; otherwise
        // a reused row would keep the previous item's tag, text, colour or icon.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_monitor_list, parent, false);
        }
        TextView levelTv = ABViewUtil.obtainView(convertView, R.id.item_monitor_level_tv);
        ImageView sitePic = ABViewUtil.obtainView(convertView, R.id.item_monitor_site_iv);
        TextView siteTv = ABViewUtil.obtainView(convertView, R.id.item_monitor_site_tv);
        TextView titleTv = ABViewUtil.obtainView(convertView, R.id.item_monitor_title_tv);
        TextView timeTv = ABViewUtil.obtainView(convertView, R.id.item_monitor_time_tv);
        TextView similarTv = ABViewUtil.obtainView(convertView, R.id.item_monitor_similar_count_tv);
        ImageView gradeIv = ABViewUtil.obtainView(convertView, R.id.item_monitor_grade_bt);
        ImageView siteRemove = ABViewUtil.obtainView(convertView,R.id.item_monitor_site_remove_bt);
        final Warning warning = mWarningList.get(position);
        //预警级别
        int level = warning.level;
        levelTv.setVisibility(View.VISIBLE);
        // A level matching none of the three constants hides the tag entirely.
        if (Variables.WARN_LEVEL_URGENT == level) {
            levelTv.setBackgroundResource(R.drawable.shape_urgent_tag);
            levelTv.setText(mContext.getString(R.string.text_urgency));
        } else if(Variables.WARN_LEVEL_EMERGENCY == level) {
            levelTv.setBackgroundResource(R.drawable.shape_important_tag);
            levelTv.setText(mContext.getString(R.string.text_importance));
        } else if(Variables.WARN_LEVEL_ORDINARY == level) {
            levelTv.setBackgroundResource(R.drawable.shape_commonly_tag);
            levelTv.setText(mContext.getString(R.string.text_common));
        } else {
            levelTv.setVisibility(View.GONE);
        }
        //是否相似文,去掉相似的文,similarityNum（相似文条数）
        if (!isSimilar && warning.similarityNum != 0) {
            similarTv.setVisibility(View.VISIBLE);
            // MessageFormat puts the count into {0}, so 5 gives grey "相似" followed by blue "5条"; a
            // default number format groups digits, so 1234 would show as "1,234".
            String template = "<font color=\"#a3a3a3\">相似</font><font color=\"#00afff\">{0}条</font>";
            similarTv.setText(Html.fromHtml(MessageFormat.format(template, warning.similarityNum)));
        } else {
            similarTv.setVisibility(View.GONE);
        }
        // The listener is set even when the view is hidden, and a hidden view receives no taps;
        // with no listener set, a tap does nothing.
        similarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listClickListener != null) {
                    listClickListener.onChildClick(view, position);
                }
            }
        });

        // The title is trimmed and parsed as HTML, so markup inside it is rendered; a null title
        // shows as empty text.
        if (warning.title != null) {
            titleTv.setText(Html.fromHtml(warning.title.trim()));
        } else {
            titleTv.setText("");
        }
        if (TextUtils.isEmpty(warning.tmPost)) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(warning.tmPost);
        }
        if (TextUtils.isEmpty(warning.site)) {
            siteTv.setVisibility(View.GONE);
        } else {
            siteTv.setVisibility(View.VISIBLE);
            siteTv.setText(warning.site);
        }
        if (warning.read) {
            titleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_read));
        } else {
            titleTv.setTextColor(ABApplication.getInstance().getResources().getColor(R.color.color_title_normal));
        }
        if(TextUtils.isEmpty(warning.siteImage)) {
            sitePic.setVisibility(View.GONE);
        } else {
            sitePic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(warning.siteImage).into(sitePic);
        }
        // This can also rewrite warning.grade to neutral when the stored grade is not recognised.
        checkedGradeStatu(gradeIv, warning);
        gradeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current grade. The chosen grade is stored on the warning
                // before the listener is told, but the adapter does not refresh the row itself, so
                // the new icon appears on the next getView.
                GradeMenuDialog gradeMenuDialog = new GradeMenuDialog(mContext, warning.grade);
                gradeMenuDialog.setListener(new GradeMenuDialog.MenuListener() {
                    @Override
                    public void grade(int grade) {
                        warning.grade = grade;
                        if (adapertActionListener != null) {
                            adapertActionListener.gradeAction(position, warning.guid, grade);
                        }
                    }
                });
                gradeMenuDialog.show();
            }
        });
        siteRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is reported only after the user confirms. The list is not changed here;
                // the listener receives the position and guid and decides what to do.
                new AlertDialog.Builder(v.getContext()).setTitle("警告").setMessage("确认是否删除文章？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (adapertActionListener != null) {
                            adapertActionListener.removeAction(position, warning.guid);
                        }
                    }
                }).show();
            }
        });
        return convertView;
    }

    /**
     * Maps the grade to a button icon. Any value other than the negative, positive or neutral
     * constants is stored back as neutral, so a later grade dialog also opens on neutral.
     */
    private void checkedGradeStatu(ImageView gradeIv, Warning warning) {
        //评级状态，未知评级按中立处理
        int grade = warning.grade;
        gradeIv.setVisibility(View.VISIBLE);
        if(Variables.WARN_GRADE_NEGATIVE == grade) {
            gradeIv.setImageResource(R.drawable.selector_grade_negative_bt_bg);
        } else if(Variables.WARN_GRADE_POSITIVE == grade){
            gradeIv.setImageResource(R.drawable.selector_grade_positive_bt_bg);
        } else if(Variables.WARN_GRADE_NEUTRAL == grade) {
            gradeIv.setImageResource(R.drawable.selector_grade_neutral_bt_bg);
        } else {
            warning.grade = Variables.WARN_GRADE_NEUTRAL;
            gradeIv.setImageResource(R.drawable.selector_grade_neutral_bt_bg);
        }
    }

    public List<Warning> getList() {
        return mWarningList;
    }

    /**
     * Replaces the list reference without notifying; callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setList(List<Warning> warningList) {
        mWarningList = warningList;
    }

    public boolean isSimilar() {
        return isSimilar;
    }

    public void setSimilar(boolean isSimilar) {
        this.isSimilar = isSimilar;
    }

    /**
     * Receives taps on the similar-count text with the row position; it may be null.
     */
    private CYListClickListener listClickListener;

    public void setListClickListener(CYListClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    private AdapertActionListener adapertActionListener;

    public void setAdapertActionListener(AdapertActionListener adapertActionListener) {
        this.adapertActionListener = adapertActionListener;
    }

    /**
     * Callbacks for row actions. gradeAction gets the row position, guid and newly chosen grade;
     * removeAction gets the position and guid after the user confirms.
     */
    public interface AdapertActionListener {
        void gradeAction(int position, String guid, Integer grade);

        void removeAction(int position, String guid);
    }
}
