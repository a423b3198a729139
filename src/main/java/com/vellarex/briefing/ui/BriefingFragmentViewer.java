package com.vellarex.briefing.ui;

import com.vellarex.briefing.entity.BriefingPage;
import com.vellarex.framework.base.IBaseViewer;

/**
 * The presenter calls onGetBriefingColumn, onUpdateBriefing and the onError inherited from
 * IBaseViewer. onUpdateBriefing always receives true.
 */
public interface BriefingFragmentViewer extends IBaseViewer {
    /**
     * 获取办公专栏列表
     */
    void getBriefingColumn(int pageNo);
    /**
     * 访问办公专栏列表
     */
    void onGetBriefingColumn(BriefingPage briefingPage);

    /**
     * 新增办公专栏
     */
    void addNewBriefing(String name);

    /**
     * 修改专栏名称
     *
     * @param newName        新专栏名称
     * @param reportId 专栏id
     */
    void updateBriefingName(String newName, String reportId);

    /**
     * 删除专栏
     * @param reportId 专栏id
     */
    void deleteBriefing(String reportId);

    /**
     * 添加、修改或删除成功
     */
    void onUpdateBriefing(boolean result);
}
