/*
 * Keeps the list of bird entries for each refuge in the RefugeBirds table. Each entry is inserted
 * with a plain insert, reading, deleting and inserting are each done by refuge id, and a delete
 * resets this instance's session.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.RefugeBirds;
import com.sydelin.virtualsignage.db.dao.RefugeBirdsDao;
import com.sydelin.virtualsignage.gson.refugesdata.Bird;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RefugeBirdsOperations {

    private DaoSession daoSession;
    private final Context context;

    public RefugeBirdsOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    // get all birds of a particular refuge
    public List<RefugeBirds> getRefugeBirdsData(DaoSession daoSession, Integer refugeId) {
        // Uses the session passed in as an argument, not the session held in the field.
        RefugeBirdsDao refugeBirdsDao = daoSession.getRefugeBirdsDao();
        QueryBuilder queryBuilder = refugeBirdsDao.queryBuilder();
        queryBuilder.where(RefugeBirdsDao.Properties.RefugeId.eq(refugeId));
        return queryBuilder.list();
    }

    //Delete all birds of a particular refuge
    public void deleteAllRefugeBirds(String refugeId){
        RefugeBirdsDao refugeBirdsDao = daoSession.getRefugeBirdsDao();
        QueryBuilder queryBuilder = refugeBirdsDao.queryBuilder();
        queryBuilder.where(RefugeBirdsDao.Properties.RefugeId.eq(refugeId));
        // Deletes the rows in the database but leaves any already-loaded entities in the session
        // cache, so the next line clears that cache and a fresh session is opened for later calls.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.clear();
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    // Insert bird details into RefugeBirds table
    public void insertRefugeBirds(Bird bird, String refugeId){
        RefugeBirdsDao refugeBirdsDao = daoSession.getRefugeBirdsDao();

        // Plain insert, not insertOrReplace, so each call adds a new row. The refuge id string is
        // parsed to an int and throws NumberFormatException when it is not numeric.
        RefugeBirds dbRefugeBirds = new RefugeBirds(Integer.parseInt(refugeId), bird.getType(),
                bird.getNames());

        refugeBirdsDao.insert(dbRefugeBirds);
    }
}
