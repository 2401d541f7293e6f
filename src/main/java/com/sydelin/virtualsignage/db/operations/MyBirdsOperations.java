/*
 * Keeps per-user bird records for refuges in the MyBirds table, using a DaoSession opened in the
 * constructor. Insert builds a row from counts, names and a parsed RefugeBirds. Lookups return
 * every row for a user, or a single row for a user in a refuge. deleteAll empties the table.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyBirds;
import com.sydelin.virtualsignage.db.dao.MyBirdsDao;
import com.sydelin.virtualsignage.gson.RefugeBirds;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MyBirdsOperations {
    private final Context context;
    private DaoSession daoSession;

    public MyBirdsOperations(Context context) {
        this.context=context;
        this.daoSession = MyApplication.getDaoMaster().newSession();

    }

    public void insertMyBirdData(String totalBirdCount, String totalBirdName, int myUserId, RefugeBirds refugeBird) {
        MyBirdsDao  myBirdsDao= daoSession.getMyBirdsDao();
        // refugesId arrives as a string. parseInt throws if it is not an integer, and then nothing
        // is inserted. The arguments must follow the order of the MyBirds constructor.
        MyBirds myBirds = new MyBirds(totalBirdCount, totalBirdName,Integer.valueOf( Integer.parseInt(refugeBird.getRefugesId())),myUserId,refugeBird.getTotal(),refugeBird.getBirds());
        myBirdsDao.insert(myBirds);
    }

    public List<MyBirds> getBirdsListOfUser(int userid) {
        MyBirdsDao  myBirdsDao= daoSession.getMyBirdsDao();
        QueryBuilder<MyBirds> qb = myBirdsDao.queryBuilder();
        qb.where(MyBirdsDao.Properties.UserId.eq(userid));
        return qb.list();
    }

    public MyBirds getBirdsListOfUserWithRefuge(int userId, int refugeId) {
        MyBirdsDao  myBirdsDao= daoSession.getMyBirdsDao();
        QueryBuilder<MyBirds> qb = myBirdsDao.queryBuilder();
        qb.where(MyBirdsDao.Properties.UserId.eq(userId), MyBirdsDao.Properties.RefugeId.eq(refugeId));
        List<MyBirds> myBirdses = qb.list();

        // If several rows match, only the first is returned. When none match the method returns
        // null, so callers must check for it.
        if(myBirdses.size()>0){
            return myBirdses.get(0);

        }
        else{
            return null;
        }
    }

    public void deleteAll() {
        MyBirdsDao  myBirdsDao= daoSession.getMyBirdsDao();
        // Removes the rows of every user, not just the current one.
        myBirdsDao.deleteAll();

    }
}
