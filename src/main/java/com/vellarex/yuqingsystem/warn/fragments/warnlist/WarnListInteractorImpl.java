/*
 * Keeps warnings in a local greenDAO table and turns rows back into Warning objects. addWarnList
 * upserts each warning: isExist matches rows by guid and copies the stored id onto the new row, so
 * update replaces that row; otherwise insert adds one. queryList reads the newest rows by post
 * time. For a specific level it then prunes that level's rows so only the newest twenty remain.
 */
package com.vellarex.yuqingsystem.warn.fragments.warnlist;

import com.vellarex.yuqingsystem.warn.greendao.WarnDatabaseFactory;
import com.vellarex.yuqingsystem.warn.greendao.dao.DBWarnDao;
import com.vellarex.yuqingsystem.warn.greendao.pojo.DBWarn;
import com.vellarex.yuqingsystem.warn.pojo.Warning;
import com.wangjie.androidbucket.utils.ABTextUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Interactor Impl for WarnListPresenter
 */
public class WarnListInteractorImpl implements WarnListInteractor {
    @Override
    public void addWarnList(List<Warning> list) {
        // A null or empty list returns before the DAO is fetched, so nothing is written.
        if (list == null || list.size() == 0) {
            return;
        }
        DBWarnDao dao = WarnDatabaseFactory.getInstance().getDaoSession().getDBWarnDao();
        for (Warning item : list) {
            DBWarn dbWarn = new DBWarn();
            dbWarn.setGuid(item.guid);
            dbWarn.setLevel(item.level);
            dbWarn.setSite(item.site);
            dbWarn.setTitle(item.title);
            dbWarn.setPostTime(item.tmPost);
            dbWarn.setWarnTime(item.tmWarn);
            dbWarn.setSimilar(item.similarityNum);
            dbWarn.setRead(item.read);
            dbWarn.setGrade(item.grade);
            dbWarn.setSiteImage(item.siteImage);
            // isExist has to run before update, because update finds the row by the id isExist
            // copies in; without a guid match the row is inserted with no id.
            if (isExist(dbWarn, dao)) {
                dao.update(dbWarn);
            } else {
                dao.insert(dbWarn);
            }
        }
    }

    @Override
    public List<Warning> queryList(int limit, int level) {
        DBWarnDao dao = WarnDatabaseFactory.getInstance().
                getDaoSession().getDBWarnDao();
        QueryBuilder<DBWarn> queryBuilder = dao.queryBuilder();
        // Level 0 means no filter, so rows of every level are read.
        if (level != 0)
            queryBuilder.where(DBWarnDao.Properties.Level.eq(level));
        // Newest post time comes first, and at most limit rows are read; with limit 20 and 35
        // stored rows, the 20 newest come back.
        List<DBWarn> list = queryBuilder.orderDesc(DBWarnDao.Properties.TmPost).limit(limit).list();
        List<Warning> warnings = new ArrayList<>();
        for (DBWarn dbWarn : list) {
            Warning warning = new Warning();
            warning.guid = dbWarn.getGuid();
            warning.title = dbWarn.getTitle();
            // Null columns become 0 or false, so the primitive Warning fields always get a value.
            warning.level = dbWarn.getLevel() == null ? 0 : dbWarn.getLevel();
            warning.site = dbWarn.getSite();
            warning.tmPost = dbWarn.getPostTime();
            warning.tmWarn = dbWarn.getWarnTime();
            warning.read = dbWarn.getRead() == null ? false : dbWarn.getRead();
            warning.similarityNum = dbWarn.getSimilar() == null ? 0 : dbWarn.getSimilar();
            warning.grade = dbWarn.getGrade() == null ? 0 : dbWarn.getGrade();
            warning.siteImage = dbWarn.getSiteImage();
            warnings.add(warning);
        }
        // This runs only for a nonzero level, after the result list is already built; with level 0
        // no rows are removed.
        if (level != 0) {
            //删除库里除了最新的20条的其他数据
            List<DBWarn> lastWarns = dao.queryBuilder().
                    where(DBWarnDao.Properties.Level.eq(level)).
                    orderDesc(DBWarnDao.Properties.TmPost).list();
            if (lastWarns.size() > 20) {
                // With 25 rows for the level, indexes 20 to 24 (the five oldest by post time) are
                // deleted one at a time.
                for (int i = 20; i < lastWarns.size(); i++) {
                    dao.delete(lastWarns.get(i));
                }
            }
        }
        return warnings;
    }

    /**
     * Has a side effect: when a row with the same guid exists, dbWarn takes the id of the first match.
     */
    private boolean isExist(DBWarn dbWarn, DBWarnDao dao) {
        // Only the guid is matched; level, title and the other fields play no part.
        List<DBWarn> list = dao
                .queryBuilder()
                .where(DBWarnDao.Properties.Guid.eq(dbWarn.getGuid())).list();
        boolean result = !ABTextUtil.isEmpty(list);
        if (result) {
            dbWarn.setId(list.get(0).getId());
        }
        return result;
    }
}
