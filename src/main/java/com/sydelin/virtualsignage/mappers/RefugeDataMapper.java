/*
 * Fetches a refuge's static content from a Retrofit service, stores it in greenDAO tables and HTML
 * files, and queues every referenced image that is not yet on disk for later download.
 * downloadRefugeData starts the call, and the callback hands the body to parseRefugeDataResponse,
 * which processes the information, resources and fun facts sections in that order. Each section
 * adds DownloadData entries to one shared list through the addDataToDownload overloads. Parsing
 * then appends a CountData summary and passes both lists to RefugePoiMapper. The caller's listener
 * receives the refuge id once that POI step reports completion, or -1 if the HTTP call fails.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.dao.FunFactsPattern;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.InformationPattern;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefugesDao;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.db.dao.ResourcesDataDao;
import com.sydelin.virtualsignage.db.dao.TimeStamps;
import com.sydelin.virtualsignage.db.dao.TimeStampsDao;
import com.sydelin.virtualsignage.db.operations.FunFactsPageOperations;
import com.sydelin.virtualsignage.db.operations.FunFactsPatternOperations;
import com.sydelin.virtualsignage.db.operations.InformationPageOperations;
import com.sydelin.virtualsignage.db.operations.InformationPatternsOperations;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.db.operations.RefugeBirdsOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.appandrefuge.FunfactsPage;
import com.sydelin.virtualsignage.gson.appandrefuge.FunfactsPatterns;
import com.sydelin.virtualsignage.gson.appandrefuge.PageCategory;
import com.sydelin.virtualsignage.gson.appandrefuge.Pattern;
import com.sydelin.virtualsignage.gson.refugesdata.Bird;
import com.sydelin.virtualsignage.gson.refugesdata.InformationRefugeData;
import com.sydelin.virtualsignage.gson.refugesdata.RefugeInformationData;
import com.sydelin.virtualsignage.gson.refugesdata.RefugeInformationPages;
import com.sydelin.virtualsignage.gson.refugesdata.ResourceData;
import com.sydelin.virtualsignage.retrofit.response.RefugeDataResponse;
import com.sydelin.virtualsignage.retrofit.services.DataServices;
import com.sydelin.virtualsignage.services.CountData;
import com.sydelin.virtualsignage.services.DownloadData;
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

public class RefugeDataMapper
{

	private final Context mContext;

	private final PreferencesManager mPreferencesManager;

	/**
	 * Not final because deleteResourceDataInDb replaces it with a new session partway through
	 * parsing.
	 */
	private DaoSession mDaoSession;

	/**
	 * Files still to fetch. With the second constructor this is the caller's own list, so entries
	 * from other mappers may already be in it and all additions here are visible to the caller.
	 */
	private ArrayList<DownloadData> mDownloadDataArrayList;

	/**
	 * One summary per parsed section is appended here; this mapper adds a "static_data" entry
	 * holding the size of the download list.
	 */
	private ArrayList<CountData> mDownloadCountDataArrayList;

	private TimeStampOperations timeStampOperations;

	private FunFactsPageOperations funFactsPageOperations;

	private FunFactsPatternOperations funFactsPatternOperations;

	private InformationPageOperations informationPageOperations;

	private InformationPatternsOperations informationPatternsOperations;

	/**
	 * Replaced on every downloadRefugeData call, so only the most recent caller is notified.
	 */
	private DownloadRefugeDataListener mDownloadRefugeDataListener;

	/**
	 * Stays -1 until a response is parsed. After that it holds the refuge id returned by the
	 * server rather than the requested id, and that value keys the database rows and is reported
	 * to the listener.
	 */
	private Integer mRefugeIdFromService = -1;

	/**
	 * Remembered so the same progress setting can be forwarded to RefugePoiMapper.
	 */
	private Boolean mShowProgress = true;



	/**
	 * Starts with its own empty download and count lists, so whatever gets queued is visible only
	 * through RefugePoiMapper.
	 */
	public RefugeDataMapper(final Context context)
	{
		mContext = context;
		mPreferencesManager = new PreferencesManager(mContext);
		mDaoSession = MyApplication.getDaoMaster().newSession();
		mDownloadDataArrayList = new ArrayList<>();
		mDownloadCountDataArrayList = new ArrayList<>();
		timeStampOperations = new TimeStampOperations(context);
		funFactsPageOperations = new FunFactsPageOperations(mContext);
		funFactsPatternOperations = new FunFactsPatternOperations(context);
		informationPageOperations = new InformationPageOperations(context);
		informationPatternsOperations = new InformationPatternsOperations(context);
	}

	/**
	 * Shares the caller's lists by reference so that several mappers can build up one combined
	 * download queue.
	 */
	public RefugeDataMapper(final Context context, ArrayList<DownloadData> downloadDataArrayList,
							ArrayList<CountData> downloadCountDataArrayList)
	{
		mContext = context;
		mPreferencesManager = new PreferencesManager(mContext);
		mDaoSession = MyApplication.getDaoMaster().newSession();
		mDownloadDataArrayList = downloadDataArrayList;
		mDownloadCountDataArrayList = downloadCountDataArrayList;
		timeStampOperations = new TimeStampOperations(context);
		funFactsPageOperations = new FunFactsPageOperations(mContext);
		funFactsPatternOperations = new FunFactsPatternOperations(context);
		informationPageOperations = new InformationPageOperations(context);
		informationPatternsOperations = new InformationPatternsOperations(context);
	}

	/**
	 * Works asynchronously: the result arrives through the listener after the whole chain has
	 * finished. When the device is offline the listener is never called, and an alert appears only
	 * when showProgress is true.
	 */
	public void downloadRefugeData(final DownloadRefugeDataListener downloadRefugeDataListener,
								   final Integer refugeId, final Boolean showProgress)
	{
		mShowProgress = showProgress;
		mDownloadRefugeDataListener = downloadRefugeDataListener;
		if (MyApplication.getInstance().isConnectedToInterNet()) {
			DataServices dataServices = MyApplication.getInstance()
					.getDataServices();
			if (showProgress) {
				MyApplication.getInstance().showCustomProgressDialog(false);
			}
			// Sends the last stored "static_data" timestamp for this refuge together with the
			// current language, so the server can base its reply on the previous sync.
			Call<RefugeDataResponse> call = dataServices.getRefugeData(refugeId.toString(), "2",
					timeStampOperations.getTimeStamp(refugeId, "static_data"), GenericMethods.getLanguage());
			call.enqueue(mRefugeDataServiceListener);
		} else {
			if (showProgress) {
				MyApplication.getInstance()
						.showAlert(mContext.getString(R.string.no_network));
			}
		}
	}

	/**
	 * A successful HTTP status starts parsing and leaves any progress dialog open; the code shown
	 * here does not dismiss it on that path.
	 */
	private Callback<RefugeDataResponse> mRefugeDataServiceListener = new Callback<RefugeDataResponse>()
	{

		@Override
		public void onResponse(final Call<RefugeDataResponse> call, final
		Response<RefugeDataResponse> response)
		{
			if (response.isSuccessful()) {
				parseRefugeDataResponse(response.body());
			} else {
				MyApplication.getInstance().dismissCustomProgressDialog();
				if (mDownloadRefugeDataListener != null)
					mDownloadRefugeDataListener.onTaskCompleted(-1);
			}
		}

		@Override
		public void onFailure(final Call<RefugeDataResponse> call, final Throwable t)
		{
			MyApplication.getInstance().dismissCustomProgressDialog();
			if (mDownloadRefugeDataListener != null) mDownloadRefugeDataListener.onTaskCompleted(-1);
		}
	};

	/**
	 * Runs parsing and all database writes synchronously. Integer.parseInt throws if the returned
	 * refugeid is not numeric, and each section is processed only when its success field is
	 * exactly the string "true".
	 */
	private void parseRefugeDataResponse(RefugeDataResponse response)
	{
		mRefugeIdFromService = Integer.parseInt(response.getRefugeid());
		if ((response.getInformation() != null) && (response.getInformation().getSuccess()
				.equals("true"))) {
			parseRefugeInformationData(response.getInformation().getData());
			parseRefugeInformationPages(response.getInformation().getPages());
		}

		if ((response.getResources() != null) && (
				response.getResources().getSuccess().equals("true"))) {
			if (response.getResources().getData() != null) {
				parseResponseData(response.getResources().getData().getData(), response.getResources()
						.getData().getImages(), mRefugeIdFromService);
			}
		}

		if ((response.getFunFacts() != null) && (response.getFunFacts().getSuccess().equals(
				"true"))) {
			if (response.getFunFacts().getFunFactsPages() != null) {
				parseFunfactsPages(response.getFunFacts().getFunFactsPages(), mRefugeIdFromService);
			}
		}

		// Every section has queued its files before this check. The stored timestamp moves forward
		// only when the shared list is empty at this point, meaning no file is pending from this
		// or any earlier mapper.
		if (mDownloadDataArrayList.size() == 0)
			updateTimeStamp(response.getCurrentTime());

		// Records how many downloads are queued for "static_data" together with the server time,
		// so the time travels with the pending work.
		CountData countData = new CountData();
		countData.setCount(mDownloadDataArrayList.size());
		countData.setRefugeId(mRefugeIdFromService);
		countData.setTitle("static_data");
		countData.setCurrentTime(response.getCurrentTime());
		mDownloadCountDataArrayList.add(countData);

		// Hands off both lists so the POI step can add its own entries to the same queue.
		RefugePoiMapper refugePoiMapper = new RefugePoiMapper(mContext,
				mDownloadDataArrayList, mDownloadCountDataArrayList);
		refugePoiMapper.getUpdatedPoi(mRefugeIdFromService, mShowProgress, mRefugePoiListener);
	}

	private RefugePoiMapper.RefugePoiListener mRefugePoiListener = new RefugePoiMapper
			.RefugePoiListener()
	{
		// Fires only after the POI step finishes, which is what makes the listener the end of the
		// whole chain.
		@Override
		public void onTaskCompleted()
		{
			if (mDownloadRefugeDataListener != null)
				mDownloadRefugeDataListener.onTaskCompleted(mRefugeIdFromService);

		}
	};

	/**
	 * Upserts the single "static_data" row for the refuge. An existing row only gets its time
	 * changed; a new row takes the next key from PrimaryKeyFetch and the current user id.
	 */
	private void updateTimeStamp(String currentTime)
	{
		TimeStamps timeStamps = timeStampOperations.getTimeStampRow(mRefugeIdFromService,
				"static_data");
		TimeStampsDao timeStampsDao = mDaoSession.getTimeStampsDao();
		if (timeStamps != null) {
			timeStamps.setCurrentTime(currentTime);
			timeStampsDao.update(timeStamps);
		} else {
			TimeStamps newTimeStamps = new TimeStamps(PrimaryKeyFetch.getTimeStampsPrimaryKey
					(timeStampsDao), mRefugeIdFromService, mPreferencesManager.getUserId(),
					"static_data", currentTime);
			timeStampsDao.insert(newTimeStamps);
		}
	}

	/**
	 * For each page, the row keyed by page id and refuge id is updated or inserted, then its
	 * patterns and grid images are handled. The page row receives the raw gridimages string, not
	 * local paths.
	 */
	private void parseFunfactsPages(List<FunfactsPage> funFactsPages, Integer refugeId)
	{
		for (int i = 0; i < funFactsPages.size(); i++) {
			FunFactsPage funFactsPage
					= funFactsPageOperations.getFunfactsPageData(
					Integer.parseInt(funFactsPages.get(i).getPageid()), refugeId);
			if (funFactsPage != null) {
				funFactsPageOperations.updateFunfactsPageDataInDb(funFactsPage,
						funFactsPages.get(i).getGridimages(), funFactsPages.get(i).getHeading());
			} else {
				funFactsPageOperations.insertFunfactsPageDataInDb(
						Integer.parseInt(funFactsPages.get(i).getPageid()),
						refugeId, funFactsPages.get(i).getHeading(),
						funFactsPages.get(i).getGridimages());
			}
			if (funFactsPages.get(i).getPatterns() != null) {
				handleFunfactsPatterns(funFactsPages.get(i).getPatterns(),
						Integer.parseInt(funFactsPages.get(i).getPageid()), refugeId);
			}
			if ((funFactsPages.get(i).getGridimages() != null)) {
				handleFunfactsGridImages(funFactsPages.get(i).getGridimages(),
						Integer.parseInt(funFactsPages.get(i).getPageid()), refugeId);
			}
		}
	}

	/**
	 * Splits on commas. For example "a.png,b.png" queues two FUN_FACTS_PAGE downloads, each tagged
	 * with page and refuge id. StringTokenizer skips empty tokens, so "a.png,,b.png" also yields
	 * two. The literal text "null" is treated as having no images.
	 */
	private void handleFunfactsGridImages(String gridimages, Integer pageId, Integer refugeId)
	{
		if ((gridimages != null) && !(gridimages.equals("null"))) {
			StringTokenizer st = new StringTokenizer(gridimages, ",");
			while (st.hasMoreTokens()) {
				String url = st.nextToken();
				addDataToDownload(pageId.toString(), refugeId.toString(), "FUN_FACTS_PAGE",
						"AppFunfactsImages", url);
			}
		}

	}

	/**
	 * Each pattern row stores the value returned by addDataToDownload. That is the remote URL
	 * while the file is still queued, or a local URI once the file is already in
	 * AppFunfactsImages.
	 */
	private void handleFunfactsPatterns(List<FunfactsPatterns> patterns, Integer pageId,
										Integer refugeId)
	{
		for (int i = 0; i < patterns.size(); i++) {
			FunFactsPattern funFactsPattern
					= funFactsPatternOperations.getFunfactsPatternData(Integer.parseInt(patterns.get(i)
							.getId()),
					pageId, refugeId);
			String url = addDataToDownload(patterns.get(i).getId(), "FUN_FACTS_PATTERN",
					"AppFunfactsImages", patterns.get(i).getImageurl());
			if (funFactsPattern != null) {
				funFactsPatternOperations.updateFunfactsPatternDataInDb(funFactsPattern, url,
						patterns.get(i));
			} else {
				funFactsPatternOperations.insertFunfactsPatternDataInDb(pageId, url, refugeId,
						patterns.get(i));
			}
		}

	}

	/**
	 * images must run parallel to resourcesData, because images.get(i) belongs to resource i and
	 * must be at least as long. For example, refuge 5 and resource id 12 produce
	 * resourcehtml_5_12.html.
	 */
	private void parseResponseData(List<ResourceData> resourcesData, List<List<String>> images,
								   Integer refugeId)
	{
		for (int i = 0; i < resourcesData.size(); i++) {
			String filename = "resourcehtml_" + refugeId + "_" + resourcesData.get(i).getId() +
					".html";
			File file = new File(FileManager.getDirectory(mContext, "htmlfiles"), filename);

			// The description file is written even for resources flagged as removed. A write error
			// is only printed, and the database row is still updated.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(resourcesData.get(i).getDescription().getBytes());
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}

			ResourcesData resourceData = getResourceData(
					Integer.parseInt(resourcesData.get(i).getId()),
					mRefugeIdFromService);
			if (resourceData != null) {
				// A removed value of "0" (after trimming) keeps the resource; any other value
				// deletes the existing row, or skips the insert when no row exists.
				if (resourcesData.get(i).getRemoved().trim().equals("0")) {
					updateResourceDataInDb(resourceData, filename,
							resourcesData.get(i).getUpdatedAt(),
							resourcesData.get(i).getCategory(),
							resourcesData.get(i).getOrderIndex());
				} else {
					deleteResourceDataInDb(resourceData);
				}
			} else {
				if (resourcesData.get(i).getRemoved().trim().equals("0")) {
					insertResourceDataInDb(Integer.parseInt(resourcesData.get(i).getId()),
							refugeId, filename,
							resourcesData.get(i).getUpdatedAt(),
							resourcesData.get(i).getCategory(),
							resourcesData.get(i).getOrderIndex());
				}
			}

			// Images for HTML resources are queued with no id and the table name "html", and the
			// returned URL is discarded.
			List<String> imageArray = images.get(i);
			for (int j = 0; j < imageArray.size(); j++) {
				addDataToDownload(null, "html", "htmlfiles", imageArray.get(j));
			}

		}
	}

	/**
	 * After the delete, the session is cleared and replaced, so every later DAO call in this
	 * mapper runs through a fresh session with an empty entity cache.
	 */
	private void deleteResourceDataInDb(ResourcesData resourceData)
	{
		ResourcesDataDao resourcesDataDao = mDaoSession.getResourcesDataDao();
		resourcesDataDao.delete(resourceData);
		mDaoSession.clear();
		mDaoSession = MyApplication.getDaoMaster().newSession();
	}

	/**
	 * Matches on the server resource id plus the refuge id and returns the first row, or null when
	 * there is none.
	 */
	private ResourcesData getResourceData(Integer resourceId, Integer refugeId)
	{
		ResourcesDataDao resourcesDataDao = mDaoSession.getResourcesDataDao();
		QueryBuilder<ResourcesData> queryBuilder = resourcesDataDao.queryBuilder();
		queryBuilder.where(ResourcesDataDao.Properties.ResourceId.eq(resourceId),
				ResourcesDataDao.Properties.RefugeId.eq(refugeId));
		List<ResourcesData> resourcesList = queryBuilder.list();
		return (resourcesList.size() > 0) ? resourcesList.get(0) : null;
	}

	private void updateResourceDataInDb(ResourcesData resourcesData, String fileName,
										String updatedAt, String resourceType, String orderId)
	{
		ResourcesDataDao resourcesDataDao = mDaoSession.getResourcesDataDao();
		resourcesData.setFileName(fileName);
		resourcesData.setOrderId(orderId);
		resourcesData.setResourceType(resourceType);
		resourcesData.setUpdatedAt(updatedAt);
		resourcesDataDao.update(resourcesData);
	}

	/**
	 * The row's own primary key comes from PrimaryKeyFetch, while resourceId keeps the server's
	 * id. The two are separate values.
	 */
	private void insertResourceDataInDb(int resourceId, int refugeId, String fileName,
										String updatedAt, String resourceType, String orderId)
	{
		ResourcesDataDao resourcesDataDao = mDaoSession.getResourcesDataDao();
		ResourcesData resourcesData = new ResourcesData();
		resourcesData.setRefugeId(refugeId);
		resourcesData.setFileName(fileName);
		resourcesData.setId(PrimaryKeyFetch.getResourcesDataPrimaryKey(resourcesDataDao));
		resourcesData.setOrderId(orderId);
		resourcesData.setResourceId(resourceId);
		resourcesData.setResourceType(resourceType);
		resourcesData.setUpdatedAt(updatedAt);
		resourcesDataDao.insert(resourcesData);
	}

	/**
	 * Each of the six category lists is optional. The fixed name passed along is stored only when
	 * a page is inserted, never when one is updated.
	 */
	private void parseRefugeInformationPages(RefugeInformationPages informationPages)
	{
		if (informationPages.getBackground() != null) {
			parseInformationPageCategories(informationPages.getBackground(), mRefugeIdFromService,
					"background");
		}

		if (informationPages.getConservation() != null) {
			parseInformationPageCategories(informationPages.getConservation(), mRefugeIdFromService,
					"conservation");
		}

		if (informationPages.getHoursContact() != null) {
			parseInformationPageCategories(informationPages.getHoursContact(), mRefugeIdFromService,
					"hourscontact");
		}

		if (informationPages.getSafety() != null) {
			parseInformationPageCategories(informationPages.getSafety(), mRefugeIdFromService,
					"safety");
		}

		if (informationPages.getViewingTips() != null) {
			parseInformationPageCategories(informationPages.getViewingTips(), mRefugeIdFromService,
					"viewingtips");
		}

		if (informationPages.getWildlifeHabitat() != null) {
			parseInformationPageCategories(informationPages.getWildlifeHabitat(),
					mRefugeIdFromService, "wildlifeandhabitat");
		}
	}

	/**
	 * A page whose html field parses to 0 is built from patterns; any other value makes it an HTML
	 * page stored in a file. For example, refuge 5 with pageid 3 writes htmldata5_3.html.
	 */
	private void parseInformationPageCategories(List<PageCategory> pageCategories,
												Integer refugeId, String categoryName)
	{
		for (int i = 0; i < pageCategories.size(); i++) {
			List<InformationPage> infoPageList
					= informationPageOperations.getInformationPageData(
					Integer.parseInt(pageCategories.get(i).getPageid()), refugeId);
			if (infoPageList.size() > 0) {
				if (Integer.parseInt(pageCategories.get(i).getHtml()) == 0) {
					informationPageOperations.updateInformationPageDataInDb(infoPageList.get(0), 0,
							pageCategories.get(i).getHeading(), pageCategories.get(i).getUpdatedAt());
					insertOrUpdatePatterns(pageCategories.get(i).getPatterns(), refugeId,
							Integer.parseInt(pageCategories.get(i).getPageid()));
				} else {
					String fileName = "htmldata" + refugeId + "_" + pageCategories.get(i).getPageid() +
							".html";
					// For an existing HTML page, the generated file name goes into the argument
					// that receives the heading in the pattern branch.
					informationPageOperations.updateInformationPageDataInDb(infoPageList.get(0), 1, fileName,
							pageCategories.get(i).getUpdatedAt());
					updateHtmlFileAndDownLoadImages(pageCategories.get(i), fileName);
				}
			} else {
				if (Integer.parseInt(pageCategories.get(i).getHtml()) == 0) {
					insertOrUpdatePatterns(pageCategories.get(i).getPatterns(), refugeId,
							Integer.parseInt(pageCategories.get(i).getPageid()));
				} else {
					String fileName = "htmldata" + refugeId + "_" + pageCategories.get(i).getPageid() +
							".html";
					updateHtmlFileAndDownLoadImages(pageCategories.get(i), fileName);
				}
				// A new page is inserted from the whole PageCategory after its patterns or file
				// are handled, so the generated file name is not passed to the insert.
				informationPageOperations.insertInformationPageDataInDb(pageCategories.get(i), refugeId, categoryName);
			}
		}
	}

	/**
	 * Writes the page's heading text as the file contents, replacing any earlier file with the
	 * same name. Images are queued under "RESOURCES_DATA" without an id, and their returned paths
	 * are not kept.
	 */
	private void updateHtmlFileAndDownLoadImages(PageCategory pageCategory, String fileName)
	{
		File file = new File(FileManager.getDirectory(mContext, "htmlfiles"), fileName);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(pageCategory.getHeading().getBytes());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pageCategory.getImages() != null) {
			if (pageCategory.getImages().size() > 0) {
				for (int i = 0; i < pageCategory.getImages().size(); i++) {
					addDataToDownload(null, "RESOURCES_DATA", "htmlfiles",
							pageCategory.getImages().get(i));
				}
			}
		}
	}

	/**
	 * Does nothing for a null or empty list. When several rows match one pattern, all of them are
	 * updated with the same URL and pattern data.
	 */
	private void insertOrUpdatePatterns(List<Pattern> patterns, int refugeId, int pageId)
	{
		if ((patterns != null) && (patterns.size() > 0)) {
			for (int i = 0; i < patterns.size(); i++) {
				List<InformationPattern> informationPatterns
						= informationPatternsOperations.getInformationsPatterns(
						Integer.parseInt(patterns.get(i).getId()), pageId,
						refugeId);
				String url = addDataToDownload(patterns.get(i).getId(), "INFORMATION_PATTERN",
						"Resources", patterns.get(i).getImage());
				if (informationPatterns.size() > 0) {
					for (int j = 0; j < informationPatterns.size(); j++) {
						informationPatternsOperations.updateInformationPatterns(
								informationPatterns.get(j), url, patterns.get(i));
					}
				} else {
					informationPatternsOperations.insertInformationPatterns(patterns.get(i), url,
							pageId, refugeId);
				}
			}
		}
	}

	/**
	 * The nested data object has its own success flag, which is checked separately from the
	 * section flag.
	 */
	private void parseRefugeInformationData(RefugeInformationData informationData)
	{
		if (informationData.getSuccess().equals("true")) {
			handleRefugeImages(informationData.getInformationRefugeData());
			if (informationData.getInformationRefugeData().getBirds() != null) {
				parseRefugeBirdsData(informationData.getInformationRefugeData().getBirds(),
						informationData.getInformationRefugeData().getId());
			}
		}
	}

	/**
	 * The refuge's bird list is replaced wholesale: all existing rows are deleted first, then each
	 * bird from the response is inserted.
	 */
	private void parseRefugeBirdsData(List<Bird> birds, String refugeId)
	{
		new RefugeBirdsOperations(mContext).deleteAllRefugeBirds(refugeId);
		for (int i = 0; i < birds.size(); i++) {
			new RefugeBirdsOperations(mContext).insertRefugeBirds(birds.get(i), refugeId);
		}
	}

	/**
	 * Queues four image kinds into separate directories and writes the resulting URLs or local
	 * URIs onto every OtherRefuges row with this refuge id. When no such row exists, the images
	 * are still queued but nothing records their paths.
	 */
	private void handleRefugeImages(InformationRefugeData refugeInformation)
	{
		String imageUrl = addDataToDownload(refugeInformation.getId(), "OTHER_REFUGES",
				"OtherNormalImages", refugeInformation.getImageurl());
		String background = addDataToDownload(refugeInformation.getId(), "OTHER_REFUGES",
				"OtherBackgroundImages", refugeInformation.getBackground());
		String splashImage = addDataToDownload(refugeInformation.getId(), "OTHER_REFUGES",
				"OtherBigImages", refugeInformation.getBigimage());
		String gameImage = addDataToDownload(refugeInformation.getId(), "OTHER_REFUGES",
				"OtherIntermediateImages", refugeInformation.getIntermediateThumb());

		OtherRefugesDao otherRefugesDao = mDaoSession.getOtherRefugesDao();
		QueryBuilder<OtherRefuges> queryBuilder = otherRefugesDao.queryBuilder();
		queryBuilder.where(OtherRefugesDao.Properties.RefugeId.eq(refugeInformation.getId()));
		List<OtherRefuges> refugesList = queryBuilder.list();
		for (int i = 0; i < refugesList.size(); i++) {
			refugesList.get(i).setImageUrl(imageUrl);
			refugesList.get(i).setBackground(background);
			refugesList.get(i).setSplashImage(splashImage);
			refugesList.get(i).setGameImage(gameImage);
			otherRefugesDao.updateDB(refugesList.get(i));
		}
	}

	/**
	 * An empty URL returns empty and queues nothing. Otherwise it checks for the file under the
	 * directory combined with the name GenericMethods derives from the URL. A missing file is
	 * queued and the original URL is returned; an existing one returns its local URI from
	 * FileManager.
	 */
	private String addDataToDownload(String primaryId, String tableName, String directory,
									 String url)
	{
		if (url.equals("")) {
			url = "";
		} else if (!FileManager.checkIfFileExists(mContext,
				directory + GenericMethods.getFileNameFromUrl(url))) {
			DownloadData downloadData = new DownloadData();
			// Only these three table names attach an id to the download; other names such as
			// "html" or "RESOURCES_DATA" queue the file without one.
			if (tableName.equals("INFORMATION_PATTERN")) {
				downloadData.setPatternId(primaryId);
			} else if (tableName.equals("OTHER_REFUGES")) {
				downloadData.setRefugeId(primaryId);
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
		return url;
	}

	/**
	 * Same lookup and queueing as the four-argument version, but only "FUN_FACTS_PAGE" records
	 * both a page id and a refuge id.
	 */
	private String addDataToDownload(String primaryId, String secondaryId, String tableName,
									 String directory, String url)
	{
		if (url.equals("")) {
			url = "";

		} else if (!FileManager.checkIfFileExists(mContext,
				directory + GenericMethods.getFileNameFromUrl(url))) {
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
		return url;
	}

	public interface DownloadRefugeDataListener
	{

		/**
		 * Receives -1 when the HTTP call fails or returns an error status. Otherwise it receives
		 * the server's refuge id after the POI step has completed.
		 */
		void onTaskCompleted(Integer refugeId);
	}
}
