/*
 * Maps Projects objects to and from the PROJECTS SQLite table through the greenDAO AbstractDao
 * base class. createTable and dropTable handle the table; the base class calls bindValues when
 * inserting, readEntity when loading or refreshing from a cursor, and updateKeyAfterInsert to
 * store the new key. Unlike the other tables here, the key column is PROJECT_ID rather than _id,
 * and every other column is nullable TEXT, so each field is bound only when it is non-null and
 * read back as null when the column is NULL. Column order in the SQL, the Properties ordinals and
 * the bind and read indexes must stay in step.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECTS".
*/
public class ProjectsDao extends AbstractDao<Projects, Long> {

    /**
     * This literal is repeated inside the CREATE and DROP SQL below, so all three must match.
     */
    public static final String TABLENAME = "PROJECTS";

    /**
     * Properties of entity Projects.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is ProjectId with column PROJECT_ID, so queries by key have to use this
         * property rather than a column named _id.
         */
        public final static Property ProjectId = new Property(0, Long.class, "projectId", true, "PROJECT_ID");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property MapIcon = new Property(3, String.class, "mapIcon", false, "MAP_ICON");
        public final static Property WhiteMapIcon = new Property(4, String.class, "whiteMapIcon", false, "WHITE_MAP_ICON");
        public final static Property IosAppId = new Property(5, String.class, "iosAppId", false, "IOS_APP_ID");
        public final static Property IosUrl = new Property(6, String.class, "iosUrl", false, "IOS_URL");
        public final static Property PackageName = new Property(7, String.class, "packageName", false, "PACKAGE_NAME");
        /**
         * PlayStoreUrl has ordinal 8, the last of nine columns, so it sits at offset + 8 in a
         * cursor and binds at parameter 9.
         */
        public final static Property PlayStoreUrl = new Property(8, String.class, "playStoreUrl", false, "PLAY_STORE_URL");
    };


    public ProjectsDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS, which is a no-op when the table
        // already exists; false makes a repeated call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROJECT_ID INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting without a projectId
        // lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECTS\" (" + //
                "\"PROJECT_ID\" INTEGER PRIMARY KEY ," + // 0: projectId
                "\"PROJECT_NAME\" TEXT," + // 1: projectName
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"MAP_ICON\" TEXT," + // 3: mapIcon
                "\"WHITE_MAP_ICON\" TEXT," + // 4: whiteMapIcon
                "\"IOS_APP_ID\" TEXT," + // 5: iosAppId
                "\"IOS_URL\" TEXT," + // 6: iosUrl
                "\"PACKAGE_NAME\" TEXT," + // 7: packageName
                "\"PLAY_STORE_URL\" TEXT);"); // 8: playStoreUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table is not an error; without it the call
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Projects entity) {
        // Clearing is needed because the compiled statement is reused and null fields below are
        // skipped; a cleared parameter is NULL, so a skipped field stores NULL instead of the last
        // entity's value.
        stmt.clearBindings();
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            // Parameters count from 1 while Property ordinals count from 0, so projectId with
            // ordinal 0 binds at 1.
            stmt.bindLong(1, projectId);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            // Every column after the key is optional, so each value follows the same pattern:
            // bound when non-null, left NULL otherwise.
            stmt.bindString(2, projectName);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(3, displayName);
        }
 
        String mapIcon = entity.getMapIcon();
        if (mapIcon != null) {
            stmt.bindString(4, mapIcon);
        }
 
        String whiteMapIcon = entity.getWhiteMapIcon();
        if (whiteMapIcon != null) {
            stmt.bindString(5, whiteMapIcon);
        }
 
        String iosAppId = entity.getIosAppId();
        if (iosAppId != null) {
            stmt.bindString(6, iosAppId);
        }
 
        String iosUrl = entity.getIosUrl();
        if (iosUrl != null) {
            stmt.bindString(7, iosUrl);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }
 
        String playStoreUrl = entity.getPlayStoreUrl();
        if (playStoreUrl != null) {
            stmt.bindString(9, playStoreUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only PROJECT_ID at the entity's offset; a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Projects readEntity(Cursor cursor, int offset) {
        // Column offset + n feeds the nth constructor argument, so with offset 0 mapIcon is column
        // 3 and playStoreUrl column 8; reordering constructor parameters without changing these
        // indexes would put values in the wrong fields.
        Projects entity = new Projects( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mapIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // whiteMapIcon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iosAppId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iosUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // packageName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // playStoreUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Projects entity, int offset) {
        // Overwrites every field of an existing object with the row's values, including setting
        // fields to null where the column is NULL.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMapIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWhiteMapIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIosAppId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIosUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlayStoreUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Projects entity, long rowId) {
        // The inserted row id becomes the entity's projectId, so a Projects object inserted
        // without a key has one afterwards.
        entity.setProjectId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Projects entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class run updates and refreshes on Projects entities.
        return true;
    }
    
}
