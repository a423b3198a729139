/*
 * Drives the warning list screen by building authenticated HTTP requests for the paged list,
 * similar counts, filter menus, notice, removal and grading, and handing each parsed reply to the
 * viewer. Every request sends the session token stored in preferences under pre_sessionToken. Each
 * callback passes a reply whose type is "success" to the matching viewer method; any other type
 * goes to viewer.onError with the server's message and code, and a transport failure goes there
 * with no code. The first page of the list is also saved through the interactor, which lets
 * getListFromDB show stored warnings from the local table. getMenuData turns the user's filter
 * choices into query parameters.
 */
package com.vellarex.yuqingsystem.warn.fragments.warnlist;

import android.text.TextUtils;
import android.util.Log;

import com.vellarex.framework.GsonCallback;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.config.net.HttpServerAPI;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.net.HttpBaseResponse;
import com.vellarex.yuqingsystem.warn.pojo.ScreenMenu;
import com.vellarex.yuqingsystem.warn.pojo.ScreenSubMenu;
import com.vellarex.yuqingsystem.warn.pojo.WarnPageBean;
import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.wangjie.androidbucket.utils.ABPrefsUtil;
import com.wangjie.androidbucket.utils.ABTimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class WarnListPresenter extends BasePresenter<WarnListViewer, WarnListInteractorImpl> {

    private static final String TAG = "WarnListPresenter";

    /**
     * The query holds pageNo as text, every filter parameter from getMenuData, and sort as "true"
     * or "false" from dateDesc.
     */
    public void getPageData(int pageNo, boolean dateDesc, ArrayList<ScreenMenu> screenMenuDataList) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.putAll(getMenuData(screenMenuDataList));
        // sort is put after the filter parameters, so its value stands even if a menu used the
        // same key.
        params.put("sort", String.valueOf(dateDesc));
        goRequest(OkHttpUtils.get().
                        url(HttpServerAPI.URL_M_LIST).
                        params(params).
                        addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<WarnPageBean>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<WarnPageBean> response) {
                        Log.d(TAG, "onGsonResponse: " + response.toString());
                        if (response.getType().equals("success")) {
                            WarnPageBean pageData = response.getData();
                            // A success reply without data is still reported as an error, with a
                            // null code.
                            if (pageData == null) {
                                viewer.onError(response.getMessage(), null);
                            } else {
                                viewer.onGetPageData(pageData);
                                // Only the first page is written to the local table; later pages
                                // are shown but never stored.
                                if (pageNo == 1) {
                                    interactor.addWarnList(pageData.list);
                                }
                            }
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Failures that never produced a parsed reply carry no code, unlike errors
                        // the server reports.
                        viewer.onError(errorMessage, null);
                    }
                });
    }

    /**
     * At most 20 rows are read, and level 0 means all levels; an empty result calls nothing on the
     * viewer, so whatever it shows stays.
     */
    public void getListFromDB(int level) {
        List<Warning> warnings = interactor.queryList(20, level);
        if (warnings != null && warnings.size() > 0) {
            viewer.onListFromDb(warnings);
        }
    }

    public void getSimilarCount(String guid) {
        // The guid becomes the last path segment; guid abc gives URL_W_SIMILAR_COUNT followed by
        // "/abc".
        String url = HttpServerAPI.URL_W_SIMILAR_COUNT + "/" + guid;
        goRequest(OkHttpUtils.get().
                        url(url).
                        addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<Map>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<Map> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            // The untyped Map is read as String keys to Double values, which
                            // matches how Gson parses JSON numbers inside an untyped map.
                            Map<String, Double> data = response.getData();
                            viewer.onGetSimilarCount(data);
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }
                });
    }

    /**
     * Fetches the filter menu definitions; the ScreenMenu list handed to the viewer has the same
     * type that getMenuData and getPageData take.
     */
    public void getScreenList() {
        goRequest(OkHttpUtils.get().
                        url(HttpServerAPI.URL_M_SCREEN_LIST).
                        addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<ArrayList<ScreenMenu>>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<ArrayList<ScreenMenu>> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            viewer.onGetScreenList(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }
                });
    }

    /**
     * Fetches a single notice string and passes it to viewer.onGetNotice.
     */
    public void getNotice() {
        goRequest(OkHttpUtils.get().
                        url(HttpServerAPI.URL_M_NOTICE).
                        addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", "")),
                new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            viewer.onGetNotice(response.getData());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }
                });
    }

    /**
     * Only guid is posted; position never leaves the device and is handed back unchanged to
     * viewer.onRemove on success.
     */
    public void removeWarn(final int position, String guid) {
        goRequest(OkHttpUtils.post().
                        url(HttpServerAPI.URL_M_REMOVE).
                        addParams("guid", guid).
                        addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", ""))
                , new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog opens before the request is sent and is closed in
                        // onAfter, so the two calls bracket the whole exchange.
                        viewer.showLoadingDialog(null);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            viewer.onRemove(position, response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }
                });
    }

    /**
     * grade is posted as its decimal text, so a null grade is sent as "null"; position and grade
     * come back to viewer.onGrade on success.
     */
    public void grade(final int position, String guid, final Integer grade) {
        goRequest(OkHttpUtils.post().
                        url(HttpServerAPI.URL_M_GRADE).
                        addParams("guid", guid).
                        addParams("grade", grade + "").
                        addHeader("sessionToken", ABPrefsUtil.getInstance().getString("pre_sessionToken", ""))
                , new GsonCallback<HttpBaseResponse<String>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Same dialog bracketing as removeWarn: shown in onBefore, cancelled in
                        // onAfter.
                        viewer.showLoadingDialog(null);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        viewer.cancelLoadingDialog();
                    }

                    @Override
                    public void onGsonResponse(HttpBaseResponse<String> response) {
                        Log.d(TAG, "onGsonResponse: " + response);
                        if (response.getType().equals("success")) {
                            viewer.onGrade(position, grade, response.getMessage());
                        } else {
                            viewer.onError(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        viewer.onError(errorMessage, null);
                    }
                });
    }

    /**
     * With no menus, only dataRangeType "1,2,3" is sent. Otherwise each checked index picks an
     * option's value, and the values are joined with commas under the menu's value as key; checked
     * indexes 0 and 2 over options a, b, c give key=a,c.
     */
    public Map<String, String> getMenuData(ArrayList<ScreenMenu> screenMenuDataList) {
        Map<String, String> params = new HashMap<>();
        if (screenMenuDataList == null || screenMenuDataList.isEmpty()) {
            params.put("dataRangeType", "1,2,3");
            return params;
        }
        for (ScreenMenu menu : screenMenuDataList) {
            // A fresh list per menu keeps one menu's values out of the next menu's parameter.
            List<String> checked = new ArrayList<>();
            String key = menu.getValue();
            // A menu whose type matches none of the four layouts adds no parameter at all.
            if (menu.getType() == Variables.DEFAULT_MENU_LAYOUT) {
                for (Integer index : menu.getCheckedSet()) {
                    checked.add(menu.getMenus().get(index).getValue());
                }
                String values = TextUtils.join(",", checked.toArray(new String[checked.size()]));
                params.put(key, values);
            }
            // each checked sub menu is sent under its own key
            else if (menu.getType() == Variables.SUBMENU_LAYOUT) {
                for (Integer index : menu.getCheckedSet()) {
                    // Cleared for each sub menu so every subKey gets only its own values; the
                    // parent menu's own key is never sent in this branch.
                    checked.clear();
                    ScreenSubMenu screenSubMenuData = menu.getMenus().get(index);
                    String subKey = screenSubMenuData.getValue();
                    for (Integer subIndex : screenSubMenuData.getCheckedSet()) {
                        // Sub menu values come from the sub menu's own checked set and options,
                        // not the parent's.
                        checked.add(screenSubMenuData.getMenus().get(subIndex).getValue());
                    }
                    String values = TextUtils.join(",", checked.toArray(new String[checked.size()]));
                    params.put(subKey, values);
                }
            }
            else if (menu.getType() == Variables.TIME_MENU_LAYOUT) {
                for (Integer index : menu.getCheckedSet()) {
                    checked.add(menu.getMenus().get(index).getValue());
                }
                //自定义时间范围
                String start = menu.getCustomStartDateStr();
                String end = menu.getCustomEndDateStr();
                // Both keys are always sent for this layout, as empty strings when no custom date
                // was set.
                params.put("startTime", TextUtils.isEmpty(start) ? "" : StringTimeStartToString(start));
                params.put("endTime", TextUtils.isEmpty(end) ? "" : StringTimeEndToString(end));

                String values = TextUtils.join(",", checked.toArray(new String[checked.size()]));
                params.put(key, values);
            }
            else if (menu.getType() == Variables.EDIT_MENU_LAYOUT) {
                for (Integer index : menu.getCheckedSet()) {
                    checked.add(menu.getMenus().get(index).getValue());
                }
                //添加的站点字符串
                String customs = menu.getCustomEditStr();
                if (TextUtils.isEmpty(customs)) {
                    customs = "";
                }
                // customSite is always sent for this layout, empty when nothing was typed.
                params.put("customSite", customs);
                String values = TextUtils.join(",", checked.toArray(new String[checked.size()]));
                params.put(key, values);
            }
        }
        return params;
    }

    /**
     * Reads a yyyy-MM-dd day at 00:00:00, so the range starts at the first second of that day, and
     * returns the epoch millis as text.
     */
    private String StringTimeStartToString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            long millis = ABTimeUtil.string2Millis(time + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
            return String.valueOf(millis);
        }
    }

    /**
     * Reads the day at 23:59:59, so the whole chosen end day falls inside the range; the result is
     * epoch millis as text.
     */
    private String StringTimeEndToString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            long millis = ABTimeUtil.string2Millis(time + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
            return String.valueOf(millis);
        }
    }

}
