/*
 * Holds the DBWarnDao for one session, built from the master's registered config.
 */
package com.vellarex.yuqingsystem.warn.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import com.vellarex.yuqingsystem.warn.greendao.pojo.DBWarn;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBWarnDaoConfig;

    private final DBWarnDao dBWarnDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones the master's config so that each session gets its own identity scope; if
        // DBWarnDao is missing from the map, get returns null and this line throws.
        dBWarnDaoConfig = daoConfigMap.get(DBWarnDao.class).clone();
        dBWarnDaoConfig.initIdentityScope(type);

        dBWarnDao = new DBWarnDao(dBWarnDaoConfig, this);

        // Registers the DAO so the session's generic entity calls route DBWarn objects to it.
        registerDao(DBWarn.class, dBWarnDao);
    }

    public DBWarnDao getDBWarnDao() {
        return dBWarnDao;
    }

}
