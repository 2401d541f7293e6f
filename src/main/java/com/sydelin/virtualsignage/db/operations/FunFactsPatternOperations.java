/*
 * Manages fun-facts pattern rows, each tied to a page and a refuge, through a greenDAO session
 * opened at construction. Server patterns (FunfactsPatterns) are either inserted as new rows with
 * a key from PrimaryKeyFetch or copied onto an existing row. updateFunFactsPattern later points a
 * pattern's image at a downloaded local file. The lookups filter by page and refuge, and
 * getFunfactsPatternData also by the server's pattern id; it returns null when nothing matches.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPattern;
import com.sydelin.virtualsignage.db.dao.FunFactsPatternDao;
import com.sydelin.virtualsignage.gson.appandrefuge.FunfactsPatterns;
import com.sydelin.virtualsignage.utils.FileManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;

public class FunFactsPatternOperations {
    private DaoSession daoSession;
    private final Context context;

    public FunFactsPatternOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * PatternId and OrderOf are parsed from the server's text with parseInt. Non-numeric text
     * throws NumberFormatException before the insert, so no row is added.
     */
    public void insertFunfactsPatternDataInDb(int page_id,String imagePath,int refuge_id, FunfactsPatterns patternData) {


        FunFactsPatternDao funFactsPatternDao = daoSession.getFunFactsPatternDao();
        FunFactsPattern funFactsPattern = new FunFactsPattern();

        // The local primary key comes from PrimaryKeyFetch and is separate from the server's
        // pattern id stored in PatternId.
        funFactsPattern.setId(PrimaryKeyFetch.getFunFactsPatternPrimaryKey(funFactsPatternDao));
        funFactsPattern.setPatternId(Integer.parseInt(patternData.getId()));
        funFactsPattern.setPageId(page_id);
        funFactsPattern.setNumber(patternData.getNumber());
        funFactsPattern.setOrderOf(Integer.parseInt(patternData.getOrder()));
        funFactsPattern.setDescription(patternData.getDescription());
        funFactsPattern.setImage(imagePath);
        // UpdatedTime starts as the literal text "null".
        funFactsPattern.setUpdatedTime("null");
        funFactsPattern.setNumberStyle(patternData.getNumberStyle());
        funFactsPattern.setDescriptionStyle(patternData.getDescriptionStyle());
        funFactsPattern.setRefugeId(refuge_id);
        funFactsPatternDao.insert(funFactsPattern);

    }

    /**
     * Only content fields are overwritten. Id, PatternId, PageId, RefugeId and UpdatedTime keep
     * their stored values, so the row keeps its identity.
     */
    public void updateFunfactsPatternDataInDb(FunFactsPattern funFactsPatternDb, String imageUrl,  FunfactsPatterns patternData) {
        FunFactsPatternDao funFactsPatternDao = daoSession.getFunFactsPatternDao();
        funFactsPatternDb.setNumber(patternData.getNumber());
        // A non-numeric order throws NumberFormatException after the three fields above are
        // already set on the entity, but before update writes anything.
        funFactsPatternDb.setOrderOf(Integer.parseInt(patternData.getOrder()));
        funFactsPatternDb.setDescription(patternData.getDescription());
        funFactsPatternDb.setImage(imageUrl);
        funFactsPatternDb.setNumberStyle(patternData.getNumberStyle());
        funFactsPatternDb.setDescriptionStyle(patternData.getDescriptionStyle());
        funFactsPatternDao.update(funFactsPatternDb);

    }

    public void updateFunFactsPattern(String remoteIdPatterns, String dirName, String fileName) {
        FunFactsPatternDao factsPatternDao = daoSession.getFunFactsPatternDao();
        QueryBuilder dbQueryBuilder = factsPatternDao.queryBuilder();
        // The match uses PatternId only, not page or refuge, and only the first matching row is
        // changed.
        dbQueryBuilder.where(FunFactsPatternDao.Properties.PatternId.eq(Integer.parseInt(remoteIdPatterns)));
        List<FunFactsPattern> dbPatternsList = dbQueryBuilder.list();
        // With no matching row, get(0) throws IndexOutOfBoundsException. The image becomes the
        // directory for dirName, then File.separator, then fileName; with fileName "p1.png" the
        // path ends in "/p1.png".
        dbPatternsList.get(0).setImage(FileManager.getDirectory(context, dirName).toString() + File.separator + fileName);
        factsPatternDao.update(dbPatternsList.get(0));
    }

    public List<FunFactsPattern> getFunFactsPatternsList(Integer pageIdKey, Integer refugeId) {

        FunFactsPatternDao funFactsPatternDao = daoSession.getFunFactsPatternDao();
        QueryBuilder funFactsQueryBuilder = funFactsPatternDao.queryBuilder();
        // Page and refuge conditions are ANDed; no ordering is set.
        funFactsQueryBuilder.where(FunFactsPatternDao.Properties.PageId.eq(pageIdKey), FunFactsPatternDao.Properties.RefugeId.eq(refugeId));
        return funFactsQueryBuilder.list();
    }


    /**
     * All three ids must match; the first match is returned, or null when none exists.
     */
    public FunFactsPattern getFunfactsPatternData(Integer remoteIdPattern, Integer pageId, Integer refugeId) {
        FunFactsPatternDao funFactsPatternDao = daoSession.getFunFactsPatternDao();
        QueryBuilder funFactsQueryBuilder = funFactsPatternDao.queryBuilder();
        funFactsQueryBuilder.where(FunFactsPatternDao.Properties.PatternId.eq(remoteIdPattern), FunFactsPatternDao.Properties.PageId.eq(pageId), FunFactsPatternDao.Properties.RefugeId.eq(refugeId));
        List<FunFactsPattern> funFacts = funFactsQueryBuilder.list();

        if (funFacts.size() > 0) {
            return funFacts.get(0);
        } else {
            return null;
        }

    }
}
