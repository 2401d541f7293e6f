/*
 * Maps ResourcesData objects to and from the RESOURCES_DATA SQLite table for the greenDAO
 * AbstractDao base class. createTable and dropTable manage the table; the base class calls
 * bindValues to fill an insert statement, readEntity to build or refresh objects from a cursor,
 * and updateKeyAfterInsert to copy the generated _id back. No column is declared NOT NULL, so each
 * of the seven fields is bound only when non-null and read back as null from a NULL column.
 * Properties ordinals, SQL column order, bind indexes and the ResourcesData constructor order must
 * all stay aligned.
 */
package com.sydelin.virtualsignage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RESOURCES_DATA".
*/
public class ResourcesDataDao extends AbstractDao<ResourcesData, Long> {

    /**
     * The CREATE and DROP SQL repeat this name literally, so the three must be changed together.
     */
    public static final String TABLENAME = "RESOURCES_DATA";

    /**
     * Properties of entity ResourcesData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ResourceId and RefugeId are Integer properties, so they can be null in both the entity
         * and the table.
         */
        public final static Property ResourceId = new Property(1, Integer.class, "resourceId", false, "RESOURCE_ID");
        public final static Property RefugeId = new Property(2, Integer.class, "refugeId", false, "REFUGE_ID");
        public final static Property ResourceType = new Property(3, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        /**
         * OrderId is a String stored as TEXT, so sorting by it through a query compares text, not
         * numbers.
         */
        public final static Property OrderId = new Property(5, String.class, "orderId", false, "ORDER_ID");
        public final static Property UpdatedAt = new Property(6, String.class, "updatedAt", false, "UPDATED_AT");
    };


    public ResourcesDataDao(DaoConfig config) {
        super(config);
    }
    
    public ResourcesDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns a repeated create into a no-op; false lets it fail on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is the SQLite rowid alias, so an insert without an id gets a new
        // one; the remaining columns have no constraints.
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCES_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RESOURCE_ID\" INTEGER," + // 1: resourceId
                "\"REFUGE_ID\" INTEGER," + // 2: refugeId
                "\"RESOURCE_TYPE\" TEXT," + // 3: resourceType
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"ORDER_ID\" TEXT," + // 5: orderId
                "\"UPDATED_AT\" TEXT);"); // 6: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only on request, otherwise dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCES_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResourcesData entity) {
        // Because the statement is reused and null fields are skipped, old bindings are cleared so
        // a skipped field stores NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters start at 1, so each field binds at its ordinal plus one: id at 1 through
            // updatedAt at 7.
            stmt.bindLong(1, id);
        }
 
        Integer resourceId = entity.getResourceId();
        if (resourceId != null) {
            // Integer values widen to long for bindLong; null leaves the parameter NULL.
            stmt.bindLong(2, resourceId);
        }
 
        Integer refugeId = entity.getRefugeId();
        if (refugeId != null) {
            stmt.bindLong(3, refugeId);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(4, resourceType);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(6, orderId);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(7, updatedAt);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the entity's offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ResourcesData readEntity(Cursor cursor, int offset) {
        // Column offset + n becomes constructor argument n, so with offset 3 resourceType comes
        // from column 6 and updatedAt from column 9.
        ResourcesData entity = new ResourcesData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // resourceId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // refugeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResourcesData entity, int offset) {
        // Updates an existing object in place with the same offsets and null handling as the
        // constructor-based overload, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRefugeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setResourceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ResourcesData entity, long rowId) {
        // Copies the row id from the insert into the entity so later updates and deletes can find
        // it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ResourcesData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update and refresh ResourcesData entities.
        return true;
    }
    
}
