/*
 * Maps TimeStamps objects to the TIME_STAMPS SQLite table through greenDAO's AbstractDao, keyed by
 * the Long id. createTable and dropTable build and remove the schema, and bindValues writes an
 * entity into a prepared statement. readKey and both readEntity methods read a cursor row back,
 * and updateKeyAfterInsert copies the new row id into the entity. Column order in createTable, the
 * Property ordinals, the bind indices and the cursor offsets must agree, so a new column has to go
 * in at the same position in each.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TIME_STAMPS".
*/
public class TimeStampsDao extends AbstractDao<TimeStamps, Long> {

    public static final String TABLENAME = "TIME_STAMPS";

    /**
     * Properties of entity TimeStamps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The last argument is the SQL column name, and the true flag marks _id at ordinal 0 as
         * the key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RefugeId = new Property(1, Integer.class, "refugeId", false, "REFUGE_ID");
        public final static Property UserId = new Property(2, Integer.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property CurrentTime = new Property(4, String.class, "currentTime", false, "CURRENT_TIME");
    };


    public TimeStampsDao(DaoConfig config) {
        super(config);
    }
    
    public TimeStampsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on a database that already has the table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_STAMPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFUGE_ID\" INTEGER," + // 1: refugeId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"TITLE\" TEXT," + // 3: title
                "\"CURRENT_TIME\" TEXT);"); // 4: currentTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_STAMPS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeStamps entity) {
        // Clears values left from the last use of this statement; without it a null field here
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indices start at 1, so each column goes in at its Property ordinal plus
            // one; an unbound id stays NULL and SQLite picks the INTEGER PRIMARY KEY itself.
            stmt.bindLong(1, id);
        }
 
        Integer refugeId = entity.getRefugeId();
        if (refugeId != null) {
            stmt.bindLong(2, refugeId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String currentTime = entity.getCurrentTime();
        if (currentTime != null) {
            stmt.bindString(5, currentTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is nonzero when these
        // columns follow others, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeStamps readEntity(Cursor cursor, int offset) {
        TimeStamps entity = new TimeStamps( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // refugeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // currentTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeStamps entity, int offset) {
        // Overwrites every field, including with null, so an existing entity is refreshed in place
        // rather than merged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRefugeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrentTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeStamps entity, long rowId) {
        // Example: inserting an entity whose id is null lets SQLite assign row 7; this sets id to
        // 7 so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeStamps entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
