/*
 * Robolectric tests that run the app's greenDAO schema and its Operations wrapper classes against
 * a real SQLite database in the test application. Rows go in through the DAOs, the Operations
 * classes or raw SQL. They are read back through the same Operations lookups the app uses, so each
 * check covers both the stored value and the query that finds it. The upgrade test writes a
 * version 1 database file by hand, then reads through MyApplication's DaoMaster, which runs the
 * upgrade on open. Two static helpers build minimal server objects for the refuge and field tip
 * insert paths.
 */
package com.sydelin.virtualsignage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoMaster;
import com.sydelin.virtualsignage.db.dao.FieldTips;
import com.sydelin.virtualsignage.db.dao.FutureRefugesDao;
import com.sydelin.virtualsignage.db.dao.NationalSightingsDao;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefugesDao;
import com.sydelin.virtualsignage.db.dao.ProjectsDao;
import com.sydelin.virtualsignage.db.dao.TimeStamps;
import com.sydelin.virtualsignage.db.dao.TimeStampsDao;
import com.sydelin.virtualsignage.db.dao.WayPoints;
import com.sydelin.virtualsignage.db.operations.FieldTipOperations;
import com.sydelin.virtualsignage.db.operations.FutureRefugeOperations;
import com.sydelin.virtualsignage.db.operations.NationalSightingsOperations;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.db.operations.ProjectOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.db.operations.WayPointOperations;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.gson.Refuge;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;

/**
 * The Robolectric runner supplies an Application and an Android SQLite implementation, so the DAOs
 * run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** What TimeStampOperations.getTimeStamp gives when no row matches. */
    private static final String NO_TIME = "2012-09-18%2000:00:00";

    /** Version 1 OTHER_REFUGES after its leading key, in the order Schema1To2 reads them. */
    private static final String[] V1_REFUGE_COLUMNS = {"REFUGE_ID", "LATITUDE", "LONGITUDE", "RADIUS", "NAME",
            "SUGGESTION", "IMAGE_URL", "THUMB_IMAGE", "SPLASH_IMAGE", "BACKGROUND", "ITEM_ID", "DESCRIPTION",
            "UPDATED_TIME", "BIG_RADIUS", "IS_PURCHASED", "IS_IN_REFUGE", "IS_DATA_DOWNLOADED", "IS_NEAR_GAME_PATH",
            "IN_APP_PURCHASE_ITEM_ID", "IS_WITH_IN_OUTER_RADIUS", "GAME_IMAGE"};

    /**
     * Robolectric's application, passed as the Context to every Operations class built below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newDatabaseHasEveryTable() {
        // getAllDaos is copied into a list only so that its size can be asserted and it can be
        // iterated.
        List<AbstractDao<?, ?>> daos = new ArrayList<>(MyApplication.getDaoMaster().newSession().getAllDaos());
        // 22 is the number of DAOs the session exposes; adding or removing a table from the schema
        // changes this count.
        assertEquals(22, daos.size());
        for (AbstractDao<?, ?> dao : daos) {
            // Passing the table name as the message makes a failure name the table that was not
            // empty.
            assertEquals(dao.getTablename(), 0, dao.count());
        }
    }

    @Test
    public void upgradeFromSchema1KeepsRefugesProjectsAndTimeStamps() {
        // The file is opened under the app's own database name before this run reaches the
        // DaoMaster, so the later getDaoMaster call finds this hand-built version 1 file and
        // upgrades it.
        SQLiteDatabase v1 = app.openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
        // All current tables are created first; the drops below then remove the four whose version
        // 1 shape differs or which version 1 lacks.
        DaoMaster.createAllTables(v1, false);
        ProjectsDao.dropTable(v1, false);
        FutureRefugesDao.dropTable(v1, false);
        NationalSightingsDao.dropTable(v1, false);
        OtherRefugesDao.dropTable(v1, false);
        // OTHER_REFUGES is rebuilt with only the version 1 columns, so columns such as
        // MIN_LATITUDE must be added by the upgrade.
        v1.execSQL("CREATE TABLE OTHER_REFUGES (_id INTEGER PRIMARY KEY, " + String.join(", ", V1_REFUGE_COLUMNS) + ")");
        // Each column gets its own value, so a copy from the wrong position shows.
        ContentValues row = new ContentValues();
        for (String column : V1_REFUGE_COLUMNS) {
            // For example, the NAME column gets "name", the value getRefugeDetails(7).getName()
            // must return after the upgrade.
            row.put(column, column.toLowerCase());
        }
        // Numeric columns are overwritten so that refuge 7 and its coordinates can be looked up
        // after the upgrade.
        row.put("REFUGE_ID", 7);
        row.put("LATITUDE", 45.5);
        row.put("LONGITUDE", -122.25);
        row.put("RADIUS", 300);
        row.put("ITEM_ID", "refuge7_guide");
        v1.insert("OTHER_REFUGES", null, row);
        // The one time stamp row the upgrade must keep, for refuge 7 and user 3.
        v1.execSQL("INSERT INTO TIME_STAMPS (REFUGE_ID, USER_ID, TITLE, CURRENT_TIME) VALUES (7, 3, 'static_data', '2016-02-02 10:00:00')");
        // The version number is what makes the open helper treat the file as an older schema;
        // closing releases it so the app's helper can open it.
        v1.setVersion(1);
        v1.close();

        // The app opens its database through DevOpenHelper, which upgrades it.
        Cursor migrated = MyApplication.getDaoMaster().getDatabase().query("OTHER_REFUGES", null, null, null, null, null, null);
        // moveToFirst fails here if the upgrade lost the row.
        assertTrue(migrated.moveToFirst());
        for (String column : V1_REFUGE_COLUMNS) {
            // Both sides are read as strings, so numeric columns such as LATITUDE compare by their
            // text form, and a value copied into the wrong column shows up as a mismatch.
            assertEquals(column, row.getAsString(column), migrated.getString(migrated.getColumnIndexOrThrow(column)));
        }
        // The column added by the upgrade exists and is null for the carried-over row.
        assertTrue(migrated.isNull(migrated.getColumnIndexOrThrow("MIN_LATITUDE")));
        // A single row proves the upgrade copied the refuge once rather than duplicating it.
        assertEquals(1, migrated.getCount());
        migrated.close();

        // Refuges now belong to the default project, which PROJECTS holds.
        assertEquals("name", new OtherRefugeOperations(app).getRefugeDetails(7).getName());
        // The upgrade must also create the default project row.
        assertEquals("dnavs", new ProjectOperations(app).getProjectData(Constants.DEFAULT_PROJECT_ID).getProjectName());
        TimeStampOperations stamps = new TimeStampOperations(app);
        // The version 1 time stamp survives with its text unchanged.
        assertEquals("2016-02-02 10:00:00", stamps.getTimeStamp(7, "static_data"));
        // The upgrade adds a row under refuge id -1 for this title.
        assertNotNull(stamps.getTimeStampRow(-1, "all_projects_other_refuges_time"));
        // Tables that version 1 lacked exist after the upgrade and start empty.
        assertTrue(new FutureRefugeOperations(app).getAllFutureRefuges().isEmpty());
        assertTrue(new NationalSightingsOperations(app).getFieldTipsListFromDB().isEmpty());
    }

    @Test
    public void timeStampIsInsertedWithTheNextKeyThenUpdatedInPlace() {
        TimeStampsDao dao = MyApplication.getDaoMaster().newSession().getTimeStampsDao();
        TimeStampOperations stamps = new TimeStampOperations(app);
        // On an empty table the next key is 1.
        assertEquals(1, PrimaryKeyFetch.getTimeStampsPrimaryKey(dao));
        // A lookup with no matching row falls back to NO_TIME instead of returning null.
        assertEquals(NO_TIME, stamps.getTimeStamp(7, "static_data"));

        // The next key is the last row's key plus one, not the row count plus one.
        dao.insert(new TimeStamps(5L, 8, -1, "pointOfInterests", "2024-01-01 00:00:00"));
        // With one row keyed 5, the row count plus one would be 2; the method returns 6.
        assertEquals(6, PrimaryKeyFetch.getTimeStampsPrimaryKey(dao));

        // No row exists yet for refuge 7 and this title, so this call inserts one with key 6 for
        // user 3.
        stamps.updateTimeStamp("2024-02-01 00:00:00", 7, "static_data", 3);
        // The row now exists, so this call changes its time in place and leaves its user at 3, as
        // the checks below show.
        stamps.updateTimeStamp("2024-03-01 00:00:00", 7, "static_data", 4);
        // Two rows: the one keyed 5 and the one keyed 6, not a third from the second update.
        assertEquals(2, dao.count());
        assertEquals(Long.valueOf(6), stamps.getTimeStampRow(7, "static_data").getId());
        assertEquals("2024-03-01 00:00:00", stamps.getTimeStamp(7, "static_data"));
        // The row keeps the user it was inserted for; the per-user lookup filters on it.
        assertEquals("2024-03-01 00:00:00", stamps.getTimeStamp(7, "static_data", 3));
        // User 4 was only passed to the update, never stored, so the per-user lookup finds
        // nothing.
        assertEquals(NO_TIME, stamps.getTimeStamp(7, "static_data", 4));
    }

    @Test
    public void inRefugeAndOuterRadiusFlagsChangeOnlyTheRefugeAsked() {
        OtherRefugeOperations refuges = new OtherRefugeOperations(app);
        // Refuge 7 is stored for projects 4 and 5 and refuge 8 for project 4, so the checks can
        // show which rows a change reaches.
        refuges.insertOtherRefugeDataInDb(refuge("7"), 4);
        refuges.insertOtherRefugeDataInDb(refuge("7"), 5);
        refuges.insertOtherRefugeDataInDb(refuge("8"), 4);

        // The change is keyed by refuge id alone, so both project rows of refuge 7 turn true; the
        // property argument chooses the column.
        refuges.changeIsInRefugeValue(7, true, OtherRefugesDao.Properties.IsInRefuge);
        refuges.changeIsInRefugeValue(8, true, OtherRefugesDao.Properties.IsWithInOuterRadius);
        assertEquals("true", refuges.getRefugeData(7, 4).getIsInRefuge());
        assertEquals("true", refuges.getRefugeData(7, 5).getIsInRefuge());
        // Setting one flag leaves the other flag on the same row at "false".
        assertEquals("false", refuges.getRefugeData(7, 4).getIsWithInOuterRadius());
        // Refuge 8 only had its outer radius flag set, so its in-refuge flag stays "false".
        assertEquals("false", refuges.getRefugeData(8, 4).getIsInRefuge());
        assertEquals("true", refuges.getRefugeData(8, 4).getIsWithInOuterRadius());

        // In refuge and purchased filter; the downloaded flag does not.
        assertNull(refuges.getInRefugeData(true, true, false));
        // Refuge 7 is in refuge but neither purchased nor downloaded; asking with the third
        // argument true still finds it.
        assertEquals(Integer.valueOf(7), refuges.getInRefugeData(true, false, true).getRefugeId());

        refuges.changeIsInRefugeValue(7, false, OtherRefugesDao.Properties.IsInRefuge);
        // Once refuge 7 is cleared no row is in refuge, so the lookup returns null.
        assertNull(refuges.getInRefugeData(true, false, false));

        // Every row's location and download flags are set; the purchase flag is not.
        refuges.setAllRefugeSpecificsTo(true);
        // The project 5 row shows the change reached rows that no earlier call touched.
        OtherRefuges all = refuges.getRefugeData(7, 5);
        assertEquals("true", all.getIsInRefuge());
        assertEquals("true", all.getIsWithInOuterRadius());
        assertEquals("true", all.getIsDataDownloaded());
        // The purchase flag keeps its inserted value of "false".
        assertEquals("false", all.getIsPurchased());
    }

    @Test
    public void purchaseIsKeptPerProjectAndThroughServerUpdates() {
        OtherRefugeOperations refuges = new OtherRefugeOperations(app);
        // Refuge 8 is inserted before 7, so refuge 7 can only come first in the project list below
        // if purchased rows are sorted ahead.
        refuges.insertOtherRefugeDataInDb(refuge("8"), 4);
        refuges.insertOtherRefugeDataInDb(refuge("7"), 4);
        refuges.insertOtherRefugeDataInDb(refuge("7"), 5);
        // Newly inserted refuges start unpurchased.
        assertFalse(refuges.isRefugePurchased(7));

        OtherRefuges bought = refuges.getRefugeData(7, 4);
        bought.setIsPurchased("true");
        // updateRefugeDetails writes back the row object that getRefugeData returned.
        refuges.updateRefugeDetails(bought);
        // isRefugePurchased takes only the refuge id and turns true once the project 4 row is
        // purchased.
        assertTrue(refuges.isRefugePurchased(7));
        // The purchase is stored per project row, so project 5 stays unpurchased.
        assertEquals("false", refuges.getRefugeData(7, 5).getIsPurchased());
        // Purchased refuges are listed first.
        assertEquals(Integer.valueOf(7), refuges.getProjectOtherRefuges(4).get(0).getRefugeId());

        // A server copy with a new name and a minimum latitude, which the stored row did not have.
        Refuge fromServer = refuge("7");
        fromServer.setName("Renamed");
        fromServer.setMinLat("45.1");
        // The update is given the existing project 4 row and copies the server fields onto it.
        refuges.updateOtherRefugeDataInDb(fromServer, refuges.getRefugeData(7, 4));
        OtherRefuges updated = refuges.getRefugeData(7, 4);
        assertEquals("Renamed", updated.getName());
        // The minimum latitude arrives as the string "45.1" and is stored as the double 45.1.
        assertEquals(45.1, updated.getMinLatitude(), 0);
        // The server object carries no purchase, so the stored "true" is kept.
        assertEquals("true", updated.getIsPurchased());
        // The project 5 row was not passed to the update and keeps its original name.
        assertEquals("Refuge 7", refuges.getRefugeData(7, 5).getName());
    }

    @Test
    public void wayPointsGetKeysOnInsertAndClearingThemIsTimeStamped() {
        WayPointOperations wayPoints = new WayPointOperations(app);
        // addWayPoint returns the inserted entity with its generated key, which updateWayPoint
        // needs later.
        WayPoints first = wayPoints.addWayPoint(45.1, -122.1);
        WayPoints second = wayPoints.addWayPoint(45.2, -122.2);
        assertEquals(Long.valueOf(1), first.getId());
        assertEquals(Long.valueOf(2), second.getId());

        // The update is addressed by the key returned at insert.
        wayPoints.updateWayPoint(46.0, -123.0, second.getId());
        // A fresh Operations instance reads from the database, so the update must have been
        // written.
        List<WayPoints> stored = new WayPointOperations(app).getAllWayPoints();
        // Rows come back in insertion order: the first keeps its coordinates and the second has
        // the updated ones.
        assertEquals(45.1, stored.get(0).getLatitude(), 0);
        assertEquals(-123.0, stored.get(1).getLongitude(), 0);

        // clearAllWayPoints reads the refuge and user ids for its time stamp from these
        // preferences.
        PreferencesManager preferences = new PreferencesManager(app);
        preferences.updateRefugeId(7);
        preferences.updateUserId(3);
        wayPoints.clearAllWayPoints(preferences);
        assertTrue(wayPoints.getAllWayPoints().isEmpty());
        // The clear records a "deleteWayPoints" time stamp for refuge 7 and user 3, so the lookup
        // no longer falls back to NO_TIME.
        assertNotEquals(NO_TIME, new TimeStampOperations(app).getTimeStamp(7, "deleteWayPoints", 3));
    }

    @Test
    public void fieldTipsAreReplacedByServerIdAndDeletedPerRefuge() {
        FieldTipOperations tips = new FieldTipOperations(app);
        // The second and third arguments are passed as the reply's code and message.
        tips.insertFieldTipsDataToDb(fieldTip("1", "7", "first"), "200", "ok");
        tips.insertFieldTipsDataToDb(fieldTip("2", "8", "elsewhere"), "200", "ok");
        // Same server id "1" as the first tip, so it replaces that row rather than adding one.
        tips.insertFieldTipsDataToDb(fieldTip("1", "7", "edited"), "200", "ok");
        List<FieldTips> refuge7 = tips.getFieldTipsListFromDB(7);
        // One row for refuge 7, holding the later description.
        assertEquals(1, refuge7.size());
        assertEquals("edited", refuge7.get(0).getFieldDescription());

        tips.deleteFieldTipsFromDb(7);
        assertTrue(tips.getFieldTipsListFromDB(7).isEmpty());
        // Deleting by refuge leaves refuge 8's tip in place.
        assertEquals(1, tips.getFieldTipsListFromDB(8).size());
    }

    /**
     * Sets only the fields the insert path needs; the name "Refuge " plus the id is what the
     * purchase test expects on an untouched row.
     */
    private static Refuge refuge(String id) {
        Refuge refuge = new Refuge();
        refuge.setId(id);
        refuge.setName("Refuge " + id);
        refuge.setLat("45.5");
        refuge.setLon("-122.5");
        refuge.setRadius("500");
        return refuge;
    }

    /**
     * Every tip is for user "3", with zero helpful and inappropriate counts.
     */
    private static FieldTip fieldTip(String id, String refugeId, String description) {
        FieldTip tip = new FieldTip();
        tip.setId(id);
        tip.setRefugesId(refugeId);
        tip.setUsersId("3");
        tip.setDescription(description);
        tip.setHelpful("0");
        tip.setInappropriate("0");
        tip.setLat("45.5");
        tip.setLon("-122.5");
        return tip;
    }
}
