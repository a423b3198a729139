/*
 * Free-trial application screen that collects name, phone, company and a remark, and submits them
 * through ApplyForUsePresenter. Name and phone must be non-empty before anything is sent, while
 * company and remark may be left blank. The activity implements ApplyForUseViewer, so the
 * presenter calls back into it. After a successful submission it calls onApplyFor, which swaps the
 * form layout for a confirmation layout whose button closes the screen.
 */
package com.vellarex.yuqingsystem.ui.applyuse;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.yuqingsystem.pojo.FreeTrialApplyBean;
import com.wangjie.androidbucket.utils.ABAppUtil;

public class ApplyForUseActivity extends BaseActivity implements View.OnClickListener, ApplyForUseViewer {

    private AppCompatEditText usernameEt;
    private AppCompatEditText phoneNumEt;
    private AppCompatEditText mCompanyEt;
    private EditText mRemarkEt;
    /**
     * Holds the input form and is hidden after a successful submission.
     */
    private LinearLayout applyForLayout;
    /**
     * Confirmation panel that replaces the form once the server accepts the application.
     */
    private LinearLayout applyOkLayout;

    private ApplyForUsePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_use);
        clearWindowBackground();
        init();
    }

    private void init() {
        showBackView();
        setTitleBar(R.string.text_apply);

        applyForLayout = (LinearLayout)findViewById(R.id.apply_use_applyfor_layout);
        applyOkLayout = (LinearLayout)findViewById(R.id.apply_use_ok_layout);

        usernameEt = (AppCompatEditText)findViewById(R.id.apply_use_username_acet);
        phoneNumEt = (AppCompatEditText)findViewById(R.id.apply_use_phone_num_acet);
        mCompanyEt = (AppCompatEditText)findViewById(R.id.apply_use_company_acet);
        mRemarkEt = (EditText)findViewById(R.id.apply_use_remark_et);

        findViewById(R.id.apply_use_applyfor_btn).setOnClickListener(this);
        findViewById(R.id.apply_use_ok_btn).setOnClickListener(this);

        // The presenter needs its viewer set before applyFor is used, because its callbacks report
        // loading, errors and success through that viewer.
        mPresenter = new ApplyForUsePresenter();
        mPresenter.setViewer(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The submit button runs validation first, and the request goes out only if validation
            // passes.
            case R.id.apply_use_applyfor_btn:
                validateAndPostData();
                break;
            // The confirmation button just closes the screen, since the application has already
            // been sent.
            case R.id.apply_use_ok_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 验证数据并提交
     */
    private void validateAndPostData() {
        FreeTrialApplyBean freeTrialApplyBean = new FreeTrialApplyBean();

        String userName = usernameEt.getText().toString();
        String phoneNum = phoneNumEt.getText().toString();
        // Name is checked before phone, so only the first empty required field gets an error and
        // focus, and nothing is submitted.
        if (TextUtils.isEmpty(userName)){
            usernameEt.setError("姓名不能为空");
            usernameEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(phoneNum)){
            phoneNumEt.setError("电话不能为空");
            phoneNumEt.requestFocus();
            return;
        }

        freeTrialApplyBean.userName = userName;
        freeTrialApplyBean.phone = phoneNum;
        // Company and remark come straight from their fields, so an empty entry is sent as an
        // empty string.
        freeTrialApplyBean.company = mCompanyEt.getText().toString();
        freeTrialApplyBean.message = mRemarkEt.getText().toString();

        applyFor(freeTrialApplyBean);
    }

    @Override
    public void applyFor(FreeTrialApplyBean bean) {
        mPresenter.applyFor(bean);
    }

    @Override
    public void onApplyFor() {
        applyForLayout.setVisibility(View.GONE);
        applyOkLayout.setVisibility(View.VISIBLE);
        // Hides the keyboard that may still be open from the form fields now that they are gone.
        ABAppUtil.hideSoftInput(context, phoneNumEt);
    }
}
