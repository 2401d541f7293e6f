/*
 * Maps PrivacyPolicy objects to and from rows of the PRIVACY_POLICY SQLite table for the greenDAO
 * AbstractDao base class. The static createTable and dropTable methods manage the table itself,
 * while the base class drives the rest: bindValues fills a compiled statement on insert,
 * readEntity builds or refreshes an object from a cursor row, and updateKeyAfterInsert copies the
 * generated row id back into the object. Three places must agree on column positions: the
 * Properties ordinals, the CREATE TABLE column order and the indexes used when binding and
 * reading.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRIVACY_POLICY".
*/
public class PrivacyPolicyDao extends AbstractDao<PrivacyPolicy, Long> {

    /**
     * The same table name is also written out literally inside the createTable and dropTable SQL,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "PRIVACY_POLICY";

    /**
     * Properties of entity PrivacyPolicy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position within this entity's columns, so Id at 0 is
         * read from offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RefugeId = new Property(1, int.class, "refugeId", false, "REFUGE_ID");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property RefugeName = new Property(3, String.class, "refugeName", false, "REFUGE_NAME");
        public final static Property UpdatedTime = new Property(4, String.class, "updatedTime", false, "UPDATED_TIME");
    };


    public PrivacyPolicyDao(DaoConfig config) {
        super(config);
    }
    
    public PrivacyPolicyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PRIVACY_POLICY"
        // and does nothing on an existing table; with false, it fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert that
        // leaves the id unbound gets a new number assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"PRIVACY_POLICY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 1: refugeId
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"REFUGE_NAME\" TEXT," + // 3: refugeName
                "\"UPDATED_TIME\" TEXT);"); // 4: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIVACY_POLICY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrivacyPolicy entity) {
        // The statement object is reused for many entities, and a null field below is simply
        // skipped; clearing first makes a skipped parameter NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so each field binds at its Property ordinal plus
            // one: id at 1, refugeId at 2 and updatedTime at 5.
            stmt.bindLong(1, id);
        }
        // refugeId is a primitive whose column is NOT NULL, so it is bound on every insert without
        // a null check.
        stmt.bindLong(2, entity.getRefugeId());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String refugeName = entity.getRefugeName();
        if (refugeName != null) {
            stmt.bindString(4, refugeName);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(5, updatedTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at the entity's offset, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PrivacyPolicy readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so with offset 2 the id
        // comes from column 2 and updatedTime from column 6; the argument order must follow the
        // Properties ordinals.
        PrivacyPolicy entity = new PrivacyPolicy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // refugeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // refugeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updatedTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrivacyPolicy entity, int offset) {
        // Refreshes an existing object in place, using the same offset rule and null handling as
        // the overload that builds a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRefugeId(cursor.getInt(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefugeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PrivacyPolicy entity, long rowId) {
        // rowId is the row's id after the insert; storing it in the entity lets later updates and
        // deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PrivacyPolicy entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update and refresh these entities.
        return true;
    }
    
}
