/*
 * Maps MyBirds objects to the MY_BIRDS SQLite table through greenDAO's AbstractDao. The Properties
 * ordinals, the column order in createTable, the 1-based indexes in bindValues and the offsets
 * read in readEntity follow one six-column order, which must stay the same in all four when a
 * column changes. The table has no primary key, so the key type is Void and every key method
 * returns null; rows are told apart only by their column values.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_BIRDS".
 */
public class MyBirdsDao extends AbstractDao<MyBirds, Void> {

    public static final String TABLENAME = "MY_BIRDS";

    /**
     * Properties of entity MyBirds.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, a false primary-key flag and the
         * column name; the ordinal plus one is the bind index, so RefugeId at ordinal 2 binds at
         * index 3.
         */
        public final static Property TotalBirdsCount = new Property(0, String.class, "totalBirdsCount", false, "TOTAL_BIRDS_COUNT");
        public final static Property TotalBirdsName = new Property(1, String.class, "totalBirdsName", false, "TOTAL_BIRDS_NAME");
        public final static Property RefugeId = new Property(2, Integer.class, "refugeId", false, "REFUGE_ID");
        public final static Property UserId = new Property(3, Integer.class, "userId", false, "USER_ID");
        public final static Property RefugeBirdsCount = new Property(4, String.class, "refugeBirdsCount", false, "REFUGE_BIRDS_COUNT");
        public final static Property RefugeBirdsName = new Property(5, String.class, "refugeBirdsName", false, "REFUGE_BIRDS_NAME");

    }


    public MyBirdsDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor also passes a DaoSession to the superclass; the one above passes only the
     * config.
     */
    public MyBirdsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table without an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two count columns are TEXT, so ordering by them in SQL compares text and puts 10
        // before 9. No column is a key or unique, so duplicate rows can be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_BIRDS\" (" +
                "\"TOTAL_BIRDS_COUNT\" TEXT," + // 0: totalBirdsCount
                "\"TOTAL_BIRDS_NAME\" TEXT," + // 1: totalBirdsName
                "\"REFUGE_ID\" INTEGER," + // 2: refugeId
                "\"USER_ID\" INTEGER," + // 3: userId
                "\"REFUGE_BIRDS_COUNT\" TEXT," + // 4: refugeBirdsCount
                "\"REFUGE_BIRDS_NAME\" TEXT);"); // 5: refugeBirdsName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws an SQLException when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_BIRDS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyBirds entity) {
        // Clearing first matters because null fields are skipped rather than bound; on a reused
        // statement they would otherwise keep the previous entity's values instead of being
        // inserted as NULL.
        stmt.clearBindings();

        String totalBirdsCount = entity.getTotalBirdsCount();
        if (totalBirdsCount != null) {
            stmt.bindString(1, totalBirdsCount);
        }

        String totalBirdsName = entity.getTotalBirdsName();
        if (totalBirdsName != null) {
            stmt.bindString(2, totalBirdsName);
        }

        Integer refugeId = entity.getRefugeId();
        if (refugeId != null) {
            // Integer ids are bound through bindLong, which widens them without loss.
            stmt.bindLong(3, refugeId);
        }

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        String refugeBirdsCount = entity.getRefugeBirdsCount();
        if (refugeBirdsCount != null) {
            stmt.bindString(5, refugeBirdsCount);
        }

        String refugeBirdsName = entity.getRefugeBirdsName();
        if (refugeBirdsName != null) {
            stmt.bindString(6, refugeBirdsName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, since there is no key column to read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public MyBirds readEntity(Cursor cursor, int offset) {
        // Column i of this entity is at offset + i, so offset lets its columns follow other
        // columns in the same cursor row; the isNull checks keep SQL NULL as null instead of 0 for
        // the two Integer fields.
        MyBirds entity = new MyBirds(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // totalBirdsCount
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // totalBirdsName
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // refugeId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // userId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // refugeBirdsCount
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // refugeBirdsName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MyBirds entity, int offset) {
        // Same mapping as the constructor form above but written into an existing object,
        // replacing every field, including with null.
        entity.setTotalBirdsCount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTotalBirdsName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefugeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRefugeBirdsCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefugeBirdsName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Nothing is copied from the row id, because MyBirds has no key field.
     */
    @Override
    protected Void updateKeyAfterInsert(MyBirds entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(MyBirds entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
