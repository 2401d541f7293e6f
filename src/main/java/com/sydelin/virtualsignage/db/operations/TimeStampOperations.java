package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.TimeStamps;
import com.sydelin.virtualsignage.db.dao.TimeStampsDao;
import com.sydelin.virtualsignage.utils.Constants;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Wraps reads and writes of the time stamps table, keyed by refuge id and title, and for one
 * lookup also by user id.
 */
public class TimeStampOperations {

    private final DaoSession daoSession;
    private final Context context;

    public TimeStampOperations(Context context) {
        this.context = context;
        // Each instance opens its own DAO session from the shared DaoMaster, so entities loaded
        // here are cached in this session only.
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * update time Stamp according to refuges id and title
     * if data present than update the time stamp
     * otherwise insert the time stamp
     * @param currentDateTime
     * @param refugesId
     * @param title
     */
    public void updateTimeStamp(String currentDateTime, Integer refugesId, String title, Integer userId) {

        TimeStampsDao timeStampsDao = daoSession.getTimeStampsDao();
        // The lookup ignores userId, so an existing row for this refuge and title is updated even
        // when it was stored under another user.
        TimeStamps timeStamps = getTimeStampRow(refugesId, title);

        if (timeStamps != null) {

            timeStamps.setCurrentTime(currentDateTime);
            timeStampsDao.update(timeStamps);

        } else {

            // The new row's key comes from PrimaryKeyFetch rather than being left null, so it is
            // assigned here before insert.
            TimeStamps timeStamps_ = new TimeStamps(PrimaryKeyFetch.getTimeStampsPrimaryKey(timeStampsDao), refugesId, userId, title, currentDateTime);
            timeStampsDao.insert(timeStamps_);
        }
    }

    /**
     * take refuges id & title
     * check in the time stamps table
     * if found return the time stamp
     * otherwise return null
     * @param refugeId
     * @param title
     * @return
     */
    public TimeStamps getTimeStampRow(Integer refugeId, String title) {

        TimeStampsDao timeStampsDao = daoSession.getTimeStampsDao();
        QueryBuilder queryBuilder = timeStampsDao.queryBuilder();

        // Both conditions must match; a null refugeId or title goes into the query as an equality
        // test.
        queryBuilder.where(TimeStampsDao.Properties.RefugeId.eq(refugeId), TimeStampsDao.Properties.Title.eq(title));

        List timeStampList = queryBuilder.list();

        // When several rows match, only the first one the query returns is used.
        if (timeStampList.size() > 0) {

            return (TimeStamps) timeStampList.get(0);

        } else {
            return null;
        }
    }

    /**
     * take refuges id & title as argument
     * check in the time stamps table
     * if found then return the time stamp
     * otherwise return the default one
     * @param refugeId
     * @param title
     * @return
     */
    public String getTimeStamp(Integer refugeId, String title) {

        TimeStampsDao timeStampsDao = daoSession.getTimeStampsDao();
        QueryBuilder queryBuilder = timeStampsDao.queryBuilder();

        queryBuilder.where(TimeStampsDao.Properties.RefugeId.eq(refugeId), TimeStampsDao.Properties.Title.eq(title));

        List timeStampList = queryBuilder.list();

        if (timeStampList != null && timeStampList.size() > 0) {

            TimeStamps timeStamps = (TimeStamps) timeStampList.get(0);
            return timeStamps.getCurrentTime();

        } else {
            // Fallback when no row exists. The space is already written as "%20" so the value can
            // go straight into a URL.
            return Constants.INITIAL_TIME;
        }
    }

    /**
     * take refuges id, user id & title as argument
     * check in the time stamps table
     * if found then return the time stamp
     * otherwise return the default one
     * @param refugeId
     * @param title
     * @param userId
     * @return
     */
    public String getTimeStamp(int refugeId, String title, int userId) {

        TimeStampsDao timeStampsDao = daoSession.getTimeStampsDao();
        QueryBuilder queryBuilder = timeStampsDao.queryBuilder();

        // Unlike the two-argument version, this also filters on userId, so a row stored under
        // another user gives the fallback.
        queryBuilder.where(TimeStampsDao.Properties.RefugeId.eq(refugeId), TimeStampsDao.Properties.Title.eq(title), TimeStampsDao.Properties.UserId.eq(userId));

        List timeStampList = queryBuilder.list();

        if (timeStampList != null && timeStampList.size() > 0) {

            TimeStamps timeStamps = (TimeStamps) timeStampList.get(0);
            return timeStamps.getCurrentTime();

        } else {
            return Constants.INITIAL_TIME;
        }
    }

}
