/*
 * Copies point-of-interest and POI pattern records from the gson model objects into greenDAO
 * entities, and reads them back for display. Each instance opens its own DaoSession from the
 * application's DaoMaster, and every method takes its DAO from that session. Inserts turn the
 * string fields of the gson objects into numeric columns and write with insertOrReplace, so
 * writing the same record again overwrites its row. Reads filter on refuge, approval and removal
 * flags. Patterns are linked to a POI by poiId and come back sorted by their Order column; a
 * pattern's image column can later be replaced with a local file path.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.PoiPatterns;
import com.sydelin.virtualsignage.db.dao.PoiPatternsDao;
import com.sydelin.virtualsignage.db.dao.PointOfInterests;
import com.sydelin.virtualsignage.db.dao.PointOfInterestsDao;
import com.sydelin.virtualsignage.gson.pois.PoiPattern;
import com.sydelin.virtualsignage.gson.pois.PointOfInterest;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.FileManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class POIOperations {

    /**
     * Created once in the constructor, so every query made through this instance goes through the
     * same session and its entity cache.
     */
    private DaoSession daoSession;
    private final Context context;

    public POIOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    // Insert Point of Interest data
    public void insertPoiData(PointOfInterest pointOfInterest) {
        PointOfInterestsDao pointOfInterestsDao = daoSession.getPointOfInterestsDao();

        // insert POI
        PointOfInterests dbPointOfInterest = new PointOfInterests();
        dbPointOfInterest.setTitle(pointOfInterest.getTitle());
        // Each parse call here throws NumberFormatException when its string is null or not
        // numeric; the insert at the end is then never reached, so no partial row is written.
        dbPointOfInterest.setPoiId(Long.parseLong(pointOfInterest.getId()));
        dbPointOfInterest.setLatitude(Double.parseDouble(pointOfInterest.getLat()));
        dbPointOfInterest.setLongitude(Double.parseDouble(pointOfInterest.getLon()));
        dbPointOfInterest.setRefugeId(Long.parseLong(pointOfInterest.getRefugeId()));
        dbPointOfInterest.setCreatedAt(pointOfInterest.getCreatedAt());
        dbPointOfInterest.setUpdatedAt(pointOfInterest.getUpdatedAt());
        dbPointOfInterest.setFacilities(pointOfInterest.getFacilities());
        dbPointOfInterest.setUserId(Integer.parseInt(pointOfInterest.getUsersId()));
        dbPointOfInterest.setApproved(Integer.parseInt(pointOfInterest.getApproved()));
        dbPointOfInterest.setRefugeAdmin(Integer.parseInt(pointOfInterest.getRefugeAdmin()));
        dbPointOfInterest.setGlobalAdmin(Integer.parseInt(pointOfInterest.getGlobalAdmin()));
        dbPointOfInterest.setCreatedBy(pointOfInterest.getCreatedBy());
        dbPointOfInterest.setIsRemoved(Integer.parseInt(pointOfInterest.getRemoved()));
        // Facilities is a comma-separated tag list, and the icon is chosen by an exact token
        // match. For example, "Water,Shelter" splits to ["Water","Shelter"] and gets
        // SHELTER_ICON_ID. "Water, Shelter" splits to ["Water"," Shelter"], which has no exact
        // "Shelter" token, so the icon is 0. A null or empty list also gives 0.
        if (pointOfInterest.getFacilities()!=null && !pointOfInterest.getFacilities().equals("")){
            ArrayList<String> tagsArrayList = new ArrayList<>(Arrays.asList(pointOfInterest.getFacilities().split(",")));
            if (tagsArrayList.contains("Shelter")) {
                dbPointOfInterest.setIconId(Constants.SHELTER_ICON_ID);
            } else {
                dbPointOfInterest.setIconId(0);
            }
        }
        else {
            dbPointOfInterest.setIconId(0);
        }
        // insertOrReplace overwrites an existing row with the same primary key instead of failing.
        pointOfInterestsDao.insertOrReplace(dbPointOfInterest);
    }

    // Insert POI patterns data
    public void insertPoiPattern(PoiPattern patterns) {
        PoiPatternsDao poiPatternsDao = daoSession.getPoiPatternsDao();

        // POI patterns values
        PoiPatterns dbPoiPatterns = new PoiPatterns();
        dbPoiPatterns.setPatternId(Long.parseLong(patterns.getId()));
        dbPoiPatterns.setTopDescription(patterns.getTopDescription());
        dbPoiPatterns.setBottomDescription(patterns.getBottomDescription());
        dbPoiPatterns.setImage(patterns.getImage());
        dbPoiPatterns.setPoiId(Long.parseLong(patterns.getPointsOfInterestId()));
        dbPoiPatterns.setCreatedAt(patterns.getCreatedAt());
        dbPoiPatterns.setUpdatedAt(patterns.getUpdatedAt());
        dbPoiPatterns.setOrder(Integer.parseInt(patterns.getOrder()));
        dbPoiPatterns.setIsRemoved(Integer.parseInt(patterns.getRemoved()));

        poiPatternsDao.insertOrReplace(dbPoiPatterns);
    }

    // Update POI pattern image
    public void updatePoiPatternImage(String patternId, String directory, String filePath, Context _Context){
        PoiPatternsDao poiPatternsDao = daoSession.getPoiPatternsDao();
        QueryBuilder queryBuilder = poiPatternsDao.queryBuilder();
        // The pattern id arrives as a string and is parsed to a long, so that it matches the
        // PatternId column type.
        queryBuilder.where(PoiPatternsDao.Properties.PatternId.eq(Long.parseLong(patternId)));
        List<PoiPatterns> poiPatternsList = queryBuilder.list();
        // The stored image becomes the app directory path plus a separator plus the file name, for
        // example "<dir>/patterns" and "12.png" give "<dir>/patterns/12.png". The directory is
        // resolved with the _Context argument, not the context field. If no row has this pattern
        // id, get(0) throws IndexOutOfBoundsException.
        poiPatternsList.get(0).setImage((FileManager.getDirectory(_Context, directory)).toString() +
                File.separator + filePath);

        // update writes the changed entity back by its key; it does not insert a new row.
        poiPatternsDao.update(poiPatternsList.get(0));
    }

    // fetch all approved POI list of a particular refuge
    public List<PointOfInterests> getApprovedPoi(Integer refugeId) {
        PointOfInterestsDao pointOfInterestsDao = daoSession.getPointOfInterestsDao();
        QueryBuilder queryBuilder = pointOfInterestsDao.queryBuilder();
        // All three conditions are combined with AND: rows must belong to this refuge, be approved
        // (1) and not be removed (0).
        queryBuilder.where(PointOfInterestsDao.Properties.RefugeId.eq(refugeId),
                PointOfInterestsDao.Properties.Approved.eq(1),
                PointOfInterestsDao.Properties.IsRemoved.eq(0));

        return queryBuilder.list();
    }

    // fetch details of a POI
    public PointOfInterests getPoiData(Long poiId) {
        PointOfInterestsDao pointOfInterestsDao = daoSession.getPointOfInterestsDao();
        QueryBuilder queryBuilder = pointOfInterestsDao.queryBuilder();
        // This query checks only approval and not the removal flag, unlike getApprovedPoi.
        queryBuilder.where(PointOfInterestsDao.Properties.PoiId.eq(poiId),
                PointOfInterestsDao.Properties.Approved.eq(1));

        List<PointOfInterests> poiList = queryBuilder.list();
        PointOfInterests pointOfInterests = null;
        // Gives back the first matching row, or null when there is none, so callers must check for
        // null.
        if (poiList != null && poiList.size() > 0)
            pointOfInterests = poiList.get(0);

        return pointOfInterests;
    }

    // Fetch POI patterns for a particular POI
    public List<PoiPatterns> getPoiPatterns(Long poiId){
        PoiPatternsDao poiPatternsDao = daoSession.getPoiPatternsDao();
        QueryBuilder queryBuilder = poiPatternsDao.queryBuilder();
        // Removed patterns are left out, and orderAsc sorts the rest by their Order value, for
        // example orders 3,1,2 come back as 1,2,3.
        queryBuilder.where(PoiPatternsDao.Properties.PoiId.eq(poiId), PoiPatternsDao.Properties.IsRemoved.eq(0));
        queryBuilder.orderAsc(PoiPatternsDao.Properties.Order);
        return queryBuilder.list();
    }

}
