/*
 * Contract for the warn-rule edit screen: request methods load media types and add, delete or
 * update a rule, and onGetMediaType and onAddOrUpdateRule receive the results.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.pojo.MediaType;
import com.vellarex.yuqingsystem.pojo.WarnRule;

import java.util.List;

public interface WarnRuleAddViewer extends IBaseViewer {


    void getMediaType();

    void onGetMediaType(List<MediaType> mediaTypeList);

    void addWarnRule(WarnRule warnRule);

    void deleteWarnRule(String ruleId);

    void updateWarnRule(WarnRule warnRule);

    void onAddOrUpdateRule(boolean success, String message);
}
