/*
 * The contract between the article list screen and its presenter: the requests the screen makes
 * and the callbacks that carry their results.
 */
package com.vellarex.briefing.ui.articlelist;

import com.vellarex.briefing.entity.BriefingPage;
import com.vellarex.framework.base.IBaseViewer;

public interface BriefArticleListViewer extends IBaseViewer {
    void onGetBriefArticleList(BriefingPage page);

    void getBriefArticleList(int pageNo);

    void deleteArticle(String reportId, String guid);

    void onDeleteArticle(boolean success);
}
