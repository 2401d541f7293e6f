/*
 * Stores photos for each refuge from the gson RefugePhoto objects and reads or deletes them by
 * refuge id. Inserts overwrite rows by primary key, which is taken from the photo's id. Deleting a
 * refuge's photos also clears and replaces this instance's DaoSession, so that no deleted entities
 * stay in its cache.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.RefugePhotos;
import com.sydelin.virtualsignage.db.dao.RefugePhotosDao;
import com.sydelin.virtualsignage.gson.RefugePhoto;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RefugePhotosOperations {

    private DaoSession daoSession;
    private final Context context;

    public RefugePhotosOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    // Returns list of photos for a particular refuge
    public List<RefugePhotos> getRefugePhotosListFromDB(Integer refugeId){
        RefugePhotosDao refugePhotosDao = daoSession.getRefugePhotosDao();
        QueryBuilder queryBuilder = refugePhotosDao.queryBuilder();
        queryBuilder.where(RefugePhotosDao.Properties.RefugeId.eq(refugeId));
        return queryBuilder.list();
    }

    // Photo insertion to database
    public void insertRefugePhotosDataToDb(RefugePhoto refugePhoto, int mRefugeId) {
        RefugePhotosDao refugePhotosDao = daoSession.getRefugePhotosDao();
        RefugePhotos dbRefugePhoto = new RefugePhotos();
        // The same id string fills both the primary key (as a long) and photoId (as an int). For
        // example, "42" gives key 42 and photoId 42, so storing the same photo again replaces its
        // row.
        dbRefugePhoto.setId(Long.parseLong(refugePhoto.getId()));
        // The refuge id comes from the caller, not from the gson object.
        dbRefugePhoto.setRefugeId(mRefugeId);
        dbRefugePhoto.setPhotoId(Integer.parseInt(refugePhoto.getId()));
        dbRefugePhoto.setContestId(Integer.parseInt(refugePhoto.getContest()));
        dbRefugePhoto.setUserId(Integer.parseInt(refugePhoto.getUsersId()));
        dbRefugePhoto.setIsInappropriate(Integer.parseInt(refugePhoto.getInappropriate()));
        dbRefugePhoto.setIsHelpful(Integer.parseInt(refugePhoto.getHelp()));
        dbRefugePhoto.setDescription(refugePhoto.getDescription());
        dbRefugePhoto.setImageUrl(refugePhoto.getImageurl());
        dbRefugePhoto.setLatitude(refugePhoto.getLat());
        dbRefugePhoto.setLongitude(refugePhoto.getLon());
        dbRefugePhoto.setUserName(refugePhoto.getUsername());
        dbRefugePhoto.setUpdatedTime(refugePhoto.getUpdatedAt());
        dbRefugePhoto.setFeaturedPhotos(refugePhoto.getFeatured());

        // insertOrReplace overwrites an existing row with the same key instead of failing.
        refugePhotosDao.insertOrReplace(dbRefugePhoto);
    }

    public void deleteRefugePhotosFromDb(Integer refugeId){
        RefugePhotosDao photosDao = daoSession.getRefugePhotosDao();
        QueryBuilder queryBuilder = photosDao.queryBuilder();
        queryBuilder.where(RefugePhotosDao.Properties.RefugeId.eq(refugeId));
        // The bulk delete does not detach cached entities, so the session is cleared and then
        // replaced with a new one for later queries.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.clear();
        daoSession = MyApplication.getDaoMaster().newSession();
    }
}
