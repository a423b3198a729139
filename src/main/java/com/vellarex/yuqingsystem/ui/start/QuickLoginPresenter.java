/*
 * Handles the start screen's network work and log housekeeping, and reports results back through
 * the QuickLoginViewer held in the inherited viewer field. quickLogin posts the stored user id to
 * a per-user login URL and turns the server's response type into a success flag. checkNewVersion
 * sends a GET with the running version and passes on whether an update exists, whether it is
 * mandatory and the text to show. checkLogs trims the log directory to the five .log files whose
 * names sort highest. Requests go through the inherited goRequest, whose callbacks deliver either
 * a parsed response or an error message.
 */
package com.vellarex.yuqingsystem.ui.start;

import android.text.TextUtils;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.config.variables.Constants;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.pojo.User;
import com.vellarex.yuqingsystem.pojo.VersionCheck;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class QuickLoginPresenter extends BasePresenter<QuickLoginViewer, ABNoneInteractorImpl> {

    private static final String TAG = "QuickLoginPresenter";


    void quickLogin(String sessionToken, int uid) {
        // An empty token or a uid of 0 fails at once without a request. StartActivity reads 0 as
        // its default when no user id was saved, so the user is routed to the login screen.
        if (TextUtils.isEmpty(sessionToken) || uid == 0){
            viewer.onQuickLogin(false, null);
            return;
        }

        // The uid is sent both as the last path segment and as a form parameter; for example, uid
        // 42 posts to URL_QUICKLOGIN + "/42" with uid=42.
        String url = HttpServerAPI.URL_QUICKLOGIN + "/" + uid;

        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("uid", uid + "");

        goRequest(builder, new GsonCallback<HttpBaseResponse<User>>() {

            @Override
            public void onGsonResponse(HttpBaseResponse<User> response) {
                // Any response type other than "error" counts as a successful login, and the
                // server message is passed on in both cases.
                if (response.getType().equals("error")){
                    viewer.onQuickLogin(false, response.getMessage());
                }else {
                    viewer.onQuickLogin(true, response.getMessage());
                }
            }

            @Override
            public void onError(String errMsg) {
                // Network or parsing failures are reported as a failed quick login, which sends
                // the user to the login screen.
                viewer.onQuickLogin(false, errMsg);
            }
        });
    }

    /**
     * 对日志进行管理
     * 1、目录下只保留5个日志文件，多余的删除
     */
    void checkLogs() {
        File file = new File(Variables.APP_LOG_SDPATH);
        if (!file.exists()){
            viewer.showToastMessage("暂无日志");
            return;
        }

        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".log");
            }
        });

        if (files.length > 0){
            // Names are sorted in descending lexicographic order, so the highest-sorting names
            // come first and are the ones kept.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return rhs.getName().compareTo(lhs.getName());
                }
            });

            if (files.length > 5){
                File[] keptFiles = new File[5];

                for (int i = 0; i < files.length; i++) {
                    File logFile = files[i];

                    // Indices 0 to 4 are kept and every later file is deleted; with seven log
                    // files, files[5] and files[6] are removed.
                    if (i <= 4){
                        keptFiles[i] = logFile;
                    } else {
                        logFile.delete();
                    }
                }
            }
        } else {
            viewer.showToastMessage("暂无日志");
        }
    }

    private void uploadLogs(Map<String,File> files){
        String url = HttpServerAPI.URL_UPLOAD_LOGS;

        PostFormBuilder builder = OkHttpUtils.post()
                .url(url);

        // Every entry of the map is sent as a multipart file under the form field "logFile".
        goRequest(builder.files("logFile", files), new GsonCallback<HttpBaseResponse<String>>() {
            @Override
            public void onGsonResponse(HttpBaseResponse<String> response) {
                String type = response.getType();
                boolean success = type.equals("success");
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    void checkNewVersion(String currentVersion){
        String url = HttpServerAPI.APK_VERSION_CHECK;

        // The server gets a fixed device parameter and the running version, and decides from them
        // whether a newer build exists.
        GetBuilder builder = OkHttpUtils.get()
                .url(url)
                .addParams("device", "ac")
                .addParams("version", currentVersion);

        goRequest(builder.build(), new GsonCallback<VersionCheck>() {

            @Override
            public void onGsonResponse(VersionCheck response) {
                if (response != null){
                    String msg = "";
                    boolean forceNew = false;
                    boolean hasNewVersion = false;

                    int result = response.result;
                    // Only a result equal to Constants.VERSION_NEW marks an update. Any other
                    // value reports no update, forceNew false and an empty message. A blank
                    // description falls back to a default prompt.
                    if (Constants.VERSION_NEW == result){
                        hasNewVersion = true;
                        msg = response.description;
                        if (TextUtils.isEmpty(msg)) msg = "已检测到新版本，是否立即下载升级到新版本";

                        forceNew = response.mandatory;
                    }

                    viewer.onVersionUpdate(hasNewVersion, forceNew, msg);
                }
            }

            @Override
            public void onError(String errMsg) {
                // Errors are only logged and onVersionUpdate is not called, so this path leaves
                // the viewer's version state unchanged.
                Logger.e(TAG, "onError: " + errMsg);
            }
        });
    }
}
