/*
 * Stores users' field tips in the MyFieldTips table, and rows arrive by two routes. Tips
 * downloaded from the server are inserted with IsSync "true" and their server id in UniqueId. Tips
 * created on the device are inserted with IsSync "false" and UniqueId -1. After an upload, either
 * updateFieldTipData overload marks the matching row synced and stores the server id.
 * getUnUploadedFieldTips returns the rows that are still unsynced. The read methods filter by
 * unique id, user or refuge, and updateMyFieldTip refreshes only the server-side counters and
 * flags.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.gson.UserRefugeFieldTip;
import com.sydelin.virtualsignage.utils.FileManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MyFieldTipsOperations {

    private DaoSession daoSession;
    private final Context context;

    public MyFieldTipsOperations(Context context) {
        this.context=context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * uniqueId is compared against the UniqueId column, which holds the server id once synced and
     * -1 before.
     */
    public List<MyFieldTips> getMyFieldTips(String uniqueId, int userId ) {
        MyFieldTipsDao  myFieldTipsDao= daoSession.getMyFieldTipsDao();
        QueryBuilder<MyFieldTips> qb = myFieldTipsDao.queryBuilder();
        qb.where(MyFieldTipsDao.Properties.UniqueId.eq(uniqueId), MyFieldTipsDao.Properties.UserId.eq(userId));
        return qb.list();

    }
    public List<MyFieldTips> getFieldTipsListFromDB(int mRefugesId, int myUserId) {
        MyFieldTipsDao myFieldTipsDao=daoSession.getMyFieldTipsDao();
        QueryBuilder qb=myFieldTipsDao.queryBuilder();
        // Results are sorted by the UpdatedDate column in descending order.
        qb.where(MyFieldTipsDao.Properties.RefugeId.eq(mRefugesId),MyFieldTipsDao.Properties.UserId.eq(myUserId)).orderDesc(MyFieldTipsDao.Properties.UpdatedDate);
        return qb.list();

    }
    public MyFieldTips getFieldTip(String uniqueId ) {
        MyFieldTipsDao  myFieldTipsDao= daoSession.getMyFieldTipsDao();
        QueryBuilder<MyFieldTips> qb = myFieldTipsDao.queryBuilder();
        qb.where(MyFieldTipsDao.Properties.UniqueId.eq(uniqueId));
        // Filters on UniqueId with no user condition, and returns the first match or null. Every
        // unsynced local tip shares UniqueId -1, so "-1" can match many rows.
        return qb.list().size()>0?qb.list().get(0):null;
    }
    public void updateMyFieldTip(MyFieldTips myFieldTipsDb, UserRefugeFieldTip its) {
        MyFieldTipsDao  myFieldTipsDao= daoSession.getMyFieldTipsDao();
        // Only likes, inappropriate and removed are refreshed. Description, image and location
        // stay as stored. A non-numeric value throws before update runs.
        myFieldTipsDb.setLikesCount( Integer.parseInt(its.getThumbsUp()));
        myFieldTipsDb.setInappropriate(Integer.parseInt(its.getInappropriate()));
        myFieldTipsDb.setIsRemoved(Integer.parseInt(its.getRemoved()));
        myFieldTipsDao.update(myFieldTipsDb);
    }
    public void insertMyFieldTip(UserRefugeFieldTip userRefugeFieldTip, int userId) {
        MyFieldTipsDao  myFieldTipsDao= daoSession.getMyFieldTipsDao();


        MyFieldTips myFieldTipsDb = new MyFieldTips();
        myFieldTipsDb.setFieldTipId(PrimaryKeyFetch.getMyFieldTipsPrimaryKey(myFieldTipsDao));
        myFieldTipsDb.setUserId(userId);
        myFieldTipsDb.setRefugeId(Integer.parseInt(userRefugeFieldTip.getRefugesId()));
        myFieldTipsDb.setFieldDescription(userRefugeFieldTip.getDescription());
        // The string concatenation turns a null imageurl into the text "null" instead of leaving
        // the field null.
        myFieldTipsDb.setImageUrl(""+userRefugeFieldTip.getImageurl());
        myFieldTipsDb.setUpdatedDate(userRefugeFieldTip.getUpdatedAt());
        myFieldTipsDb.setFieldTipLat(Float.parseFloat(userRefugeFieldTip.getLat()));
        myFieldTipsDb.setFieldTipLon(Float.parseFloat(userRefugeFieldTip.getLon()));
        // The server id is stored here, which lets getFieldTip and getMyFieldTips find this tip
        // later.
        myFieldTipsDb.setUniqueId(Integer.parseInt(userRefugeFieldTip.getId()));
        myFieldTipsDb.setLikesCount(Integer.parseInt(userRefugeFieldTip.getThumbsUp()));
        // IsSync is stored as the text "true" or "false", and getUnUploadedFieldTips matches the
        // exact text "false".
        myFieldTipsDb.setIsSync("true");
        myFieldTipsDb.setInappropriate(Integer.parseInt(userRefugeFieldTip.getInappropriate()));
        myFieldTipsDb.setIsRemoved(Integer.parseInt(userRefugeFieldTip.getRemoved()));
        // As with the image, a null bird becomes the text "null".
        myFieldTipsDb.setBird(""+userRefugeFieldTip.getBird());
        myFieldTipsDao.insert(myFieldTipsDb);
    }
    /**
     * Saves a tip made on the device: UniqueId -1 and IsSync "false" mark it as not yet sent,
     * which getUnUploadedFieldTips relies on.
     */
    public void uploadFieldTipDataInDataBase(String mRefugesId, String latitude, String longitude, String formattedDate, String fieldTipDescription, String birdName, String imUri, int userid) {
        // This local session shadows the field, so this method works in a fresh session instead of
        // the instance's session.
        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        MyFieldTipsDao myFieldTipsDao=daoSession.getMyFieldTipsDao();
        MyFieldTips myFieldTips=new MyFieldTips();

        myFieldTips.setFieldTipId(PrimaryKeyFetch.getMyFieldTipsPrimaryKey(myFieldTipsDao));
        myFieldTips.setFieldDescription(fieldTipDescription);
        myFieldTips.setFieldTipLat(Float.parseFloat(latitude));
        myFieldTips.setFieldTipLon(Float.parseFloat(longitude));
        myFieldTips.setBird(birdName);
        // A null image uri is stored as an empty string. Otherwise the value returned by
        // FileManager.getUri is stored.
        if(imUri!=null) {
            myFieldTips.setImageUrl(FileManager.getUri(imUri));
        }else{
            myFieldTips.setImageUrl("");
        }
        myFieldTips.setInappropriate(0);
        myFieldTips.setIsRemoved(0);
        myFieldTips.setUserId(userid);
        myFieldTips.setUpdatedDate(formattedDate);
        myFieldTips.setUniqueId(-1);
        myFieldTips.setRefugeId(Integer.parseInt(mRefugesId));
        myFieldTips.setLikesCount(0);
        myFieldTips.setIsSync("false");
        myFieldTipsDao.insert(myFieldTips);
    }
    public void updateFieldTipData(String id) {
        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        MyFieldTipsDao myFieldTipsDao=daoSession.getMyFieldTipsDao();
        // The count of all rows is used as the key to update. For example, with 5 rows in the
        // table, the row with FieldTipId 5 is marked synced.
        Long count=(myFieldTipsDao.count());
        QueryBuilder qb=myFieldTipsDao.queryBuilder();
        qb=qb.where(MyFieldTipsDao.Properties.FieldTipId.eq(count));
        List<MyFieldTips> myFieldTipsList=qb.list();
        // When no row has that key, nothing is updated.
        if(myFieldTipsList.size()>0){
            myFieldTipsList.get(0).setIsSync("true");
            myFieldTipsList.get(0).setUniqueId(Integer.parseInt(id));
            myFieldTipsDao.update(myFieldTipsList.get(0));
        }
    }

    public void updateFieldTipData(Long field_tip_id, String id,int refugesid) {
        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        MyFieldTipsDao myFieldTipsDao=daoSession.getMyFieldTipsDao();

        QueryBuilder qb=myFieldTipsDao.queryBuilder();
        // Matches on both key and refuge, so a key that belongs to another refuge leaves the table
        // unchanged.
        qb=qb.where(MyFieldTipsDao.Properties.FieldTipId.eq(field_tip_id),MyFieldTipsDao.Properties.RefugeId.eq(refugesid));
        List<MyFieldTips> myFieldTipsList=qb.list();
        if(myFieldTipsList.size()>0){
            myFieldTipsList.get(0).setIsSync("true");
            // id must parse as an integer. It becomes the UniqueId, replacing the -1 set when the
            // tip was saved on the device.
            myFieldTipsList.get(0).setUniqueId(Integer.parseInt(id));
            myFieldTipsDao.update(myFieldTipsList.get(0));
        }

    }
    public List<MyFieldTips> getUnUploadedFieldTips(){

        MyFieldTipsDao myFieldTipsDao=daoSession.getMyFieldTipsDao();
        QueryBuilder qb=myFieldTipsDao.queryBuilder();
        // Returns the unsynced tips of every user and refuge, with no filter on either.
        qb=qb.where(MyFieldTipsDao.Properties.IsSync.eq("false"));
        return qb.list();
    }
}
