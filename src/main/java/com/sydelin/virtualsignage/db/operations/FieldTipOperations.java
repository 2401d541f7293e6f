/*
 * Stores, reads and bulk-deletes field-tip rows through a greenDAO session that each instance
 * opens from the application's DaoMaster. insertFieldTipsDataToDb maps a parsed FieldTip into a
 * FieldTips entity and converts its numeric text fields to numbers. deleteFieldTipsFromDb deletes
 * rows in SQL, then clears the session and replaces it. Later reads on the same instance therefore
 * start with an empty entity cache.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FieldTips;
import com.sydelin.virtualsignage.db.dao.FieldTipsDao;
import com.sydelin.virtualsignage.gson.FieldTip;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class FieldTipOperations {
    /**
     * Not final, because deleteFieldTipsFromDb replaces it with a new session.
     */
    private DaoSession daoSession;
    private final Context context;


    public FieldTipOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    public List<FieldTips> getFieldTipsListFromDB(int refugeId) {
        FieldTipsDao fieldTipsDao = daoSession.getFieldTipsDao();
        QueryBuilder fieldTipsQueryBuilder = fieldTipsDao.queryBuilder();
        fieldTipsQueryBuilder.where(FieldTipsDao.Properties.RefugeId.eq(refugeId));
        return fieldTipsQueryBuilder.list();
    }

    /**
     * code and message come as separate arguments. code and several FieldTip fields are parsed
     * with parseInt, parseFloat or parseLong. Any non-numeric text throws NumberFormatException
     * before insertOrReplace runs, so nothing is written.
     */
    public void insertFieldTipsDataToDb(FieldTip fieldTip, String code, String message) {


        FieldTipsDao fieldTipsDao = daoSession.getFieldTipsDao();

        final FieldTips fieldTips = new FieldTips();
        fieldTips.setBirdName(fieldTip.getBird());
        fieldTips.setUserName(fieldTip.getUsername());
        fieldTips.setUserId(Integer.parseInt(fieldTip.getUsersId()));
        fieldTips.setUpdatedDate(fieldTip.getUpdatedAt());
        fieldTips.setRefugeId(Integer.parseInt(fieldTip.getRefugesId()));
        fieldTips.setPostedDate(fieldTip.getPostedOn());
        fieldTips.setMessage(message);
        fieldTips.setIsHelpful(Integer.parseInt(fieldTip.getHelpful()));
        fieldTips.setIsAdminFieldTip(fieldTip.getAdmin());
        fieldTips.setInappropriate(Integer.parseInt(fieldTip.getInappropriate()));
        fieldTips.setImageUrl(fieldTip.getImageurl());
        fieldTips.setCode(Integer.parseInt(code));
        fieldTips.setCreatedDate(fieldTip.getCreatedAt());
        fieldTips.setFieldTipLon(Float.parseFloat(fieldTip.getLon()));
        fieldTips.setFieldTipLat(Float.parseFloat(fieldTip.getLat()));
        fieldTips.setFieldDescription(fieldTip.getDescription());
        fieldTips.setFieldTipId(Long.parseLong(fieldTip.getId()));
        fieldTipsDao.insertOrReplace(fieldTips);

    }

    public void deleteFieldTipsFromDb(Integer refugeId) {
        FieldTipsDao fieldTipsDao = daoSession.getFieldTipsDao();
        QueryBuilder deleteQuery = fieldTipsDao.queryBuilder();
        deleteQuery.where(FieldTipsDao.Properties.RefugeId.eq(refugeId));
        DeleteQuery deleteQueryFinal = deleteQuery.buildDelete();
        // This removes the rows in SQL but leaves any already loaded entities cached in the
        // session, which is why the session is cleared next.
        deleteQueryFinal.executeDeleteWithoutDetachingEntities();
        daoSession.clear();
        // The fresh session starts with an empty cache for later queries on this instance.
        daoSession = MyApplication.getDaoMaster().newSession();
    }
}
