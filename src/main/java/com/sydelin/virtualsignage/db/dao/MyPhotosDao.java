/*
 * Translates MyPhotos objects to and from rows of the MY_PHOTOS SQLite table for greenDAO's
 * AbstractDao, which calls these overrides during inserts, updates and queries. The static
 * createTable and dropTable build the schema. bindValues pushes each field into a prepared
 * statement, and readKey plus both readEntity variants pull a cursor row back into an object.
 * Seventeen columns share one fixed order across the Properties ordinals, the DDL, the 1-based
 * bind indexes and the 0-based cursor offsets. The two NOT NULL integer columns, refugeId and
 * userId, are the only ones written and read without a null check.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_PHOTOS".
*/
public class MyPhotosDao extends AbstractDao<MyPhotos, Long> {

    /**
     * The DDL strings below repeat this name literally instead of using the constant, so both must
     * change together.
     */
    public static final String TABLENAME = "MY_PHOTOS";

    /**
     * Properties of entity MyPhotos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 16 with no gaps; each one equals the column's position in CREATE
         * TABLE and its cursor offset, and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RefugeId = new Property(1, int.class, "refugeId", false, "REFUGE_ID");
        /**
         * Integer rather than int, so the column may be NULL, unlike RefugeId and UserId around
         * it.
         */
        public final static Property ContestId = new Property(2, Integer.class, "contestId", false, "CONTEST_ID");
        public final static Property UserId = new Property(3, int.class, "userId", false, "USER_ID");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, String.class, "longitude", false, "LONGITUDE");
        public final static Property UpdatedTime = new Property(8, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property UniqueId = new Property(9, Integer.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property UniqueKey = new Property(10, String.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property IsSync = new Property(11, String.class, "isSync", false, "IS_SYNC");
        public final static Property Contest = new Property(12, Integer.class, "contest", false, "CONTEST");
        public final static Property LikesCount = new Property(13, Integer.class, "likesCount", false, "LIKES_COUNT");
        public final static Property IsPublic = new Property(14, Integer.class, "isPublic", false, "IS_PUBLIC");
        public final static Property Inappropriate = new Property(15, Integer.class, "inappropriate", false, "INAPPROPRIATE");
        /**
         * The last ordinal, 16, is bound at index 17 and read at offset + 16; a new property would
         * take ordinal 17.
         */
        public final static Property Remove = new Property(16, Integer.class, "remove", false, "REMOVE");
    };


    public MyPhotosDao(DaoConfig config) {
        super(config);
    }
    
    public MyPhotosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The space after EXISTS keeps it apart from the quoted name when the flag is true; when
        // false, the empty string adds nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite rowid, which is why inserts may leave it NULL
        // and still get a key.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_PHOTOS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 1: refugeId
                "\"CONTEST_ID\" INTEGER," + // 2: contestId
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: userId
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"LATITUDE\" TEXT," + // 6: latitude
                "\"LONGITUDE\" TEXT," + // 7: longitude
                "\"UPDATED_TIME\" TEXT," + // 8: updatedTime
                "\"UNIQUE_ID\" INTEGER," + // 9: uniqueId
                "\"UNIQUE_KEY\" TEXT," + // 10: uniqueKey
                "\"IS_SYNC\" TEXT," + // 11: isSync
                "\"CONTEST\" INTEGER," + // 12: contest
                "\"LIKES_COUNT\" INTEGER," + // 13: likesCount
                "\"IS_PUBLIC\" INTEGER," + // 14: isPublic
                "\"INAPPROPRIATE\" INTEGER," + // 15: inappropriate
                "\"REMOVE\" INTEGER);"); // 16: remove
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_PHOTOS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyPhotos entity) {
        // A statement can be reused across entities, so old bindings are cleared first; any
        // parameter not bound below is then NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Binding nothing for a null id lets SQLite generate the key on insert, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive field, always bound; refugeId has ordinal 1, so it goes to index 2.
        stmt.bindLong(2, entity.getRefugeId());
 
        Integer contestId = entity.getContestId();
        // An Integer is unboxed and widened to long for bindLong; a null one is skipped, leaving
        // the column NULL.
        if (contestId != null) {
            stmt.bindLong(3, contestId);
        }
        // Second of the two unconditional binds; userId has ordinal 3, so index 4.
        stmt.bindLong(4, entity.getUserId());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String latitude = entity.getLatitude();
        // Latitude and longitude are bound as strings because both the entity and the columns hold
        // them as text.
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(9, updatedTime);
        }
 
        Integer uniqueId = entity.getUniqueId();
        // Integer columns use bindLong even though the entity stores Integer, since
        // SQLiteStatement has no int binder.
        if (uniqueId != null) {
            stmt.bindLong(10, uniqueId);
        }
 
        String uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            stmt.bindString(11, uniqueKey);
        }
 
        String isSync = entity.getIsSync();
        // isSync is bound as text, not as a number, matching its TEXT column.
        if (isSync != null) {
            stmt.bindString(12, isSync);
        }
 
        Integer contest = entity.getContest();
        if (contest != null) {
            stmt.bindLong(13, contest);
        }
 
        Integer likesCount = entity.getLikesCount();
        if (likesCount != null) {
            stmt.bindLong(14, likesCount);
        }
 
        Integer isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindLong(15, isPublic);
        }
 
        Integer inappropriate = entity.getInappropriate();
        if (inappropriate != null) {
            stmt.bindLong(16, inappropriate);
        }
 
        Integer remove = entity.getRemove();
        // Last parameter, index 17, for ordinal 16; a statement with fewer than 17 placeholders
        // would make this bind fail.
        if (remove != null) {
            stmt.bindLong(17, remove);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns; a NULL there gives null
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyPhotos readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the MyPhotos constructor order. With offset 0,
        // contestId comes from column 2 and remove from column 16; with a nonzero offset, as when
        // the row also holds another entity's columns, every index shifts by that amount.
        MyPhotos entity = new MyPhotos( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // refugeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // contestId
            cursor.getInt(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatedTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // uniqueId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uniqueKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isSync
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // contest
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // likesCount
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isPublic
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // inappropriate
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // remove
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyPhotos entity, int offset) {
        // Overwrites every field of an existing object, null included, with the same offsets as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRefugeId(cursor.getInt(offset + 1));
        entity.setContestId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserId(cursor.getInt(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUniqueId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUniqueKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSync(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContest(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLikesCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsPublic(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setInappropriate(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRemove(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyPhotos entity, long rowId) {
        // Copies the new row id, which equals _id because _id is the rowid, into the entity and
        // returns it as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyPhotos entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Always true; the base class reads this flag, and MyPhotos provides the setters the
        // in-place readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
