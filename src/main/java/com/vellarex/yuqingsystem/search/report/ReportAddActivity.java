/*
 * A screen where the user types a name for a new report and confirms with the tick button in the
 * title bar. The name goes to ReportAddPresenter, which sends it to the server. On a success
 * answer the screen posts a Report event on EventBus and then closes itself.
 */
package com.vellarex.yuqingsystem.search.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.search.R;
import com.vellarex.yuqingsystem.search.pojo.Report;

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
        ImageButton ibtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        ibtn.setVisibility(View.VISIBLE);
        ibtn.setImageResource(R.mipmap.ic_tick);
        contentEt = (EditText) findViewById(R.id.report_add_name_et);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = contentEt.getText().toString().trim();
                // Blank or whitespace-only input is rejected before any request is made, and the
                // input field's hint text doubles as the toast message.
                if(TextUtils.isEmpty(name)){
                    showToastMessage(contentEt.getHint().toString());
                    return;
                }
                addNewReport(name);
            }
        });
        // The presenter is created after the click listener is attached, but a click can only
        // arrive once onCreate has returned, so mPresenter is already set by then.
        mPresenter = new ReportAddPresenter();
        mPresenter.setViewer(this);
    }

    @Override
    public void addNewReport(String name) {
        mPresenter.addNewReport(name);
    }

    /**
     * The success flag is not checked here because the presenter only calls this method after a
     * response whose type is "success". Failures arrive through onError instead.
     */
    @Override
    public void onAddNewReport(boolean success) {
        // 发送事件通知简报已新增
        EventBus.getDefault().post(new Report());
        finish();
    }


}
