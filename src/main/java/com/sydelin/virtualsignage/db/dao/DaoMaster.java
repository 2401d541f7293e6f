/*
 * Defines the SQLite schema for the greenDAO entity DAOs at version 2. The static helpers create
 * or drop every table, and the OpenHelper subclasses build tables on a fresh database or migrate
 * an older one. A DaoMaster instance registers each DAO class, and newSession turns the resulting
 * configuration map into a DaoSession. The database is opened through an OpenHelper first, then
 * wrapped in a DaoMaster, which is asked for sessions.
 */
package com.sydelin.virtualsignage.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Keep;
import android.util.Log;

import com.sydelin.virtualsignage.db.migrations.Schema1To2;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster. A database stored with a lower
     * version triggers onUpgrade, so raising this needs a matching case in
     * DevOpenHelper.onUpgrade, or the upgrade does nothing.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped; with false, creating an
        // existing table fails. This list, dropAllTables and the constructor's registrations cover
        // the same 22 DAOs and must change together.
        FieldTipsDao.createTable(db, ifNotExists);
        FunFactsPageDao.createTable(db, ifNotExists);
        FunFactsPatternDao.createTable(db, ifNotExists);
        InformationPageDao.createTable(db, ifNotExists);
        InformationPatternDao.createTable(db, ifNotExists);
        MyBirdsDao.createTable(db, ifNotExists);
        MyFieldTipsDao.createTable(db, ifNotExists);
        MyPhotosDao.createTable(db, ifNotExists);
        OtherRefugesDao.createTable(db, ifNotExists);
        PrivacyPolicyDao.createTable(db, ifNotExists);
        RefugeBirdsDao.createTable(db, ifNotExists);
        RefugeImageCountDao.createTable(db, ifNotExists);
        RefugePhotosDao.createTable(db, ifNotExists);
        ResourcesDataDao.createTable(db, ifNotExists);
        TimeStampsDao.createTable(db, ifNotExists);
        WayPointsDao.createTable(db, ifNotExists);
        AlertLogsDao.createTable(db, ifNotExists);
        PointOfInterestsDao.createTable(db, ifNotExists);
        PoiPatternsDao.createTable(db, ifNotExists);
        FutureRefugesDao.createTable(db, ifNotExists);
        NationalSightingsDao.createTable(db, ifNotExists);
        ProjectsDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Removes the tables together with all their rows. With ifExists true, tables that are
        // already missing are tolerated.
        FieldTipsDao.dropTable(db, ifExists);
        FunFactsPageDao.dropTable(db, ifExists);
        FunFactsPatternDao.dropTable(db, ifExists);
        InformationPageDao.dropTable(db, ifExists);
        InformationPatternDao.dropTable(db, ifExists);
        MyBirdsDao.dropTable(db, ifExists);
        MyFieldTipsDao.dropTable(db, ifExists);
        MyPhotosDao.dropTable(db, ifExists);
        OtherRefugesDao.dropTable(db, ifExists);
        PrivacyPolicyDao.dropTable(db, ifExists);
        RefugeBirdsDao.dropTable(db, ifExists);
        RefugeImageCountDao.dropTable(db, ifExists);
        RefugePhotosDao.dropTable(db, ifExists);
        ResourcesDataDao.dropTable(db, ifExists);
        TimeStampsDao.dropTable(db, ifExists);
        WayPointsDao.dropTable(db, ifExists);
        AlertLogsDao.dropTable(db, ifExists);
        PointOfInterestsDao.dropTable(db, ifExists);
        PoiPatternsDao.dropTable(db, ifExists);
        FutureRefugesDao.dropTable(db, ifExists);
        NationalSightingsDao.dropTable(db, ifExists);
        ProjectsDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because SQLiteOpenHelper declares onUpgrade abstract, so each subclass
     * supplies its own upgrade rule.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls onCreate only for a database with no stored version, so plain
            // creation (ifNotExists false) is expected to meet no existing tables.
            createAllTables(db, false);
        }
    }

    /** Migrates the schema on upgrade; recreates all tables on any other version change. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "pgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The switch keys only on newVersion. For example, going from 1 to 2 creates the
            // FutureRefuges and NationalSightings tables (skipped if present) and then runs the
            // Schema1To2 steps. A newVersion with no case leaves the schema untouched.
            if (oldVersion < newVersion) {
                 switch (newVersion) {
                     case 2:
                         FutureRefugesDao.createTable(db, true);
                         NationalSightingsDao.createTable(db, true);
                         changeDatabaseTablesFromSchema2(db);
                         break;
                 }
            } else {
                // Reached when oldVersion is not below newVersion. All stored data is discarded
                // and the schema is rebuilt through onCreate.
                dropAllTables(db, true);
                onCreate(db);
            }
        }

        @Keep
        private void changeDatabaseTablesFromSchema2(SQLiteDatabase db) {
            Schema1To2.addProjectsTable(db);
            Schema1To2.migrateOtherRefugesTable(db);
            Schema1To2.migrateTimeStampTable(db);
        }
    }

    /**
     * super stores db and the schema version. Each registerDaoClass call adds a DaoConfig for that
     * DAO to daoConfigMap, which every newSession call hands to DaoSession. A DAO left out here
     * has no map entry, and the DaoSession constructor would fail when looking it up.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FieldTipsDao.class);
        registerDaoClass(FunFactsPageDao.class);
        registerDaoClass(FunFactsPatternDao.class);
        registerDaoClass(InformationPageDao.class);
        registerDaoClass(InformationPatternDao.class);
        registerDaoClass(MyBirdsDao.class);
        registerDaoClass(MyFieldTipsDao.class);
        registerDaoClass(MyPhotosDao.class);
        registerDaoClass(OtherRefugesDao.class);
        registerDaoClass(PrivacyPolicyDao.class);
        registerDaoClass(RefugeBirdsDao.class);
        registerDaoClass(RefugeImageCountDao.class);
        registerDaoClass(RefugePhotosDao.class);
        registerDaoClass(ResourcesDataDao.class);
        registerDaoClass(TimeStampsDao.class);
        registerDaoClass(WayPointsDao.class);
        registerDaoClass(AlertLogsDao.class);
        registerDaoClass(PointOfInterestsDao.class);
        registerDaoClass(PoiPatternsDao.class);
        registerDaoClass(FutureRefugesDao.class);
        registerDaoClass(NationalSightingsDao.class);
        registerDaoClass(ProjectsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities per session, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to skip caching.
        return new DaoSession(db, type, daoConfigMap);
    }

}
