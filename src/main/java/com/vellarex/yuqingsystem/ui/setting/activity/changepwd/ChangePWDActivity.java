/*
 * Lets the user change their password from three input fields: the old password, the new one, and
 * the new one again to confirm. The tick button in the title bar first checks the form on the
 * device. Only if that passes does it ask ChangePWDPresenter to send the change. The presenter
 * reads the old and new passwords back through the getters of this viewer. On success it calls
 * onChangePassword, which shows the server's message and closes the screen.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.changepwd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vellarex.R;
import com.vellarex.framework.base.BaseActivity;
import com.wangjie.androidbucket.utils.ABTextUtil;

public class ChangePWDActivity extends BaseActivity implements View.OnClickListener, ChangePWDViewer {

    private EditText mOldPwdEt;
    private EditText mNewPwdEt;
    private EditText mConfirmPwdEt;

    private TextView titleTv;
    private ImageButton rightIbtn;
    private ChangePWDPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // initView must run first, because initTitleBar and initListener use titleTv and
        // rightIbtn, which initView assigns.
        initView();
        initTitleBar();
        initListener();
    }

    private void initTitleBar() {
        titleTv.setText("密码修改");
        showBackView();
        rightIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setImageResource(R.mipmap.ic_tick);
    }

    private void initListener() {
        rightIbtn.setOnClickListener(this);
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.include_title_bar_title_tv);
        rightIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);

        mOldPwdEt = (EditText) findViewById(R.id.password_modify_old_et);
        mNewPwdEt = (EditText) findViewById(R.id.password_modify_new_et);
        mConfirmPwdEt = (EditText) findViewById(R.id.password_modify_new_confirm_et);

        // The presenter holds this activity as its viewer, so changePWD can read the fields and
        // report back without being passed any arguments.
        mPresenter = new ChangePWDPresenter();
        mPresenter.setViewer(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tick button is the only view given this listener, so this is the only case that
            // can arrive.
            case R.id.include_title_bar_right_ibtn:
                // 修改密码
                if (validateForm()) {
                    // Reached only when every check in validateForm has passed.
                    changPassword();
                }
                break;
        }
    }

    @Override
    public void changPassword() {
        // The presenter reads the values again through getOldPassword and getNewPassword, so those
        // return the same trimmed text that was just validated.
        mPresenter.changePWD();
    }

    @Override
    public void onChangePassword(String message) {
        showToastMessage(message);
        // Only success closes the screen. Failures reach the inherited onError from the presenter,
        // and the user stays on the form to retry.
        finish();
    }

    @Override
    public String getNewPassword() {
        // Input is trimmed, so "  abc " is sent as "abc". Leading and trailing spaces never become
        // part of a password.
        return mNewPwdEt.getEditableText().toString().trim();
    }

    @Override
    public String getOldPassword() {
        return mOldPwdEt.getEditableText().toString().trim();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false, so
     * each tap shows one message. For example, old "a" and new "a" stop at the same-password
     * check, and the confirm field is never looked at.
     */
    public boolean validateForm() {
        String oldPassword = getOldPassword();
        String newPassword = getNewPassword();
        String newPasswordConfirm = mConfirmPwdEt.getEditableText().toString().trim();

        if (ABTextUtil.isEmpty(oldPassword)) {
            showToastMessage("请输入原密码");
            return false;
        }
        if (ABTextUtil.isEmpty(newPassword)) {
            showToastMessage("请输入新密码");
            return false;
        }
        // Both values are already trimmed, so old "a" and new " a " count as the same password.
        if (newPassword.equals(oldPassword)) {
            showToastMessage("新密码与原密码相同");
            return false;
        }
        if (ABTextUtil.isEmpty(newPasswordConfirm.trim())) {
            showToastMessage("请再次输入新密码");
            return false;
        }

        // The match is exact and case sensitive: "Abc" and "abc" are rejected as different.
        if (!newPassword.equals(newPasswordConfirm)) {
            showToastMessage("新密码不相符，请确认");
            return false;
        }
        return true;
    }

}
