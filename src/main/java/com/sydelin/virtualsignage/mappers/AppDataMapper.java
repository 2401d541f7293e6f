/*
 * Fetches app-wide content (fun facts, information pages, an "about this" HTML page and a privacy
 * policy) from the data API and stores it in the local greenDAO database under refuge id -5. Any
 * referenced image not yet on disk is queued for download. getAppData enqueues the request, and
 * its callback sends a successful body to parseAppDataResponse and every failure or offline case
 * to callFailed. The parse methods share mDownloadDataArrayList, which addDataToDownload fills.
 * After parsing, a CountData entry for "app_specific_data" is appended and both lists are handed
 * to DownloadService. The listener given to getAppData is called only from callFailed, and only
 * when nothing is queued.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;
import android.content.Intent;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.dao.FunFactsPattern;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.InformationPattern;
import com.sydelin.virtualsignage.db.dao.PrivacyPolicy;
import com.sydelin.virtualsignage.db.dao.PrivacyPolicyDao;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.db.dao.ResourcesDataDao;
import com.sydelin.virtualsignage.db.operations.FunFactsPageOperations;
import com.sydelin.virtualsignage.db.operations.FunFactsPatternOperations;
import com.sydelin.virtualsignage.db.operations.InformationPageOperations;
import com.sydelin.virtualsignage.db.operations.InformationPatternsOperations;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.appandrefuge.FunfactsPage;
import com.sydelin.virtualsignage.gson.appandrefuge.FunfactsPatterns;
import com.sydelin.virtualsignage.gson.appandrefuge.PageCategory;
import com.sydelin.virtualsignage.gson.appandrefuge.Pattern;
import com.sydelin.virtualsignage.gson.appdata.AppInformation;
import com.sydelin.virtualsignage.gson.appdata.PrivacyPolicyData;
import com.sydelin.virtualsignage.retrofit.response.AppDataResponse;
import com.sydelin.virtualsignage.retrofit.services.DataServices;
import com.sydelin.virtualsignage.services.CountData;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.DownloadService;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.CustomLog;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mapper class to interact between App specific data API
 */

public class AppDataMapper {

    private final Context mContext;
    private final PreferencesManager mPreferencesManager;
    private final DaoSession mDaoSession;
    /**
     * Size of the download list when this mapper was built (0 with the one-argument constructor).
     * parseAppDataResponse compares against it to tell whether this parse queued any new files.
     */
    private Integer mInitialArrayCount = 0;
    /**
     * Download queue shared by all parse methods; addDataToDownload is the only place in this
     * class that appends to it. With the three-argument constructor it is the caller's own list,
     * so entries queued earlier travel to DownloadService together with this mapper's entries.
     */
    private ArrayList<DownloadData> mDownloadDataArrayList;
    /**
     * Per-group file counts sent to DownloadService alongside the download list;
     * parseAppDataResponse appends the entry for this mapper's group.
     */
    private ArrayList<CountData> mDownloadCountDataArrayList;

    /**
     * The Time stamp operations.
     */
    private final TimeStampOperations timeStampOperation;

    /**
     * The Fun facts page operations.
     */
    private FunFactsPageOperations funFactsPageOperations;

    /**
     * The Fun facts pattern operations.
     */
    private FunFactsPatternOperations funFactsPatternOperations;
    private InformationPageOperations informationPageOperations;
    private InformationPatternsOperations informationPatternsOperations;

    /**
     * Set by getAppData and stays null until then; callFailed checks for null before notifying it.
     */
    private DownloadAppDataListener mDownloadAppDataListener;

    /**
     * The interface Download app data listener.
     */
    public interface DownloadAppDataListener {
        /**
         * On task completed.
         */
        void onTaskCompleted();
    }

    /**
     * The m app data download call back.
     */
    private Callback<AppDataResponse> mAppDataDownloadCallBack = new Callback<AppDataResponse>() {
        @Override
        public void onResponse(Call<AppDataResponse> call, Response<AppDataResponse> response) {
            // A non-2xx HTTP status takes the same path as a network failure or having no
            // connection.
            if (response.isSuccessful()) {
                parseAppDataResponse(response.body());
            } else {
                callFailed();
            }
        }

        @Override
        public void onFailure(Call<AppDataResponse> call, Throwable t) {
            // A network failure ends like an HTTP error: queued downloads still start, or the
            // listener is told the task is done.
            callFailed();
        }
    };

    /**
     * Instantiates a new App data mapper.
     *
     * @param context the context
     */
    public AppDataMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        // Each mapper opens its own DaoSession from the application's DaoMaster; every DAO lookup
        // and write in this class goes through it.
        mDaoSession = MyApplication.getDaoMaster().newSession();
        mDownloadDataArrayList = new ArrayList<>();
        mDownloadCountDataArrayList = new ArrayList<>();
        timeStampOperation = new TimeStampOperations(context);
        funFactsPageOperations = new FunFactsPageOperations(context);
        funFactsPatternOperations = new FunFactsPatternOperations(context);
        informationPageOperations = new InformationPageOperations(context);
        informationPatternsOperations = new InformationPatternsOperations(context);
    }

    /**
     * Instantiates a new App data mapper.
     *
     * @param context                   the context
     * @param downloadDataArrayList     the download data array list
     * @param downloadCountDataArrayList the download count data array list
     */
    public AppDataMapper(Context context, ArrayList<DownloadData> downloadDataArrayList, ArrayList<CountData> downloadCountDataArrayList) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        // The lists are kept by reference, not copied, so files queued here also appear in the
        // caller's lists. For example, a list passed in holding 3 entries sets mInitialArrayCount
        // to 3.
        mDownloadDataArrayList = downloadDataArrayList;
        mDownloadCountDataArrayList = downloadCountDataArrayList;
        mInitialArrayCount = mDownloadDataArrayList.size();
        timeStampOperation = new TimeStampOperations(context);
        funFactsPageOperations = new FunFactsPageOperations(context);
        funFactsPatternOperations = new FunFactsPatternOperations(context);
        informationPageOperations = new InformationPageOperations(context);
        informationPatternsOperations = new InformationPatternsOperations(context);
    }

    /**
     * Fetch data from api
     */
    public void getAppData(DownloadAppDataListener downloadAppDataListener) {
        // Stored before the connectivity check, because the offline branch reaches callFailed,
        // which may notify this listener at once.
        mDownloadAppDataListener = downloadAppDataListener;

        if (MyApplication.getInstance().isConnectedToInterNet()) {
            // Within this class the dialog is dismissed only in callFailed's branch where nothing
            // is queued.
            MyApplication.getInstance().showCustomProgressDialog(false);

            DataServices dataServices = MyApplication.getInstance().getDataServices();
            // Sends the timestamp stored under this group's refuge id and the "app_specific_data"
            // key, which parseAppDataResponse last saved, together with the device language.
            Call<AppDataResponse> call = dataServices.getAppData("2", timeStampOperation.getTimeStamp(Constants.TIME_STAMP_REFUGE_ID_APP_DATA, "app_specific_data"), GenericMethods.getLanguage());
            call.enqueue(mAppDataDownloadCallBack);
        } else {
            callFailed();
        }
    }

    /**
     * Call failed.
     */
    private void callFailed() {
        // If earlier mappers queued files, DownloadService is still started so those downloads
        // run, but no count entry for this group is added. Only with an empty queue is the dialog
        // dismissed and the listener told the task is done.
        if (mDownloadDataArrayList.size() > 0) {
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("fileDownloadList", mDownloadDataArrayList);
            intent.putExtra("downloadCountList", mDownloadCountDataArrayList);
            for (int i = 0; i < mDownloadCountDataArrayList.size(); i++) {
                // The "isFrom" extra is added when any count entry has the title "static_data";
                // the loop stops at the first match.
                if (mDownloadCountDataArrayList.get(i).getTitle().equals("static_data")) {
                    intent.putExtra("isFrom", "PurchaseFragment");
                    break;
                }
            }
            mContext.startService(intent);
        } else {
            MyApplication.getInstance().dismissCustomProgressDialog();
            if (mDownloadAppDataListener != null)
                mDownloadAppDataListener.onTaskCompleted();
        }
    }

    /**
     * Parse app data response.
     *
     * @param response the response
     */
    private void parseAppDataResponse(AppDataResponse response) {
        // Each section is handled only when present and its success field is the string "true".
        // Sections are processed in a fixed order, and that order sets the order of queued
        // downloads.
        if (response.getFunfacts() != null && response.getFunfacts().getSuccess().equals("true") && (response.getFunfacts().getFunFactsPages() != null)) {
            parseFunfactsPages(response.getFunfacts().getFunFactsPages(), -5);
        }

        if (response.getInformation() != null) {
            parseInformation(response.getInformation());
        }


        if (response.getAboutthis() != null && response.getAboutthis().getSuccess().equals("true")) {
            downloadAboutThisDataAndImages(response.getAboutthis().getData().getData(), response.getAboutthis().getData().getImages(), Constants.ABOUT_THIS_REFUGE_ID);
        }

        if (response.getPrivacypolicy() != null && response.getPrivacypolicy().getSuccess().equals("true")) {
            parsePrivacyPolicy(response.getPrivacypolicy().getData());
        }


        // The stored timestamp advances only when this parse queued no new files. For example,
        // with 3 entries passed in and 5 after parsing, the timestamp is left as it was and the
        // response time travels in the CountData built below.
        if (mInitialArrayCount == mDownloadDataArrayList.size()) {
            timeStampOperation.updateTimeStamp(response.getCurrentTime(), Constants.TIME_STAMP_REFUGE_ID_APP_DATA, "app_specific_data", mPreferencesManager.getUserId());
        }

        /**
         * Set number of files to download
         */
        CountData countData = new CountData();
        // The count is the size of the whole list, including entries queued by earlier mappers: 3
        // passed in plus 2 queued here gives 5.
        countData.setCount(mDownloadDataArrayList.size());
        countData.setRefugeId(Constants.TIME_STAMP_REFUGE_ID_APP_DATA);
        countData.setTitle("app_specific_data");
        countData.setCurrentTime(response.getCurrentTime());
        mDownloadCountDataArrayList.add(countData);

        // Unlike callFailed, this path starts DownloadService even when the download list is
        // empty.
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("fileDownloadList", mDownloadDataArrayList);
        intent.putExtra("downloadCountList", mDownloadCountDataArrayList);
        for (int i = 0; i < mDownloadCountDataArrayList.size(); i++) {
            if (mDownloadCountDataArrayList.get(i).getTitle().equals("static_data")) {
                intent.putExtra("isFrom", "PurchaseFragment");
                break;
            }
        }
        mContext.startService(intent);

    }

    /**
     * Save about this html data and queue its images for download.
     *
     * @param aboutThisHtmlData the about this html data
     * @param images            the images
     * @param refugeId          the refuge id
     */
    private void downloadAboutThisDataAndImages(String aboutThisHtmlData, List<String> images, Integer refugeId) {

        // Fixed file name, so each successful response overwrites the previous "about this" page.
        String filename = "aboutthishtml_app_specific.html";

        File file = new File(FileManager.getDirectory(mContext, "htmlfiles"), filename);

        // If writing fails, the exception is only printed; the database row below is still updated
        // to point at the file. getBytes uses the platform's default charset.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(aboutThisHtmlData.getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Looks up the row by resource id -5, whatever its refuge id, and updates it in place, so
        // repeated syncs keep a single row.
        ResourcesData resourceData = getResourceData(-5);
        ResourcesDataDao resourcesDataDao = mDaoSession.getResourcesDataDao();
        if (resourceData != null) {
            resourceData.setFileName(filename);
            resourceData.setRefugeId(refugeId);
            resourceData.setUpdatedAt("nodate");
            resourcesDataDao.update(resourceData);
        } else {
            ResourcesData resourcesData = new ResourcesData();
            resourcesData.setRefugeId(refugeId);
            resourcesData.setFileName(filename);
            resourcesData.setId(PrimaryKeyFetch.getResourcesDataPrimaryKey(resourcesDataDao));
            resourcesData.setOrderId("");
            resourcesData.setResourceId(-5);
            resourcesData.setResourceType("");
            resourcesData.setUpdatedAt("nodate");
            resourcesDataDao.insert(resourcesData);
        }

        // Queues images in order and stops at the first "No images" entry; anything after that
        // marker is ignored.
        for (int j = 0; j < images.size(); j++) {
            if (!images.get(j).equals("No images")) {
                addDataToDownload(null, "html", "htmlfiles", images.get(j));
            } else {
                break;
            }
        }
    }

    /**
     * Gets resource data.
     *
     * @param resourceId the resource id
     * @return the resource data
     */
    private ResourcesData getResourceData(Integer resourceId) {
        ResourcesDataDao resourcesDataDao = mDaoSession.getResourcesDataDao();
        QueryBuilder<ResourcesData> queryBuilder = resourcesDataDao.queryBuilder();
        queryBuilder.where(ResourcesDataDao.Properties.ResourceId.eq(resourceId));
        // Returns the first match or null; callers create the row when null comes back.
        List<ResourcesData> resourcesList = queryBuilder.list();
        if (resourcesList.size() > 0) {
            return resourcesList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Parse funfacts pages.
     *
     * @param funFactsPages the fun facts pages
     * @param refugeId      the refuge id
     */
    private void parseFunfactsPages(List<FunfactsPage> funFactsPages, Integer refugeId) {
        for (int i = 0; i < funFactsPages.size(); i++) {
            // The page id string is parsed with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException, which is not caught in this class. The page row is updated
            // when found and inserted otherwise.
            FunFactsPage funFactsPage = funFactsPageOperations.getFunfactsPageData(Integer.parseInt(funFactsPages.get(i).getPageid()), refugeId);
            if (funFactsPage != null) {
                funFactsPageOperations.updateFunfactsPageDataInDb(funFactsPage, funFactsPages.get(i).getGridimages(), funFactsPages.get(i).getHeading());
            } else {
                funFactsPageOperations.insertFunfactsPageDataInDb(Integer.parseInt(funFactsPages.get(i).getPageid()), refugeId, funFactsPages.get(i).getHeading(), funFactsPages.get(i).getGridimages());
            }
            if (funFactsPages.get(i).getPatterns() != null) {
                handleFunfactsPatterns(funFactsPages.get(i).getPatterns(), Integer.parseInt(funFactsPages.get(i).getPageid()), refugeId);
            }
            // The same grid-image string stored on the page row above is also split here to queue
            // its files.
            if (funFactsPages.get(i).getGridimages() != null) {
                handleFunfactsGridImages(funFactsPages.get(i).getGridimages(), Integer.parseInt(funFactsPages.get(i).getPageid()), refugeId);
            }
        }
    }

    /**
     * Handle funfacts grid images.
     *
     * @param gridimages the gridimages
     * @param pageId     the page id
     * @param refugeId   the refuge id
     */
    private void handleFunfactsGridImages(String gridimages, Integer pageId, Integer refugeId) {
        // A null value and the literal text "null" are both treated as having no images. For
        // example, "a.jpg,b.jpg" queues two downloads, each tagged with the page id and refuge id.
        if (gridimages != null && !gridimages.equals("null")) {
            StringTokenizer st = new StringTokenizer(gridimages, ",");
            CustomLog.d("debugGridImages", "" + st.countTokens());
            while (st.hasMoreTokens()) {
                String url = st.nextToken();
                addDataToDownload(pageId.toString(), refugeId.toString(), "FUN_FACTS_PAGE", "AppFunfactsImages", url);
            }
        }
    }

    /**
     * Handle funfacts patterns.
     *
     * @param patterns the patterns
     * @param pageId   the page id
     * @param refugeId the refuge id
     */
    private void handleFunfactsPatterns(List<FunfactsPatterns> patterns, Integer pageId, Integer refugeId) {
        for (int i = 0; i < patterns.size(); i++) {
            // The image is queued or resolved before the database write. The row therefore stores
            // either the remote URL (file still to download) or the local URI (file already
            // present).
            FunFactsPattern funFactsPattern = funFactsPatternOperations.getFunfactsPatternData(Integer.parseInt(patterns.get(i).getId()), pageId, refugeId);
            String url = addDataToDownload(patterns.get(i).getId(), "FUN_FACTS_PATTERN", "AppFunfactsImages", patterns.get(i).getImageurl());
            if (funFactsPattern != null) {
                funFactsPatternOperations.updateFunfactsPatternDataInDb(funFactsPattern, url, patterns.get(i));
            } else {
                funFactsPatternOperations.insertFunfactsPatternDataInDb(pageId, url, refugeId, patterns.get(i));
            }
        }
    }

    /**
     * Parse information.
     *
     * @param information the information
     */
    private void parseInformation(AppInformation information) {

        // All seven categories are stored under refuge -5; on insert, each keeps the category name
        // passed in.
        if (information.getSuccess().equals("true")) {
            if (information.getPages() != null) {
                if (information.getPages().getAbout() != null) {
                    parseInformationPageCategories(information.getPages().getAbout(), -5, "about");
                }

                if (information.getPages().getArmyCorp() != null) {
                    parseInformationPageCategories(information.getPages().getArmyCorp(), -5, "army corp");
                }

                if (information.getPages().getBlm() != null) {
                    parseInformationPageCategories(information.getPages().getBlm(), -5, "blm");
                }

                if (information.getPages().getForest() != null) {
                    parseInformationPageCategories(information.getPages().getForest(), -5, "forest");
                }

                if (information.getPages().getParke() != null) {
                    parseInformationPageCategories(information.getPages().getParke(), -5, "parke");
                }

                if (information.getPages().getPrivateLands() != null) {
                    parseInformationPageCategories(information.getPages().getPrivateLands(), -5, "private lands");
                }

                if (information.getPages().getRefuges() != null) {
                    parseInformationPageCategories(information.getPages().getRefuges(), -5, "refuges");
                }
            }

        }
    }

    /**
     * Parse privacy policy.
     *
     * @param privacypolicy the privacypolicy
     */
    private void parsePrivacyPolicy(PrivacyPolicyData privacypolicy) {
        PrivacyPolicyDao privacyPolicyDao = mDaoSession.getPrivacyPolicyDao();
        QueryBuilder<PrivacyPolicy> queryBuilder = privacyPolicyDao.queryBuilder();
        // A single privacy-policy row is keyed by refuge id -5 and name "app_specific_data": the
        // first match is updated, otherwise a new row is inserted.
        queryBuilder.where(PrivacyPolicyDao.Properties.RefugeId.eq(-5), PrivacyPolicyDao.Properties.RefugeName.eq("app_specific_data"));
        List<PrivacyPolicy> privacyPolicy = queryBuilder.list();
        if (privacyPolicy.size() > 0) {
            privacyPolicy.get(0).setDescription(privacypolicy.getDescription());
            privacyPolicy.get(0).setUpdatedTime(privacypolicy.getUpdatedAt());
            privacyPolicyDao.update(privacyPolicy.get(0));
        } else {
            PrivacyPolicy newPrivacyPolicy = new PrivacyPolicy();
            newPrivacyPolicy.setId(PrimaryKeyFetch.getPrivacyPolicyPrimaryKey(privacyPolicyDao));
            newPrivacyPolicy.setUpdatedTime(privacypolicy.getUpdatedAt());
            newPrivacyPolicy.setDescription(privacypolicy.getDescription());
            newPrivacyPolicy.setRefugeId(-5);
            newPrivacyPolicy.setRefugeName("app_specific_data");
            privacyPolicyDao.insert(newPrivacyPolicy);
        }
    }

    /**
     * Parse information page categories.
     *
     * @param pageCategories the page categories
     * @param refugeId       the refuge id
     * @param categoryName   the category name
     */
    private void parseInformationPageCategories(List<PageCategory> pageCategories, Integer refugeId, String categoryName) {
        for (int i = 0; i < pageCategories.size(); i++) {
            // The page's html flag decides the path. A flag of 0 means a pattern-based page. Any
            // other number means HTML content written to "htmldata<refugeId>_<pageid>.html"; for
            // example, page 12 under refuge -5 gives "htmldata-5_12.html".
            List<InformationPage> infoPageList = informationPageOperations.getInformationPageData(Integer.parseInt(pageCategories.get(i).getPageid()), refugeId);
            if (infoPageList.size() > 0) {
                if (Integer.parseInt(pageCategories.get(i).getHtml()) == 0) {
                    // Passes 0 as the html flag and the heading as the text value.
                    informationPageOperations.updateInformationPageDataInDb(infoPageList.get(0), 0, pageCategories.get(i).getHeading(), pageCategories.get(i).getUpdatedAt());
                    insertOrUpdatePatterns(pageCategories.get(i).getPatterns(), refugeId, Integer.parseInt(pageCategories.get(i).getPageid()));
                } else {
                    String fileName = "htmldata" + refugeId + "_" + pageCategories.get(i).getPageid() + ".html";
                    // For HTML pages the update passes 1 as the flag and the file name where the
                    // pattern branch passes the heading.
                    informationPageOperations.updateInformationPageDataInDb(infoPageList.get(0), 1, fileName, pageCategories.get(i).getUpdatedAt());
                    updateHtmlFileAndDownLoadImages(pageCategories.get(i), fileName);
                }
            } else {
                if (Integer.parseInt(pageCategories.get(i).getHtml()) == 0) {
                    insertOrUpdatePatterns(pageCategories.get(i).getPatterns(), refugeId, Integer.parseInt(pageCategories.get(i).getPageid()));
                } else {
                    String fileName = "htmldata" + refugeId + "_" + pageCategories.get(i).getPageid() + ".html";
                    updateHtmlFileAndDownLoadImages(pageCategories.get(i), fileName);
                }
                // New pages are inserted from the category object itself, after the patterns or
                // HTML file are handled; the generated file name is not passed.
                informationPageOperations.insertInformationPageDataInDb(pageCategories.get(i), refugeId, categoryName);
            }
        }
    }

    /**
     * Insert or update patterns.
     *
     * @param patterns the patterns
     * @param refugeId the refuge id
     * @param pageId   the page id
     */
    private void insertOrUpdatePatterns(List<Pattern> patterns, int refugeId, int pageId) {
        // A null or empty pattern list is skipped.
        if (patterns != null && patterns.size() > 0) {
            for (int i = 0; i < patterns.size(); i++) {
                List<InformationPattern> informationPatterns = informationPatternsOperations.getInformationsPatterns(Integer.parseInt(patterns.get(i).getId()), pageId, refugeId);
                String url = addDataToDownload(patterns.get(i).getId(), "INFORMATION_PATTERN", "Resources", patterns.get(i).getImage());
                if (informationPatterns.size() > 0) {
                    // Every stored row matching the pattern, page and refuge ids gets the same URL
                    // and pattern data.
                    for (int j = 0; j < informationPatterns.size(); j++) {
                        informationPatternsOperations.updateInformationPatterns(informationPatterns.get(j), url, patterns.get(i));
                    }
                } else {
                    informationPatternsOperations.insertInformationPatterns(patterns.get(i), url, pageId, refugeId);
                }
            }
        }
    }

    /**
     * Update html file and down load images.
     *
     * @param pageCategory the page category
     * @param fileName     the file name
     */
    private void updateHtmlFileAndDownLoadImages(PageCategory pageCategory, String fileName) {
        File file = new File(FileManager.getDirectory(mContext, "htmlfiles"), fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The file body is the category's heading value, written with the default charset; as
            // above, a write failure is only printed.
            fos.write(pageCategory.getHeading().getBytes());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pageCategory.getImages() != null && pageCategory.getImages().size() > 0) {
            for (int i = 0; i < pageCategory.getImages().size(); i++) {
                // Images are queued with table name "RESOURCES_DATA" and no id.
                addDataToDownload(null, "RESOURCES_DATA", "htmlfiles", pageCategory.getImages().get(i));
            }
        }
    }

    /**
     * Add to download files list.
     *
     * @param primaryId the primary id
     * @param tableName the table name
     * @param directory the directory
     * @param url       the url
     * @return string uri to view from available files
     */
    private String addDataToDownload(String primaryId, String tableName, String directory, String url) {
        // Return value: an empty URL stays empty; if the file is missing locally it is queued and
        // the remote URL is returned; if present, its local URI is returned. The directory and
        // file name are joined with no separator, and that same string goes to both
        // checkIfFileExists and getUri. A URL repeated before download is queued twice.
        if (url.equals("")) {
            url = "";
        } else {
            if (!FileManager.checkIfFileExists(mContext, directory + GenericMethods.getFileNameFromUrl(url))) {
                DownloadData downloadData = new DownloadData();

                // Only the two pattern tables get a pattern id; other table names, such as "html"
                // and "RESOURCES_DATA", are queued without one.
                if (tableName.equals("INFORMATION_PATTERN")) {
                    downloadData.setPatternId(primaryId);
                } else if (tableName.equals("FUN_FACTS_PATTERN")) {
                    downloadData.setPatternId(primaryId);
                }

                downloadData.setTableName(tableName);
                downloadData.setFileDirectoryName(directory);
                downloadData.setFileUrl(url);
                downloadData.setFileName(GenericMethods.getFileNameFromUrl(url));
                mDownloadDataArrayList.add(downloadData);
            } else {
                url = FileManager.getUri(directory + GenericMethods.getFileNameFromUrl(url));
            }
        }

        return url;
    }

    /**
     * Add to download files list.
     *
     * @param primaryId   the primary id
     * @param secondaryId the secondary id
     * @param tableName   the table name
     * @param directory   the directory
     * @param url         the url
     * @return string uri to view from available files
     */
    private String addDataToDownload(String primaryId, String secondaryId, String tableName, String directory, String url) {
        // Same flow as the four-argument version, except that "FUN_FACTS_PAGE" entries record the
        // page id and refuge id instead of a pattern id.
        if (url.equals("")) {
            url = "";
        } else {
            if (!FileManager.checkIfFileExists(mContext, directory + GenericMethods.getFileNameFromUrl(url))) {
                DownloadData downloadData = new DownloadData();

                if (tableName.equals("FUN_FACTS_PAGE")) {
                    downloadData.setPageId(primaryId);
                    downloadData.setRefugeId(secondaryId);
                }

                downloadData.setTableName(tableName);
                downloadData.setFileDirectoryName(directory);
                downloadData.setFileUrl(url);
                downloadData.setFileName(GenericMethods.getFileNameFromUrl(url));
                mDownloadDataArrayList.add(downloadData);
            } else {
                url = FileManager.getUri(directory + GenericMethods.getFileNameFromUrl(url));
            }
        }
        return url;
    }


}
