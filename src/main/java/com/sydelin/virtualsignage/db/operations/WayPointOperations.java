/*
 * Stores map waypoints (latitude, longitude and the time of their last change) in a local greenDAO
 * table and lets callers list, add, move and clear them. Each instance opens its own DAO session
 * from the application's DaoMaster and also creates a TimeStampOperations. clearAllWayPoints uses
 * that helper to record, under the title "deleteWayPoints", when the table was last emptied, keyed
 * by the refuge and user ids read from preferences. All times are written as "yyyy-MM-dd HH:mm:ss"
 * text.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.WayPoints;
import com.sydelin.virtualsignage.db.dao.WayPointsDao;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WayPointOperations {

    private final DaoSession daoSession;
    private final Context context;
    /**
     * Records deletion times through its own session, separate from the one this class uses for
     * waypoints.
     */
    private TimeStampOperations timeStampOperations;

    public WayPointOperations(Context context) {

        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
        timeStampOperations = new TimeStampOperations(context);
    }

    /**
     * delete all waypoints from table
     * update deletewaypoint time stamp in time stamps table
     * @param preferencesManager
     */
    public void clearAllWayPoints(PreferencesManager preferencesManager) {

        WayPointsDao wayPointsDao = daoSession.getWayPointsDao();
        // Rows are removed before the clock is read, so the stored time is never earlier than the
        // deletion itself.
        wayPointsDao.deleteAll();

        String currentDateTime = GenericMethods.getCurrentTimeAsString("yyyy-MM-dd HH:mm:ss");
        timeStampOperations.updateTimeStamp(currentDateTime, preferencesManager.getRefugeId(), "deleteWayPoints", preferencesManager.getUserId());
    }

    /**
     * get all waypoints from waypoint table
     * @return
     */
    public List<WayPoints> getAllWayPoints() {

        WayPointsDao wayPointsDao = daoSession.getWayPointsDao();
        QueryBuilder queryBuilder = wayPointsDao.queryBuilder();

        return queryBuilder.list();
    }

    /**
     * add way points in way points table
     * @param latitude
     * @param longitude
     * @return
     */
    public WayPoints addWayPoint(double latitude, double longitude) {

        WayPointsDao wayPointsDao = daoSession.getWayPointsDao();
        wayPointsDao.count();

        String currentDateTime = GenericMethods.getCurrentTimeAsString("yyyy-MM-dd HH:mm:ss");
        // Passing null as the id lets greenDAO assign the key on insert, so the returned object
        // carries the id that updateWayPoint later expects.
        WayPoints wayPoints = new WayPoints(null, latitude, longitude, currentDateTime);
        wayPointsDao.insert(wayPoints);

        return wayPoints;
    }

    /**
     * update way points according to its id
     * @param latitude
     * @param longitude
     * @param wayPointId
     */
    public void updateWayPoint(double latitude, double longitude, long wayPointId) {

        WayPointsDao wayPointsDao = daoSession.getWayPointsDao();
        QueryBuilder queryBuilder = wayPointsDao.queryBuilder();

        queryBuilder.where(WayPointsDao.Properties.Id.eq(wayPointId));
        // If no row has this id the list is empty and get(0) throws IndexOutOfBoundsException;
        // since the id is the key, at most one row can match.
        WayPoints wayPoints = (WayPoints) queryBuilder.list().get(0);

        wayPoints.setLatitude(latitude);
        wayPoints.setLongitude(longitude);
        // The date is refreshed on every move, so it shows the last edit rather than when the
        // point was first added.
        wayPoints.setDate(GenericMethods.getCurrentTimeAsString("yyyy-MM-dd HH:mm:ss"));

        wayPointsDao.update(wayPoints);
    }

}
