/*
 * Maps DBWarn objects to rows of the DBWARN table for greenDAO: createTable and dropTable issue
 * the DDL, bindValues writes an entity's fields into an insert or update statement, and readKey
 * and the two readEntity methods rebuild entities from cursor columns. The Properties ordinals 0
 * to 10 fix the column order, and the CREATE statement, the bind indexes (ordinal plus one) and
 * the cursor offsets all follow it, so a new column must go in the same place in all of them. The
 * long _id is the primary key and is copied back to the entity after an insert.
 */
package com.vellarex.yuqingsystem.warn.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.yuqingsystem.warn.greendao.pojo.DBWarn;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBWARN".
 */
public class DBWarnDao extends AbstractDao<DBWarn, Long> {

    public static final String TABLENAME = "DBWARN";

    /**
     * Properties of entity DBWarn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * TmPost 对应实体的 postTime 列（调用方用 TmPost 排序）
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, entity property name, primary-key flag and column
         * name; only Id is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Guid = new Property(1, String.class, "guid", false, "GUID");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property Site = new Property(3, String.class, "site", false, "SITE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property TmPost = new Property(5, String.class, "postTime", false, "POST_TIME");
        public final static Property WarnTime = new Property(6, String.class, "warnTime", false, "WARN_TIME");
        public final static Property Similar = new Property(7, Integer.class, "similar", false, "SIMILAR");
        public final static Property Read = new Property(8, Boolean.class, "read", false, "READ");
        public final static Property Grade = new Property(9, Integer.class, "grade", false, "GRADE");
        public final static Property SiteImage = new Property(10, String.class, "siteImage", false, "SITE_IMAGE");
    }


    public DBWarnDao(DaoConfig config) {
        super(config);
    }

    public DBWarnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DBWARN", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBWARN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GUID\" TEXT," + // 1: guid
                "\"LEVEL\" INTEGER," + // 2: level
                "\"SITE\" TEXT," + // 3: site
                "\"TITLE\" TEXT," + // 4: title
                "\"POST_TIME\" TEXT," + // 5: postTime
                "\"WARN_TIME\" TEXT," + // 6: warnTime
                "\"SIMILAR\" INTEGER," + // 7: similar
                "\"READ\" INTEGER," + // 8: read
                "\"GRADE\" INTEGER," + // 9: grade
                "\"SITE_IMAGE\" TEXT);"); // 10: siteImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBWARN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBWarn entity) {
        // Clears bindings left from the previous entity, so a null field stays unbound and is
        // written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, one more than the Properties ordinal; a null id lets
            // SQLite assign the row id on insert.
            stmt.bindLong(1, id);
        }

        String guid = entity.getGuid();
        if (guid != null) {
            stmt.bindString(2, guid);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }

        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(4, site);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String postTime = entity.getPostTime();
        if (postTime != null) {
            stmt.bindString(6, postTime);
        }

        String warnTime = entity.getWarnTime();
        if (warnTime != null) {
            stmt.bindString(7, warnTime);
        }

        Integer similar = entity.getSimilar();
        if (similar != null) {
            stmt.bindLong(8, similar);
        }

        Boolean read = entity.getRead();
        if (read != null) {
            // Booleans are stored as INTEGER 1 or 0 because SQLite has no boolean type.
            stmt.bindLong(9, read ? 1L : 0L);
        }

        Integer grade = entity.getGrade();
        if (grade != null) {
            stmt.bindLong(10, grade);
        }

        String siteImage = entity.getSiteImage();
        if (siteImage != null) {
            stmt.bindString(11, siteImage);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The entity's columns start at offset in the cursor and the key is the first of them; a
        // NULL _id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DBWarn readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL stays null in the boxed field instead
        // of becoming 0 or false; with offset 0, column 8 holding 1 gives read true.
        DBWarn entity = new DBWarn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // guid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // site
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // postTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // warnTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // similar
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // read
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // grade
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // siteImage
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBWarn entity, int offset) {
        // Refreshes an existing entity in place from the same column layout, overwriting every
        // field, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSite(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWarnTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSimilar(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRead(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setGrade(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSiteImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBWarn entity, long rowId) {
        // Copies SQLite's new row id into the entity so that later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBWarn entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows of this entity, not only insert them.
        return true;
    }

}
