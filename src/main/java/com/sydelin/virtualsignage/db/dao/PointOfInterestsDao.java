/*
 * Maps PointOfInterests objects to rows of a SQLite table keyed by POI_ID, through greenDAO's
 * AbstractDao. Properties fixes 15 columns with ordinals 0 to 14. createTable declares them in
 * that order, bindValues fills statement parameters 1 to 15, and the readEntity overloads read
 * columns offset+0 to offset+14, so all of these must change together. readKey, getKey and
 * updateKeyAfterInsert all work on poiId. That lets AbstractDao's key-based loading, updating and
 * deleting find rows, and gives a newly inserted entity the row id SQLite chose.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "POINT_OF_INTERESTS".
*/
public class PointOfInterestsDao extends AbstractDao<PointOfInterests, Long> {

    /**
     * Table name constant; createTable and dropTable write the same name as a quoted literal.
     */
    public static final String TABLENAME = "POINT_OF_INTERESTS";

    /**
     * Properties of entity PointOfInterests.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks poiId as the primary key, which AbstractDao reaches through readKey
         * and getKey. Every other property passes false.
         */
        public final static Property PoiId = new Property(0, Long.class, "poiId", true, "POI_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Double matches the REAL column, so coordinates are stored and read back at full double
         * precision.
         */
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property RefugeId = new Property(4, Long.class, "refugeId", false, "REFUGE_ID");
        public final static Property CreatedAt = new Property(5, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(6, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Facilities = new Property(7, String.class, "facilities", false, "FACILITIES");
        /**
         * UserId, Approved, RefugeAdmin, GlobalAdmin, IconId and IsRemoved are Integer. bindValues
         * widens each with bindLong, and both readEntity overloads read it back with getInt.
         */
        public final static Property UserId = new Property(8, Integer.class, "userId", false, "USER_ID");
        public final static Property Approved = new Property(9, Integer.class, "approved", false, "APPROVED");
        public final static Property RefugeAdmin = new Property(10, Integer.class, "refugeAdmin", false, "REFUGE_ADMIN");
        public final static Property GlobalAdmin = new Property(11, Integer.class, "globalAdmin", false, "GLOBAL_ADMIN");
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "CREATED_BY");
        public final static Property IconId = new Property(13, Integer.class, "iconId", false, "ICON_ID");
        public final static Property IsRemoved = new Property(14, Integer.class, "isRemoved", false, "IS_REMOVED");
    };


    public PointOfInterestsDao(DaoConfig config) {
        super(config);
    }
    
    public PointOfInterestsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes POI_ID an alias of SQLite's rowid, so its values are unique.
        // Inserting a row whose POI_ID is NULL makes SQLite pick a new id, normally one above the
        // largest in the table. No other column carries a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_OF_INTERESTS\" (" + //
                "\"POI_ID\" INTEGER PRIMARY KEY ," + // 0: poiId
                "\"TITLE\" TEXT," + // 1: title
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"REFUGE_ID\" INTEGER," + // 4: refugeId
                "\"CREATED_AT\" TEXT," + // 5: createdAt
                "\"UPDATED_AT\" TEXT," + // 6: updatedAt
                "\"FACILITIES\" TEXT," + // 7: facilities
                "\"USER_ID\" INTEGER," + // 8: userId
                "\"APPROVED\" INTEGER," + // 9: approved
                "\"REFUGE_ADMIN\" INTEGER," + // 10: refugeAdmin
                "\"GLOBAL_ADMIN\" INTEGER," + // 11: globalAdmin
                "\"CREATED_BY\" TEXT," + // 12: createdBy
                "\"ICON_ID\" INTEGER," + // 13: iconId
                "\"IS_REMOVED\" INTEGER);"); // 14: isRemoved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw. All rows are dropped either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_OF_INTERESTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PointOfInterests entity) {
        // Clearing is needed because the compiled statement is reused between entities. A field
        // skipped below must end up NULL, not the previous entity's value.
        stmt.clearBindings();
 
        // A null poiId leaves parameter 1 unbound, so the insert stores NULL in the key column and
        // SQLite assigns the id, which updateKeyAfterInsert then copies back.
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(1, poiId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Long refugeId = entity.getRefugeId();
        if (refugeId != null) {
            stmt.bindLong(5, refugeId);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(6, createdAt);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(7, updatedAt);
        }
 
        String facilities = entity.getFacilities();
        if (facilities != null) {
            stmt.bindString(8, facilities);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(9, userId);
        }
 
        Integer approved = entity.getApproved();
        if (approved != null) {
            stmt.bindLong(10, approved);
        }
 
        Integer refugeAdmin = entity.getRefugeAdmin();
        if (refugeAdmin != null) {
            stmt.bindLong(11, refugeAdmin);
        }
 
        Integer globalAdmin = entity.getGlobalAdmin();
        if (globalAdmin != null) {
            stmt.bindLong(12, globalAdmin);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        Integer iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindLong(14, iconId);
        }
 
        Integer isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            // Index 15 is the last parameter, one above IsRemoved's ordinal 14.
            stmt.bindLong(15, isRemoved);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, hence offset + 0. A NULL there yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PointOfInterests readEntity(Cursor cursor, int offset) {
        // Builds a new object from 15 consecutive columns starting at offset, so the same code
        // works when these columns follow others in a joined query. Every NULL becomes a null
        // field.
        PointOfInterests entity = new PointOfInterests( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // poiId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // refugeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatedAt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // facilities
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // approved
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // refugeAdmin
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // globalAdmin
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // iconId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // isRemoved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PointOfInterests entity, int offset) {
        // Overwrites every field of an existing object, including the key, using the same offsets
        // as the constructing overload.
        entity.setPoiId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setRefugeId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreatedAt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFacilities(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setApproved(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRefugeAdmin(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setGlobalAdmin(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIconId(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsRemoved(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PointOfInterests entity, long rowId) {
        // Called after an insert with the row id SQLite returned; because POI_ID is the rowid
        // alias, that id is the entity's key. For example, if the largest id present is 41 and
        // poiId was null, the insert normally returns 42 and the entity's poiId becomes 42.
        entity.setPoiId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PointOfInterests entity) {
        // A null entity yields a null key instead of throwing. Otherwise the key is poiId, which
        // stays null until the entity has been inserted or given an id.
        if(entity != null) {
            return entity.getPoiId();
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
