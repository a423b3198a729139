/*
 * Shows a list of search-package Report items in a themed dialog and reports choices through one
 * listener. Tapping a row dismisses the dialog first, then passes that row's Report; tapping the
 * add button forwards the view and leaves the dialog open. The list lives in the nested adapter,
 * which setAdapterData replaces and refreshes. The listener may be set at any time, because each
 * click reads the field when it happens.
 */
package com.vellarex.yuqingsystem.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.pojo.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 简报列表对话框：点击简报把它交给监听器（先关闭对话框），添加按钮只转发点击
 */
public class ReportArticleAddDialog extends Dialog {

    private ListView mListView;
    private ImageButton addIbtn;

    private ReportAdapter mAdapter;
    private Context mContext;

    private OnReportDialogClickListener mDialogClickListener;

    public ReportArticleAddDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
        mContext = context;
        // Inflating with a null parent drops the layout_ params of the layout root.
        View content = LayoutInflater.from(context).inflate(R.layout.activity_report_article_add, null);
        setContentView(content);

        mListView = (ListView) content.findViewById(R.id.dialog_report_article_lv);
        addIbtn = (ImageButton) content.findViewById(R.id.dialog_report_article_add_ibtn);

        mAdapter = new ReportAdapter(mContext);
        mListView.setAdapter(mAdapter);

        addIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClickListener != null) {
                    mDialogClickListener.onClick(v);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes even when no listener is set.
                dismiss();
                if (mDialogClickListener != null) {
                    // The cast holds because the adapter only stores Report items.
                    mDialogClickListener.onItemClick((Report) mAdapter.getItem(position));
                }
            }
        });
    }

    public interface OnReportDialogClickListener {
        void onClick(View view);
        /**
         * Report here is the search pojo class, not the one in report.entity.
         */
        void onItemClick(Report report);
    }

    /**
     * 替换列表数据并刷新
     */
    public void setAdapterData(List<Report> list) {
        // The enclosing class can reach the nested adapter's private field; the new list must not
        // be null, or getCount throws.
        mAdapter.list = list;
        mAdapter.notifyDataSetChanged();
    }

    public void setDialogClickListener(OnReportDialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

    /**
     * 简报列表适配器，每行显示简报标题
     */
    private static class ReportAdapter extends BaseAdapter {
        private Context mContext;
        private List<Report> list = new ArrayList<>();

        ReportAdapter(Context context) {
            mContext = context;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows use simple_list_item_1, whose root is a TextView, which is what lets the bind
            // cast convertView directly.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView).setText(list.get(position).title);
            return convertView;
        }
    }
}
