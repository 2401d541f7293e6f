/*
 * Stores and loads NationalSightings objects in the NATIONAL_SIGHTINGS SQLite table as a greenDAO
 * AbstractDao subclass, whose base class invokes these hooks for inserts, updates and queries.
 * createTable and dropTable handle the schema. bindValues copies twenty fields into statement
 * parameters 1 to 20, and readKey and the two readEntity methods read them back from cursor
 * offsets 0 to 19. Unlike the other tables in this package, the primary key is FIELD_TIP_ID rather
 * than _id. The two coordinates are floats held in REAL columns, and userId and refugeId are the
 * only NOT NULL non-key columns.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NATIONAL_SIGHTINGS".
*/
public class NationalSightingsDao extends AbstractDao<NationalSightings, Long> {

    /**
     * Repeated literally in the createTable and dropTable SQL, so a rename has to change those
     * strings too.
     */
    public static final String TABLENAME = "NATIONAL_SIGHTINGS";

    /**
     * Properties of entity NationalSightings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is fieldTipId on column FIELD_TIP_ID; ordinal 0 means it is bound at
         * index 1 and read at offset + 0.
         */
        public final static Property FieldTipId = new Property(0, Long.class, "fieldTipId", true, "FIELD_TIP_ID");
        public final static Property Project = new Property(1, String.class, "project", false, "PROJECT");
        public final static Property ProjectId = new Property(2, Integer.class, "projectId", false, "PROJECT_ID");
        public final static Property Code = new Property(3, Integer.class, "code", false, "CODE");
        /**
         * userId and refugeId sit at ordinals 4 and 5 in the middle of the list, so the column
         * order is not nullable-last; keep the order when editing.
         */
        public final static Property UserId = new Property(4, int.class, "userId", false, "USER_ID");
        public final static Property RefugeId = new Property(5, int.class, "refugeId", false, "REFUGE_ID");
        public final static Property FieldDescription = new Property(6, String.class, "fieldDescription", false, "FIELD_DESCRIPTION");
        public final static Property Message = new Property(7, String.class, "message", false, "MESSAGE");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property UserName = new Property(9, String.class, "userName", false, "USER_NAME");
        public final static Property PostedDate = new Property(10, String.class, "postedDate", false, "POSTED_DATE");
        public final static Property CreatedDate = new Property(11, String.class, "createdDate", false, "CREATED_DATE");
        public final static Property UpdatedDate = new Property(12, String.class, "updatedDate", false, "UPDATED_DATE");
        /**
         * Float properties map to REAL columns; SQLite stores REAL as a double, and every float
         * converts to a double exactly, so values read back with getFloat equal what was bound.
         */
        public final static Property FieldTipLat = new Property(13, Float.class, "fieldTipLat", false, "FIELD_TIP_LAT");
        public final static Property FieldTipLon = new Property(14, Float.class, "fieldTipLon", false, "FIELD_TIP_LON");
        public final static Property Inappropriate = new Property(15, Integer.class, "inappropriate", false, "INAPPROPRIATE");
        public final static Property IsHelpful = new Property(16, Integer.class, "isHelpful", false, "IS_HELPFUL");
        /**
         * A String, not a boolean or int, stored as TEXT; there is no conversion on either side.
         */
        public final static Property IsAdminFieldTip = new Property(17, String.class, "isAdminFieldTip", false, "IS_ADMIN_FIELD_TIP");
        public final static Property BirdName = new Property(18, String.class, "birdName", false, "BIRD_NAME");
        public final static Property RefugeName = new Property(19, String.class, "refugeName", false, "REFUGE_NAME");
    };


    public NationalSightingsDao(DaoConfig config) {
        super(config);
    }
    
    public NationalSightingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS "NATIONAL_SIGHTINGS", and the
        // trailing space keeps the keyword and the name apart; with false the empty string leaves
        // plain CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FIELD_TIP_ID as INTEGER PRIMARY KEY makes it the SQLite rowid, so a row inserted with it
        // NULL gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"NATIONAL_SIGHTINGS\" (" + //
                "\"FIELD_TIP_ID\" INTEGER PRIMARY KEY ," + // 0: fieldTipId
                "\"PROJECT\" TEXT," + // 1: project
                "\"PROJECT_ID\" INTEGER," + // 2: projectId
                "\"CODE\" INTEGER," + // 3: code
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"REFUGE_ID\" INTEGER NOT NULL ," + // 5: refugeId
                "\"FIELD_DESCRIPTION\" TEXT," + // 6: fieldDescription
                "\"MESSAGE\" TEXT," + // 7: message
                "\"IMAGE_URL\" TEXT," + // 8: imageUrl
                "\"USER_NAME\" TEXT," + // 9: userName
                "\"POSTED_DATE\" TEXT," + // 10: postedDate
                "\"CREATED_DATE\" TEXT," + // 11: createdDate
                "\"UPDATED_DATE\" TEXT," + // 12: updatedDate
                "\"FIELD_TIP_LAT\" REAL," + // 13: fieldTipLat
                "\"FIELD_TIP_LON\" REAL," + // 14: fieldTipLon
                "\"INAPPROPRIATE\" INTEGER," + // 15: inappropriate
                "\"IS_HELPFUL\" INTEGER," + // 16: isHelpful
                "\"IS_ADMIN_FIELD_TIP\" TEXT," + // 17: isAdminFieldTip
                "\"BIRD_NAME\" TEXT," + // 18: birdName
                "\"REFUGE_NAME\" TEXT);"); // 19: refugeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // If ifExists is false and the table is absent, execSQL throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NATIONAL_SIGHTINGS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NationalSightings entity) {
        // Clears bindings left from the last entity on this statement, so every parameter skipped
        // by a null check below ends up NULL.
        stmt.clearBindings();
 
        Long fieldTipId = entity.getFieldTipId();
        // A null fieldTipId leaves parameter 1 NULL, letting SQLite pick the key on insert.
        if (fieldTipId != null) {
            stmt.bindLong(1, fieldTipId);
        }
 
        String project = entity.getProject();
        if (project != null) {
            stmt.bindString(2, project);
        }
 
        Integer projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(3, projectId);
        }
 
        Integer code = entity.getCode();
        if (code != null) {
            stmt.bindLong(4, code);
        }
        // The two primitive columns are bound without checks, at indexes 5 and 6 for ordinals 4
        // and 5.
        stmt.bindLong(5, entity.getUserId());
        stmt.bindLong(6, entity.getRefugeId());
 
        String fieldDescription = entity.getFieldDescription();
        if (fieldDescription != null) {
            stmt.bindString(7, fieldDescription);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(8, message);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
 
        String postedDate = entity.getPostedDate();
        if (postedDate != null) {
            stmt.bindString(11, postedDate);
        }
 
        String createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindString(12, createdDate);
        }
 
        String updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindString(13, updatedDate);
        }
 
        Float fieldTipLat = entity.getFieldTipLat();
        // Floats are widened to double for bindDouble, the only floating binder on
        // SQLiteStatement; a null skips the bind and leaves the column NULL.
        if (fieldTipLat != null) {
            stmt.bindDouble(14, fieldTipLat);
        }
 
        Float fieldTipLon = entity.getFieldTipLon();
        if (fieldTipLon != null) {
            stmt.bindDouble(15, fieldTipLon);
        }
 
        Integer inappropriate = entity.getInappropriate();
        if (inappropriate != null) {
            stmt.bindLong(16, inappropriate);
        }
 
        Integer isHelpful = entity.getIsHelpful();
        if (isHelpful != null) {
            stmt.bindLong(17, isHelpful);
        }
 
        String isAdminFieldTip = entity.getIsAdminFieldTip();
        if (isAdminFieldTip != null) {
            stmt.bindString(18, isAdminFieldTip);
        }
 
        String birdName = entity.getBirdName();
        if (birdName != null) {
            stmt.bindString(19, birdName);
        }
 
        String refugeName = entity.getRefugeName();
        // Index 20 is the last parameter; it corresponds to ordinal 19 and to cursor offset + 19.
        if (refugeName != null) {
            stmt.bindString(20, refugeName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the first position of this entity's columns; a NULL key returns null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NationalSightings readEntity(Cursor cursor, int offset) {
        // Values are passed by position and must match the NationalSightings constructor's
        // parameter order. With offset 0, fieldTipLat is read from column 13 and refugeName from
        // column 19; a nonzero offset shifts every index by that amount when this entity's columns
        // start later in a wider row.
        NationalSightings entity = new NationalSightings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fieldTipId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // project
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // projectId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // code
            cursor.getInt(offset + 4), // userId
            cursor.getInt(offset + 5), // refugeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fieldDescription
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // postedDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updatedDate
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // fieldTipLat
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // fieldTipLon
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // inappropriate
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isHelpful
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // isAdminFieldTip
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // birdName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // refugeName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NationalSightings entity, int offset) {
        // Updates an existing object in place with the same offsets and null rules as the
        // constructing readEntity, so every field, null ones included, is overwritten.
        entity.setFieldTipId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Direct getInt for the two NOT NULL columns, as in the constructing readEntity.
        entity.setUserId(cursor.getInt(offset + 4));
        entity.setRefugeId(cursor.getInt(offset + 5));
        entity.setFieldDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPostedDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdatedDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Coordinates come back through getFloat, matching the bindDouble used when they were
        // written.
        entity.setFieldTipLat(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setFieldTipLon(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setInappropriate(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsHelpful(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIsAdminFieldTip(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBirdName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRefugeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NationalSightings entity, long rowId) {
        // The row id returned by the insert becomes fieldTipId, since FIELD_TIP_ID is the rowid
        // for this table.
        entity.setFieldTipId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NationalSightings entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getFieldTipId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Fixed true; the base class reads this flag, and NationalSightings supplies the setters
        // used by the in-place readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
