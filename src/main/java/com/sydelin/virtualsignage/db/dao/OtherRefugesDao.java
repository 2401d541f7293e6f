/*
 * Maps OtherRefuges objects to and from rows of a SQLite table that has no primary key, using
 * greenDAO's AbstractDao. The static Properties list gives each field a 0-based ordinal and a
 * column name. createTable declares the columns in that order, bindValues fills insert parameters
 * 1 to 26 from it, and both readEntity overloads read cursor columns offset+0 to offset+25 from
 * it, so all four must change together when a column is added or moved. readKey, getKey and
 * updateKeyAfterInsert all return null, so AbstractDao's key-based operations have no key to work
 * with. updateDB instead rewrites rows matched on REFUGE_ID and PROJECT_ID through a plain SQLite
 * update.
 */
package com.sydelin.virtualsignage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Keep;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "OTHER_REFUGES".
*/
public class OtherRefugesDao extends AbstractDao<OtherRefuges, Void> {

    /**
     * Table name used by updateDB. createTable and dropTable spell the same name out as a quoted
     * literal, so a rename has to change all three.
     */
    public static final String TABLENAME = "OTHER_REFUGES";

    /**
     * Properties of entity OtherRefuges.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal from 0 to 25 is the cursor offset used by readEntity, and one less than the
         * statement index used by bindValues. For example, Name has ordinal 5, is read at offset +
         * 5 and is bound at index 6. The false argument means no property is a primary key.
         */
        public final static Property RefugeId = new Property(0, Integer.class, "refugeId", false, "REFUGE_ID");
        public final static Property ProjectId = new Property(1, Integer.class, "projectId", false, "PROJECT_ID");
        /**
         * Latitude and longitude are Float in the entity but REAL, a double, in the table.
         * bindValues widens the float, so 0.1f is stored as 0.10000000149011612, and readEntity
         * narrows it back with getFloat, which returns 0.1f again.
         */
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Radius = new Property(4, Integer.class, "radius", false, "RADIUS");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Suggestion = new Property(6, String.class, "suggestion", false, "SUGGESTION");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ThumbImage = new Property(8, String.class, "thumbImage", false, "THUMB_IMAGE");
        public final static Property SplashImage = new Property(9, String.class, "splashImage", false, "SPLASH_IMAGE");
        public final static Property Background = new Property(10, String.class, "background", false, "BACKGROUND");
        public final static Property ItemId = new Property(11, String.class, "itemId", false, "ITEM_ID");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property UpdatedTime = new Property(13, String.class, "updatedTime", false, "UPDATED_TIME");
        /**
         * Properties 14 to 21 are all String and stored in TEXT columns. Their values are written
         * and read back as text, with no conversion to numbers or booleans in this class.
         */
        public final static Property BigRadius = new Property(14, String.class, "bigRadius", false, "BIG_RADIUS");
        public final static Property IsPurchased = new Property(15, String.class, "isPurchased", false, "IS_PURCHASED");
        public final static Property IsInRefuge = new Property(16, String.class, "isInRefuge", false, "IS_IN_REFUGE");
        public final static Property IsDataDownloaded = new Property(17, String.class, "isDataDownloaded", false, "IS_DATA_DOWNLOADED");
        public final static Property IsNearGamePath = new Property(18, String.class, "isNearGamePath", false, "IS_NEAR_GAME_PATH");
        public final static Property InAppPurchaseItemId = new Property(19, String.class, "inAppPurchaseItemId", false, "IN_APP_PURCHASE_ITEM_ID");
        public final static Property IsWithInOuterRadius = new Property(20, String.class, "isWithInOuterRadius", false, "IS_WITH_IN_OUTER_RADIUS");
        public final static Property GameImage = new Property(21, String.class, "gameImage", false, "GAME_IMAGE");
        /**
         * The four bound properties are Double end to end, unlike Latitude and Longitude, so they
         * keep full double precision through bindDouble and getDouble.
         */
        public final static Property MinLatitude = new Property(22, Double.class, "minLatitude", false, "MIN_LATITUDE");
        public final static Property MinLongitude = new Property(23, Double.class, "minLongitude", false, "MIN_LONGITUDE");
        public final static Property MaxLatitude = new Property(24, Double.class, "maxLatitude", false, "MAX_LATITUDE");
        public final static Property MaxLongitude = new Property(25, Double.class, "maxLongitude", false, "MAX_LONGITUDE");
    };


    public OtherRefugesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession. Both constructors only pass their arguments on to
     * AbstractDao.
     */
    public OtherRefugesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "OTHER_REFUGES"
        // (...), which does nothing when the table already exists. With false, an existing table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has PRIMARY KEY, NOT NULL or UNIQUE, so any column may hold NULL and two rows
        // may share the same refuge and project id pair. The column order must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"OTHER_REFUGES\" (" + //
                "\"REFUGE_ID\" INTEGER," + // 0: refugeId
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"RADIUS\" INTEGER," + // 4: radius
                "\"NAME\" TEXT," + // 5: name
                "\"SUGGESTION\" TEXT," + // 6: suggestion
                "\"IMAGE_URL\" TEXT," + // 7: imageUrl
                "\"THUMB_IMAGE\" TEXT," + // 8: thumbImage
                "\"SPLASH_IMAGE\" TEXT," + // 9: splashImage
                "\"BACKGROUND\" TEXT," + // 10: background
                "\"ITEM_ID\" TEXT," + // 11: itemId
                "\"DESCRIPTION\" TEXT," + // 12: description
                "\"UPDATED_TIME\" TEXT," + // 13: updatedTime
                "\"BIG_RADIUS\" TEXT," + // 14: bigRadius
                "\"IS_PURCHASED\" TEXT," + // 15: isPurchased
                "\"IS_IN_REFUGE\" TEXT," + // 16: isInRefuge
                "\"IS_DATA_DOWNLOADED\" TEXT," + // 17: isDataDownloaded
                "\"IS_NEAR_GAME_PATH\" TEXT," + // 18: isNearGamePath
                "\"IN_APP_PURCHASE_ITEM_ID\" TEXT," + // 19: inAppPurchaseItemId
                "\"IS_WITH_IN_OUTER_RADIUS\" TEXT," + // 20: isWithInOuterRadius
                "\"GAME_IMAGE\" TEXT," + // 21: gameImage
                "\"MIN_LATITUDE\" DOUBLE," + // 22: minLatitude
                "\"MIN_LONGITUDE\" DOUBLE," + // 23: minLongitude
                "\"MAX_LATITUDE\" DOUBLE," + // 24: maxLatitude
                "\"MAX_LONGITUDE\" DOUBLE);"); // 25: maxLongitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true,
        // the drop is skipped. Either way, all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTHER_REFUGES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OtherRefuges entity) {
        // Clearing first matters because greenDAO reuses the compiled insert statement. A
        // parameter skipped below for a null field must become SQL NULL rather than keep the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        // Every field follows the same pattern. A non-null value is bound at its ordinal plus one;
        // a null value is left unbound and so stored as NULL, which readEntity turns back into
        // null.
        Integer refugeId = entity.getRefugeId();
        if (refugeId != null) {
            stmt.bindLong(1, refugeId);
        }
 
        Integer projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Integer radius = entity.getRadius();
        if (radius != null) {
            stmt.bindLong(5, radius);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String suggestion = entity.getSuggestion();
        if (suggestion != null) {
            stmt.bindString(7, suggestion);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
 
        String thumbImage = entity.getThumbImage();
        if (thumbImage != null) {
            stmt.bindString(9, thumbImage);
        }
 
        String splashImage = entity.getSplashImage();
        if (splashImage != null) {
            stmt.bindString(10, splashImage);
        }
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(11, background);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(12, itemId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(14, updatedTime);
        }
 
        String bigRadius = entity.getBigRadius();
        if (bigRadius != null) {
            stmt.bindString(15, bigRadius);
        }
 
        String isPurchased = entity.getIsPurchased();
        if (isPurchased != null) {
            stmt.bindString(16, isPurchased);
        }
 
        String isInRefuge = entity.getIsInRefuge();
        if (isInRefuge != null) {
            stmt.bindString(17, isInRefuge);
        }
 
        String isDataDownloaded = entity.getIsDataDownloaded();
        if (isDataDownloaded != null) {
            stmt.bindString(18, isDataDownloaded);
        }
 
        String isNearGamePath = entity.getIsNearGamePath();
        if (isNearGamePath != null) {
            stmt.bindString(19, isNearGamePath);
        }
 
        String inAppPurchaseItemId = entity.getInAppPurchaseItemId();
        if (inAppPurchaseItemId != null) {
            stmt.bindString(20, inAppPurchaseItemId);
        }
 
        String isWithInOuterRadius = entity.getIsWithInOuterRadius();
        if (isWithInOuterRadius != null) {
            stmt.bindString(21, isWithInOuterRadius);
        }
 
        String gameImage = entity.getGameImage();
        if (gameImage != null) {
            stmt.bindString(22, gameImage);
        }
 
        Double minLatitude = entity.getMinLatitude();
        if (minLatitude != null) {
            stmt.bindDouble(23, minLatitude);
        }
 
        Double minLongitude = entity.getMinLongitude();
        if (minLongitude != null) {
            stmt.bindDouble(24, minLongitude);
        }
 
        Double maxLatitude = entity.getMaxLatitude();
        if (maxLatitude != null) {
            stmt.bindDouble(25, maxLatitude);
        }
 
        Double maxLongitude = entity.getMaxLongitude();
        if (maxLongitude != null) {
            // Index 26 is the last parameter and matches MaxLongitude's ordinal 25, so the insert
            // statement needs exactly 26 placeholders.
            stmt.bindDouble(26, maxLongitude);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so null is returned for every row whatever the cursor
        // holds.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public OtherRefuges readEntity(Cursor cursor, int offset) {
        // Reads 26 consecutive columns starting at offset, so the same code serves queries where
        // this table's columns follow other columns. Each NULL column becomes a null field instead
        // of a number such as 0 from getInt or getFloat.
        OtherRefuges entity = new OtherRefuges( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // refugeId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // radius
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // suggestion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbImage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // splashImage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // background
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // itemId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // description
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updatedTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bigRadius
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isPurchased
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // isInRefuge
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // isDataDownloaded
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // isNearGamePath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // inAppPurchaseItemId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // isWithInOuterRadius
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // gameImage
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // minLatitude
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // minLongitude
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // maxLatitude
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25) // maxLongitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtherRefuges entity, int offset) {
        // Refills an existing object in place, with the same offsets and null handling as the
        // constructing overload. Every field is overwritten, with null where the column is NULL,
        // so nothing from the object's earlier state survives.
        entity.setRefugeId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setRadius(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSuggestion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSplashImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBackground(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setItemId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdatedTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBigRadius(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsPurchased(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsInRefuge(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsDataDownloaded(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsNearGamePath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInAppPurchaseItemId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsWithInOuterRadius(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setGameImage(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMinLatitude(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setMinLongitude(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setMaxLatitude(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setMaxLongitude(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(OtherRefuges entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(OtherRefuges entity) {
        // Always null, so AbstractDao calls that need the entity's key, such as update, delete or
        // refresh, have nothing to match a row by. Updates go through updateDB instead.
        return null;
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The table has no key, so AbstractDao.update cannot be used; the row is found by refuge and
     * project id instead, like FutureRefugesDao.updateDB.
     */
    @Keep
    public boolean updateDB(OtherRefuges otherRefuges){
        // Collects new values for every column except REFUGE_ID and PROJECT_ID, which are left as
        // they are because they select the row. A null getter result is put as null, so the update
        // sets that column to NULL rather than leaving it unchanged.
        ContentValues cv = new ContentValues();
        cv.put(OtherRefugesDao.Properties.Latitude.columnName, otherRefuges.getLatitude());
        cv.put(OtherRefugesDao.Properties.Longitude.columnName, otherRefuges.getLongitude());
        cv.put(OtherRefugesDao.Properties.Radius.columnName, otherRefuges.getRadius());
        cv.put(OtherRefugesDao.Properties.Name.columnName, otherRefuges.getName());
        cv.put(OtherRefugesDao.Properties.Suggestion.columnName, otherRefuges.getSuggestion());
        cv.put(OtherRefugesDao.Properties.ImageUrl.columnName, otherRefuges.getImageUrl());
        cv.put(OtherRefugesDao.Properties.ThumbImage.columnName, otherRefuges.getThumbImage());
        cv.put(OtherRefugesDao.Properties.SplashImage.columnName, otherRefuges.getSplashImage());
        cv.put(OtherRefugesDao.Properties.Background.columnName, otherRefuges.getBackground());
        cv.put(OtherRefugesDao.Properties.ItemId.columnName, otherRefuges.getItemId());
        cv.put(OtherRefugesDao.Properties.Description.columnName, otherRefuges.getDescription());
        cv.put(OtherRefugesDao.Properties.UpdatedTime.columnName, otherRefuges.getUpdatedTime());
        cv.put(OtherRefugesDao.Properties.BigRadius.columnName, otherRefuges.getBigRadius());
        cv.put(OtherRefugesDao.Properties.IsPurchased.columnName, otherRefuges.getIsPurchased());
        cv.put(OtherRefugesDao.Properties.IsInRefuge.columnName, otherRefuges.getIsInRefuge());
        cv.put(OtherRefugesDao.Properties.IsDataDownloaded.columnName, otherRefuges.getIsDataDownloaded());
        cv.put(OtherRefugesDao.Properties.IsNearGamePath.columnName, otherRefuges.getIsNearGamePath());
        cv.put(OtherRefugesDao.Properties.InAppPurchaseItemId.columnName, otherRefuges.getInAppPurchaseItemId());
        cv.put(OtherRefugesDao.Properties.IsWithInOuterRadius.columnName, otherRefuges.getIsWithInOuterRadius());
        cv.put(OtherRefugesDao.Properties.GameImage.columnName, otherRefuges.getGameImage());
        cv.put(OtherRefugesDao.Properties.MinLatitude.columnName, otherRefuges.getMinLatitude());
        cv.put(OtherRefugesDao.Properties.MinLongitude.columnName, otherRefuges.getMinLongitude());
        cv.put(OtherRefugesDao.Properties.MaxLatitude.columnName, otherRefuges.getMaxLatitude());
        cv.put(OtherRefugesDao.Properties.MaxLongitude.columnName, otherRefuges.getMaxLongitude());

        // Produces the text REFUGE_ID = ? AND PROJECT_ID = ?. The question marks are filled from
        // whereArgs in order, so the two must stay in the same sequence.
        String whereClause = Properties.RefugeId.columnName + " = ? AND " + Properties.ProjectId.columnName + " = ?";
        // The ids are passed as text because update takes only String arguments. For refugeId 7
        // and projectId 3 the arguments are "7" and "3", and the INTEGER affinity of both columns
        // turns them back into numbers for the comparison.
        String[] whereArgs = {otherRefuges.getRefugeId()+"", otherRefuges.getProjectId()+""};

        // Updates every row that matches the pair, so rows with duplicate pairs are all
        // overwritten together. No row is inserted when none matches.
        int rows = getDatabase().update(TABLENAME,cv,whereClause,whereArgs);
        // True when at least one row changed. False means no row had this refuge and project id,
        // and this call did not store the entity.
        return rows > 0;
    }

}
