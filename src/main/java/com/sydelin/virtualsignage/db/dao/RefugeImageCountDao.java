/*
 * Maps RefugeImageCount objects to and from the three-column REFUGE_IMAGE_COUNT SQLite table for
 * the greenDAO AbstractDao base class. createTable and dropTable manage the table; the base class
 * calls bindValues to fill an insert statement, readEntity to build or refresh objects from a
 * cursor, and updateKeyAfterInsert to copy the generated _id back. refugeId is a required integer,
 * while imagesCount is an optional Integer kept as NULL when absent.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REFUGE_IMAGE_COUNT".
*/
public class RefugeImageCountDao extends AbstractDao<RefugeImageCount, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally, so they must be kept in
     * step.
     */
    public static final String TABLENAME = "REFUGE_IMAGE_COUNT";

    /**
     * Properties of entity RefugeImageCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * RefugeId uses the primitive int type to match its NOT NULL column, while ImagesCount
         * uses Integer so it can be null.
         */
        public final static Property RefugeId = new Property(1, int.class, "refugeId", false, "REFUGE_ID");
        public final static Property ImagesCount = new Property(2, Integer.class, "imagesCount", false, "IMAGES_COUNT");
    };


    public RefugeImageCountDao(DaoConfig config) {
        super(config);
    }
    
    public RefugeImageCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a second call on an existing table does nothing; with false it
        // throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so inserts without an id get one
        // assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUGE_IMAGE_COUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 1: refugeId
                "\"IMAGES_COUNT\" INTEGER);"); // 2: imagesCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when requested; otherwise dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUGE_IMAGE_COUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RefugeImageCount entity) {
        // The statement is reused between inserts, so bindings are cleared first; an unbound
        // imagesCount then stores NULL instead of the last entity's count.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // refugeId is always bound at parameter 2 (ordinal 1 plus one) because its column is NOT
        // NULL.
        stmt.bindLong(2, entity.getRefugeId());
 
        Integer imagesCount = entity.getImagesCount();
        if (imagesCount != null) {
            // The Integer widens to long for bindLong; a null count is skipped and stays NULL.
            stmt.bindLong(3, imagesCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the entity's offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RefugeImageCount readEntity(Cursor cursor, int offset) {
        // With offset 4, id, refugeId and imagesCount come from columns 4, 5 and 6; imagesCount
        // keeps null rather than turning into a number.
        RefugeImageCount entity = new RefugeImageCount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // refugeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // imagesCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RefugeImageCount entity, int offset) {
        // Refreshes an existing object in place with the same column positions as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRefugeId(cursor.getInt(offset + 1));
        entity.setImagesCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RefugeImageCount entity, long rowId) {
        // Writes the inserted row's id into the entity so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RefugeImageCount entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Allows the base class to update and refresh these entities.
        return true;
    }
    
}
