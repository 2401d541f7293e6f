/*
 * Maps FunFactsPage objects to rows of FUN_FACTS_PAGE for greenDAO's AbstractDao, which runs the
 * generic insert, load, update and query logic and calls back into these hooks. Each Properties
 * ordinal is also the field's column offset in cursors and, plus one, its parameter index in
 * statements. createTable, bindValues and both readEntity methods must therefore keep one column
 * order.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FUN_FACTS_PAGE".
*/
public class FunFactsPageDao extends AbstractDao<FunFactsPage, Long> {

    public static final String TABLENAME = "FUN_FACTS_PAGE";

    /**
     * Properties of entity FunFactsPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PageId = new Property(1, int.class, "pageId", false, "PAGE_ID");
        public final static Property RefugeId = new Property(2, int.class, "refugeId", false, "REFUGE_ID");
        public final static Property Template = new Property(3, String.class, "template", false, "TEMPLATE");
        public final static Property Grid = new Property(4, String.class, "grid", false, "GRID");
        public final static Property AdditionalInfo = new Property(5, String.class, "additionalInfo", false, "ADDITIONAL_INFO");
    };


    public FunFactsPageDao(DaoConfig config) {
        super(config);
    }
    
    public FunFactsPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the text becomes CREATE TABLE IF NOT EXISTS "FUN_FACTS_PAGE"
        // (...), so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FUN_FACTS_PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAGE_ID\" INTEGER NOT NULL ," + // 1: pageId
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 2: refugeId
                "\"TEMPLATE\" TEXT," + // 3: template
                "\"GRID\" TEXT," + // 4: grid
                "\"ADDITIONAL_INFO\" TEXT);"); // 5: additionalInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUN_FACTS_PAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FunFactsPage entity) {
        // One compiled statement is reused across entities, so old bindings are cleared first. Any
        // parameter skipped below for a null field then goes in as SQL NULL, not the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound. SQLite then picks the _id itself, because an
        // INTEGER PRIMARY KEY column holds the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Indexes are ordinal plus one: pageId has ordinal 1 and binds to 2, refugeId ordinal 2 to
        // 3.
        stmt.bindLong(2, entity.getPageId());
        stmt.bindLong(3, entity.getRefugeId());
 
        String template = entity.getTemplate();
        if (template != null) {
            stmt.bindString(4, template);
        }
 
        String grid = entity.getGrid();
        if (grid != null) {
            stmt.bindString(5, grid);
        }
 
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(6, additionalInfo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. If a query puts two foreign
        // columns first, offset 2 reads _id from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FunFactsPage readEntity(Cursor cursor, int offset) {
        // The NOT NULL int columns are read with getInt and no null check; the nullable ones
        // become Java null.
        FunFactsPage entity = new FunFactsPage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pageId
            cursor.getInt(offset + 2), // refugeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // template
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // grid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // additionalInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FunFactsPage entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column order as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPageId(cursor.getInt(offset + 1));
        entity.setRefugeId(cursor.getInt(offset + 2));
        entity.setTemplate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGrid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdditionalInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FunFactsPage entity, long rowId) {
        // Stores the row id SQLite returned for the insert, so later updates and deletes can
        // address the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FunFactsPage entity) {
        // Gives null both for a null entity and for one whose id is still null.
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
