/*
 * Keeps one greenDAO session for the warning cache database, switched by name in resetDatabase and
 * read back by getDaoSession from one shared instance. getDaoSession returns null until
 * resetDatabase has run once.
 */
package com.vellarex.yuqingsystem.warn.greendao;

import com.vellarex.yuqingsystem.warn.greendao.dao.DaoMaster;
import com.vellarex.yuqingsystem.warn.greendao.dao.DaoSession;
import com.wangjie.androidbucket.application.ABApplication;

/**
 * Description: 预警缓存数据库，每个用户一个库，持有 greenDAO 的 session
 */
public class WarnDatabaseFactory {
    private static WarnDatabaseFactory instance;
    private DaoSession daoSession;
    /**
     * Name of the open database; it starts null, so the first resetDatabase with any name opens
     * one.
     */
    private String databaseName;
    private static final Object syncLock = new Object();

    private WarnDatabaseFactory() {
    }

    public static WarnDatabaseFactory getInstance() {
        if (instance == null) {
            synchronized (syncLock) {
                instance = new WarnDatabaseFactory();
            }
        }
        return instance;
    }

    /**
     * 切换到名为 databaseName 的库；与当前库同名时保留现有 session
     */
    public void resetDatabase(String databaseName) {
        if (databaseName.equals(this.databaseName)) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ABApplication.getInstance(), databaseName, null);
        // Opening the writable database creates the DBWARN table on first use, through the
        // helper's onCreate.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        this.databaseName = databaseName;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
