/*
 * Screen for creating a report. The title-bar tick button reads the trimmed name, refuses an empty
 * one, and forwards it through addNewReport to ReportAddPresenter. On success, the screen posts an
 * empty Report on the default EventBus and closes.
 */
package com.vellarex.yuqingsystem.warn.activity.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.warn.R;
import com.vellarex.yuqingsystem.warn.pojo.Report;

import org.greenrobot.eventbus.EventBus;

public class ReportAddActivity extends BaseActivity implements ReportAddViewer {

    private EditText contentEt;

    private ReportAddPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_add);

        init();
    }

    private void init() {
        showBackView();
        setTitleBar("新增简报");

        ImageButton rightIb = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        rightIb.setVisibility(View.VISIBLE);
        rightIb.setImageResource(R.mipmap.ic_tick);

        contentEt = (EditText) findViewById(R.id.report_add_name_et);

        rightIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming means a name made only of spaces counts as empty. In that case the
                // field's hint text is shown as the toast.
                String name = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToastMessage(contentEt.getHint().toString());
                    return;
                }

                addNewReport(name);
            }
        });

        // The presenter is created after the listener is attached. This works because clicks are
        // only dispatched on the UI thread after onCreate returns.
        mPresenter = new ReportAddPresenter();
        mPresenter.setViewer(this);
    }

    @Override
    public void addNewReport(String name) {
        mPresenter.addNewReport(name);
    }

    @Override
    public void onAddNewReport(boolean isSuccess) {
        // The presenter only calls this with true. The blank Report posted here reaches any
        // subscriber to Report events before the screen closes.
        EventBus.getDefault().post(new Report());
        finish();
    }
}
