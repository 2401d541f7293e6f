/*
 * Upgrades a SQLite database from schema version 1 to 2 through three static steps that share no
 * state and act on a database the caller passes in. addProjectsTable creates a PROJECTS table and
 * seeds it with one row. migrateOtherRefugesTable rebuilds OTHER_REFUGES with an added PROJECT_ID
 * column and four bounding-box columns. migrateTimeStampTable adds one TIME_STAMPS row. Each
 * refuge row is copied with Constants.DEFAULT_PROJECT_ID, which is also the key of the seeded
 * project, so migrated refuges refer to that project row.
 */
package com.sydelin.virtualsignage.db.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.CustomLog;

public class Schema1To2 {

    public static void addProjectsTable(SQLiteDatabase db) {

        String createProjectsTable = "CREATE"
                + " TABLE \"PROJECTS\" (\"PROJECT_ID\" INTEGER PRIMARY KEY "
                + ",\"PROJECT_NAME\" TEXT" + ",\"DISPLAY_NAME\" TEXT"
                + ",\"MAP_ICON\" TEXT" + ",\"WHITE_MAP_ICON\" TEXT"
                + ",\"IOS_APP_ID\" TEXT" + ",\"IOS_URL\" TEXT"
                + ",\"PACKAGE_NAME\" TEXT" + ",\"PLAY_STORE_URL\" TEXT" + ");";

        // CREATE TABLE has no IF NOT EXISTS, so execSQL throws if PROJECTS already exists; this
        // step can run only once per database.
        db.execSQL(createProjectsTable);

        ContentValues cv = new ContentValues();

        // This is the same id that migrateOtherRefugesTable writes into every copied refuge row.
        cv.put("PROJECT_ID", Constants.DEFAULT_PROJECT_ID);
        cv.put("PROJECT_NAME", "dnavs");
        cv.put("DISPLAY_NAME", "VIRTUAL SIGNS VERSIONS");
        // The icon and iOS columns start as empty strings, not NULL.
        cv.put("MAP_ICON", "");
        cv.put("WHITE_MAP_ICON", "");
        cv.put("IOS_APP_ID", "");
        cv.put("IOS_URL", "");
        cv.put("PACKAGE_NAME", "com.sydelin.virtualsignage");
        cv.put("PLAY_STORE_URL",
                "https://play.google.com/store/apps/details?id=com.sydelin.virtualsignage");

        db.insert("PROJECTS", null, cv);
    }

    public static void migrateOtherRefugesTable(SQLiteDatabase db) {
        CustomLog.d("Debug", "1to2 OtherRefuges");

        // The new layout is built as a separate table because rows must be copied across before
        // the old table is dropped; PROJECT_ID is the second column and MIN/MAX latitude and
        // longitude are added at the end.
        String createOtherRefugesDummyTable = "CREATE"
                + " TABLE \"OTHER_REFUGES_DUMMY\" (\"REFUGE_ID\" INTEGER,\"PROJECT_ID\" INTEGER"
                + ",\"LATITUDE\" REAL,\"LONGITUDE\" REAL,\"RADIUS\" INTEGER,\"NAME\" TEXT"
                + ",\"SUGGESTION\" TEXT,\"IMAGE_URL\" TEXT,\"THUMB_IMAGE\" TEXT"
                + ",\"SPLASH_IMAGE\" TEXT,\"BACKGROUND\" TEXT,\"ITEM_ID\" TEXT"
                + ",\"DESCRIPTION\" TEXT,\"UPDATED_TIME\" TEXT,\"BIG_RADIUS\" TEXT"
                + ",\"IS_PURCHASED\" TEXT,\"IS_IN_REFUGE\" TEXT"
                + ",\"IS_DATA_DOWNLOADED\" TEXT,\"IS_NEAR_GAME_PATH\" TEXT"
                + ",\"IN_APP_PURCHASE_ITEM_ID\" TEXT"
                + ",\"IS_WITH_IN_OUTER_RADIUS\" TEXT"
                + ",\"GAME_IMAGE\" TEXT,\"MIN_LATITUDE\" DOUBLE"
                + ",\"MIN_LONGITUDE\" DOUBLE,\"MAX_LATITUDE\" DOUBLE"
                + ",\"MAX_LONGITUDE\" DOUBLE);";

        db.execSQL(createOtherRefugesDummyTable);

        // All null arguments select every column of every row in stored column order; the loop
        // below reads by position, so it depends on the old table's column order.
        Cursor cursor = db.query("OTHER_REFUGES", null, null, null, null, null, null);
        // Copy every existing row into the new table, tagging it with the default project
        if (cursor.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                // Old column 0 is never read, so old column 1 becomes REFUGE_ID and old column 2
                // becomes LATITUDE, and so on up to index 21. The four MIN/MAX columns get no
                // value and stay NULL.
                cv.put("REFUGE_ID", cursor.getInt(1));
                cv.put("PROJECT_ID", Constants.DEFAULT_PROJECT_ID);
                cv.put("LATITUDE", cursor.getDouble(2));
                cv.put("LONGITUDE", cursor.getDouble(3));
                cv.put("RADIUS", cursor.getInt(4));
                cv.put("NAME", cursor.getString(5));
                cv.put("SUGGESTION", cursor.getString(6));
                cv.put("IMAGE_URL", cursor.getString(7));
                cv.put("THUMB_IMAGE", cursor.getString(8));
                cv.put("SPLASH_IMAGE", cursor.getString(9));
                cv.put("BACKGROUND", cursor.getString(10));
                cv.put("ITEM_ID", cursor.getString(11));
                cv.put("DESCRIPTION", cursor.getString(12));
                cv.put("UPDATED_TIME", cursor.getString(13));
                cv.put("BIG_RADIUS", cursor.getString(14));
                cv.put("IS_PURCHASED", cursor.getString(15));
                cv.put("IS_IN_REFUGE", cursor.getString(16));
                cv.put("IS_DATA_DOWNLOADED", cursor.getString(17));
                cv.put("IS_NEAR_GAME_PATH", cursor.getString(18));
                cv.put("IN_APP_PURCHASE_ITEM_ID", cursor.getString(19));
                cv.put("IS_WITH_IN_OUTER_RADIUS", cursor.getString(20));
                cv.put("GAME_IMAGE", cursor.getString(21));

                db.insert("OTHER_REFUGES_DUMMY", null, cv);
                // Together with the isAfterLast test below, this visits each row exactly once;
                // after the last row moveToNext leaves the cursor after the end.
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();

        // The drop must come before the rename, because the new table takes the old name; DAO code
        // then sees the new layout under OTHER_REFUGES.
        db.execSQL("DROP TABLE OTHER_REFUGES");

        db.execSQL("ALTER TABLE OTHER_REFUGES_DUMMY RENAME TO OTHER_REFUGES");

    }

    public static void migrateTimeStampTable(SQLiteDatabase db) {
        CustomLog.d("Debug", "1to2 TimeStamp");
        ContentValues contentValues = new ContentValues();
        // Both ids are -1 rather than a real refuge or user id; the row is told apart from others
        // by its TITLE.
        contentValues.put("REFUGE_ID", Integer.valueOf(-1));
        contentValues.put("USER_ID", Integer.valueOf(-1));
        contentValues.put("TITLE", "all_projects_other_refuges_time");
        // The timestamp starts at Constants.INITIAL_TIME.
        contentValues.put("CURRENT_TIME", Constants.INITIAL_TIME);
        db.insert("TIME_STAMPS", null, contentValues);
    }

}
