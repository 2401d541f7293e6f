/*
 * Maps InformationPattern objects to rows of the INFORMATION_PATTERN SQLite table through
 * greenDAO's AbstractDao, which calls the overridden hooks below when it inserts, updates and
 * loads entities. createTable and dropTable issue the DDL. bindValues copies an entity's fields
 * into a prepared statement, and readKey plus the two readEntity methods turn a cursor row back
 * into fields. Every one of these relies on a single column order, id through updatedTime, so
 * adding or moving a column means changing the Properties ordinals, the CREATE TABLE list, the
 * bind indexes and the cursor offsets together.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INFORMATION_PATTERN".
*/
public class InformationPatternDao extends AbstractDao<InformationPattern, Long> {

    /**
     * The same name is also written literally inside the SQL strings of createTable and dropTable,
     * so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "INFORMATION_PATTERN";

    /**
     * Properties of entity InformationPattern.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position; Id is the only property flagged as
         * primary key (true), and its column is _id rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatternId = new Property(1, int.class, "patternId", false, "PATTERN_ID");
        public final static Property PageId = new Property(2, int.class, "pageId", false, "PAGE_ID");
        public final static Property RefugeId = new Property(3, int.class, "refugeId", false, "REFUGE_ID");
        /**
         * Boxed types such as Integer mark columns that may hold NULL, while the int properties
         * above match the NOT NULL columns in createTable.
         */
        public final static Property OrderOf = new Property(4, Integer.class, "orderOf", false, "ORDER_OF");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property UpdatedTime = new Property(7, String.class, "updatedTime", false, "UPDATED_TIME");
    };


    public InformationPatternDao(DaoConfig config) {
        super(config);
    }
    
    public InformationPatternDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space separates the keyword from the table name: with true the statement
        // starts CREATE TABLE IF NOT EXISTS "INFORMATION_PATTERN", and with false the empty string
        // leaves CREATE TABLE "INFORMATION_PATTERN".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so a row inserted with _id left
        // NULL gets a key chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORMATION_PATTERN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATTERN_ID\" INTEGER NOT NULL ," + // 1: patternId
                "\"PAGE_ID\" INTEGER NOT NULL ," + // 2: pageId
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 3: refugeId
                "\"ORDER_OF\" INTEGER," + // 4: orderOf
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"IMAGE\" TEXT," + // 6: image
                "\"UPDATED_TIME\" TEXT);"); // 7: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORMATION_PATTERN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InformationPattern entity) {
        // Removes values left by a previously bound entity on a reused statement, so parameters
        // skipped below are NULL rather than stale.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive fields are bound unconditionally, at the Property ordinal plus one: for
        // example, patternId has ordinal 1 and goes to index 2.
        stmt.bindLong(2, entity.getPatternId());
        stmt.bindLong(3, entity.getPageId());
        stmt.bindLong(4, entity.getRefugeId());
 
        Integer orderOf = entity.getOrderOf();
        if (orderOf != null) {
            stmt.bindLong(5, orderOf);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(8, updatedTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row, hence offset + 0; a NULL
        // there gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InformationPattern readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order. offset
        // lets the entity's columns start anywhere in a wider row: with offset 3, for example,
        // image is read from column 9.
        InformationPattern entity = new InformationPattern( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // patternId
            cursor.getInt(offset + 2), // pageId
            cursor.getInt(offset + 3), // refugeId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // orderOf
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // updatedTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InformationPattern entity, int offset) {
        // Refills an existing instance in place with the same offsets and null handling as the
        // readEntity above, instead of allocating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatternId(cursor.getInt(offset + 1));
        entity.setPageId(cursor.getInt(offset + 2));
        entity.setRefugeId(cursor.getInt(offset + 3));
        entity.setOrderOf(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatedTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InformationPattern entity, long rowId) {
        // rowId is the row id SQLite reports for the insert; because _id is the rowid, that value
        // becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InformationPattern entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Constant true; the base class reads this flag, and the entity's setters are what the
        // in-place readEntity and updateKeyAfterInsert call.
        return true;
    }
    
}
