/*
 * Keeps one process-wide handle on a greenDAO database of DBRecommend rows, used as an offline
 * cache of the newest recommended items. resetDatabase must run before any query or insert,
 * because it opens the database and builds the DaoSession that the other methods reach through the
 * shared instance. addList writes rows whose GUID is not yet stored on a background thread,
 * stamping each with its parsed post time and a batch token. queryList reads the newest rows by
 * that post time, and clearCache deletes rows by token age on another background thread.
 */
package com.vellarex.yuqingsystem.recommend.dbutil;

import android.database.sqlite.SQLiteDatabase;

import com.vellarex.yuqingsystem.recommend.greendao.dao.DBRecommendDao;
import com.vellarex.yuqingsystem.recommend.greendao.dao.DaoMaster;
import com.vellarex.yuqingsystem.recommend.greendao.dao.DaoSession;
import com.vellarex.yuqingsystem.recommend.greendao.pojo.DBRecommend;
import com.wangjie.androidbucket.application.ABApplication;
import com.wangjie.androidbucket.log.Logger;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.ABTimeUtil;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Description: 数据库操作类，主要实现数据的增加和查询
 */
public class RecommendDBFactory {
    private static String TAG = RecommendDBFactory.class.getSimpleName();
    private static RecommendDBFactory instance;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private String databaseName;
    private SQLiteDatabase db;
    private static final Object syncLock = new Object();
    /**
     * Age limit for cached rows in milliseconds: 6000 * 60 = 360,000 ms, which is six minutes.
     */
    private static long limitTime = 6000 * 60;

    private RecommendDBFactory() {
    }

    public static RecommendDBFactory getInstance() {
        if (instance == null) {
            synchronized (syncLock) {
                instance = new RecommendDBFactory();
            }
        }
        return instance;
    }

    public void resetDatabase(String databaseName) {
        if (databaseName == null) {
            throw new DaoException("database name can not be null");
        }
        // The same name means the open database is already the right one, so reopening is skipped.
        if (databaseName.equals(this.databaseName)) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ABApplication.getInstance(), databaseName, null);
        // The previous database is closed before the new one replaces it, so switching names does
        // not leave the old one open.
        if (db != null) db.close();
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public void setDaoMaster(DaoMaster daoMaster) {
        this.daoMaster = daoMaster;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 数据库对象插入，多次添加要根据GUID频繁对比，会影响效率，用于缓存优先显示（最新20条）
     * 开启一个异步线程缓存，防止界面阻塞
     */
    public void addList(final List<DBRecommend> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // A quick check: if the newest cached row has the same GUID as the first incoming item,
        // the whole batch is taken as already cached and nothing is written.
        List<DBRecommend> cache = instance.queryList(1);
        if (cache != null && cache.size() > 0) {
            if (list.get(0).getGuid().equals(cache.get(0).getGuid())) {
                return;
            }
        }
        // Every row of one batch gets this same token, and clearCache later compares it against
        // its cutoff.
        final long clearToken = System.currentTimeMillis();
        final DBRecommendDao recommendDao = instance.getDaoSession().getDBRecommendDao();
        new Thread() {
            public void run() {
                Logger.i(TAG, "缓存数据");
                for (DBRecommend mRecommend : list) {
                    if (!isExist(mRecommend, recommendDao)) {
                        // The post-time text is parsed with the pattern yyyy-MM-dd HH:mm;
                        // queryList sorts by this parsed value, not by the text.
                        mRecommend.setPostTime(new Date(ABTimeUtil.string2Millis(mRecommend.getTmPost(), "yyyy-MM-dd HH:mm")));
                        mRecommend.setClearToken(clearToken);
                        recommendDao.insert(mRecommend);
                    }
                }
            }
        }.start();

    }

    /**
     * 数据库对象查询
     *
     * @param number 查询的数量
     */
    public List<DBRecommend> queryList(int number) {
        DBRecommendDao recommendDao = instance.getDaoSession().getDBRecommendDao();

        // Rows come newest first by parsed post time, and the limit caps the count, so
        // queryList(20) returns at most 20 rows and fewer when the table is smaller.
        return recommendDao.queryBuilder().limit(number).orderDesc(DBRecommendDao.Properties.PostTime).list();
    }

    /**
     * 判断数据库中是否存在相同的对象数据
     */
    private boolean isExist(DBRecommend recommend, DBRecommendDao recommendDao) {
        // Matches on GUID only; any stored row with that GUID counts as existing, whatever its
        // other fields hold.
        List<DBRecommend> sameGuid = recommendDao.queryBuilder().where(DBRecommendDao.Properties.Guid.eq(recommend.getGuid())).list();
        return !ABTextUtil.isEmpty(sameGuid);
    }

    /**
     * 清楚有效期外的缓存
     */
    public void clearCache(final long currentTime) {
        final DBRecommendDao recommendDao = instance.getDaoSession().getDBRecommendDao();
        // Reading 21 rows shows whether more than 20 exist without counting the table; with 20 or
        // fewer rows nothing is cleared, which keeps the cache the list falls back to.
        if (queryList(21).size() <= 20) {
            return;
        }
        new Thread() {
            public void run() {
                // Cutoff example: a currentTime of 1,000,000 gives 1,000,000 - 360,000 = 640,000,
                // so rows from batches stamped before 640,000 are deleted.
                List<DBRecommend> expired = recommendDao.queryBuilder().where(DBRecommendDao.Properties.ClearToken.lt(currentTime - limitTime)).build().list();
                for (DBRecommend mRecommend : expired) {
                    recommendDao.delete(mRecommend);
                }
                Logger.i(TAG, "清除在有效时间之外的数据");
            }
        }.start();

    }

}
