/*
 * Works out the next id to use for rows in several greenDAO tables. Every method follows the same
 * steps: if the table is empty it returns 1; otherwise it loads the unsorted query list, takes the
 * element at position count-1, and returns that element's id plus one. The query builders set no
 * ordering, so the "last" row is whichever one the database returns last. Each call reads the
 * whole table into memory to get that single row. The caller passes in the DAO and must insert the
 * new row itself.
 */
package com.sydelin.virtualsignage.db.operations;

import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.dao.FunFactsPageDao;
import com.sydelin.virtualsignage.db.dao.FunFactsPattern;
import com.sydelin.virtualsignage.db.dao.FunFactsPatternDao;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.InformationPageDao;
import com.sydelin.virtualsignage.db.dao.InformationPattern;
import com.sydelin.virtualsignage.db.dao.InformationPatternDao;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.db.dao.PrivacyPolicy;
import com.sydelin.virtualsignage.db.dao.PrivacyPolicyDao;
import com.sydelin.virtualsignage.db.dao.RefugeImageCount;
import com.sydelin.virtualsignage.db.dao.RefugeImageCountDao;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.db.dao.ResourcesDataDao;
import com.sydelin.virtualsignage.db.dao.TimeStamps;
import com.sydelin.virtualsignage.db.dao.TimeStampsDao;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Helper class to get primary key of table
 */
public class PrimaryKeyFetch {

    /**
     * @param myFieldTipsDao
     * @return FieldTip Id
     */
    public static long getMyFieldTipsPrimaryKey(MyFieldTipsDao myFieldTipsDao) {
        // Starting value, returned as it is when the table is empty.
        long fieldTipId = 1;
        // count() returns a long; it is narrowed with intValue() below to index the list.
        Long count = myFieldTipsDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = myFieldTipsDao.queryBuilder();
            // Takes the last element of the list and adds one. For example, with 3 rows whose
            // returned field-tip ids are 2, 4, 5, index 2 holds 5, so the result is 6. This method
            // reads getFieldTipId, while the others read getId.
            fieldTipId = ((MyFieldTips) queryBuilder1.list().get(count.intValue() - 1)).getFieldTipId() + 1;
        }
        return fieldTipId;
    }

    /**
     * @param myPhotosDao
     * @return Photo Id
     */
    public static long getMyPhotosPrimaryKey(MyPhotosDao myPhotosDao) {
        long photoId = 1;
        Long count = myPhotosDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = myPhotosDao.queryBuilder();
            // Same last-element-plus-one rule; for example, one row with id 7 gives 8.
            photoId = ((MyPhotos) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }
        return photoId;
    }

    public static long getFunFactsPagePrimaryKey(FunFactsPageDao funFactsPageDao){
        long pageId = 1;
        Long count = funFactsPageDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = funFactsPageDao.queryBuilder();
            // Same steps applied to the fun facts page table.
            pageId = ((FunFactsPage) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }
        return pageId;
    }

    public static long getFunFactsPatternPrimaryKey(FunFactsPatternDao funFactsPatternDao){
        long patternId = 1;
        Long count = funFactsPatternDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = funFactsPatternDao.queryBuilder();
            // Same steps applied to the fun facts pattern table.
            patternId = ((FunFactsPattern) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }
        return patternId;
    }

    public static long getPrivacyPolicyPrimaryKey(PrivacyPolicyDao privacyPolicyDao){
        long pId = 1;
        Long count = privacyPolicyDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = privacyPolicyDao.queryBuilder();
            // Same steps applied to the privacy policy table.
            pId = ((PrivacyPolicy) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }
        return pId;
    }

    public static long getInformationPagePrimaryKey(InformationPageDao informationPageDao){
        long _id = 1;
        Long count = informationPageDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = informationPageDao.queryBuilder();
            // Same steps applied to the information page table.
            _id = ((InformationPage) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }
        return _id;
    }

    public static long getInformationPatternPrimaryKey(InformationPatternDao patternDao){
        long _id = 1;
        Long count = patternDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = patternDao.queryBuilder();
            // Same steps applied to the information pattern table.
            _id = ((InformationPattern) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }
        return _id;
    }

    public static long getRefugeImageCountPrimaryKey(RefugeImageCountDao refugeImageCountDao){
        long Id = 1;

        Long count = refugeImageCountDao.count();

        if (count != 0) {
            QueryBuilder queryBuilder1 = refugeImageCountDao.queryBuilder();
            // Same steps applied to the refuge image count table.
            Id = ((RefugeImageCount) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }

        return Id;
    }

    public static long getResourcesDataPrimaryKey(ResourcesDataDao resourcesDataDao){
        long pId = 1;
        Long count = resourcesDataDao.count();
        if (count != 0) {
            QueryBuilder queryBuilder1 = resourcesDataDao.queryBuilder();
            // Same steps applied to the resources data table.
            pId = ((ResourcesData) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }
        return pId;
    }

    public static long getTimeStampsPrimaryKey(TimeStampsDao timeStampsDao){
        long _id = 1;

        Long count = timeStampsDao.count();

        if (count != 0) {
            QueryBuilder queryBuilder1 = timeStampsDao.queryBuilder();
            // Same steps applied to the timestamps table; with 0 rows the method returns 1.
            _id = ((TimeStamps) queryBuilder1.list().get(count.intValue() - 1)).getId() + 1;
        }

        return _id;
    }
}
