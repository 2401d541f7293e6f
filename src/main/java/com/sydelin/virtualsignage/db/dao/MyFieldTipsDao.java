/*
 * Maps MyFieldTips objects to rows of the SQLite table MY_FIELD_TIPS through greenDAO's
 * AbstractDao, keyed by the Long fieldTipId. On a write, bindValues copies each entity field into
 * the 1-based parameters of a cached insert or update statement. On a read, readEntity pulls the
 * same 15 columns from a Cursor at offset plus the Properties ordinal. The column order in
 * createTable, the Properties ordinals, the bind indexes and the cursor indexes must all stay in
 * step. Moving one column means editing all four places.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_FIELD_TIPS".
*/
public class MyFieldTipsDao extends AbstractDao<MyFieldTips, Long> {

    /**
     * Must match the quoted table name written out by hand in createTable and dropTable, because
     * neither of them reads this constant.
     */
    public static final String TABLENAME = "MY_FIELD_TIPS";

    /**
     * Properties of entity MyFieldTips.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, meaning the cursor column index relative to offset in
         * readEntity; the bind index in bindValues is that ordinal plus one. The true flag marks
         * the primary key.
         */
        public final static Property FieldTipId = new Property(0, Long.class, "fieldTipId", true, "FIELD_TIP_ID");
        /**
         * userId and refugeId are primitive int, so their columns are NOT NULL and they are always
         * bound and read with no null check; every other non-key column is nullable.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property RefugeId = new Property(2, int.class, "refugeId", false, "REFUGE_ID");
        public final static Property FieldDescription = new Property(3, String.class, "fieldDescription", false, "FIELD_DESCRIPTION");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property UpdatedDate = new Property(5, String.class, "updatedDate", false, "UPDATED_DATE");
        /**
         * The Java type is Float, but the column is REAL, so the value is widened to double when
         * bound and narrowed back with getFloat when read.
         */
        public final static Property FieldTipLat = new Property(6, Float.class, "fieldTipLat", false, "FIELD_TIP_LAT");
        public final static Property FieldTipLon = new Property(7, Float.class, "fieldTipLon", false, "FIELD_TIP_LON");
        public final static Property UniqueId = new Property(8, Integer.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property UniqueKey = new Property(9, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property LikesCount = new Property(10, Integer.class, "likesCount", false, "LIKES_COUNT");
        public final static Property IsSync = new Property(11, String.class, "isSync", false, "IS_SYNC");
        public final static Property Inappropriate = new Property(12, Integer.class, "inappropriate", false, "INAPPROPRIATE");
        public final static Property IsRemoved = new Property(13, Integer.class, "isRemoved", false, "IS_REMOVED");
        public final static Property Bird = new Property(14, String.class, "bird", false, "BIRD");
    };


    /**
     * Builds the DAO without a session; the two-argument form passes the DaoSession up to
     * AbstractDao as well.
     */
    public MyFieldTipsDao(DaoConfig config) {
        super(config);
    }
    
    public MyFieldTipsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table is a no-op. With false, SQLite raises an error if the table
        // is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring FIELD_TIP_ID as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so
        // inserting with no id gets an id assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_FIELD_TIPS\" (" + //
                "\"FIELD_TIP_ID\" INTEGER PRIMARY KEY ," + // 0: fieldTipId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 2: refugeId
                "\"FIELD_DESCRIPTION\" TEXT," + // 3: fieldDescription
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"UPDATED_DATE\" TEXT," + // 5: updatedDate
                "\"FIELD_TIP_LAT\" REAL," + // 6: fieldTipLat
                "\"FIELD_TIP_LON\" REAL," + // 7: fieldTipLon
                "\"UNIQUE_ID\" INTEGER," + // 8: uniqueId
                "\"UNIQUE_KEY\" TEXT," + // 9: uniqueKey
                "\"LIKES_COUNT\" INTEGER," + // 10: likesCount
                "\"IS_SYNC\" TEXT," + // 11: isSync
                "\"INAPPROPRIATE\" INTEGER," + // 12: inappropriate
                "\"IS_REMOVED\" INTEGER," + // 13: isRemoved
                "\"BIRD\" TEXT);"); // 14: bird
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "MY_FIELD_TIPS", which fails when the table is
        // absent; true adds IF EXISTS so the call is a no-op instead.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_FIELD_TIPS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyFieldTips entity) {
        // The compiled statement is reused across entities. Clearing it first turns every
        // parameter that is skipped below for a null field into NULL, instead of leaving the
        // previous entity's value in place.
        stmt.clearBindings();
 
        Long fieldTipId = entity.getFieldTipId();
        if (fieldTipId != null) {
            // When fieldTipId is null, parameter 1 stays NULL and SQLite picks a new rowid on
            // insert.
            stmt.bindLong(1, fieldTipId);
        }
        // These two ints are bound unconditionally, which satisfies the NOT NULL constraint on
        // USER_ID and REFUGE_ID.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getRefugeId());
 
        String fieldDescription = entity.getFieldDescription();
        if (fieldDescription != null) {
            stmt.bindString(4, fieldDescription);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(6, updatedDate);
        }
 
        Float fieldTipLat = entity.getFieldTipLat();
        if (fieldTipLat != null) {
            // The float is widened exactly to double, so 0.1f is stored as 0.10000000149011612,
            // not 0.1.
            stmt.bindDouble(7, fieldTipLat);
        }
 
        Float fieldTipLon = entity.getFieldTipLon();
        if (fieldTipLon != null) {
            stmt.bindDouble(8, fieldTipLon);
        }
 
        Integer uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            // The Integer is unboxed and widened to long for bindLong; reading it back with getInt
            // returns the same value.
            stmt.bindLong(9, uniqueId);
        }
 
        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(10, uniqueKey);
        }
 
        Integer likesCount = entity.getLikesCount();
        if (likesCount != null) {
            stmt.bindLong(11, likesCount);
        }
 
        String isSync = entity.getIsSync();
        if (isSync != null) {
            stmt.bindString(12, isSync);
        }
 
        Integer inappropriate = entity.getInappropriate();
        if (inappropriate != null) {
            stmt.bindLong(13, inappropriate);
        }
 
        Integer isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(14, isRemoved);
        }
 
        String bird = entity.getBird();
        if (bird != null) {
            stmt.bindString(15, bird);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0. offset lets the entity's columns start later in a cursor
        // that holds other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyFieldTips readEntity(Cursor cursor, int offset) {
        // The arguments are positional and must follow the MyFieldTips constructor's parameter
        // order; swapping two String columns would still compile but put values in the wrong
        // fields.
        MyFieldTips entity = new MyFieldTips( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fieldTipId
            cursor.getInt(offset + 1), // userId
            cursor.getInt(offset + 2), // refugeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fieldDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updatedDate
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // fieldTipLat
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // fieldTipLon
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // uniqueId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uniqueKey
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // likesCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isSync
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // inappropriate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isRemoved
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // bird
        );
        // Returns a new instance built from the current cursor row; the overload below refills an
        // existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyFieldTips entity, int offset) {
        // Overwrites every field of the given instance, including setting nullable fields back to
        // null when their column is NULL, so no stale value survives a refresh.
        entity.setFieldTipId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setRefugeId(cursor.getInt(offset + 2));
        entity.setFieldDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFieldTipLat(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setFieldTipLon(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setUniqueId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUniqueKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLikesCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsSync(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInappropriate(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsRemoved(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setBird(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyFieldTips entity, long rowId) {
        // rowId comes from the insert. Because FIELD_TIP_ID aliases rowid, this value is the row's
        // primary key, and it is written back into the entity so later updates and deletes can
        // find the row.
        entity.setFieldTipId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyFieldTips entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getFieldTipId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run updates and in-place refreshes on MyFieldTips
        // rows.
        return true;
    }
    
}
