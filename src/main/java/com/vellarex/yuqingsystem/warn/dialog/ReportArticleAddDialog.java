/*
 * Shows a themed dialog that lists Report items through a ReportListAdapter and sends user actions
 * to one registered listener. A tap on the add button passes the tapped view to onClick. A tap on
 * a row closes the dialog and passes that row's Report to onItemClick. Callers fill the list with
 * setAdapterData and register the listener with setDialogClickListener; until a listener is set,
 * taps do nothing except close the dialog.
 */
package com.vellarex.yuqingsystem.warn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.adapter.ReportListAdapter;
import com.vellarex.yuqingsystem.warn.pojo.Report;

import java.util.List;

public class ReportArticleAddDialog extends Dialog {

    private ListView mListView;
    private ImageButton addIbtn;

    private ReportListAdapter mAdapter;
    private Context mContext;

    private OnReportDialogClickListener mDialogClickListener;

    public ReportArticleAddDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
        mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.activity_report_article_add, null);
        setContentView(content);

        mListView = (ListView) content.findViewById(R.id.dialog_report_article_lv);
        addIbtn = (ImageButton) content.findViewById(R.id.dialog_report_article_add_ibtn);

        mAdapter = new ReportListAdapter(mContext);
        mListView.setAdapter(mAdapter);

        addIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add-button taps made before setDialogClickListener is called are dropped here.
                if (mDialogClickListener != null) {
                    mDialogClickListener.onClick(v);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // on item click
                dismiss();
                if (mDialogClickListener != null) {
                    mDialogClickListener.onItemClick((Report) mAdapter.getItem(position));
                }
            }
        });
    }

    public interface OnReportDialogClickListener {
        void onClick(View view);
        void onItemClick(Report report);
    }

    /**
     * Hands the new list to the adapter and redraws, so each call replaces the shown rows instead
     * of appending to them.
     */
    public void setAdapterData(List<Report> list) {
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setDialogClickListener(OnReportDialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

}
