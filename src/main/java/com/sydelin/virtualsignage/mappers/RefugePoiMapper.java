/*
 * Fetches the points of interest that changed for one refuge since its stored "pointOfInterests"
 * timestamp. It saves each point and its patterns to the local database and queues every pattern
 * image that has a non-empty URL for download. getUpdatedPoi stores the refuge, loader flag and
 * listener in fields, and the shared callback field reads them when the reply arrives. The
 * download and count lists are either created empty here or passed in by an earlier step. After
 * parsing, both lists go to AppDataMapper when the loader is shown, and to DownloadService
 * otherwise.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;
import android.content.Intent;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.operations.POIOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.pois.PointOfInterest;
import com.sydelin.virtualsignage.retrofit.response.GetUpdatedPoisResponse;
import com.sydelin.virtualsignage.retrofit.services.RefugeServices;
import com.sydelin.virtualsignage.services.CountData;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.DownloadService;
import com.sydelin.virtualsignage.utils.GenericMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefugePoiMapper {

    private Context mContext;
    private DaoSession mDaoSession;
    private POIOperations poiOperations;
    private TimeStampOperations timeStampOperations;
    private RefugePoiListener mRefugePoiListener;
    private boolean mShowLoader;
    private Integer mRefugeId;
    /**
     * Size of the download list when this mapper was built, which is zero with the one-argument
     * constructor. parseResponse compares against it to tell whether this pass queued any files.
     */
    private int mInitialCount;
    private ArrayList<DownloadData> mDownloadDataArrayList;
    private ArrayList<CountData> mDownloadCountDataArrayList;

    public RefugePoiMapper(Context context) {
        this.mContext = context;
        this.mDaoSession = MyApplication.getDaoMaster().newSession();
        this.poiOperations = new POIOperations(context);
        this.timeStampOperations = new TimeStampOperations(context);
        mDownloadDataArrayList = new ArrayList<>();
        mDownloadCountDataArrayList = new ArrayList<>();
    }

    /**
     * Continues a chain: the lists from the previous step are kept by reference and appended to,
     * so the caller sees new entries. The initial count is captured before anything is added.
     */
    public RefugePoiMapper(Context context, ArrayList<DownloadData> downloadDataArrayList, ArrayList<CountData> countDatas) {
        this.mContext = context;
        this.mDaoSession = MyApplication.getDaoMaster().newSession();
        this.poiOperations = new POIOperations(context);
        this.timeStampOperations = new TimeStampOperations(context);
        this.mDownloadDataArrayList = downloadDataArrayList;
        this.mDownloadCountDataArrayList = countDatas;
        this.mInitialCount = mDownloadDataArrayList.size();
    }

    /**
     * showLoader both shows the progress dialog now and, in parseResponse, picks the next step.
     * When offline, nothing is fetched or stored, no download step starts, and the listener is
     * told at once.
     */
    public void getUpdatedPoi(Integer refugeId, boolean showLoader, RefugePoiListener refugePoiListener) {
        this.mRefugePoiListener = refugePoiListener;
        this.mRefugeId = refugeId;
        this.mShowLoader = showLoader;
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            if (showLoader)
                MyApplication.getInstance().showCustomProgressDialog(false);
            String time = timeStampOperations.getTimeStamp(refugeId, "pointOfInterests");
            RefugeServices refugeServices = MyApplication.getInstance().getRefugeServices();
            Call<GetUpdatedPoisResponse> call = refugeServices.getUpdatedPointsOfInterest(refugeId, time, GenericMethods.getLanguage());
            call.enqueue(mGetUpdatedPoiResponse);
        } else {
            if (mRefugePoiListener != null)
                mRefugePoiListener.onTaskCompleted();
        }
    }

    /**
     * One instance serves every call on this mapper, and it reads the fields set by the latest
     * getUpdatedPoi when the reply arrives.
     */
    private Callback<GetUpdatedPoisResponse> mGetUpdatedPoiResponse = new Callback<GetUpdatedPoisResponse>() {
        @Override
        public void onResponse(Call<GetUpdatedPoisResponse> call, Response<GetUpdatedPoisResponse> response) {
            if (response.isSuccessful()) {
                parseResponse(response.body());
            } else {
                MyApplication.getInstance().dismissCustomProgressDialog();
            }
            // Runs after parseResponse, so the listener fires only once AppDataMapper has been
            // started or the service intent has been sent.
            if (mRefugePoiListener != null)
                mRefugePoiListener.onTaskCompleted();
        }

        @Override
        public void onFailure(Call<GetUpdatedPoisResponse> call, Throwable t) {
            if (mRefugePoiListener != null)
                mRefugePoiListener.onTaskCompleted();
            MyApplication.getInstance().dismissCustomProgressDialog();
        }
    };

    /**
     * Only the exact string "true" counts as success. Any other value skips storing and the count
     * entry, but the lists are still handed to the next step below.
     */
    private void parseResponse(GetUpdatedPoisResponse response) {
        if (response.getSuccess() != null && response.getSuccess().equals("true")) {
            if (response.getPointOfInterest() != null) {
                List<PointOfInterest> pois = response.getPointOfInterest();
                for (int i = 0; i < pois.size(); i++) {
                    poiOperations.insertPoiData(pois.get(i));

                    if (pois.get(i).getPatterns() != null && pois.get(i).getPatterns().size() > 0) {
                        for (int j = 0; j < pois.get(i).getPatterns().size(); j++) {
                            poiOperations.insertPoiPattern(pois.get(i).getPatterns().get(j));
                            // Queued under the refuge id taken from the reply, while the timestamp
                            // and count entry use mRefugeId from the request.
                            addDataToDownload(response.getRefugeId(), pois.get(i).getPatterns().get(j).getId(), "POI_PATTERNS", "PoiImages", pois.get(i).getPatterns().get(j).getImage());
                        }
                    }
                }
            }
            // Advance the timestamp only when no new files were queued for download
            if (mDownloadDataArrayList.size() == mInitialCount) {
                // Example: a mapper built with 3 queued files reaches size 5 after two patterns
                // with images, so the timestamp is kept. If no images were queued, the size stays
                // 3 and the reply's current time is saved.
                timeStampOperations.updateTimeStamp(response.getCurrentTime(), mRefugeId, "pointOfInterests", -1);
            }

            CountData data = new CountData();
            // The count is the size of the whole list, so it includes entries queued by earlier
            // steps and not only this pass's files.
            data.setCount(mDownloadDataArrayList.size());
            data.setRefugeId(mRefugeId);
            data.setTitle("pointOfInterests");
            data.setCurrentTime(response.getCurrentTime());
            mDownloadCountDataArrayList.add(data);
        }

        if (mShowLoader) {
            new AppDataMapper(mContext, mDownloadDataArrayList, mDownloadCountDataArrayList).getAppData(null);
        } else {
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("fileDownloadList", mDownloadDataArrayList);
            intent.putExtra("downloadCountList", mDownloadCountDataArrayList);
            intent.putExtra("isFrom", "sideNavRefugeList");
            mContext.startService(intent);
        }
    }

    /**
     * A pattern with an empty URL is still stored, but nothing is queued for it. The file name is
     * derived from the URL.
     */
    private void addDataToDownload(String refugeId, String poiPatternId, String tableName, String directory, String url) {
        if (url.equals(""))
            return;

        DownloadData downloadData = new DownloadData();
        downloadData.setRefugeId(refugeId);
        downloadData.setPatternId(poiPatternId);
        downloadData.setTableName(tableName);
        downloadData.setFileDirectoryName(directory);
        downloadData.setFileUrl(url);
        downloadData.setFileName(GenericMethods.getFileNameFromUrl(url));
        mDownloadDataArrayList.add(downloadData);
    }


    public interface RefugePoiListener {
        void onTaskCompleted();
    }
}
