/*
 * Manages the OtherRefuges table through greenDAO, mostly through the DaoSession opened in the
 * constructor. Refuges from the server are inserted with every state flag set to "false". Later,
 * updateOtherRefugeDataInDb refreshes only the fields the server supplies, so the flags set on the
 * device are kept. IsPurchased, IsInRefuge, IsWithInOuterRadius and IsDataDownloaded are stored as
 * the text "true" or "false", so flag queries compare against Boolean.toString or String.valueOf
 * results. Single lookups return the first match or null, and some list queries sort by
 * IsPurchased descending so purchased refuges come first.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefugesDao;
import com.sydelin.virtualsignage.gson.Refuge;
import com.sydelin.virtualsignage.utils.Constants;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class OtherRefugeOperations {
    private DaoSession daoSession;
    private Context context;

    public OtherRefugeOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * Reports whether any row for this refuge id is marked purchased, in any project, using a new
     * session instead of the shared one; refugeId is unboxed through longValue, so null throws
     * NullPointerException.
     */
    public boolean isRefugePurchased(Integer refugeId) {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        OtherRefugesDao refugeObj = session.getOtherRefugesDao();

        QueryBuilder<OtherRefuges> queryBuilder = refugeObj.queryBuilder();
        queryBuilder.where(
                OtherRefugesDao.Properties.IsPurchased.eq("true"),
                OtherRefugesDao.Properties.RefugeId.eq(refugeId.longValue())
        );

        return queryBuilder.list().size() > 0;
    }

    /**
     * Lists one project's refuges with purchased ones first: "true" sorts after "false", and the
     * order is descending.
     */
    public List<OtherRefuges> getProjectOtherRefuges(Integer projectId) {
        OtherRefugesDao refugeDao = daoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = refugeDao.queryBuilder();
        queryBuilder.where(OtherRefugesDao.Properties.ProjectId.eq(projectId));
        queryBuilder.orderDesc(OtherRefugesDao.Properties.IsPurchased);
        return queryBuilder.list();
    }

    /**
     * Returns the refuge that matches both ids, or null; if there are duplicates, the first row
     * returned wins.
     */
    public OtherRefuges getRefugeData(Integer mRefugeId, Integer projectid) {
        OtherRefugesDao refugeObj = daoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = refugeObj.queryBuilder();
        queryBuilder.where(
                OtherRefugesDao.Properties.RefugeId.eq(mRefugeId),
                OtherRefugesDao.Properties.ProjectId.eq(projectid)
        );

        List<OtherRefuges> refugeList = queryBuilder.list();

        return refugeList.size() > 0 ? refugeList.get(0) : null;
    }

    /**
     * Finds the first refuge whose in-refuge and purchased flags equal the given values, or null.
     * Each Boolean is turned into "true" or "false" text, so a null argument throws
     * NullPointerException.
     */
    public OtherRefuges getInRefugeData(Boolean isInrefuge, Boolean isPurchased, Boolean isDownloaded) {
        OtherRefugesDao refugeObj = daoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = refugeObj.queryBuilder();
        queryBuilder.where(
                OtherRefugesDao.Properties.IsInRefuge.eq(isInrefuge.toString()),
                OtherRefugesDao.Properties.IsPurchased.eq(isPurchased.toString())
        );

        List<OtherRefuges> refugeList = queryBuilder.list();
        return refugeList.size() > 0 ? refugeList.get(0) : null;
    }


    /**
     * Sets one flag column of a refuge to value. property is used in the filter, but the setter
     * for IsInRefuge is chosen only when property is that exact constant; any other property
     * updates IsWithInOuterRadius.
     */
    public void changeIsInRefugeValue(int refugeId, boolean value, Property property) {
        OtherRefugesDao refugeObj = daoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = refugeObj.queryBuilder();
        // Only rows that hold the opposite value are loaded, so a row that already has value is
        // not written. For example, value true matches rows whose column is "false".
        queryBuilder.where(
                OtherRefugesDao.Properties.RefugeId.eq(refugeId),
                property.eq(String.valueOf(!value))
        );

        List<OtherRefuges> otherRefugesList = queryBuilder.list();

        for (int i = 0; i < otherRefugesList.size(); i++) {
            if (property == OtherRefugesDao.Properties.IsInRefuge)
                otherRefugesList.get(i).setIsInRefuge(String.valueOf(value));
            else
                otherRefugesList.get(i).setIsWithInOuterRadius(String.valueOf(value));

            refugeObj.updateDB(otherRefugesList.get(i));
        }


    }

    /**
     * Returns every row, unfiltered and unsorted.
     */
    public List<OtherRefuges> getAllRefugesData() {
        OtherRefugesDao otherRefugesObject = daoSession.getOtherRefugesDao();
        return otherRefugesObject.queryBuilder().list();
    }


    /**
     * Inserts a server refuge for a project with every local state flag set to "false" and every
     * image field empty except the thumbnail. Latitude, longitude and radius must parse, so a null
     * or malformed value throws before insert.
     */
    public void insertOtherRefugeDataInDb(Refuge refuges, int projectId) {

        OtherRefugesDao otherRefugesObject = daoSession.getOtherRefugesDao();
        OtherRefuges otherRefuges = new OtherRefuges();
        otherRefuges.setRefugeId(Integer.parseInt(refuges.getId()));
        otherRefuges.setProjectId(projectId);
        otherRefuges.setLatitude(Float.valueOf(refuges.getLat()));
        otherRefuges.setLongitude(Float.valueOf(refuges.getLon()));
        otherRefuges.setRadius(Integer.valueOf(refuges.getRadius()));
        otherRefuges.setName(refuges.getName());
        otherRefuges.setSuggestion(refuges.getSuggestion());
        otherRefuges.setImageUrl("");
        otherRefuges.setThumbImage(refuges.getThumbnail());
        otherRefuges.setSplashImage("");
        otherRefuges.setBackground("");
        otherRefuges.setItemId(refuges.getItemid());
        otherRefuges.setDescription(refuges.getDescription());
        otherRefuges.setUpdatedTime(refuges.getUpdatedAt());
        otherRefuges.setBigRadius(refuges.getBigRadius());
        otherRefuges.setIsPurchased("false");
        otherRefuges.setIsInRefuge("false");
        otherRefuges.setIsDataDownloaded("false");
        otherRefuges.setIsNearGamePath("false");
        otherRefuges.setInAppPurchaseItemId(refuges.getAndroiditemid());
        otherRefuges.setIsWithInOuterRadius("false");
        otherRefuges.setGameImage("");

        // The bounding box is optional: each bound is set only when the server sends it, and
        // otherwise the entity keeps its default.
        if (refuges.getMaxLat() != null)
            otherRefuges.setMaxLatitude(Double.parseDouble(refuges.getMaxLat()));

        if (refuges.getMinLat() != null)
            otherRefuges.setMinLatitude(Double.parseDouble(refuges.getMinLat()));

        if (refuges.getMaxLon() != null)
            otherRefuges.setMaxLongitude(Double.parseDouble(refuges.getMaxLon()));

        if (refuges.getMinLon() != null)
            otherRefuges.setMinLongitude(Double.parseDouble(refuges.getMinLon()));

        otherRefugesObject.insert(otherRefuges);
    }

    /**
     * Refreshes an existing row from server data and changes only the fields the server supplies,
     * so the purchase, download and location flags set on the device survive the update.
     */
    public void updateOtherRefugeDataInDb(Refuge refuges, OtherRefuges otherRefuges) {

        otherRefuges.setLatitude(Float.valueOf(refuges.getLat()));
        otherRefuges.setLongitude(Float.valueOf(refuges.getLon()));
        otherRefuges.setRadius(Integer.valueOf(refuges.getRadius()));
        otherRefuges.setName(refuges.getName());
        otherRefuges.setSuggestion(refuges.getSuggestion());
        otherRefuges.setThumbImage(refuges.getThumbnail());
        otherRefuges.setDescription(refuges.getDescription());
        otherRefuges.setItemId(refuges.getItemid());
        otherRefuges.setUpdatedTime(refuges.getUpdatedAt());
        otherRefuges.setBigRadius(refuges.getBigRadius());
        otherRefuges.setInAppPurchaseItemId(refuges.getAndroiditemid());

        if (refuges.getMaxLat() != null)
            otherRefuges.setMaxLatitude(Double.parseDouble(refuges.getMaxLat()));

        if (refuges.getMinLat() != null)
            otherRefuges.setMinLatitude(Double.parseDouble(refuges.getMinLat()));

        if (refuges.getMaxLon() != null)
            otherRefuges.setMaxLongitude(Double.parseDouble(refuges.getMaxLon()));

        if (refuges.getMinLon() != null)
            otherRefuges.setMinLongitude(Double.parseDouble(refuges.getMinLon()));

        OtherRefugesDao otherRefugesObject = daoSession.getOtherRefugesDao();
        otherRefugesObject.updateDB(otherRefuges);
    }

    /**
     * Sets the downloaded, in-refuge and within-outer-radius flags on every row to the same value
     * and leaves IsPurchased unchanged; each row is written separately.
     */
    public void setAllRefugeSpecificsTo(Boolean yesNo) {
        OtherRefugesDao otherRefugesObject = daoSession.getOtherRefugesDao();

        QueryBuilder<OtherRefuges> queryBuilder = otherRefugesObject.queryBuilder();
        List<OtherRefuges> otherRefugesList = queryBuilder.list();

        for (OtherRefuges otherRefuge : otherRefugesList) {
            otherRefuge.setIsDataDownloaded(yesNo.toString());
            otherRefuge.setIsInRefuge(yesNo.toString());
            otherRefuge.setIsWithInOuterRadius(yesNo.toString());
            otherRefugesObject.updateDB(otherRefuge);
        }
    }

    /**
     * Writes back a refuge entity that the caller has already changed.
     */
    public void updateRefugeDetails(OtherRefuges refuges) {
        OtherRefugesDao refugeDBObj = daoSession.getOtherRefugesDao();

        refugeDBObj.updateDB(refuges);
    }

    /**
     * Returns every refuge whose purchased flag matches the text of the given Boolean; a null
     * argument throws NullPointerException.
     */
    public List<OtherRefuges> getOtherRefuges(Boolean isPurchased) {
        OtherRefugesDao objEventEntity = daoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = objEventEntity.queryBuilder();
        queryBuilder.where(OtherRefugesDao.Properties.IsPurchased.eq(isPurchased.toString()));
        return queryBuilder.list();
    }

    /**
     * Looks up a refuge only within Constants.DEFAULT_PROJECT_ID, so a refuge stored under another
     * project is not found here, unlike getRefugeData, which takes the project id.
     */
    public OtherRefuges getRefugeDetails(Integer mRefugeId) {
        OtherRefugesDao otherRefugesObject = daoSession.getOtherRefugesDao();

        QueryBuilder<OtherRefuges> queryBuilder = otherRefugesObject.queryBuilder();
        queryBuilder.where(OtherRefugesDao.Properties.RefugeId.eq(mRefugeId),
                OtherRefugesDao.Properties.ProjectId.eq(Constants.DEFAULT_PROJECT_ID));

        List<OtherRefuges> refugeList = queryBuilder.list();

        return refugeList.size() > 0 ? refugeList.get(0) : null;
    }

    /**
     * Returns refuges from all projects, purchased ones first.
     */
    public List<OtherRefuges> getAllOtherRefuges() {
        OtherRefugesDao refugeDao = daoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = refugeDao.queryBuilder();
        queryBuilder.orderDesc(OtherRefugesDao.Properties.IsPurchased);
        return queryBuilder.list();
    }
}
