/*
 * Screen for creating a new brief from a single text field. The tick button in the title bar
 * checks the trimmed text and passes it through addNewReport to BriefAddPresenter. When the
 * presenter calls onAddNewReport, an empty Brief is posted on the default EventBus.
 * ReportInfoActivity takes that event as a signal to fetch its brief list again, and this activity
 * then closes.
 */
package com.vellarex.yuqingsystem.report.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.report.R;
import com.vellarex.yuqingsystem.report.entity.Brief;
import com.vellarex.yuqingsystem.report.presenter.BriefAddPresenter;
import com.vellarex.yuqingsystem.report.viewer.BriefAddViewer;

import org.greenrobot.eventbus.EventBus;

/**
 * 简报添加
 */

public class BriefAddActivity extends BaseActivity implements BriefAddViewer {
    private EditText contentEt;
    private BriefAddPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_add);
        init();
    }

    private void init() {
        showBackView();
        setTitleBar("新增简报");
        ImageButton btn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(R.mipmap.ic_tick);
        contentEt = (EditText) findViewById(R.id.report_add_name_et);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEt.getText().toString().trim();
                // Empty or whitespace-only input is rejected, and the field's hint text is reused
                // as the toast message.
                if (TextUtils.isEmpty(content)) {
                    showToastMessage(contentEt.getHint().toString());
                    return;
                }
                addNewReport(content);
            }
        });
        mPresenter = new BriefAddPresenter();
        // The presenter needs this viewer attached before addNewReport, because its result comes
        // back through onAddNewReport on this activity.
        mPresenter.setViewer(this);
    }

    @Override
    public void addNewReport(String reportTitle) {
        mPresenter.addNewReport(reportTitle);
    }

    @Override
    public void onAddNewReport(boolean success) {
        // The success flag is not read, so the event is posted and the screen finishes for either
        // value.
        EventBus.getDefault().post(new Brief());
        finish();
    }
}
