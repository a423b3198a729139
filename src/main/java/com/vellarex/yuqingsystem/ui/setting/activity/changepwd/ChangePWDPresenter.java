/*
 * Sends the password change as a form POST with the parameters oldPwd and newPwd. A loading dialog
 * is shown while the request is in flight. The callback then routes the outcome: a reply whose
 * type is "success" passes its message to onChangePassword. Any other reply goes to onError with
 * the server's message and code. A failure reported through the callback's own onError is
 * forwarded with a null code.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.changepwd;

import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

public class ChangePWDPresenter extends BasePresenter<ChangePWDViewer, ABNoneInteractorImpl> {

    private static final String TAG = "ChangePWDPresenter";

    /**
     * Package-private, and called only by the activity's changPassword after the form has passed
     * its checks.
     */
    void changePWD() {
        String oldPassword = viewer.getOldPassword();
        String newPassword = viewer.getNewPassword();

        // The built request and its callback are handed together to goRequest from BasePresenter.
        goRequest(OkHttpUtils
                .post()
                .url(HttpServerAPI.URL_CHANGE_PASSWORD)
                .addParams("oldPwd", oldPassword)
                .addParams("newPwd", newPassword)
                , new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        viewer.showLoadingDialog("正在提交");
                    }

                    @Override
                    public void onAfter(int id) {
                        // Closes the dialog that onBefore opened for this request.
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> stringHttpBaseResponse) {
                        Log.d(TAG, "onGsonResponse: " + stringHttpBaseResponse);
                        // Success is decided only by an exact, case-sensitive match of the type
                        // string against "success". The HTTP result alone does not decide it.
                        if (stringHttpBaseResponse.getType().equals("success")) {
                            viewer.onChangePassword(stringHttpBaseResponse.getMessage());
                        } else {
                            viewer.onError(stringHttpBaseResponse.getMessage(), stringHttpBaseResponse.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The null code sets failures with no server response apart from
                        // server-reported errors, which carry a code.
                        viewer.onError(errorMsg, null);
                    }
                });
    }
}
