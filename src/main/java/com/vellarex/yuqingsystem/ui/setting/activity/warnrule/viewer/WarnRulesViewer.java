/*
 * Contract for a paged warn-rule list: getRulePage asks for a page number and onGetRulePage
 * receives the loaded page.
 */
package com.vellarex.yuqingsystem.ui.setting.activity.warnrule.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.yuqingsystem.pojo.WarnRulePage;

public interface WarnRulesViewer extends IBaseViewer {

    void getRulePage(int pageNo);

    void onGetRulePage(WarnRulePage warnRulePage);
}
