/*
 * Maps RefugePhotos objects to and from the fourteen-column REFUGE_PHOTOS SQLite table for the
 * greenDAO AbstractDao base class. createTable and dropTable manage the table; the base class uses
 * bindValues to fill an insert statement, readEntity to build or refresh objects from cursor rows,
 * and updateKeyAfterInsert to store the generated _id. Only refugeId and photoId are NOT NULL and
 * are always bound; every other column is written only when its field is non-null and read back as
 * null when the column is NULL. Column order is shared by the Properties ordinals, the SQL, the
 * bind indexes and the RefugePhotos constructor, so all four must change together.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REFUGE_PHOTOS".
*/
public class RefugePhotosDao extends AbstractDao<RefugePhotos, Long> {

    /**
     * Repeated literally in the CREATE and DROP SQL, so a rename must touch all three.
     */
    public static final String TABLENAME = "REFUGE_PHOTOS";

    /**
     * Properties of entity RefugePhotos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 13 and give each column's position relative to the entity's
         * offset in a cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * RefugeId and PhotoId use the primitive int type because their columns are NOT NULL.
         */
        public final static Property RefugeId = new Property(1, int.class, "refugeId", false, "REFUGE_ID");
        public final static Property PhotoId = new Property(2, int.class, "photoId", false, "PHOTO_ID");
        public final static Property ContestId = new Property(3, Integer.class, "contestId", false, "CONTEST_ID");
        public final static Property UserId = new Property(4, Integer.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * Latitude and Longitude are String properties stored as TEXT, so comparisons on them in
         * queries are text comparisons.
         */
        public final static Property Latitude = new Property(8, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(9, String.class, "longitude", false, "LONGITUDE");
        public final static Property UpdatedTime = new Property(10, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property FeaturedPhotos = new Property(11, String.class, "featuredPhotos", false, "FEATURED_PHOTOS");
        public final static Property IsHelpful = new Property(12, Integer.class, "isHelpful", false, "IS_HELPFUL");
        public final static Property IsInappropriate = new Property(13, Integer.class, "isInappropriate", false, "IS_INAPPROPRIATE");
    };


    public RefugePhotosDao(DaoConfig config) {
        super(config);
    }
    
    public RefugePhotosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes the CREATE a no-op on an existing table; false lets it fail
        // instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert without an id receives a
        // new one.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUGE_PHOTOS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 1: refugeId
                "\"PHOTO_ID\" INTEGER NOT NULL ," + // 2: photoId
                "\"CONTEST_ID\" INTEGER," + // 3: contestId
                "\"USER_ID\" INTEGER," + // 4: userId
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"IMAGE_URL\" TEXT," + // 7: imageUrl
                "\"LATITUDE\" TEXT," + // 8: latitude
                "\"LONGITUDE\" TEXT," + // 9: longitude
                "\"UPDATED_TIME\" TEXT," + // 10: updatedTime
                "\"FEATURED_PHOTOS\" TEXT," + // 11: featuredPhotos
                "\"IS_HELPFUL\" INTEGER," + // 12: isHelpful
                "\"IS_INAPPROPRIATE\" INTEGER);"); // 13: isInappropriate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUGE_PHOTOS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RefugePhotos entity) {
        // The compiled statement is reused, so old bindings are cleared first; each skipped null
        // field below then stores NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // refugeId at 2 and photoId at 3 are bound unconditionally, as their columns are NOT NULL
        // and the getters return primitives.
        stmt.bindLong(2, entity.getRefugeId());
        stmt.bindLong(3, entity.getPhotoId());
 
        Integer contestId = entity.getContestId();
        if (contestId != null) {
            // Parameters are 1-based, so contestId, ordinal 3, binds at 4; the Integer widens to
            // long.
            stmt.bindLong(4, contestId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            // latitude and longitude are bound as text exactly as stored in the entity.
            stmt.bindString(9, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(10, longitude);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(11, updatedTime);
        }
 
        String featuredPhotos = entity.getFeaturedPhotos();
        if (featuredPhotos != null) {
            stmt.bindString(12, featuredPhotos);
        }
 
        Integer isHelpful = entity.getIsHelpful();
        if (isHelpful != null) {
            // isHelpful at 13 and isInappropriate at 14 are the last two parameters, matching
            // ordinals 12 and 13.
            stmt.bindLong(13, isHelpful);
        }
 
        Integer isInappropriate = entity.getIsInappropriate();
        if (isInappropriate != null) {
            stmt.bindLong(14, isInappropriate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the entity's offset, giving null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RefugePhotos readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + ordinal; with offset 0, imageUrl comes from column 7
        // and isInappropriate from column 13, and the order must match the RefugePhotos
        // constructor's parameters.
        RefugePhotos entity = new RefugePhotos( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // refugeId
            cursor.getInt(offset + 2), // photoId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // contestId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // latitude
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // longitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updatedTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // featuredPhotos
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isHelpful
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // isInappropriate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RefugePhotos entity, int offset) {
        // Overwrites an existing object field by field with the same offsets and null handling as
        // the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRefugeId(cursor.getInt(offset + 1));
        entity.setPhotoId(cursor.getInt(offset + 2));
        entity.setContestId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLatitude(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLongitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatedTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFeaturedPhotos(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsHelpful(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsInappropriate(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RefugePhotos entity, long rowId) {
        // Writes the row id from the insert into the entity so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RefugePhotos entity) {
        // Gives null rather than throwing when the entity itself is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true allows the base class to update and refresh RefugePhotos entities.
        return true;
    }
    
}
