/*
 * Stores project records from the gson Project object and looks them up by numeric id or by name.
 * Each instance holds a DaoSession opened from the application's DaoMaster. updateTable later
 * rewrites one of two icon columns with a local file URI, choosing the column whose current value
 * equals the given icon string.
 */
package com.sydelin.virtualsignage.db.operations;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.Projects;
import com.sydelin.virtualsignage.db.dao.ProjectsDao;
import com.sydelin.virtualsignage.gson.Project;
import com.sydelin.virtualsignage.utils.FileManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;

public class ProjectOperations {

    private DaoSession daoSession;
    private final Context context;

    public ProjectOperations(Context context) {
        this.context = context;
        daoSession = MyApplication.getDaoMaster().newSession();
    }

    // Insert or update application project details
    public void insertOrUpdateProject(Project project){
        ProjectsDao projectsDao = daoSession.getProjectsDao();

        // A fresh entity is filled from the gson fields; the project id string is parsed to a long
        // and throws NumberFormatException when it is not numeric.
        Projects dbProject = new Projects();
        dbProject.setProjectId(Long.parseLong(project.getId()));
        dbProject.setProjectName(project.getProject());
        dbProject.setDisplayName(project.getDisplayName());
        dbProject.setMapIcon(project.getMapIcon());
        dbProject.setPackageName(project.getPackageName());
        dbProject.setWhiteMapIcon(project.getWhiteMapIcon());
        dbProject.setIosAppId(project.getIosAppId());
        dbProject.setIosUrl(project.getIosUrl());
        // The play store column is filled from the gson android URL field.
        dbProject.setPlayStoreUrl(project.getAndroidUrl());

        // insertOrReplace overwrites the stored row that has the same primary key, so this method
        // both inserts and updates.
        projectsDao.insertOrReplace(dbProject);
    }

    // fetch project details
    public Projects getProjectData(Integer projectId){

        ProjectsDao projectsDao = daoSession.getProjectsDao();

        QueryBuilder queryBuilder = projectsDao.queryBuilder();
        queryBuilder.where(ProjectsDao.Properties.ProjectId.eq(projectId));

        List<Projects> projList = queryBuilder.list();

        Projects _myProject = null;
        // Returns the first match, or null when no project has this id.
        if(projList.size()>0){
            _myProject = projList.get(0);
        }
        return _myProject;
    }

    // fetch all projects
    public List<Projects> getAllProjectData(){
        ProjectsDao projectsDao = daoSession.getProjectsDao();
        // loadAll returns every project row, with no filtering.
        return projectsDao.loadAll();
    }

    // fetch project details
    public Projects getProjectData(String projectName){

        ProjectsDao projectsDao = daoSession.getProjectsDao();

        QueryBuilder queryBuilder = projectsDao.queryBuilder();
        queryBuilder.where(ProjectsDao.Properties.ProjectName.eq(projectName));

        List<Projects> projList = queryBuilder.list();

        Projects _myProject = null;
        // Matching by name is exact; if several rows share a name, only the first one returned is
        // used.
        if(projList.size()>0){
            _myProject = projList.get(0);
        }
        return _myProject;
    }

    public void updateTable(String projectId, String directory, String filePath, String mapIcon){
        ProjectsDao projectsDao = daoSession.getProjectsDao();
        QueryBuilder queryBuilder = projectsDao.queryBuilder();
        // Parses the id string with Integer.parseInt before matching; a non-numeric id throws
        // NumberFormatException.
        queryBuilder.where(ProjectsDao.Properties.ProjectId.eq(Integer.parseInt(projectId)));
        List<Projects> projectsList = queryBuilder.list();
        if(projectsList.size()>0){
            // The icon string decides which column changes. If it equals the stored mapIcon,
            // mapIcon gets the new URI; otherwise, if it equals whiteMapIcon, that column does. If
            // neither matches, the row is still updated but unchanged.
            if (mapIcon.equals(projectsList.get(0).getMapIcon()))
                projectsList.get(0).setMapIcon(FileManager.getUri((FileManager.getDirectory(context,
                        directory)).toString() + File.separator + filePath));
            else if (mapIcon.equals(projectsList.get(0).getWhiteMapIcon()))
                projectsList.get(0).setWhiteMapIcon(FileManager.getUri((FileManager.getDirectory(context,
                        directory)).toString() + File.separator + filePath));
            projectsDao.update(projectsList.get(0));
        }
    }
}
