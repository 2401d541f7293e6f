/*
 * Stores and reads InformationPage rows through greenDAO, using a DaoSession this object opens
 * from the application's DaoMaster when it is built. Insert builds a new row from a parsed
 * PageCategory and decides from the category's html flag whether the heading column holds heading
 * text or a generated HTML file name. Update overwrites the html flag, heading and additional info
 * of a row that was already loaded. The two queries match on page id and refuge id, or on refuge
 * id and page type, and return every match.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.InformationPageDao;
import com.sydelin.virtualsignage.gson.appandrefuge.PageCategory;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class InformationPageOperations {
    private final Context context;
    private DaoSession daoSession;


    public InformationPageOperations(Context context) {
        this.context=context;
        this.daoSession = MyApplication.getDaoMaster().newSession();
    }


    public void updateInformationPageDataInDb(InformationPage iPage, int html, String heading, String addInfo)
    {
        InformationPageDao  informationPageDao = daoSession.getInformationPageDao();
        iPage.setIsHtml(html);
        iPage.setHeading(heading);
        iPage.setAdditionalInfo(addInfo);
        // update writes the row matched by iPage's key, so iPage must already carry an id from an
        // earlier load or insert.
        informationPageDao.update(iPage);
    }

    public void insertInformationPageDataInDb(PageCategory category, int refugeId, String informationPageType ) {

        InformationPageDao  informationPageDao = daoSession.getInformationPageDao();
        InformationPage informationPage = new InformationPage();
        // The row key comes from PrimaryKeyFetch and is set before insert. PageId below holds the
        // category's own page id, which is a separate value.
        informationPage.setId(PrimaryKeyFetch.getInformationPagePrimaryKey(informationPageDao));
        // AdditionalInfo receives the category's updatedAt value, not descriptive text.
        informationPage.setAdditionalInfo(category.getUpdatedAt());
        informationPage.setRefugeId(refugeId);
        // parseInt throws NumberFormatException if pageid or html is not a decimal integer, and
        // then no row is inserted.
        informationPage.setPageId(Integer.parseInt(category.getPageid()));
        informationPage.setInformationPageType(informationPageType);
        int heading = Integer.parseInt(category.getHtml());
        // Only 0 means plain text; any other html value takes the HTML branch.
        if(heading == 0){
            informationPage.setIsHtml(0);
            informationPage.setHeading(category.getHeading());
        }
        else{
            // For example, refugeId 12 and pageid "7" give htmldata12_7.html. The heading column
            // then stores this file name instead of heading text.
            String fileName = "htmldata" + refugeId + "_" + category.getPageid() + ".html";
            informationPage.setIsHtml(1);
            informationPage.setHeading(fileName);

        }

        informationPageDao.insert(informationPage);


    }

    public List<InformationPage> getInformationPageData(int pageid, int refugeId ) {
        InformationPageDao  informationPageDao = daoSession.getInformationPageDao();
        QueryBuilder<InformationPage> qb = informationPageDao.queryBuilder();
        // The two conditions passed to where are combined with AND.
        qb.where(InformationPageDao.Properties.PageId.eq(pageid), InformationPageDao.Properties.RefugeId.eq(refugeId));
        // Returns an empty list when nothing matches.
        return qb.list();

    }

    public List<InformationPage> getInformationPages(Integer refugesId, String mDbCategory) {

        InformationPageDao  informationPageDao = daoSession.getInformationPageDao();
        QueryBuilder<InformationPage> qb = informationPageDao.queryBuilder();
        qb.where(InformationPageDao.Properties.RefugeId.eq(refugesId), InformationPageDao.Properties.InformationPageType.eq(mDbCategory));
        return qb.list();

    }
}
