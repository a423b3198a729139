/*
 * Sends the add/edit screen's network calls: fetch the media types to choose from, and add, update
 * or delete a rule. Each call is built with OkHttpUtils, run through goRequest, and tagged with
 * the viewer. Its answer is checked for type "success": the data or message then goes to the
 * viewer, and any other type goes to viewer.onError with the server's message and code. Transport
 * failures reach onError with a null code. The three write calls also show a loading dialog in
 * onBefore and cancel it in onAfter, around the request.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule.presenter;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.pojo.MediaType;
import com.vellarex.yuqingsystem.pojo.WarnRule;
import com.vellarex.yuqingsystem.ui.setting.activity.warnrule.viewer.WarnRuleAddViewer;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Request;

public class WarnRuleAddPresenter extends BasePresenter<WarnRuleAddViewer, ABNoneInteractorImpl> {

    public void getMediaTypes() {
        goRequest(OkHttpUtils.get().url(HttpServerAPI.URL_SETTING_SITE_TYPE).tag(viewer), new GsonCallback<HttpBaseResponse<List<com.vellarex.yuqingsystem.pojo.MediaType>>>() {

            @Override
            public void onGsonResponse(HttpBaseResponse<List<MediaType>> response) {
                // Only a type of exactly "success" counts; any other type is reported with the
                // server's message and code.
                if (response.getType().equals("success")) {
                    viewer.onGetMediaType(response.getData());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String msg) {
                // A null code marks a failure where no server response was parsed, unlike the
                // server errors above.
                viewer.onError(msg,null);
            }
        });
    }

    public void addRule(final WarnRule rule) {
        // Sends the rule's name, keyword, excluded keyword and mediaTypeValueStr as form fields;
        // no id is sent, since the server makes a new rule.
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_SETTING_WARN_RULE_ADD).addParams("name", rule.name)
                .addParams("keyword", rule.keyword).addParams("excludedKeyword", rule.excludedKeyword)
                .addParams("mediaTypeStr", rule.mediaTypeValueStr).tag(viewer), new GsonCallback<HttpBaseResponse<Integer>>() {
            @Override
            public void onBefore(Request request, int id) {
                // Shown in onBefore and closed in onAfter, so the dialog covers the whole request
                // whichever way it ends.
                viewer.showLoadingDialog("正在添加");
            }

            @Override
            public void onAfter(int id) {
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse<Integer> response) {
                if (response.getType().equals("success")) {
                    // The Integer data is not used; only the server's message goes to the viewer.
                    viewer.onAddOrUpdateRule(true, response.getMessage());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }

    public void updateRule(WarnRule rule) {
        // Same fields as addRule plus the rule id sent as "rid", which picks the rule to change.
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_SETTING_WARN_RULE_UPDATE)
                .addParams("rid", rule.id)
                .addParams("name", rule.name)
                .addParams("keyword", rule.keyword)
                .addParams("excludedKeyword", rule.excludedKeyword)
                .addParams("mediaTypeStr", rule.mediaTypeValueStr)
                .tag(viewer), new GsonCallback<HttpBaseResponse<Integer>>() {
            @Override
            public void onBefore(Request request, int id) {
                viewer.showLoadingDialog("正在保存");
            }

            @Override
            public void onAfter(int id) {
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse<Integer> response) {
                if (response.getType().equals("success")) {
                    viewer.onAddOrUpdateRule(true, response.getMessage());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }

    public void deleteRule(String ruleId) {
        // Only the id is sent, here under the name "ruleId".
        goRequest(OkHttpUtils.post().url(HttpServerAPI.URL_SETTING_WARN_RULE_DELETE)
                .addParams("ruleId", ruleId)
                .tag(viewer), new GsonCallback<HttpBaseResponse<Integer>>() {
            @Override
            public void onBefore(Request request, int id) {
                viewer.showLoadingDialog("正在删除");
            }

            @Override
            public void onAfter(int id) {
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpBaseResponse<Integer> response) {
                if (response.getType().equals("success")) {
                    // A delete reports success through the same onAddOrUpdateRule callback as add
                    // and update.
                    viewer.onAddOrUpdateRule(true, response.getMessage());
                } else {
                    viewer.onError(response.getMessage(), response.getCode());
                }
            }

            @Override
            public void onError(String msg) {
                viewer.onError(msg, null);
            }
        });
    }

}
