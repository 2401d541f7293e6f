/*
 * Reads and writes InformationPattern rows through greenDAO, using a DaoSession opened from the
 * application's DaoMaster in the constructor. A pattern row is identified by pattern id, page id
 * and refuge id. Insert and the Pattern-based update both copy description, order and updated time
 * from a parsed Pattern, and the caller supplies the image uri separately. The other update finds
 * a row by pattern id alone and points its image at a file inside a directory resolved by
 * FileManager. The stored context is used only for that path lookup.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.InformationPattern;
import com.sydelin.virtualsignage.db.dao.InformationPatternDao;
import com.sydelin.virtualsignage.gson.appandrefuge.Pattern;
import com.sydelin.virtualsignage.utils.FileManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;

public class InformationPatternsOperations {

    private final Context context;

    private DaoSession daoSession;

    public InformationPatternsOperations(Context context) {
        this.context = context;
        this.daoSession = MyApplication.getDaoMaster().newSession();
    }

    public List<InformationPattern> getInformationsPatterns(int id, int pageId, int refugeId) {
        InformationPatternDao  informationPatternDao = daoSession.getInformationPatternDao();
        QueryBuilder<InformationPattern> qb = informationPatternDao.queryBuilder();
        // A row is returned only when all three ids match.
        qb.where(InformationPatternDao.Properties.PatternId.eq(id), InformationPatternDao.Properties.RefugeId.eq(refugeId), InformationPatternDao.Properties.PageId.eq(pageId));
        return qb.list();

    }

    public List<InformationPattern> getInformationPattern(Integer pageId, Integer mRefugesId){
        InformationPatternDao informationPatternDao=daoSession.getInformationPatternDao();
        QueryBuilder<InformationPattern> qb=informationPatternDao.queryBuilder();
        qb= qb.where(InformationPatternDao.Properties.PageId.eq(pageId),InformationPatternDao.Properties.RefugeId.eq(mRefugesId));
        return qb.list();

    }

    //update informationPattern
    public void updateInformationPatterns(InformationPattern pattern,String uri, Pattern patternData)
    {
        InformationPatternDao informationPatternDao=daoSession.getInformationPatternDao();


        pattern.setDescription(patternData.getDescription());
        pattern.setImage(uri);
        // order arrives as a string. parseInt throws on a non-numeric value, and that happens
        // before update runs, so the row is left unchanged.
        pattern.setOrderOf(Integer.parseInt(patternData.getOrder()));
        pattern.setUpdatedTime(patternData.getUpdatedAt());
        // Writes the row by its existing key, so pattern must come from an earlier query or
        // insert.
        informationPatternDao.update(pattern);
    }
    // insert informationPattern
    public void insertInformationPatterns(Pattern pattern,String uri,int pageId,int refugeId)
    {
        InformationPatternDao informationPatternDao=daoSession.getInformationPatternDao();


        InformationPattern informationPattern=new InformationPattern();

        // The row key comes from PrimaryKeyFetch. PatternId holds the parsed pattern.getId()
        // value, which is a separate id.
        informationPattern.setId(PrimaryKeyFetch.getInformationPatternPrimaryKey(informationPatternDao));
        informationPattern.setPatternId(Integer.parseInt(pattern.getId()));
        informationPattern.setPageId(pageId);
        informationPattern.setRefugeId(refugeId);
        informationPattern.setOrderOf(Integer.parseInt(pattern.getOrder()));
        informationPattern.setDescription(pattern.getDescription());
        informationPattern.setImage(uri);
        informationPattern.setUpdatedTime(pattern.getUpdatedAt());
        informationPatternDao.insert(informationPattern);
    }

    public void updateInformationPattern(String patternId,String directory,String fileName) {
        InformationPatternDao patternDao=daoSession.getInformationPatternDao();
        QueryBuilder<InformationPattern> qb=patternDao.queryBuilder();
        // The filter is on pattern id only, with no page or refuge condition. If several rows
        // share the id, only the first returned row gets the new image.
        qb=qb.where(InformationPatternDao.Properties.PatternId.eq(Integer.parseInt(patternId)));
        List<InformationPattern> informationPatternList=qb.list();
        // When nothing matches, no row is written.
        if(informationPatternList!=null && informationPatternList.size()>0){
            // The stored image is the path of FileManager.getDirectory(context, directory),
            // followed by the platform separator and fileName. With fileName "a.png" it ends in
            // /a.png.
            informationPatternList.get(0).setImage(FileManager.getDirectory(context,directory).toString()+ File.separator+fileName);
            patternDao.update(informationPatternList.get(0));
        }


    }
}
