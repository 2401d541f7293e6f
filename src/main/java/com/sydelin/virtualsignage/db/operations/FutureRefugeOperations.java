/*
 * Stores future-refuge rows for each project through a greenDAO session opened at construction.
 * Server Refuge objects become new rows through insertFutureRefugeDataInDb or are copied onto a
 * stored row through updateFutureRefugeDataInDb. getFutureRefuge finds a row by refuge id and
 * project id. The two list queries return only rows whose IsRemoved text equals "0", so removal is
 * a value kept on the row rather than a delete.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FutureRefuges;
import com.sydelin.virtualsignage.db.dao.FutureRefugesDao;
import com.sydelin.virtualsignage.gson.Refuge;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class FutureRefugeOperations {
    private final Context context;
    private DaoSession daoSession;

    public FutureRefugeOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * The passed entity is changed in memory before the write. If parsing the longitude fails, the
     * latitude is already set on the object but nothing is written. RefugeId and ProjectId are
     * never touched.
     */
    public void updateFutureRefugeDataInDb(Refuge refugeDetailsJson, FutureRefuges futureRefugeFromDb, String uri) {
        futureRefugeFromDb.setLatitude(Float.valueOf(refugeDetailsJson.getLat()));
        futureRefugeFromDb.setLongitude(Float.valueOf(refugeDetailsJson.getLon()));
        futureRefugeFromDb.setName(refugeDetailsJson.getName());
        futureRefugeFromDb.setThumbImage(uri);
        futureRefugeFromDb.setUpdatedTime(refugeDetailsJson.getUpdatedAt());
        futureRefugeFromDb.setIsRemoved(refugeDetailsJson.getRemoved());
        FutureRefugesDao futureRefugesDao = daoSession.getFutureRefugesDao();
        futureRefugesDao.updateDB(futureRefugeFromDb);
    }

    public FutureRefuges getFutureRefuge(String refugeIdKey, String currentProjectId) {
        FutureRefugesDao futureRefugesDao = daoSession.getFutureRefugesDao();
        QueryBuilder futureRefugesQueryBuilder = futureRefugesDao.queryBuilder();
        // Both ids arrive as text and are parsed with Integer.valueOf, so non-numeric text throws
        // NumberFormatException.
        futureRefugesQueryBuilder.where(FutureRefugesDao.Properties.RefugeId.eq(Integer.valueOf(refugeIdKey)), FutureRefugesDao.Properties.ProjectId.eq(Integer.valueOf(currentProjectId)));
        List<FutureRefuges> futureRefugesList = futureRefugesQueryBuilder.list();
        // Returns the first row for the refuge and project pair, or null when there is none.
        if (futureRefugesList != null && futureRefugesList.size() > 0) {
            return futureRefugesList.get(0);
        } else {
            return null;
        }
    }

    /**
     * ProjectId comes from the argument, not from the Refuge object, so the caller decides which
     * project the row belongs to.
     */
    public void insertFutureRefugeDataInDb(Refuge refugeDetailsJson, String uri, Integer currentProjectId) {
        FutureRefugesDao futureRefugesDao = daoSession.getFutureRefugesDao();
        FutureRefuges futureRefugesDetails = new FutureRefuges();
        futureRefugesDetails.setProjectId(currentProjectId);
        // The server id is parsed with parseInt. Latitude and longitude are parsed with
        // Float.valueOf, and bad text in any of them stops the insert.
        futureRefugesDetails.setRefugeId(Integer.parseInt(refugeDetailsJson.getId()));
        futureRefugesDetails.setLatitude(Float.valueOf(refugeDetailsJson.getLat()));
        futureRefugesDetails.setLongitude(Float.valueOf(refugeDetailsJson.getLon()));
        futureRefugesDetails.setName(refugeDetailsJson.getName());
        futureRefugesDetails.setThumbImage(uri);
        futureRefugesDetails.setUpdatedTime(refugeDetailsJson.getUpdatedAt());
        // IsRemoved is copied as given; a row stored with "1" will not appear in either list
        // query.
        futureRefugesDetails.setIsRemoved(refugeDetailsJson.getRemoved());
        futureRefugesDao.insert(futureRefugesDetails);
    }


    public List<FutureRefuges> getProjectFutureRefuges(Integer projectId) {
        FutureRefugesDao futureRefugesDao = daoSession.getFutureRefugesDao();
        QueryBuilder futureRefugesqueryBuilder = futureRefugesDao.queryBuilder();
        // "0" is compared as text, and both conditions must hold.
        futureRefugesqueryBuilder.where(FutureRefugesDao.Properties.IsRemoved.eq("0"), FutureRefugesDao.Properties.ProjectId.eq(projectId));
        return futureRefugesqueryBuilder.list();
    }

    /**
     * Same filter as above but across every project.
     */
    public List<FutureRefuges> getAllFutureRefuges() {
        FutureRefugesDao futureRefugesDao = daoSession.getFutureRefugesDao();
        QueryBuilder futureRefugesqueryBuilder = futureRefugesDao.queryBuilder();
        futureRefugesqueryBuilder.where(FutureRefugesDao.Properties.IsRemoved.eq("0"));
        return futureRefugesqueryBuilder.list();
    }
}
