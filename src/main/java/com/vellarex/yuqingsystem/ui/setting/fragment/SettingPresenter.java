/*
 * Presenter for the settings screen that turns each viewer action into an HTTP request through
 * goRequest and reports results back through SettingViewer callbacks, except checkLogs, which
 * works only on local files. Every method and callback dereferences viewer, so setViewer must be
 * called before any of them. Log upload, and a version check when isDialog is set, show a loading
 * dialog while the request runs.
 */
package com.vellarex.yuqingsystem.ui.setting.fragment;

import android.text.TextUtils;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.pojo.VersionCheck;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import okhttp3.Request;

public class SettingPresenter extends BasePresenter<SettingViewer, ABNoneInteractorImpl> {


    public SettingPresenter() {

    }

    /**
     * isDialog marks a check the user started: it turns on the loading dialog and is passed
     * through to onCheckVersion, which decides whether to show anything besides the new-version
     * tag.
     */
    void checkNewVersion(final String versionName, final boolean isDialog) {
        goRequest(OkHttpUtils
                .get()
                .url(HttpServerAPI.APK_VERSION_CHECK)
                .addParams("device", "ac")
                .addParams("version", versionName)
                .tag(viewer)
                .build(), new GsonCallback<VersionCheck>() {
            @Override
            public void onBefore(Request request, int id) {
                if (isDialog)
                    viewer.showLoadingDialog("正在检查");
            }

            @Override
            public void onAfter(int id) {
                if (isDialog)
                    viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(VersionCheck result) {
                // A null parsed result produces no callback, so the view is left unchanged.
                if (result != null) {
                    String description = "当前已是最新版本";
                    boolean isNewVersion = false;
                    boolean isForce = false;
                    // Only VERSION_NEW counts as an update; any other value reports the built-in
                    // "latest version" text with both flags false. Example: VERSION_NEW, an empty
                    // description and mandatory true give (true, built-in upgrade prompt, true,
                    // isDialog).
                    if (result.result == Constants.VERSION_NEW) {
                        //有新版本
                        isNewVersion = true;
                        description = result.description;
                        if (TextUtils.isEmpty(description)) {
                            description = "已检测到新版本，是否立即下载升级到新版本";
                        }
                        isForce = result.mandatory;
                    }
                    viewer.onCheckVersion(isNewVersion, description, isForce, isDialog);
                }

            }

            @Override
            public void onError(String desc) {
                viewer.onError(desc, null);

            }
        });
    }

    /**
     * 将服务端保存的 mobileToken 置空（退出登录时调用），无论成功与否都继续清理本地登录状态
     */
    void updateMobileToken() {
        goRequest(OkHttpUtils
                .post()
                .url(HttpServerAPI.URL_SETTING_UPDATE_TOKEN)
                .addParams("mobileToken", ""), new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> result) {
                viewer.onClearMobileToken();
            }

            // Failure takes the same path as success, so local logout goes ahead even when the
            // server call fails.
            @Override
            public void onError(String message) {
                viewer.onClearMobileToken();
            }
        });
    }


    /**
     * Each flag is sent as the string "true" or "false", read from the viewer at call time, so the
     * switch must already hold its new state. The response body is not acted on; only errors reach
     * the user, as a toast.
     */
    void updateUserSetting() {
        goRequest(OkHttpUtils
                .post()
                .url(HttpServerAPI.URL_SETTING_USER_SETTING)
                .addParams("isPush", viewer.pushState() ? "true" : "false")
                .addParams("isNightFree", viewer.nightNoDisturbing() ? "true" : "false")
                .addParams("readPushSwitch", viewer.pushRecommendState() ? "true" : "false"),
                new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> result) {
                //ignore
                result.getType().equals("success");
            }

            @Override
            public void onError(String message) {
                viewer.showToastMessage(message);

            }
        });
    }

    void checkLogs() {
        File file = new File(Variables.APP_LOG_SDPATH);
        // A missing folder, a null listing and a folder with no .log files all end in the same "no
        // logs" toast.
        if (!file.exists()) {
            viewer.showToastMessage("暂无日志");
        } else {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".log");
                }
            });
            if (files != null && files.length > 0) {

                // Sorts in descending order by name; the entries that end up first are the ones
                // kept and offered.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        return rhs.getName().compareTo(lhs.getName());
                    }
                });
                File[] newFiles = files;
                // With more than five files, the first five are kept and the rest are deleted from
                // disk. Example: seven logs sorted to g..a keep g, f, e, d and c and delete b and
                // a. With five or fewer, the sorted array is used unchanged.
                if (newFiles.length > 5) {
                    newFiles = new File[5];
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        if (i > 4)
                            f.delete();
                        else
                            newFiles[i] = f;

                    }
                }
                int length = newFiles.length;
                String[] items = new String[length];
                boolean[] checkedItems = new boolean[length];
                // The three arrays share indexes, and onCheckLogs relies on this to map a ticked
                // row back to its file; only the first entry starts ticked.
                for (int j = 0; j < length; j++) {
                    items[j] = newFiles[j].getName();
                    checkedItems[j] = j == 0;
                }

                viewer.onCheckLogs(newFiles, items, checkedItems);

            } else {
                viewer.showToastMessage("暂无日志");
            }
        }
    }

    /**
     * Posts every file in fileMap under the form field "logFile". Only a "success" type reaches
     * onUploadLogs(true); any other type ends with the loading dialog closed and no further
     * feedback.
     */
    public void uploadLogs(Map<String, File> fileMap) {
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(HttpServerAPI.URL_UPLOAD_LOGS)
                .files("logFile", fileMap);
        goRequest(postFormBuilder, new GsonCallback<HttpBaseResponse<String>>() {

            @Override
            public void onBefore(Request request, int id) {
                viewer.showLoadingDialog("正在上传");
            }

            @Override
            public void onAfter(int id) {
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse<String> result) {
                if (result.getType().equals("success")) {
                    viewer.onUploadLogs(true);
                }
            }

            @Override
            public void onError(String message) {
                viewer.onError(message, null);
            }
        });

    }
}
