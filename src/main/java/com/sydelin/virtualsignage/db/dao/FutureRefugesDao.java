/*
 * Maps FutureRefuges objects to rows of the FUTURE_REFUGES SQLite table through greenDAO's
 * AbstractDao. The ordinals in Properties, the column order in createTable, the 1-based bind
 * indexes in bindValues and the cursor offsets in readEntity all follow one eight-column order, so
 * changing a column means changing all four together. The table has no primary key, so the key
 * type is Void and every key method returns null. Rows are changed in place through updateDB,
 * which finds them by the refugeId and projectId pair instead of by a key.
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
 * DAO for table "FUTURE_REFUGES".
 */
public class FutureRefugesDao extends AbstractDao<FutureRefuges, Void> {

    /**
     * Table name used both by the generated code and by updateDB for its direct update call.
     */
    public static final String TABLENAME = "FUTURE_REFUGES";

    /**
     * Properties of entity FutureRefuges.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, a primary-key flag that is false
         * for every column here, and the column name; the ordinal plus one is the bind index used
         * in bindValues, so RefugeId at ordinal 0 binds at index 1.
         */
        public final static Property RefugeId = new Property(0, Integer.class, "refugeId", false, "REFUGE_ID");
        public final static Property ProjectId = new Property(1, Integer.class, "projectId", false, "PROJECT_ID");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property ThumbImage = new Property(5, String.class, "thumbImage", false, "THUMB_IMAGE");
        public final static Property UpdatedTime = new Property(6, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property IsRemoved = new Property(7, String.class, "isRemoved", false, "IS_REMOVED");

    }


    public FutureRefugesDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also passes a DaoSession to the superclass; the one above passes only the
     * config.
     */
    public FutureRefugesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is nullable and none is declared a key or unique, so the table can hold
        // several rows with the same refugeId and projectId pair.
        db.execSQL("CREATE TABLE " + constraint + "\"FUTURE_REFUGES\" (" +
                "\"REFUGE_ID\" INTEGER," + // 0: refugeId
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"NAME\" TEXT," + // 4: name
                "\"THUMB_IMAGE\" TEXT," + // 5: thumbImage
                "\"UPDATED_TIME\" TEXT," + // 6: updatedTime
                "\"IS_REMOVED\" TEXT);"); // 7: isRemoved
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUTURE_REFUGES\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FutureRefuges entity) {
        // Bindings are cleared first because null fields are skipped rather than bound; on a
        // reused statement a skipped slot would otherwise keep the previous entity's value, while
        // after clearing it is inserted as NULL.
        stmt.clearBindings();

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
            // The Float is widened to double for binding, which loses nothing; readEntity narrows
            // it back with getFloat, so the value read back equals the one written.
            stmt.bindDouble(3, latitude);
        }

        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String thumbImage = entity.getThumbImage();
        if (thumbImage != null) {
            stmt.bindString(6, thumbImage);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(7, updatedTime);
        }

        String isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindString(8, isRemoved);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public FutureRefuges readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so column i is read at offset
        // + i; each column is tested with isNull first so that SQL NULL comes back as null and not
        // as a default 0.
        FutureRefuges entity = new FutureRefuges(
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // refugeId
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // projectId
                cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // longitude
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbImage
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatedTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // isRemoved
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FutureRefuges entity, int offset) {
        // Fills an existing object with the same column mapping as the constructor form above,
        // overwriting every field, including with null where the column is NULL.
        entity.setRefugeId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRemoved(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Nothing is copied from the new row id, because FutureRefuges has no key field to receive it.
     */
    @Override
    protected Void updateKeyAfterInsert(FutureRefuges entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(FutureRefuges entity) {
        return null;
    }

    /**
     * updateDB below matches rows by column values rather than by a key.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Writes latitude, longitude, name, thumbImage, updatedTime and isRemoved to every row whose
     * REFUGE_ID and PROJECT_ID equal the object's ids, and returns true when at least one row
     * changed. The two id columns are only matched, never rewritten, and a null field sets its
     * column to NULL.
     */
    @Keep
    public boolean updateDB(FutureRefuges futureRefuges){
        ContentValues cv = new ContentValues();
        cv.put(FutureRefugesDao.Properties.Latitude.columnName, futureRefuges.getLatitude());
        cv.put(FutureRefugesDao.Properties.Longitude.columnName, futureRefuges.getLongitude());
        cv.put(FutureRefugesDao.Properties.Name.columnName, futureRefuges.getName());
        cv.put(FutureRefugesDao.Properties.ThumbImage.columnName, futureRefuges.getThumbImage());
        cv.put(FutureRefugesDao.Properties.UpdatedTime.columnName, futureRefuges.getUpdatedTime());
        cv.put(FutureRefugesDao.Properties.IsRemoved.columnName, futureRefuges.getIsRemoved());

        String whereClause = Properties.RefugeId.columnName + " = ? AND " + Properties.ProjectId.columnName + " = ?";
        // The ids are passed as text; the INTEGER affinity of the columns makes SQLite compare
        // text such as 12 as the number 12. A null id becomes the text null, which matches no row,
        // so the method then returns false.
        String[] whereArgs = {futureRefuges.getRefugeId()+"", futureRefuges.getProjectId()+""};

        // update returns the number of rows changed, which can be more than one because the id
        // pair is not unique in this schema.
        int rows = getDatabase().update(TABLENAME,cv,whereClause,whereArgs);
        return rows > 0;
    }

}
