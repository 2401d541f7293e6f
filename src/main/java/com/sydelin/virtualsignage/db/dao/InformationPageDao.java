/*
 * Maps InformationPage objects to rows of INFORMATION_PAGE for greenDAO's AbstractDao, which calls
 * these hooks from its generic persistence code. The Properties ordinals set one column order.
 * createTable declares the columns in it, bindValues binds to ordinal plus one, and readKey and
 * readEntity read at offset plus ordinal. A change to one of these must be matched in the others.
 * After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INFORMATION_PAGE".
*/
public class InformationPageDao extends AbstractDao<InformationPage, Long> {

    public static final String TABLENAME = "INFORMATION_PAGE";

    /**
     * Properties of entity InformationPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PageId = new Property(1, int.class, "pageId", false, "PAGE_ID");
        public final static Property RefugeId = new Property(2, int.class, "refugeId", false, "REFUGE_ID");
        /**
         * IS_HTML is an Integer property over a nullable INTEGER column. It is bound with bindLong
         * and read with getInt, and null maps to NULL both ways.
         */
        public final static Property IsHtml = new Property(3, Integer.class, "isHtml", false, "IS_HTML");
        public final static Property Heading = new Property(4, String.class, "heading", false, "HEADING");
        public final static Property AdditionalInfo = new Property(5, String.class, "additionalInfo", false, "ADDITIONAL_INFO");
        public final static Property InformationPageType = new Property(6, String.class, "informationPageType", false, "INFORMATION_PAGE_TYPE");
    };


    public InformationPageDao(DaoConfig config) {
        super(config);
    }
    
    public InformationPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An ifNotExists of true adds IF NOT EXISTS, so repeated schema setup does not fail on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INFORMATION_PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAGE_ID\" INTEGER NOT NULL ," + // 1: pageId
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 2: refugeId
                "\"IS_HTML\" INTEGER," + // 3: isHtml
                "\"HEADING\" TEXT," + // 4: heading
                "\"ADDITIONAL_INFO\" TEXT," + // 5: additionalInfo
                "\"INFORMATION_PAGE_TYPE\" TEXT);"); // 6: informationPageType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORMATION_PAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InformationPage entity) {
        // This statement is reused across entities. Clearing it first makes parameters skipped for
        // null fields bind as NULL rather than keep stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id lets SQLite assign the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // pageId has ordinal 1 and binds to index 2; refugeId, ordinal 2, binds to 3.
        stmt.bindLong(2, entity.getPageId());
        stmt.bindLong(3, entity.getRefugeId());
 
        Integer isHtml = entity.getIsHtml();
        if (isHtml != null) {
            stmt.bindLong(4, isHtml);
        }
 
        String heading = entity.getHeading();
        if (heading != null) {
            stmt.bindString(5, heading);
        }
 
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(6, additionalInfo);
        }
 
        String informationPageType = entity.getInformationPageType();
        if (informationPageType != null) {
            stmt.bindString(7, informationPageType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity's block in the cursor, so offset 0 reads _id
        // from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InformationPage readEntity(Cursor cursor, int offset) {
        // The NOT NULL ints are read without a null check; a NULL in column offset+3 gives isHtml
        // null.
        InformationPage entity = new InformationPage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pageId
            cursor.getInt(offset + 2), // refugeId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isHtml
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // heading
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // additionalInfo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // informationPageType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InformationPage entity, int offset) {
        // Refreshes an existing instance in place with the same column order and null handling.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPageId(cursor.getInt(offset + 1));
        entity.setRefugeId(cursor.getInt(offset + 2));
        entity.setIsHtml(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeading(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdditionalInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInformationPageType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InformationPage entity, long rowId) {
        // Copies the inserted row's id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InformationPage entity) {
        // Null for a null entity and for one with no id yet.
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
