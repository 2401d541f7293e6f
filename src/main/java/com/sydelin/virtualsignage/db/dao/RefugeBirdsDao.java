/*
 * Maps RefugeBirds objects to the REFUGE_BIRDS table, which has three columns and no primary key.
 * The key type is Void, and readKey, getKey and updateKeyAfterInsert all return null, so the DAO
 * never links an entity to a row id. Rows are written through bindValues and read back by ordinal
 * in readEntity. The Properties ordinals, the createTable column order and the binding indexes
 * (ordinal plus one) must stay the same.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Void as the key type matches a table with no key column.
 */
public class RefugeBirdsDao extends AbstractDao<RefugeBirds, Void> {

    public static final String TABLENAME = "REFUGE_BIRDS";

    /**
     * Properties of entity RefugeBirds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every property passes false for the primary-key flag, since no column is a key.
         */
        public final static Property RefugeId = new Property(0, Integer.class, "refugeId", false, "REFUGE_ID");
        public final static Property BirdsType = new Property(1, String.class, "birdsType", false, "BIRDS_TYPE");
        public final static Property BirdNames = new Property(2, String.class, "birdNames", false, "BIRD_NAMES");
    };


    public RefugeBirdsDao(DaoConfig config) {
        super(config);
    }
    
    public RefugeBirdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and is a no-op
        // on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no PRIMARY KEY or UNIQUE constraint, identical rows can be inserted more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUGE_BIRDS\" (" + //
                "\"REFUGE_ID\" INTEGER," + // 0: refugeId
                "\"BIRDS_TYPE\" TEXT," + // 1: birdsType
                "\"BIRD_NAMES\" TEXT);"); // 2: birdNames
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUGE_BIRDS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RefugeBirds entity) {
        // Clearing resets every slot to NULL, so null fields skipped below are stored as NULL
        // instead of keeping an earlier entity's value.
        stmt.clearBindings();
 
        Integer refugeId = entity.getRefugeId();
        if (refugeId != null) {
            // The Integer refugeId widens to long for bindLong.
            stmt.bindLong(1, refugeId);
        }
 
        String birdsType = entity.getBirdsType();
        if (birdsType != null) {
            stmt.bindString(2, birdsType);
        }
 
        String birdNames = entity.getBirdNames();
        if (birdNames != null) {
            stmt.bindString(3, birdNames);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read and the offset is ignored.
        return null;
    }    

    @Override
    public RefugeBirds readEntity(Cursor cursor, int offset) {
        // Arguments follow column order: refugeId at offset + 0, birdsType at offset + 1,
        // birdNames at offset + 2, each null when the column is SQL NULL.
        RefugeBirds entity = new RefugeBirds( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // refugeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // birdsType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // birdNames
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RefugeBirds entity, int offset) {
        // This in-place overload uses the same three offsets as the constructor form, so a column
        // change must update both.
        entity.setRefugeId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setBirdsType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBirdNames(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Void updateKeyAfterInsert(RefugeBirds entity, long rowId) {
        // The SQLite row id of the insert is dropped, and the entity is left unchanged.
        return null;
    }
    
    @Override
    public Void getKey(RefugeBirds entity) {
        // Every entity reports a null key, whatever its contents.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
