/*
 * Holds one greenDAO session for the search-history database, opened by name through resetDatabase
 * and handed out by getDaoSession from a single shared instance. getDaoSession returns null until
 * resetDatabase has run once.
 */
package com.vellarex.yuqingsystem.search.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.vellarex.yuqingsystem.search.greendao.dao.DaoMaster;
import com.vellarex.yuqingsystem.search.greendao.dao.DaoSession;
import com.wangjie.androidbucket.application.ABApplication;

/**
 * Description: 搜索历史数据库，每个登录用户一个库
 */
public class SearchDatabaseFactory {
    private static SearchDatabaseFactory instance;
    private DaoSession daoSession;
    /**
     * Name of the open database; it starts null, so the first resetDatabase with any name opens a
     * database.
     */
    private String databaseName;
    private static final Object syncLock = new Object();

    private SearchDatabaseFactory() {
    }

    public static SearchDatabaseFactory getInstance() {
        if (instance == null) {
            synchronized (syncLock) {
                instance = new SearchDatabaseFactory();
            }
        }
        return instance;
    }

    /**
     * 打开（切换到）名为 databaseName 的库；与当前库同名时保留当前会话
     */
    public void resetDatabase(String databaseName) {
        // A null name throws NullPointerException here; passing the same name again keeps the
        // current session.
        if (databaseName.equals(this.databaseName)) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ABApplication.getInstance(), databaseName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
        this.databaseName = databaseName;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
