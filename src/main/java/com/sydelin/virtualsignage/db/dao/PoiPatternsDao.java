/*
 * Maps PoiPatterns objects to and from rows of the POI_PATTERNS table through greenDAO's
 * AbstractDao hooks. Properties gives each field an ordinal, and that ordinal is also its column
 * position in createTable, its cursor offset in readEntity (offset + ordinal) and, plus one, its
 * binding index in bindValues. Keeping those three orders the same is the main rule when adding or
 * moving a column. PATTERN_ID is the key: when it is null on insert, SQLite chooses the row id,
 * and updateKeyAfterInsert copies that id back into the entity.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is Long because PATTERN_ID is the primary key and may be null before the first
 * insert.
 */
public class PoiPatternsDao extends AbstractDao<PoiPatterns, Long> {

    /**
     * This is the same table name that createTable and dropTable write as a quoted literal, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "POI_PATTERNS";

    /**
     * Properties of entity PoiPatterns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks this as the primary key column; every other property
         * passes false.
         */
        public final static Property PatternId = new Property(0, Long.class, "patternId", true, "PATTERN_ID");
        public final static Property TopDescription = new Property(1, String.class, "topDescription", false, "TOP_DESCRIPTION");
        public final static Property BottomDescription = new Property(2, String.class, "bottomDescription", false, "BOTTOM_DESCRIPTION");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property PoiId = new Property(4, Long.class, "poiId", false, "POI_ID");
        public final static Property CreatedAt = new Property(5, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, String.class, "updatedAt", false, "UPDATED_AT");
        /**
         * ORDER is an SQL keyword, so this column works only because createTable wraps every
         * column name in double quotes; hand-written queries on it need the same quoting.
         */
        public final static Property Order = new Property(7, Integer.class, "order", false, "ORDER");
        public final static Property IsRemoved = new Property(8, Integer.class, "isRemoved", false, "IS_REMOVED");
    };


    public PoiPatternsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant also hands the session to AbstractDao; the one-argument form above passes only
     * the config.
     */
    public PoiPatternsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PATTERN_ID is declared INTEGER PRIMARY KEY, so in SQLite it is the row id itself; the
        // insert row id and the key are therefore the same number.
        db.execSQL("CREATE TABLE " + constraint + "\"POI_PATTERNS\" (" + //
                "\"PATTERN_ID\" INTEGER PRIMARY KEY ," + // 0: patternId
                "\"TOP_DESCRIPTION\" TEXT," + // 1: topDescription
                "\"BOTTOM_DESCRIPTION\" TEXT," + // 2: bottomDescription
                "\"IMAGE\" TEXT," + // 3: image
                "\"POI_ID\" INTEGER," + // 4: poiId
                "\"CREATED_AT\" TEXT," + // 5: createdAt
                "\"UPDATED_AT\" TEXT," + // 6: updatedAt
                "\"ORDER\" INTEGER," + // 7: order
                "\"IS_REMOVED\" INTEGER);"); // 8: isRemoved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POI_PATTERNS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PoiPatterns entity) {
        // The statement is reused across entities, and clearing first resets every slot to NULL. A
        // null field below is skipped rather than bound, so without this step it would keep the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null patternId leaves slot 1 as NULL, which on insert lets SQLite assign the next row
        // id.
        Long patternId = entity.getPatternId();
        if (patternId != null) {
            stmt.bindLong(1, patternId);
        }
 
        String topDescription = entity.getTopDescription();
        if (topDescription != null) {
            stmt.bindString(2, topDescription);
        }
 
        String bottomDescription = entity.getBottomDescription();
        if (bottomDescription != null) {
            stmt.bindString(3, bottomDescription);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(5, poiId);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(6, createdAt);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(7, updatedAt);
        }
 
        // Integer fields go through bindLong by widening, so order 3 is stored as the SQLite
        // integer 3.
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(8, order);
        }
 
        Integer isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(9, isRemoved);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so the position is offset + 0. For
        // example, with offset 4 in a joined cursor, the key is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PoiPatterns readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order exactly: nine values at offset +
        // 0 to offset + 8, each mapped to null when the column is SQL NULL.
        PoiPatterns entity = new PoiPatterns( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // patternId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topDescription
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bottomDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // poiId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatedAt
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // order
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // isRemoved
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PoiPatterns entity, int offset) {
        // This overload fills an existing entity in place instead of allocating a new one. It uses
        // the same offsets as the constructor form, so both must change together.
        entity.setPatternId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBottomDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPoiId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsRemoved(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PoiPatterns entity, long rowId) {
        // Because PATTERN_ID aliases the row id, the row id is the key. An entity inserted with a
        // null id that lands at row 7 leaves with patternId 7.
        entity.setPatternId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PoiPatterns entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getPatternId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows updates through this DAO, and those use bindValues and the
        // PATTERN_ID key.
        return true;
    }
    
}
