/*
 * Dialog that lists Brief items and has an add button. Tapping a row closes the dialog and then
 * passes the chosen Brief to the listener. The add button passes its view to the listener and
 * leaves the dialog open. setAdapterData fills the list and can be called while the dialog is
 * showing.
 */
package com.vellarex.yuqingsystem.report.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.adapter.BriefListAdapter;
import com.vellarex.yuqingsystem.report.entity.Brief;

import java.util.List;

public class ReportArticleAddDialog extends Dialog {

    private Context mContext;
    private ListView mListView;
    private ImageButton addIbtn;
    private OnReportDialogClickListener mDialogClickListener;
    private BriefListAdapter mAdapter;

    public ReportArticleAddDialog(Context context) {
        // The dialog uses the app's alert dialog style instead of the default dialog theme.
        super(context, R.style.AlertDialogTheme);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.activity_report_article_add, null);
        setContentView(view);

        mListView = (ListView) view.findViewById(R.id.dialog_report_article_lv);
        addIbtn = (ImageButton) view.findViewById(R.id.dialog_report_article_add_ibtn);

        mAdapter = new BriefListAdapter(mContext);
        mListView.setAdapter(mAdapter);

        addIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so both callbacks check for null and a click does
                // nothing when none is set.
                if (mDialogClickListener != null) {
                    mDialogClickListener.onClick(v);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback, so the listener can open other UI
                // without this dialog still on screen.
                dismiss();
                if (mDialogClickListener != null) {
                    // The cast assumes the adapter holds only Brief items, which setAdapterData
                    // guarantees.
                    mDialogClickListener.onItemClick((Brief) mAdapter.getItem(position));
                }
            }
        });
    }

    public void setAdapterData(List<Brief> list) {
        // The new list is set first and the adapter is then notified, so visible rows redraw with
        // the new data.
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setDialogClickListener(OnReportDialogClickListener listener) {
        mDialogClickListener = listener;
    }

    public interface OnReportDialogClickListener {
        void onItemClick(Brief brief);

        void onClick(View view);
    }
}
