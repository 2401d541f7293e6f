/*
 * Maps FieldTips entities to the FIELD_TIPS SQLite table for greenDAO, in the same way as the
 * other DAOs in this package. The Properties list, the CREATE TABLE statement, bindValues and both
 * readEntity methods must all use one column order of 17 columns. FIELD_TIP_ID, not _id, is the
 * key, and after an insert the new row id is written back into the entity. USER_ID and REFUGE_ID
 * are the only NOT NULL columns and are handled as plain ints in every direction, while every
 * other column is nullable.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FIELD_TIPS".
*/
public class FieldTipsDao extends AbstractDao<FieldTips, Long> {

    /**
     * Used by greenDAO to name the table; the CREATE and DROP statements below spell the same name
     * out themselves.
     */
    public static final String TABLENAME = "FIELD_TIPS";

    /**
     * Properties of entity FieldTips.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named FIELD_TIP_ID; as an INTEGER PRIMARY KEY it is SQLite's row id,
         * so a null key lets SQLite choose one.
         */
        public final static Property FieldTipId = new Property(0, Long.class, "fieldTipId", true, "FIELD_TIP_ID");
        public final static Property Code = new Property(1, Integer.class, "code", false, "CODE");
        /**
         * int.class marks a primitive, non-null property, matching the NOT NULL column in CREATE
         * TABLE.
         */
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property RefugeId = new Property(3, int.class, "refugeId", false, "REFUGE_ID");
        public final static Property FieldDescription = new Property(4, String.class, "fieldDescription", false, "FIELD_DESCRIPTION");
        public final static Property Message = new Property(5, String.class, "message", false, "MESSAGE");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property PostedDate = new Property(8, String.class, "postedDate", false, "POSTED_DATE");
        public final static Property CreatedDate = new Property(9, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property UpdatedDate = new Property(10, String.class, "updatedDate", false, "UPDATED_DATE");
        /**
         * Float properties are kept in REAL columns.
         */
        public final static Property FieldTipLat = new Property(11, Float.class, "fieldTipLat", false, "FIELD_TIP_LAT");
        public final static Property FieldTipLon = new Property(12, Float.class, "fieldTipLon", false, "FIELD_TIP_LON");
        public final static Property Inappropriate = new Property(13, Integer.class, "inappropriate", false, "INAPPROPRIATE");
        public final static Property IsHelpful = new Property(14, Integer.class, "isHelpful", false, "IS_HELPFUL");
        public final static Property IsAdminFieldTip = new Property(15, String.class, "isAdminFieldTip", false, "IS_ADMIN_FIELD_TIP");
        /**
         * Ordinal 16 is the last one: bind slots run from 1 to 17 and cursor indexes from offset
         * plus 0 to offset plus 16.
         */
        public final static Property BirdName = new Property(16, String.class, "birdName", false, "BIRD_NAME");
    };


    public FieldTipsDao(DaoConfig config) {
        super(config);
    }
    
    public FieldTipsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only USER_ID and REFUGE_ID carry NOT NULL; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELD_TIPS\" (" + //
                "\"FIELD_TIP_ID\" INTEGER PRIMARY KEY ," + // 0: fieldTipId
                "\"CODE\" INTEGER," + // 1: code
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 3: refugeId
                "\"FIELD_DESCRIPTION\" TEXT," + // 4: fieldDescription
                "\"MESSAGE\" TEXT," + // 5: message
                "\"IMAGE_URL\" TEXT," + // 6: imageUrl
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"POSTED_DATE\" TEXT," + // 8: postedDate
                "\"CREATED_DATE\" TEXT," + // 9: createdDate
                "\"UPDATED_DATE\" TEXT," + // 10: updatedDate
                "\"FIELD_TIP_LAT\" REAL," + // 11: fieldTipLat
                "\"FIELD_TIP_LON\" REAL," + // 12: fieldTipLon
                "\"INAPPROPRIATE\" INTEGER," + // 13: inappropriate
                "\"IS_HELPFUL\" INTEGER," + // 14: isHelpful
                "\"IS_ADMIN_FIELD_TIP\" TEXT," + // 15: isAdminFieldTip
                "\"BIRD_NAME\" TEXT);"); // 16: birdName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELD_TIPS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FieldTips entity) {
        // Clearing is needed because the statement is reused and null fields skip their bind;
        // without it a slot could carry the previous tip's value instead of NULL.
        stmt.clearBindings();
 
        Long fieldTipId = entity.getFieldTipId();
        if (fieldTipId != null) {
            // A null key leaves slot 1 NULL so that SQLite assigns the next row id.
            stmt.bindLong(1, fieldTipId);
        }
 
        Integer code = entity.getCode();
        if (code != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(2, code);
        }
        // Bound without a null check because both are ints; a tip whose ids were never set is
        // stored with 0, and NOT NULL does not reject it.
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getRefugeId());
 
        String fieldDescription = entity.getFieldDescription();
        if (fieldDescription != null) {
            stmt.bindString(5, fieldDescription);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(6, message);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String postedDate = entity.getPostedDate();
        if (postedDate != null) {
            stmt.bindString(9, postedDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(10, createdDate);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(11, updatedDate);
        }
 
        Float fieldTipLat = entity.getFieldTipLat();
        if (fieldTipLat != null) {
            // The Float is widened to double for binding: 47.5f binds as exactly 47.5, but 47.1f
            // binds as 47.099998474121094, the double nearest that float.
            stmt.bindDouble(12, fieldTipLat);
        }
 
        Float fieldTipLon = entity.getFieldTipLon();
        if (fieldTipLon != null) {
            stmt.bindDouble(13, fieldTipLon);
        }
 
        Integer inappropriate = entity.getInappropriate();
        if (inappropriate != null) {
            stmt.bindLong(14, inappropriate);
        }
 
        Integer isHelpful = entity.getIsHelpful();
        if (isHelpful != null) {
            stmt.bindLong(15, isHelpful);
        }
 
        String isAdminFieldTip = entity.getIsAdminFieldTip();
        if (isAdminFieldTip != null) {
            // Stored as the exact string the entity holds, with no conversion.
            stmt.bindString(16, isAdminFieldTip);
        }
 
        String birdName = entity.getBirdName();
        if (birdName != null) {
            // Slot 17 is the last parameter of the statement.
            stmt.bindString(17, birdName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset plus
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FieldTips readEntity(Cursor cursor, int offset) {
        // Values are passed by position to the 17-argument constructor in column order; reordering
        // columns means changing both. The two NOT NULL columns are read without an isNull check.
        FieldTips entity = new FieldTips( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fieldTipId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // code
            cursor.getInt(offset + 2), // userId
            cursor.getInt(offset + 3), // refugeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fieldDescription
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // message
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // postedDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updatedDate
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // fieldTipLat
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // fieldTipLon
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // inappropriate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isHelpful
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isAdminFieldTip
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // birdName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FieldTips entity, int offset) {
        // Refills an existing instance in place, with the same offsets and null handling as the
        // constructor form above.
        entity.setFieldTipId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // Read without an isNull check, as in the constructor form, because the column is NOT
        // NULL.
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setRefugeId(cursor.getInt(offset + 3));
        entity.setFieldDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPostedDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatedDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getFloat returns the stored value at float precision, matching the Float field.
        entity.setFieldTipLat(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setFieldTipLon(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setInappropriate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsHelpful(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsAdminFieldTip(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBirdName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FieldTips entity, long rowId) {
        // Copies the assigned row id into the entity so it holds its key after the insert.
        entity.setFieldTipId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FieldTips entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getFieldTipId();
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
