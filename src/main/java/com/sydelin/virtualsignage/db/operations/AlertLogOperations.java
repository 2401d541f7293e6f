/*
 * Reads, prunes and stores alert-log rows through a greenDAO DaoSession that each caller passes
 * in; the class holds no session or other data of its own. Rows built from a server Notification
 * are saved with IsInSync true. deleteLocalAlertLogs removes only a refuge's rows whose IsInSync
 * flag is false, so rows written by insertAlertLogs are never pruned by it.
 */
package com.sydelin.virtualsignage.db.operations;

import com.sydelin.virtualsignage.db.dao.AlertLogs;
import com.sydelin.virtualsignage.db.dao.AlertLogsDao;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.gson.Notification;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AlertLogOperations {
    private static AlertLogOperations mInstance = null;


    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static AlertLogOperations getInstance() {
        if (mInstance == null) {
            mInstance = new AlertLogOperations();
        }
        return mInstance;
    }


    public List<AlertLogs> getAllAlertLogs(DaoSession daoSession, Integer refugeId) {
        AlertLogsDao alertLogsDao = daoSession.getAlertLogsDao();
        QueryBuilder<AlertLogs> queryBuilder = alertLogsDao.queryBuilder();
        // refugeId is unboxed with longValue, so a null refugeId throws NullPointerException.
        queryBuilder.where(AlertLogsDao.Properties.RefugeId.eq(refugeId.longValue()));
        // Newest first by UpdatedAt.
        queryBuilder.orderDesc(AlertLogsDao.Properties.UpdatedAt);
        return queryBuilder.list();
    }

    public void deleteLocalAlertLogs(DaoSession daoSession, Integer refugeId) {
        AlertLogsDao alertLogsDao = daoSession.getAlertLogsDao();
        QueryBuilder<AlertLogs> queryBuilder = alertLogsDao.queryBuilder();
        // The two conditions are ANDed, so only unsynced rows of this refuge match.
        queryBuilder.where(AlertLogsDao.Properties.RefugeId.eq(refugeId.longValue()), AlertLogsDao.Properties.IsInSync.eq(false));
        List<AlertLogs> alertLogList = queryBuilder.list();

        for (int i = 0; i < alertLogList.size(); i++) {
            // Each matched entity is deleted one at a time through the DAO.
            alertLogsDao.delete(alertLogList.get(i));
        }

    }

    public void insertAlertLogs(DaoSession daoSession, Notification notification) {
        AlertLogsDao alertLogsDao = daoSession.getAlertLogsDao();
        AlertLogs alertLogs = new AlertLogs();
        // The server's notification id becomes the primary key, so insertOrReplace overwrites a
        // row with the same id instead of adding a duplicate.
        alertLogs.setId(Long.valueOf(notification.getId()));
        alertLogs.setDescription(notification.getDescription());
        alertLogs.setIsInSync(true);
        alertLogs.setUpdatedAt(notification.getUpdatedAt());
        alertLogs.setTitle(notification.getTitle());
        alertLogs.setRefugeId(Long.valueOf(notification.getRefugesId()));
        alertLogsDao.insertOrReplace(alertLogs);
    }
}
