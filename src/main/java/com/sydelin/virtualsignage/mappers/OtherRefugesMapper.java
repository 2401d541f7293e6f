/*
 * Fetches refuges for all projects from the server, stores them in the local greenDAO database,
 * queues their images for download and hands the stored list to a listener. getOtherRefuges starts
 * a chain: the other-refuges response upserts projects and refuges and, if the device is still
 * online, triggers the future-refuges request. Every branch of that chain ends in
 * sendOtherRefugesList, which reads the database back, builds AvailableSitesBean entries with
 * distances from the MainActivity position and calls the listener. The download and count lists
 * are shared state that each step appends to; they are handed to AppDataMapper only when the chain
 * reaches the future step. getProjectRefuges is a separate, database-only read for one project.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FutureRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefugesDao;
import com.sydelin.virtualsignage.db.dao.Projects;
import com.sydelin.virtualsignage.db.operations.FutureRefugeOperations;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.db.operations.ProjectOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.Project;
import com.sydelin.virtualsignage.gson.Refuge;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.pojo.HorizontalRefugeBean;
import com.sydelin.virtualsignage.retrofit.response.FutureRefugeResponse;
import com.sydelin.virtualsignage.retrofit.response.OtherRefugesResponse;
import com.sydelin.virtualsignage.retrofit.services.RefugeServices;
import com.sydelin.virtualsignage.services.CountData;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherRefugesMapper {

    /**
     * Must be a MainActivity whenever sendOtherRefugesList runs, because that method casts it to
     * read the current latitude and longitude; any other Context throws ClassCastException there.
     */
    private final Context mContext;
    /**
     * A fresh session per mapper, used only by the private DAO helpers at the end of the class;
     * the Operations objects do their own database access.
     */
    private final DaoSession mDaoSession;
    private final PreferencesManager mPreferencesManager;
    /**
     * Replaced on every getOtherRefuges call and read by sendOtherRefugesList, so it is always set
     * before any callback can deliver a list.
     */
    private GetAvailableSitesListener mGetAvailableSitesListener;
    /**
     * Guards the network path per instance: the first getOtherRefuges call while online sends the
     * request, and any later call on the same mapper only reads the database.
     */
    private boolean mIsFirstTimeCalled;
    /**
     * Pending file downloads, appended to by both parse steps; with the second constructor this is
     * the caller's own list, so additions are visible to the caller.
     */
    private ArrayList<DownloadData> mDownloadDataArrayList;
    /**
     * One CountData per completed parse step; each entry records how many downloads were queued in
     * total at that point.
     */
    private ArrayList<CountData> mDownloadCountDataArrayList;

    private TimeStampOperations timeStampOperations;
    private OtherRefugeOperations otherRefugesOperations;
    private FutureRefugeOperations futureRefugeOperations;

    public OtherRefugesMapper(Context context) {
        this.mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        mIsFirstTimeCalled = false;
        mDownloadDataArrayList = new ArrayList<>();
        mDownloadCountDataArrayList = new ArrayList<>();
        timeStampOperations = new TimeStampOperations(context);
        otherRefugesOperations = new OtherRefugeOperations(context);
        futureRefugeOperations = new FutureRefugeOperations(mContext);
    }

    /**
     * Variant that shares the caller's lists instead of starting empty ones, so downloads queued
     * earlier in a larger sync stay in the same list and reach AppDataMapper together.
     */
    public OtherRefugesMapper(Context context, ArrayList<DownloadData> downloadDataArrayList, ArrayList<CountData> downloadCountDataArrayList) {
        this.mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        mIsFirstTimeCalled = false;
        mDownloadDataArrayList = downloadDataArrayList;
        mDownloadCountDataArrayList = downloadCountDataArrayList;
        timeStampOperations = new TimeStampOperations(context);
        otherRefugesOperations = new OtherRefugeOperations(context);
        futureRefugeOperations = new FutureRefugeOperations(mContext);
    }

    /**
     * Returns at once; the listener is called later from a Retrofit callback when online, or
     * synchronously within this call otherwise.
     */
    public void getOtherRefuges(GetAvailableSitesListener getAvailableSitesListener) {
        mGetAvailableSitesListener = getAvailableSitesListener;
        if (MyApplication.getInstance().isConnectedToInterNet() && !mIsFirstTimeCalled) {
            mIsFirstTimeCalled = true;
            MyApplication.getInstance().showCustomProgressDialog(false);
            RefugeServices refugeServices = MyApplication.getInstance().getRefugeServices();
            // The request carries the last stored sync time under the other-refuges id and key,
            // plus the current language; the same id and key are written into the CountData after
            // parsing.
            Call<OtherRefugesResponse> call = refugeServices.getOtherRefugesList(timeStampOperations.getTimeStamp(Constants.TIME_STAMP_REFUGE_ID_OTHER_REFUGES,"all_projects_other_refuges_time"), GenericMethods.getLanguage());
            call.enqueue(mOtherRefugesCallBack);
        } else {/*If not connected to internet or the list was already requested*/
            // Offline or repeat calls skip the server and deliver what is already in the database,
            // with no follow-up AppDataMapper run.
            sendOtherRefugesList(false, false);
        }
    }

    /**
     * Database-only list for one project: all other refuges come first, then all future refuges.
     * Purchase and download flags are stored as strings, and Boolean.valueOf turns only "true" (in
     * any case) into true, so "false", "yes" or null all give false.
     */
    public ArrayList<HorizontalRefugeBean> getProjectRefuges(Integer projectId) {
        ArrayList<HorizontalRefugeBean> horizontalRefugeArrayList = new ArrayList<>();
        List<OtherRefuges> otherRefugesList = otherRefugesOperations.getProjectOtherRefuges(projectId);
        for (int i = 0; i < otherRefugesList.size(); i++) {
            HorizontalRefugeBean horizontalRefugeBean = new HorizontalRefugeBean();
            horizontalRefugeBean.setRefugeId(otherRefugesList.get(i).getRefugeId());
            horizontalRefugeBean.setFutureRefuge(false);
            horizontalRefugeBean.setBackground(otherRefugesList.get(i).getBackground());
            horizontalRefugeBean.setImageUrl(otherRefugesList.get(i).getImageUrl());
            horizontalRefugeBean.setRefugeName(otherRefugesList.get(i).getName());
            horizontalRefugeBean.setSplashImage(otherRefugesList.get(i).getSplashImage());
            horizontalRefugeBean.setThumbImage(otherRefugesList.get(i).getThumbImage());
            horizontalRefugeBean.setPurchased(Boolean.valueOf(otherRefugesList.get(i).getIsPurchased()));
            horizontalRefugeBean.setDownloaded(Boolean.valueOf(otherRefugesList.get(i).getIsDataDownloaded()));
            horizontalRefugeArrayList.add(horizontalRefugeBean);
        }
        // Future refuges have no background, full image or splash in this bean, so those fields
        // are set to empty strings and the flags to false.
        List<FutureRefuges> futureRefugesList = futureRefugeOperations.getProjectFutureRefuges(projectId);
        for (int i = 0; i < futureRefugesList.size(); i++) {
            HorizontalRefugeBean horizontalRefugeBean = new HorizontalRefugeBean();
            horizontalRefugeBean.setRefugeId(futureRefugesList.get(i).getRefugeId());
            horizontalRefugeBean.setFutureRefuge(true);
            horizontalRefugeBean.setBackground("");
            horizontalRefugeBean.setImageUrl("");
            horizontalRefugeBean.setRefugeName(futureRefugesList.get(i).getName());
            horizontalRefugeBean.setSplashImage("");
            horizontalRefugeBean.setThumbImage(futureRefugesList.get(i).getThumbImage());
            horizontalRefugeArrayList.add(horizontalRefugeBean);
            horizontalRefugeBean.setPurchased(false);
            horizontalRefugeBean.setDownloaded(false);
        }
        return horizontalRefugeArrayList;
    }

    /**
     * Builds the site list from the database, not from the server response, so the listener always
     * sees stored data whether or not the requests succeeded. callAppDataService chooses between
     * continuing to AppDataMapper and ending the progress dialog; onlyDefaultProject limits both
     * reads to Constants.DEFAULT_PROJECT_ID.
     */
    private void sendOtherRefugesList(boolean callAppDataService, boolean onlyDefaultProject) {
        ProjectOperations projectOperations = new ProjectOperations(mContext);
        ArrayList<AvailableSitesBean> availableSitesList = new ArrayList<>();
        List<OtherRefuges> otherRefugesList;
        if (onlyDefaultProject) {
            otherRefugesList = otherRefugesOperations.getProjectOtherRefuges(Constants.DEFAULT_PROJECT_ID);
        } else {
            otherRefugesList = otherRefugesOperations.getAllOtherRefuges();
        }
        for (int i = 0; i < otherRefugesList.size(); i++) {
            Integer projectId = otherRefugesList.get(i).getProjectId();
            // Project details are looked up per refuge; when the project row is absent the bean
            // keeps only the project id, with no display name, package or icon.
            Projects project = projectOperations.getProjectData(projectId);
            AvailableSitesBean availableSitesBean = new AvailableSitesBean();
            availableSitesBean.setProjectId(projectId);
            if (project != null) {
                availableSitesBean.setProjectDisplayName(project.getDisplayName());
                availableSitesBean.setProjectName(project.getProjectName());
                availableSitesBean.setPackageName(project.getPackageName());
                availableSitesBean.setPlayStoreUrl(project.getPlayStoreUrl());
                availableSitesBean.setIconImage(project.getMapIcon());
            }
            availableSitesBean.setRefugeId(otherRefugesList.get(i).getRefugeId());
            availableSitesBean.setFutureRefuge(false);
            availableSitesBean.setBackground(otherRefugesList.get(i).getBackground());
            availableSitesBean.setImageUrl(otherRefugesList.get(i).getImageUrl());
            availableSitesBean.setLatitude(otherRefugesList.get(i).getLatitude());
            availableSitesBean.setLongitude(otherRefugesList.get(i).getLongitude());
            availableSitesBean.setRefugeName(otherRefugesList.get(i).getName());
            availableSitesBean.setSplashImage(otherRefugesList.get(i).getSplashImage());
            availableSitesBean.setThumbImage(otherRefugesList.get(i).getThumbImage());
            availableSitesBean.setPurchased(otherRefugesList.get(i).getIsPurchased());
            // Requires non-null stored coordinates, because floatValue is called on them, and the
            // MainActivity cast noted on mContext.
            availableSitesBean.setDistance(MyApplication.getDistance(((MainActivity) mContext).getLatitude(), ((MainActivity) mContext).getLongitude(), otherRefugesList.get(i).getLatitude().floatValue(), otherRefugesList.get(i).getLongitude().floatValue()));
            availableSitesList.add(availableSitesBean);
        }

        // Future refuges are appended after all other refuges, so the listener receives the stored
        // sites first and the planned ones after.
        List<FutureRefuges> futureRefugesList;
        if (onlyDefaultProject) {
            futureRefugesList = futureRefugeOperations.getProjectFutureRefuges(Constants.DEFAULT_PROJECT_ID);
        } else {
            futureRefugesList = futureRefugeOperations.getAllFutureRefuges();
        }
        for (int i = 0; i < futureRefugesList.size(); i++) {
            Integer projectId = futureRefugesList.get(i).getProjectId();
            Projects project = projectOperations.getProjectData(projectId);
            AvailableSitesBean availableSitesBean = new AvailableSitesBean();
            availableSitesBean.setRefugeId(futureRefugesList.get(i).getRefugeId());
            availableSitesBean.setProjectId(projectId);
            if (project != null) {
                availableSitesBean.setProjectDisplayName(project.getDisplayName());
                availableSitesBean.setProjectName(project.getProjectName());
                availableSitesBean.setPackageName(project.getPackageName());
                availableSitesBean.setPlayStoreUrl(project.getPlayStoreUrl());
                availableSitesBean.setIconImage(project.getMapIcon());
            }
            availableSitesBean.setFutureRefuge(true);
            availableSitesBean.setBackground("");
            availableSitesBean.setImageUrl("");
            availableSitesBean.setLatitude(futureRefugesList.get(i).getLatitude());
            availableSitesBean.setLongitude(futureRefugesList.get(i).getLongitude());
            availableSitesBean.setRefugeName(futureRefugesList.get(i).getName());
            availableSitesBean.setSplashImage("");
            availableSitesBean.setThumbImage(futureRefugesList.get(i).getThumbImage());
            availableSitesBean.setDistance(MyApplication.getDistance(((MainActivity) mContext).getLatitude(), ((MainActivity) mContext).getLongitude(), futureRefugesList.get(i).getLatitude().floatValue(), futureRefugesList.get(i).getLongitude().floatValue()));
            availableSitesBean.setPurchased(false);
            availableSitesList.add(availableSitesBean);
        }

        // The listener is called before the follow-up work starts, so it receives its list even
        // when AppDataMapper then runs.
        mGetAvailableSitesListener.onTaskCompleted(availableSitesList);
        if (callAppDataService && MyApplication.getInstance().isConnectedToInterNet())//only when connected to internet
        {
            // Passes on the same download and count lists, so the files queued by both parse steps
            // are processed together; on this path the progress dialog is left showing.
            new AppDataMapper(mContext, mDownloadDataArrayList, mDownloadCountDataArrayList).getAppData(null);
        } else {
            MyApplication.getInstance().dismissCustomProgressDialog();
        }
    }

    /**
     * On an HTTP error or transport failure the listener gets the stored list and the dialog is
     * dismissed, but the future refuges request does not run.
     */
    private Callback<OtherRefugesResponse> mOtherRefugesCallBack = new Callback<OtherRefugesResponse>() {
        @Override
        public void onResponse(Call<OtherRefugesResponse> call, Response<OtherRefugesResponse> response) {
            if (response.isSuccessful()) {
                parseOtherRefugesResponse(response.body());
            } else {
                sendOtherRefugesList(false, false);
            }
        }

        @Override
        public void onFailure(Call<OtherRefugesResponse> call, Throwable t) {
            sendOtherRefugesList(false, false);
        }
    };

    /**
     * Even when the success field is not "true", a CountData is still recorded and the chain still
     * continues, so the listener is always reached.
     */
    private void parseOtherRefugesResponse(OtherRefugesResponse response) {
        if (response.getSuccess().equals("true")) {
            List<Project> projectsList = response.getProjectsList();
            for (int i = 0; i < projectsList.size(); i++) {
                // Upserts each project before its refuges and queues both its map icons, whether
                // or not those files are already on disk.
                new ProjectOperations(mContext).insertOrUpdateProject(projectsList.get(i));
                addDataToDownloadList("PROJECTS", projectsList.get(i).getMapIcon(), "MapIcons",
                        projectsList.get(i).getId(), null);
                addDataToDownloadList("PROJECTS", projectsList.get(i).getWhiteMapIcon(), "MapIcons",
                        projectsList.get(i).getId(), null);
                List<Refuge> refugesList = projectsList.get(i).getRefuges();
                if (refugesList != null) {
                    for (int j = 0; j < refugesList.size(); j++) {
                        //operations for download
                        OtherRefuges refugeFromDb = otherRefugesOperations.getRefugeData(Integer.parseInt(refugesList.get(j).getId()),
                                Integer.parseInt(projectsList.get(i).getId()));
                        // The thumbnail is queued for every refuge in the response, whether it is
                        // new or already stored.
                        addDataToDownloadList("OTHER_REFUGES", refugesList.get(j).getThumbnail(), "OtherThumbnailImages",
                                projectsList.get(i).getId(),refugesList.get(j).getId());
                        if (refugeFromDb != null) {//Refuge is already in DB.
                            otherRefugesOperations.updateOtherRefugeDataInDb(refugesList.get(j), refugeFromDb);
                        } else {
                            otherRefugesOperations.insertOtherRefugeDataInDb(refugesList.get(j), Integer.parseInt(projectsList.get(i).getId()));
                        }
                    }
                }
            }
        }
        CountData countData = new CountData();
        // The count is the total size of the shared list, not just this step's additions. For
        // example, starting from an empty list, two projects with two icons each plus three refuge
        // thumbnails give 4 + 3 = 7.
        countData.setCount(mDownloadDataArrayList.size());
        countData.setRefugeId(Constants.TIME_STAMP_REFUGE_ID_OTHER_REFUGES);
        countData.setTitle("all_projects_other_refuges_time");
        countData.setCurrentTime(response.getCurrentTime());
        mDownloadCountDataArrayList.add(countData);
        // Connectivity is checked again between the two requests; if it is lost, the stored list
        // is delivered without the future step and without AppDataMapper.
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            callFutureRefugesService();
        } else {
            sendOtherRefugesList(false, false);
        }
    }

    /**
     * A null projectId falls back to the default project id as a string; refugeId may stay null,
     * as it does for project icons.
     */
    void addDataToDownloadList(String tableName, String url, String directoryName, String projectId, String refugeId) {
        DownloadData downloadData = new DownloadData();
        downloadData.setTableName(tableName);
        downloadData.setFileUrl(url);
        downloadData.setFileName(GenericMethods.getFileNameFromUrl(url));
        downloadData.setFileDirectoryName(directoryName);
        if(projectId!=null){
            downloadData.setProjectId(projectId);
        }else{
            downloadData.setProjectId(Constants.DEFAULT_PROJECT_ID.toString());
        }
        downloadData.setRefugeId(refugeId);
        mDownloadDataArrayList.add(downloadData);
    }

    private void callFutureRefugesService() {
        RefugeServices refugeServices = MyApplication.getInstance().getRefugeServices();
        // Shows the progress dialog again for the second request; it is dismissed only in
        // sendOtherRefugesList when AppDataMapper is not started.
        MyApplication.getInstance().showCustomProgressDialog(false);
        // Uses -1 as the timestamp id with its own key; parseFutureRefugesResponse writes the same
        // pair into its CountData.
        Call<FutureRefugeResponse> call = refugeServices.getFutureRefugesList(timeStampOperations.getTimeStamp(-1,"future_refuges_time"), GenericMethods.getLanguage());
        call.enqueue(mFutureRefugesCallBack);
    }

    /**
     * Any outcome of the future request still delivers the list and continues to AppDataMapper,
     * whereas a failed first request only delivers the list.
     */
    private Callback<FutureRefugeResponse> mFutureRefugesCallBack = new Callback<FutureRefugeResponse>() {
        @Override
        public void onResponse(Call<FutureRefugeResponse> call, Response<FutureRefugeResponse> response) {
            if (response.isSuccessful()) {
                parseFutureRefugesResponse(response.body());
            } else {
                sendOtherRefugesList(true, false);
            }
        }

        @Override
        public void onFailure(Call<FutureRefugeResponse> call, Throwable t) {
            sendOtherRefugesList(true, false);
        }
    };

    /**
     * Like the other-refuges step, a response whose success field is not "true" still records a
     * count and delivers the list, but this step ends with callAppDataService set to true.
     */
    private void parseFutureRefugesResponse(FutureRefugeResponse response) {
        if (response.getSuccess().equals("true")) {
            List<Project> projectsList = response.getProjects();
            for (int j = 0; j < projectsList.size(); j++) {
                new ProjectOperations(mContext).insertOrUpdateProject(projectsList.get(j));
                addDataToDownloadList("PROJECTS", projectsList.get(j).getMapIcon(), "MapIcons",
                        projectsList.get(j).getId(), null);
                addDataToDownloadList("PROJECTS", projectsList.get(j).getWhiteMapIcon(), "MapIcons",
                        projectsList.get(j).getId(), null);
                List<Refuge> futureRefugesList = projectsList.get(j).getRefuges();
                // As in the other refuges step, a project without refuges adds none.
                for (int i = 0; futureRefugesList != null && i < futureRefugesList.size(); i++) {
                    FutureRefuges futureRefuges = futureRefugeOperations.
                            getFutureRefuge(futureRefugesList.get(i).getId(),projectsList.get(j).getId());
                    // Expected local copy of the image, built from the base name and extension of
                    // the image path: an image at a/b/hut.png maps to hut.png inside the
                    // OtherThumbnailImages directory.
                    String filePath = FileManager.getDirectory(mContext, "OtherThumbnailImages")+ File.separator +
                            FilenameUtils.getBaseName(futureRefugesList.get(i).getImage()) + "." +
                            FilenameUtils.getExtension(futureRefugesList.get(i).getImage());
                    String uriPath;
                    // A file that is already on disk is stored by local URI and not downloaded
                    // again; otherwise the remote image path is stored and queued for download.
                    if (FileManager.checkIfFileExists(mContext, filePath)) {
                        uriPath = FileManager.getUri(filePath);
                    } else {
                        uriPath = futureRefugesList.get(i).getImage();
                        addDataToDownloadList("FUTURE_REFUGES", futureRefugesList.get(i).getImage(), "OtherThumbnailImages",
                                projectsList.get(j).getId(),futureRefugesList.get(i).getId());
                    }
                    if (futureRefuges != null) {//Refuge is already in DB.
                        futureRefugeOperations.updateFutureRefugeDataInDb(futureRefugesList.get(i), futureRefuges,uriPath);
                    } else {
                        futureRefugeOperations.insertFutureRefugeDataInDb(futureRefugesList.get(i),uriPath,Integer.parseInt(projectsList.get(j).getId()));
                    }
                }
            }
        }
        CountData countData = new CountData();
        // Counts cumulatively like the earlier step: if the other-refuges step left 7 entries and
        // this step adds two icons and one image, this records 10.
        countData.setCount(mDownloadDataArrayList.size());
        countData.setRefugeId(-1);
        countData.setTitle("future_refuges_time");
        countData.setCurrentTime(response.getCurrentTime());
        mDownloadCountDataArrayList.add(countData);
        sendOtherRefugesList(true, false);
    }

    /**
     * Unlike addDataToDownloadList, this sets no project id and builds the file name from the
     * thumbnail's base name and extension.
     */
    private void addOtherRefugeDataToDownloadList(Refuge refuge) {
        DownloadData downloadData = new DownloadData();
        downloadData.setTableName("OTHER_REFUGES");
        downloadData.setFileUrl(refuge.getThumbnail());
        downloadData.setFileName(FilenameUtils.getBaseName(refuge.getThumbnail()) + "." +
                FilenameUtils.getExtension(refuge.getThumbnail()));
        downloadData.setFileDirectoryName("OtherThumbnailImages");
        downloadData.setRefugeId(refuge.getId());
        mDownloadDataArrayList.add(downloadData);
    }

    /*
    *
    * ----------Data base related operations--------
    *
    * */

    private void insertOtherRefugeDataInDb(Refuge refuge) {
        OtherRefugesDao otherRefugesDao = mDaoSession.getOtherRefugesDao();
        OtherRefuges otherRefuge = new OtherRefuges();
        otherRefuge.setRefugeId(Integer.parseInt(refuge.getId()));
        otherRefuge.setLatitude(Float.valueOf(refuge.getLat()));
        otherRefuge.setLongitude(Float.valueOf(refuge.getLon()));
        otherRefuge.setRadius(Integer.valueOf(refuge.getRadius()));
        otherRefuge.setName(refuge.getName());
        otherRefuge.setSuggestion(refuge.getSuggestion());
        otherRefuge.setImageUrl("");
        otherRefuge.setThumbImage(refuge.getThumbnail());
        otherRefuge.setSplashImage("");
        otherRefuge.setBackground("");
        otherRefuge.setItemId(refuge.getItemid());
        otherRefuge.setDescription(refuge.getDescription());
        otherRefuge.setUpdatedTime(refuge.getUpdatedAt());
        otherRefuge.setBigRadius(refuge.getBigRadius());
        otherRefuge.setIsPurchased("false");
        otherRefuge.setIsInRefuge("false");
        otherRefuge.setIsDataDownloaded("false");
        otherRefuge.setIsNearGamePath("false");
        otherRefuge.setInAppPurchaseItemId(refuge.getAndroiditemid());//Android inapp item id
        otherRefuge.setIsWithInOuterRadius("false");
        otherRefuge.setGameImage("");
        otherRefuge.setMinLatitude(Double.parseDouble(refuge.getMinLat()));
        otherRefuge.setMaxLatitude(Double.parseDouble(refuge.getMaxLat()));
        otherRefuge.setMinLongitude(Double.parseDouble(refuge.getMinLon()));
        otherRefuge.setMaxLongitude(Double.parseDouble(refuge.getMaxLon()));
        otherRefugesDao.insert(otherRefuge);
    }

    /**
     * Overwrites only the fields the server supplies; the purchase, download and in-refuge flags
     * and the image, splash and background fields keep their stored values.
     */
    private void updateOtherRefugeDataInDb(Refuge refuge, OtherRefuges refugeFromDb) {
        refugeFromDb.setLatitude(Float.valueOf(refuge.getLat()));
        refugeFromDb.setLongitude(Float.valueOf(refuge.getLon()));
        refugeFromDb.setRadius(Integer.valueOf(refuge.getRadius()));
        refugeFromDb.setName(refuge.getName());
        refugeFromDb.setSuggestion(refuge.getSuggestion());
        refugeFromDb.setThumbImage(refuge.getThumbnail());
        refugeFromDb.setDescription(refuge.getDescription());
        refugeFromDb.setItemId(refuge.getItemid());
        refugeFromDb.setUpdatedTime(refuge.getUpdatedAt());
        refugeFromDb.setBigRadius(refuge.getBigRadius());
        refugeFromDb.setInAppPurchaseItemId(refuge.getAndroiditemid());
        refugeFromDb.setMinLatitude(Double.parseDouble(refuge.getMinLat()));
        refugeFromDb.setMaxLatitude(Double.parseDouble(refuge.getMaxLat()));
        refugeFromDb.setMinLongitude(Double.parseDouble(refuge.getMinLon()));
        refugeFromDb.setMaxLongitude(Double.parseDouble(refuge.getMaxLon()));
        OtherRefugesDao otherRefugesDao = mDaoSession.getOtherRefugesDao();
        otherRefugesDao.updateDB(refugeFromDb);
    }

    /**
     * Matches on refuge id alone, not project id, so when several projects hold the same refuge id
     * the first row returned is used; it returns null when nothing matches.
     */
    public static OtherRefuges getOtherRefugeFromDB(DaoSession daoSession, Integer id) {
        OtherRefugesDao otherRefugesDao = daoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = otherRefugesDao.queryBuilder();
        queryBuilder.where(OtherRefugesDao.Properties.RefugeId.eq(id));
        List<OtherRefuges> otherRefugesList = queryBuilder.list();
        if (otherRefugesList != null && otherRefugesList.size() > 0) {
            return otherRefugesList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the rows whose stored flag equals the given string exactly; for example, passing
     * "false" returns the refuges not yet purchased.
     */
    private List<OtherRefuges> getUnPurchasedRefugesFromDB(String isPurchased) {
        OtherRefugesDao otherRefugesDao = mDaoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = otherRefugesDao.queryBuilder();
        queryBuilder.where(OtherRefugesDao.Properties.IsPurchased.eq(isPurchased));
        return queryBuilder.list();
    }

    private List<OtherRefuges> getAllRefugesFromDB() {
        OtherRefugesDao otherRefugesDao = mDaoSession.getOtherRefugesDao();
        QueryBuilder<OtherRefuges> queryBuilder = otherRefugesDao.queryBuilder();
        // The flag is a string column, so the sort is by text: "true" sorts after "false", and a
        // descending order puts purchased refuges first.
        queryBuilder.orderDesc(OtherRefugesDao.Properties.IsPurchased);
        return queryBuilder.list();
    }

    /*
        *
        *
        * -------- Callback for the list of available sites--------
        *
        * */
    public interface GetAvailableSitesListener {
        /**
         * Receives the combined list of other and future refuges built by sendOtherRefugesList; it
         * is called once for each time that method runs.
         */
        void onTaskCompleted(ArrayList<AvailableSitesBean> availableSitesList);
    }
}
