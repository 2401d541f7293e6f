/*
 * Reads and writes MyPhotos rows through greenDAO: each call gets a MyPhotosDao from a DaoSession
 * and filters with a QueryBuilder, whose where conditions are ANDed together. Rows arrive in two
 * ways. insertMyPhotos copies a server UserRefugePhoto with IsSync "true", while
 * updatePhotoInDataBase stores a photo taken on the device with IsSync "false" and UniqueId -1.
 * getUnUploadedPhotos finds those local rows, and the updatePhotoDataInDb methods later mark one
 * as synced and store the server's id in UniqueId. Some methods use the session opened in the
 * constructor, and others open a new one from MyApplication's DaoMaster on each call.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.gson.UserRefugePhoto;
import com.sydelin.virtualsignage.utils.FileManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MyPhotosOperations {

    /**
     * Session opened once in the constructor and used by the methods that do not open their own.
     */
    private DaoSession daoSession;
    private final Context context;

    public MyPhotosOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * Returns rows that match both the given UniqueId and the user; pushId is a String compared
     * against UniqueId, which the setters below fill with ints, and an empty list means no match.
     */
    public List<MyPhotos> getMyPhotos(String pushId, int userId) {
        DaoSession daoSession = MyApplication.getDaoMaster().newSession();

        MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();
        QueryBuilder<MyPhotos> queryBuilder = myPhotosDao.queryBuilder();
        queryBuilder.where(MyPhotosDao.Properties.UniqueId.eq(pushId),MyPhotosDao.Properties.UserId.eq(userId));
        return queryBuilder.list();
    }

    /**
     * Lists one user's photos for one refuge; the result is an empty list, not null, when nothing
     * matches.
     */
    public List<MyPhotos> getPhotosListFromDB(int refugeId, int userId){

        MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();
        QueryBuilder<MyPhotos> queryBuilder = myPhotosDao.queryBuilder();
        queryBuilder.where(MyPhotosDao.Properties.RefugeId.eq(refugeId),MyPhotosDao.Properties.UserId.eq(userId));
        return queryBuilder.list();
    }



    /**
     * Copies the server's counters onto a row that is already loaded, then writes it back by its
     * key. Each count arrives as a string, so a null or non-numeric value throws
     * NumberFormatException before update runs and nothing is written.
     */
    public void updateMyPhotos(MyPhotos myPhotosObj, UserRefugePhoto userRefugePhotos){

        MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();

        myPhotosObj.setLikesCount(Integer.parseInt(userRefugePhotos.getThumbsUp()));
        myPhotosObj.setContest(Integer.parseInt(userRefugePhotos.getContest()));
        myPhotosObj.setInappropriate(Integer.parseInt(userRefugePhotos.getInappropriate()));
        myPhotosObj.setRemove(Integer.parseInt(userRefugePhotos.getRemoved()));

        myPhotosDao.update(myPhotosObj);

    }

    /**
     * Creates a row for a photo that already exists on the server, so IsSync is "true" and
     * UniqueId holds the server id; every numeric field is parsed from a string and throws
     * NumberFormatException on bad input before insert.
     */
    public void insertMyPhotos (UserRefugePhoto userRefugePhoto){

        MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();

        MyPhotos photos = new MyPhotos();

        // The Id is fetched from PrimaryKeyFetch for this DAO, so the row is inserted with an
        // explicit primary key.
        photos.setId(PrimaryKeyFetch.getMyPhotosPrimaryKey(myPhotosDao));
        photos.setRefugeId(Integer.parseInt(userRefugePhoto.getRefugesId()));
        photos.setContestId(Integer.parseInt(userRefugePhoto.getContestId()));
        photos.setUserId(Integer.parseInt(userRefugePhoto.getUsersId()));
        photos.setDescription(userRefugePhoto.getDescription());
        photos.setImageUrl(userRefugePhoto.getImageurl());
        photos.setLatitude(userRefugePhoto.getLat());
        photos.setLongitude(userRefugePhoto.getLon());
        photos.setUpdatedTime(userRefugePhoto.getUpdatedAt());
        photos.setUniqueId(Integer.parseInt(userRefugePhoto.getId()));
        photos.setIsSync("true");
        photos.setContest(Integer.parseInt(userRefugePhoto.getContest()));
        photos.setLikesCount(Integer.parseInt(userRefugePhoto.getThumbsUp()));
        photos.setIsPublic(Integer.parseInt(userRefugePhoto.getPublicShared()));
        photos.setInappropriate(Integer.parseInt(userRefugePhoto.getInappropriate()));
        photos.setRemove(Integer.parseInt(userRefugePhoto.getRemoved()));


        myPhotosDao.insert(photos);

    }


    /**
     * Stores a photo taken on the device that is not yet uploaded. UniqueId and ContestId are -1,
     * the counters start at 0, and IsSync "false" keeps it in getUnUploadedPhotos until an
     * updatePhotoDataInDb call marks it synced.
     */
    public void updatePhotoInDataBase(String mCurrentPhotoPath, String mLatitude, String mLongitude,
                                          String mUpdatedTime, Integer isPublic, int refugeId, int userId) {

       DaoSession daoSession = MyApplication.getDaoMaster().newSession();

        MyPhotosDao photoDao = daoSession.getMyPhotosDao();

        MyPhotos entityPhoto = new MyPhotos();

        entityPhoto.setId(PrimaryKeyFetch.getMyPhotosPrimaryKey(photoDao));
        entityPhoto.setRefugeId(refugeId);
        entityPhoto.setContestId(-1);
        entityPhoto.setUserId(userId);
        entityPhoto.setDescription(null);
        entityPhoto.setImageUrl(FileManager.getUri(mCurrentPhotoPath));
        entityPhoto.setLatitude(mLatitude);
        entityPhoto.setLongitude(mLongitude);
        entityPhoto.setUpdatedTime(mUpdatedTime);
        entityPhoto.setUniqueId(-1);
        entityPhoto.setIsSync("false");
        entityPhoto.setContest(0);
        entityPhoto.setLikesCount(0);
        entityPhoto.setIsPublic(isPublic);
        entityPhoto.setInappropriate(0);
        entityPhoto.setRemove(0);

        photoDao.insert(entityPhoto);

    }


    /**
     * Returns the first row with this UniqueId, or null when there is none; the query runs a
     * second time to fetch the row once its size is known to be non-zero.
     */
    public MyPhotos getPhoto(String uniqueId){
        MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();
        QueryBuilder<MyPhotos> queryBuilder = myPhotosDao.queryBuilder();
        queryBuilder.where(MyPhotosDao.Properties.UniqueId.eq(uniqueId));
        if(queryBuilder.list().size()>0)
            return queryBuilder.list().get(0);
        else
            return null;
    }

    /**
     * Marks as synced the row whose Id equals the table's current row count and stores the server
     * id in UniqueId; for example, with 5 rows the row with Id 5 is updated. If no row has that
     * Id, nothing changes, and a non-numeric photoUniqueId throws NumberFormatException.
     */
    public void updatePhotoDataInDb(String photoUniqueId){

        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        MyPhotosDao myPhotosObject = daoSession.getMyPhotosDao();

        Long count = myPhotosObject.count();
        QueryBuilder<MyPhotos> queryBuilder = myPhotosObject.queryBuilder();
        queryBuilder.where(MyPhotosDao.Properties.Id.eq(count));

        List<MyPhotos> myPhotosList = queryBuilder.list();

        if(myPhotosList.size()>0)
        {
            myPhotosList.get(0).setIsSync("true");
            myPhotosList.get(0).setUniqueId(Integer.parseInt(photoUniqueId));
            myPhotosObject.update(myPhotosList.get(0));
        }


    }

    /**
     * Sets the description of the photo found by refuge, user and UniqueId. get(0) throws
     * IndexOutOfBoundsException when no row matches, and when several rows match only the first is
     * changed.
     */
    public void updateDb(int mRefugeId, int mUserId, int mPhotoId,String edittextValue){

        MyPhotosDao myPhotoDao = daoSession.getMyPhotosDao();
        QueryBuilder<MyPhotos> queryBuilder = myPhotoDao.queryBuilder();
        queryBuilder.where(MyPhotosDao.Properties.RefugeId.eq(mRefugeId),
                MyPhotosDao.Properties.UserId.eq(mUserId),
                MyPhotosDao.Properties.UniqueId.eq(mPhotoId));

        MyPhotos photo = queryBuilder.list().get(0);

        photo.setDescription(edittextValue);
        myPhotoDao.update(photo);


    }

    /**
     * Returns the photos that updatePhotoInDataBase stored and that are not yet marked synced;
     * IsSync is a text column, so the match is on the string "false".
     */
    public List<MyPhotos> getUnUploadedPhotos(){
        MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();
        QueryBuilder<MyPhotos> queryBuilder = myPhotosDao.queryBuilder();
        queryBuilder.where(MyPhotosDao.Properties.IsSync.eq("false"));
        return queryBuilder.list();
    }

    /**
     * Marks one local photo as synced, found by its primary key, and the refuge must match as
     * well; a missing row or a refuge mismatch leaves the table untouched. photoUniqueId must
     * parse as an int, or NumberFormatException is thrown before any update.
     */
    public void updatePhotoDataInDb(String photoUniqueId, Long id, int mRefugeId){

        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        MyPhotosDao myPhotosObject = daoSession.getMyPhotosDao();

        Long count = myPhotosObject.count();
        QueryBuilder<MyPhotos> queryBuilder = myPhotosObject.queryBuilder();
        queryBuilder.where(MyPhotosDao.Properties.Id.eq(id),
                MyPhotosDao.Properties.RefugeId.eq(mRefugeId));

        List<MyPhotos> myPhotosList = queryBuilder.list();

        if(myPhotosList.size()>0)
        {
            myPhotosList.get(0).setIsSync("true");
            myPhotosList.get(0).setUniqueId(Integer.parseInt(photoUniqueId));
            myPhotosObject.update(myPhotosList.get(0));
        }


    }

}
