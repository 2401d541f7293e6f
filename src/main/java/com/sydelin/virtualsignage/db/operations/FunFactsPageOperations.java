/*
 * Reads and writes fun-facts page rows, keyed by page id and refuge id, through a greenDAO session
 * that each instance opens at construction. New pages get their primary key from PrimaryKeyFetch
 * and are inserted; existing pages are changed in place with update. updateGridImagesInFunFacts
 * rewrites a remote image URL inside a page's stored grid text into a local file path. After that,
 * the grid refers to a file stored on the device.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.dao.FunFactsPageDao;
import com.sydelin.virtualsignage.utils.FileManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;

public class FunFactsPageOperations {
    private DaoSession daoSession;
    private final Context context;


    public FunFactsPageOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * The page and refuge ids arrive as text and are parsed with parseInt. Only the first matching
     * row is rewritten, and nothing happens when no row matches.
     */
    public void updateGridImagesInFunFacts(String pageIds, String refugeIds, String imageName, String fileName, String referenceUrl) {
        FunFactsPageDao funFactsPageDao = daoSession.getFunFactsPageDao();
        QueryBuilder dbQueryBuilder = funFactsPageDao.queryBuilder();
        dbQueryBuilder.where(FunFactsPageDao.Properties.PageId.eq(Integer.parseInt(pageIds)),
                FunFactsPageDao.Properties.RefugeId.eq(Integer.parseInt(refugeIds)));
        List<FunFactsPage> dbPageList = dbQueryBuilder.list();
        if (dbPageList.size() > 0) {
            String dbGrid = dbPageList.get(0).getGrid();
            // String.replace changes every occurrence of referenceUrl. For example, a grid that
            // holds the URL twice with fileName "a.png" ends up with both replaced by the
            // directory for imageName, then "/", then "a.png".
            String newGridWithFilePath = dbGrid.replace(referenceUrl, FileManager.getDirectory(context, imageName) + File.separator + fileName);
            dbPageList.get(0).setGrid(newGridWithFilePath);
            funFactsPageDao.update(dbPageList.get(0));
        }
    }

    /**
     * Returns the first row for the page and refuge pair, or null when none exists.
     */
    public FunFactsPage getFunfactsPageData(Integer pageId, Integer refugeId) {

        FunFactsPageDao funFactsPageDao = daoSession.getFunFactsPageDao();
        QueryBuilder funFactsQueryBuilder = funFactsPageDao.queryBuilder();
        funFactsQueryBuilder.where(FunFactsPageDao.Properties.PageId.eq(pageId),
                FunFactsPageDao.Properties.RefugeId.eq(refugeId));
        List<FunFactsPage> funFacts = funFactsQueryBuilder.list();
        if (funFacts.size() > 0) {
            return funFacts.get(0);
        } else {
            return null;
        }
    }

    public List<FunFactsPage> getFunFactsPages(Integer refugeId) {

        FunFactsPageDao funFactsPageDao = daoSession.getFunFactsPageDao();
        QueryBuilder funFactsQueryBuilder = funFactsPageDao.queryBuilder();
        // Filters to a single refuge; the rows come back as a list of entities from this session.
        funFactsQueryBuilder.where(FunFactsPageDao.Properties.RefugeId.eq(refugeId))
                .orderDesc(FunFactsPageDao.Properties.RefugeId);
        return funFactsQueryBuilder.list();
    }

    public void updateFunfactsPageDataInDb(FunFactsPage funFactsPageDb,String gridData,String templateName) {
        FunFactsPageDao funFactsPageDao = daoSession.getFunFactsPageDao();
        // Concatenating with "" turns a null argument into the text "null", so this column never
        // receives NULL here; the same holds for the template.
        funFactsPageDb.setGrid("" + gridData);
        funFactsPageDb.setTemplate("" + templateName);
        funFactsPageDao.update(funFactsPageDb);
    }

    public void insertFunfactsPageDataInDb(int page_id,int refuge_id, String templateName, String gridData) {
        FunFactsPageDao funFactsPageDao = daoSession.getFunFactsPageDao();

        FunFactsPage funFactsPage = new FunFactsPage();
        // The id is taken from PrimaryKeyFetch before the row is written, and the row is added
        // with insert, not insertOrReplace.
        funFactsPage.setId(PrimaryKeyFetch.getFunFactsPagePrimaryKey(funFactsPageDao));
        // AdditionalInfo is stored as the literal text "null".
        funFactsPage.setAdditionalInfo("null");
        funFactsPage.setGrid("" + gridData);
        funFactsPage.setPageId(page_id);
        funFactsPage.setRefugeId(refuge_id);
        funFactsPage.setTemplate("" + templateName);
        funFactsPageDao.insert(funFactsPage);
    }
}
