/*
 * Caches field tips in the NationalSightings table through greenDAO, using the one DaoSession
 * opened in the constructor. deleteFieldTipsFromDb clears the table, getFieldTipsListFromDB reads
 * all of it back, and insertFieldTipsDataToDb adds one FieldTip at a time. Clearing the table
 * first and then inserting each tip rebuilds the cached set.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.NationalSightings;
import com.sydelin.virtualsignage.db.dao.NationalSightingsDao;
import com.sydelin.virtualsignage.gson.FieldTip;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class NationalSightingsOperations {
    private final Context context;
    private DaoSession daoSession;

    public NationalSightingsOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * Removes every cached field tip; reads return an empty list until new tips are inserted.
     */
    public void deleteFieldTipsFromDb() {
        NationalSightingsDao nationalSightingsObject = daoSession.getNationalSightingsDao();
        nationalSightingsObject.deleteAll();
    }

    /**
     * Returns every row, with no filter or ordering.
     */
    public List<NationalSightings> getFieldTipsListFromDB() {
        NationalSightingsDao nationalSightingsObject = daoSession.getNationalSightingsDao();
        QueryBuilder<NationalSightings> queryBuilder = nationalSightingsObject.queryBuilder();
        return queryBuilder.list();
    }

    /**
     * Maps a FieldTip onto a NationalSightings row, taking the message and bird code from the
     * caller rather than from the tip. Numeric strings are parsed, so a null or malformed id or
     * count throws NumberFormatException, a null coordinate throws NullPointerException from
     * Float.parseFloat, and in either case nothing is stored.
     */
    public void insertFieldTipsDataToDb(FieldTip fieldTip, String mBirdId, String fieldTipMessage) {

        NationalSightingsDao nationalSightingsDao = daoSession.getNationalSightingsDao();


        NationalSightings nationalSightings = new NationalSightings();
        nationalSightings.setBirdName(fieldTip.getBird());

        // A missing project id defaults to project 1; any other value must parse as an int.
        if (fieldTip.getProjectId() == null)
            nationalSightings.setProjectId(1);
        else
            nationalSightings.setProjectId(Integer.parseInt(fieldTip.getProjectId()));

        nationalSightings.setProject(fieldTip.getProject());
        nationalSightings.setUserName(fieldTip.getUsername());
        nationalSightings.setUserId(Integer.parseInt(fieldTip.getUsersId()));
        nationalSightings.setUpdatedDate(fieldTip.getUpdatedAt());
        nationalSightings.setRefugeId(Integer.parseInt(fieldTip.getRefugesId()));
        nationalSightings.setPostedDate(fieldTip.getPostedOn());
        nationalSightings.setMessage(fieldTipMessage);
        nationalSightings.setIsHelpful(Integer.parseInt(fieldTip.getHelpful()));
        nationalSightings.setIsAdminFieldTip(fieldTip.getAdmin());
        nationalSightings.setInappropriate(Integer.parseInt(fieldTip.getInappropriate()));
        nationalSightings.setImageUrl(fieldTip.getImageurl());
        nationalSightings.setCode(Integer.parseInt(mBirdId));
        nationalSightings.setCreatedDate(fieldTip.getCreatedAt());
        nationalSightings.setFieldTipLon(Float.parseFloat(fieldTip.getLon()));
        nationalSightings.setFieldTipLat(Float.parseFloat(fieldTip.getLat()));
        nationalSightings.setFieldDescription(fieldTip.getDescription());
        nationalSightings.setFieldTipId(Long.parseLong(fieldTip.getId()));
        nationalSightings.setRefugeName(fieldTip.getRefugeName());

        // insertOrReplace overwrites any existing row that has the same primary key as this entity
        // instead of failing on the conflict.
        nationalSightingsDao.insertOrReplace(nationalSightings);

    }

}
