/*
 * Maps FunFactsPattern objects to rows of FUN_FACTS_PATTERN for greenDAO's AbstractDao, which
 * calls these hooks from its generic insert, load, update and query code. Writes go entity →
 * bindValues → statement. Reads go cursor → readKey / readEntity → entity. Inserts end with
 * updateKeyAfterInsert copying the new row id back. One column order, fixed by the Properties
 * ordinals, is shared by createTable, the bind indexes (ordinal plus one) and the cursor offsets
 * (ordinal plus offset), so all four must change together.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FUN_FACTS_PATTERN".
*/
public class FunFactsPatternDao extends AbstractDao<FunFactsPattern, Long> {

    public static final String TABLENAME = "FUN_FACTS_PATTERN";

    /**
     * Properties of entity FunFactsPattern.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatternId = new Property(1, int.class, "patternId", false, "PATTERN_ID");
        public final static Property PageId = new Property(2, int.class, "pageId", false, "PAGE_ID");
        public final static Property RefugeId = new Property(3, int.class, "refugeId", false, "REFUGE_ID");
        /**
         * Typed Integer rather than int, so query and mapping code treat ORDER_OF as nullable.
         */
        public final static Property OrderOf = new Property(4, Integer.class, "orderOf", false, "ORDER_OF");
        public final static Property Number = new Property(5, String.class, "number", false, "NUMBER");
        public final static Property NumberStyle = new Property(6, String.class, "numberStyle", false, "NUMBER_STYLE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property DescriptionStyle = new Property(8, String.class, "descriptionStyle", false, "DESCRIPTION_STYLE");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property UpdatedTime = new Property(10, String.class, "updatedTime", false, "UPDATED_TIME");
    };


    public FunFactsPatternDao(DaoConfig config) {
        super(config);
    }
    
    public FunFactsPatternDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An ifNotExists of false yields plain CREATE TABLE, which fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FUN_FACTS_PATTERN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATTERN_ID\" INTEGER NOT NULL ," + // 1: patternId
                "\"PAGE_ID\" INTEGER NOT NULL ," + // 2: pageId
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 3: refugeId
                "\"ORDER_OF\" INTEGER," + // 4: orderOf
                "\"NUMBER\" TEXT," + // 5: number
                "\"NUMBER_STYLE\" TEXT," + // 6: numberStyle
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"DESCRIPTION_STYLE\" TEXT," + // 8: descriptionStyle
                "\"IMAGE\" TEXT," + // 9: image
                "\"UPDATED_TIME\" TEXT);"); // 10: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUN_FACTS_PATTERN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FunFactsPattern entity) {
        // The statement object is reused for each entity. Clearing first makes every parameter
        // skipped below for a null field bind as NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id parameter 1 stays NULL, and SQLite assigns the INTEGER PRIMARY KEY
        // itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index equals ordinal plus one: patternId, ordinal 1, binds to 2, and refugeId, ordinal
        // 3, to 4. Moving a column here alone would shift values into the wrong columns.
        stmt.bindLong(2, entity.getPatternId());
        stmt.bindLong(3, entity.getPageId());
        stmt.bindLong(4, entity.getRefugeId());
 
        Integer orderOf = entity.getOrderOf();
        if (orderOf != null) {
            // The Integer is unboxed to long for the bind; only a null orderOf leaves parameter 5
            // NULL.
            stmt.bindLong(5, orderOf);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
 
        String numberStyle = entity.getNumberStyle();
        if (numberStyle != null) {
            stmt.bindString(7, numberStyle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String descriptionStyle = entity.getDescriptionStyle();
        if (descriptionStyle != null) {
            stmt.bindString(9, descriptionStyle);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(11, updatedTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of this entity's block, which starts at offset, so
        // offset 3 reads column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FunFactsPattern readEntity(Cursor cursor, int offset) {
        // With offset 0, a NULL in column 4 gives orderOf null, while columns 1 to 3 are read with
        // getInt and no null check, as their NOT NULL constraint allows.
        FunFactsPattern entity = new FunFactsPattern( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // patternId
            cursor.getInt(offset + 2), // pageId
            cursor.getInt(offset + 3), // refugeId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // orderOf
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // numberStyle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // descriptionStyle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // updatedTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FunFactsPattern entity, int offset) {
        // Refreshes an existing instance field by field, in the same order and with the same null
        // handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatternId(cursor.getInt(offset + 1));
        entity.setPageId(cursor.getInt(offset + 2));
        entity.setRefugeId(cursor.getInt(offset + 3));
        entity.setOrderOf(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumberStyle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescriptionStyle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatedTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FunFactsPattern entity, long rowId) {
        // Puts the row id from the insert into the entity and also returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FunFactsPattern entity) {
        // Null for a null entity as well as for one whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances may be changed after loading, which the
        // in-place readEntity and the key write-back above need.
        return true;
    }
    
}
