/*
 * Maps AlertLogs entities to the ALERT_LOGS SQLite table for greenDAO. The Properties list gives
 * each field its ordinal and column name, createTable and dropTable manage the schema, bindValues
 * writes an entity into an insert or update statement and the two readEntity methods turn a cursor
 * row back into one. All four places depend on the same column order. The _id column is the key,
 * and after an insert the new row id is copied into the entity.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ALERT_LOGS".
*/
public class AlertLogsDao extends AbstractDao<AlertLogs, Long> {

    public static final String TABLENAME = "ALERT_LOGS";

    /**
     * Properties of entity AlertLogs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. Each ordinal has to match the column's place in CREATE
         * TABLE, its bind slot (ordinal plus 1) and its cursor index (offset plus ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RefugeId = new Property(1, Long.class, "refugeId", false, "REFUGE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property UpdatedAt = new Property(4, String.class, "updatedAt", false, "UPDATED_AT");
        /**
         * Kept in an INTEGER column because SQLite has no boolean type.
         */
        public final static Property IsInSync = new Property(5, Boolean.class, "isInSync", false, "IS_IN_SYNC");
    };


    public AlertLogsDao(DaoConfig config) {
        super(config);
    }
    
    public AlertLogsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against a table that already exists is a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT_LOGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFUGE_ID\" INTEGER," + // 1: refugeId
                "\"TITLE\" TEXT," + // 2: title
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"UPDATED_AT\" TEXT," + // 4: updatedAt
                "\"IS_IN_SYNC\" INTEGER);"); // 5: isInSync
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT_LOGS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AlertLogs entity) {
        // The statement is reused between entities and a null field skips its bind, so without
        // clearing first a slot would keep the previous entity's value; cleared slots go in as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, and because _id is an INTEGER PRIMARY KEY SQLite then
            // assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long refugeId = entity.getRefugeId();
        if (refugeId != null) {
            stmt.bindLong(2, refugeId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(5, updatedAt);
        }
 
        Boolean isInSync = entity.getIsInSync();
        if (isInSync != null) {
            // true is stored as 1 and false as 0; a null flag leaves the column NULL.
            stmt.bindLong(6, isInSync ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; it is above 0 when a query
        // returns other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlertLogs readEntity(Cursor cursor, int offset) {
        // Any nonzero value reads back as true, so the 0 or 1 written by bindValues comes back
        // unchanged, and NULL comes back as null.
        AlertLogs entity = new AlertLogs( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // refugeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updatedAt
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isInSync
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlertLogs entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRefugeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsInSync(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AlertLogs entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so the entity holds its key after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlertLogs entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against this table.
        return true;
    }
    
}
