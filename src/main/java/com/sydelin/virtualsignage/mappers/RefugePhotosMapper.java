/*
 * Loads one page of photos for a refuge and falls back to locally stored photos when page 1 cannot
 * be fetched. Each request resets the result list, records refugeId, page and listener in fields,
 * and queues a call carrying the stored timestamp. The shared callback or
 * parseRefugePhotosResponse later reads those fields. When page 1 reports updated data, the local
 * photo table and image count are replaced, and a download service is started for the first
 * photos. Every path ends in exactly one listener call; later pages that fail report an empty list
 * marked as the last page, which ends paging.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;
import android.content.Intent;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.RefugeImageCount;
import com.sydelin.virtualsignage.db.dao.RefugeImageCountDao;
import com.sydelin.virtualsignage.db.dao.RefugePhotos;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.db.operations.RefugePhotosOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.retrofit.response.RefugePhotosResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.RefugeImagesDownloadService;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefugePhotosMapper {
    private Context mContext;
    private PreferencesManager mPreferencesManager;
    private RefugePhotosListener mRefugePhotosListener;
    private TimeStampOperations timeStampOperations;
    private DaoSession mDaoSession;
    private RefugePhotosOperations refugePhotosOperations;
    /**
     * These describe the most recent request and are read by the asynchronous callback, so
     * overlapping requests share them.
     */
    private Integer mRefugeId, mPage;
    private String mOrder;
    /**
     * This list is recreated on every getRefugePhotos call, so the listener receives only the
     * current page or the offline set, never an accumulation of earlier pages.
     */
    private ArrayList<RefugePhoto> mRefugePhotosList;

    /**
     * A non-2xx response on page 1 falls back to database photos. On a later page the still-empty
     * list is reported with isLastPage true.
     */
    private Callback<RefugePhotosResponse> mRefugePhotosResponse = new Callback<RefugePhotosResponse>() {
        @Override
        public void onResponse(Call<RefugePhotosResponse> call, Response<RefugePhotosResponse> response) {
            if (response.isSuccessful()) {
                parseRefugePhotosResponse(response.body());
            } else if (mPage == 1) {
                sendOfflinePhotos(mRefugeId);
            } else {
                mRefugePhotosListener.onTaskCompleted(mRefugePhotosList, true);
            }
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<RefugePhotosResponse> call, Throwable t) {
            // The error is handled and the dialog hidden before the fallback runs, so an offline
            // alert from sendOfflinePhotos is requested after the dialog closes.
            MyApplication.getInstance().handleError(t);
            MyApplication.getInstance().hideProgressDialog();
            if (mPage == 1) {
                sendOfflinePhotos(mRefugeId);
            } else {
                mRefugePhotosListener.onTaskCompleted(mRefugePhotosList, true);
            }
        }
    };
    public RefugePhotosMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        timeStampOperations = new TimeStampOperations(context);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        refugePhotosOperations = new RefugePhotosOperations(mContext);
    }

    /**
     * The lat, lon and order values are forwarded to the service as given; page is sent as its
     * string form.
     */
    public void getRefugePhotos(Integer refugeId, Integer page,String lat,
                                       String lon,String order, RefugePhotosListener refugePhotosListener) {
        mRefugeId = refugeId;
        mPage = page;
        mOrder = order;
        mRefugePhotosListener = refugePhotosListener;
        mRefugePhotosList = new ArrayList<>();
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            // The timestamp key "refuge_wide_photos" is the same one that updateTimeStamp writes
            // after each parsed response, so each request carries the time from the previous one.
            String time = timeStampOperations.getTimeStamp(refugeId, "refuge_wide_photos");
            PhotoServices photoServices = MyApplication.getInstance().getPhotoServices();

            MyApplication.getInstance().showProgressDialog();
            Call<RefugePhotosResponse> callRefugePhotos = photoServices.getRefugePhotos(refugeId.toString(),
              mPreferencesManager.getCurrentUserToken(), mPage.toString(), time, lat,
                    lon,order, GenericMethods.getLanguage());
            callRefugePhotos.enqueue(mRefugePhotosResponse);
        } else {
            // With no network, page 1 quietly serves database photos. A later page shows the
            // no-network alert and reports an empty last page.
            if (page == 1) {
                sendOfflinePhotos(refugeId);
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
                mRefugePhotosListener.onTaskCompleted(mRefugePhotosList, true);
            }
        }
    }


    /**
     * Database photos are reported with isLastPage true, because there is a single stored set with
     * no further pages. When the table is empty, the listener gets an empty list and no alert is
     * shown; otherwise the alert follows the listener call.
     */
    private void sendOfflinePhotos(Integer refugeId) {
        List<RefugePhotos> dbRefugePhotosList = refugePhotosOperations.getRefugePhotosListFromDB(refugeId);
        for (int i = 0; i < dbRefugePhotosList.size(); i++) {
            addDbRefugePhotoToRefugePhoto(dbRefugePhotosList.get(i));
        }
        mRefugePhotosListener.onTaskCompleted(mRefugePhotosList, true);
        if (mRefugePhotosList.size() > 0) {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.photos_network_alert));
        }
    }

    /**
     * Converts a stored row into the network model. Both id and parentId take the photo id, and
     * both imageurl and thumb take the single stored image URL. thumbsUp and help both come from
     * isHelpful. contest, removed, publicShared and createdAt are fixed values, since the row does
     * not hold them.
     */
    private void addDbRefugePhotoToRefugePhoto(RefugePhotos dbRefugePhoto) {
        RefugePhoto refugePhoto = new RefugePhoto();
        refugePhoto.setParentId(dbRefugePhoto.getPhotoId() + "");
        refugePhoto.setId(dbRefugePhoto.getPhotoId() + "");
        refugePhoto.setImageurl(dbRefugePhoto.getImageUrl());
        refugePhoto.setThumb(dbRefugePhoto.getImageUrl());
        refugePhoto.setDescription(dbRefugePhoto.getDescription());
        refugePhoto.setLat(dbRefugePhoto.getLatitude());
        refugePhoto.setLon(dbRefugePhoto.getLongitude());
        refugePhoto.setContest("0");
        refugePhoto.setRefugesId(dbRefugePhoto.getRefugeId() + "");
        refugePhoto.setUsersId(dbRefugePhoto.getUserId() + "");
        refugePhoto.setContestId(dbRefugePhoto.getContestId() + "");
        refugePhoto.setFeatured(dbRefugePhoto.getFeaturedPhotos());
        refugePhoto.setRemoved("0");
        refugePhoto.setPublicShared("1");
        refugePhoto.setCreatedAt("");

        refugePhoto.setLanguage(GenericMethods.getLanguage());
        refugePhoto.setUsername(dbRefugePhoto.getUserName());
        refugePhoto.setThumbsUp(dbRefugePhoto.getIsHelpful() + "");
        refugePhoto.setInappropriate(dbRefugePhoto.getIsInappropriate() + "");
        refugePhoto.setHelp(dbRefugePhoto.getIsHelpful() + "");
        refugePhoto.setUpdatedAt(dbRefugePhoto.getUpdatedTime());
        mRefugePhotosList.add(refugePhoto);
    }

    private void parseRefugePhotosResponse(RefugePhotosResponse refugePhotosResponse) {
        // A body needs success "true" and a non-null photo list to be used; anything else takes
        // the same page-1 fallback as a failed request.
        if (refugePhotosResponse.getSuccess().equals("true") &&
                refugePhotosResponse.getRefugePhotos() != null) {
            mRefugePhotosList.addAll(refugePhotosResponse.getRefugePhotos());
            // Images the server lists as updated are cleared from the image cache, so stale copies
            // are not displayed.
            MyApplication.getInstance().clearImagesFromCache(refugePhotosResponse
                    .getUpdatedImages());
            // The database is rewritten only for page 1 with updated "1"; later pages never touch
            // it, so the offline cache holds first-page photos only.
            if (refugePhotosResponse.getUpdated().equals("1") && mPage == 1) {
                insertDataInRefugeCountTable(refugePhotosResponse.getTotal());
                // Deleting before inserting replaces the refuge's stored set instead of merging it
                // with older rows.
                refugePhotosOperations.deleteRefugePhotosFromDb(mRefugeId);

                // Only the first 12 photos are stored and downloaded for offline use
                int count;
                // count is the smaller of the page size and the save limit. A page of 5 photos
                // stores 5, while a page larger than the limit stores only the limit.
                if (mRefugePhotosList.size() < Constants.NO_OF_REFUGE_PHOTOS_TO_BE_SAVED_IN_DB) {
                    count = mRefugePhotosList.size();
                } else {
                    count = Constants.NO_OF_REFUGE_PHOTOS_TO_BE_SAVED_IN_DB;
                }
                ArrayList<DownloadData> downloadArrayList = new ArrayList<>();
                // Each saved photo gets both a download entry and a database row, in list order.
                for (int i = 0; i < count; i++) {
                    DownloadData downloadData = new DownloadData();
                    downloadData.setTableName("REFUGE_PHOTOS");
                    downloadData.setFileDirectoryName("RefugeWideImages");
                    downloadData.setFileUrl(mRefugePhotosList.get(i).getImageurl());
                    downloadData.setFileName(GenericMethods.getFileNameFromUrl(
                            mRefugePhotosList.get(i).getImageurl()));
                    downloadData.setRefugeId(mRefugeId.toString());
                    downloadData.setContestId(mRefugePhotosList.get(i).getContestId());
                    downloadData.setPhotoId(mRefugePhotosList.get(i).getId());
                    downloadArrayList.add(downloadData);
                    refugePhotosOperations.insertRefugePhotosDataToDb(mRefugePhotosList.get(i), mRefugeId);
                }

                // The service is started once with the whole download list, and the response's
                // current time is passed as "date".
                Intent intent = new Intent(mContext, RefugeImagesDownloadService.class);
                intent.putExtra("fileDownloadList", downloadArrayList);
                intent.putExtra("isFrom", "RefugeWidePhotosFragment");
                intent.putExtra("date", refugePhotosResponse.getCurrentTime());
                intent.putExtra("title", "refuge_wide_photos");
                mContext.startService(intent);
            }
            // Fewer than 25 photos in a page means there are no more pages
            if (refugePhotosResponse.getRefugePhotos().size() < Constants.PAGINATION_COUNT_REFUGE_PHOTOS_REQUEST) {
                mRefugePhotosListener.onTaskCompleted(mRefugePhotosList, true);
            } else {
                mRefugePhotosListener.onTaskCompleted(mRefugePhotosList, false);
            }
        } else {
            if (mPage == 1) {
                sendOfflinePhotos(mRefugeId);
            } else {
                mRefugePhotosListener.onTaskCompleted(mRefugePhotosList, true);
            }
        }
        // This runs after both branches, so the timestamp advances to the server's current time
        // even when the body reported failure.
        timeStampOperations.updateTimeStamp(refugePhotosResponse.getCurrentTime(), mRefugeId, "refuge_wide_photos",
                mPreferencesManager.getUserId());
    }


    /**
     * A null or empty total counts as 0. A non-numeric total makes Integer.parseInt throw, and the
     * row is then left unchanged.
     */
    private void insertDataInRefugeCountTable(String total) {
        int TotalImagesCount = 0;
        if (total != null && !total.equals("")) {
            TotalImagesCount = Integer.parseInt(total);
        }
        RefugeImageCountDao refugeImageCountDao = mDaoSession.getRefugeImageCountDao();
        QueryBuilder<RefugeImageCount> countQueryBuilder = refugeImageCountDao.queryBuilder();
        countQueryBuilder.where(RefugeImageCountDao.Properties.RefugeId.
                eq(mRefugeId));
        List<RefugeImageCount> refugeImageCountList = countQueryBuilder.list();
        // Only the first row matching the refuge id is updated. When no row exists, a new one is
        // inserted with a key from PrimaryKeyFetch.
        if (refugeImageCountList.size() > 0) {
            refugeImageCountList.get(0).setImagesCount(TotalImagesCount);
            refugeImageCountDao.update(refugeImageCountList.get(0));
        } else {
            RefugeImageCount refugeImageCount = new RefugeImageCount(PrimaryKeyFetch.getRefugeImageCountPrimaryKey(refugeImageCountDao),
                    mRefugeId, TotalImagesCount);
            refugeImageCountDao.insert(refugeImageCount);

        }
    }

    /**
     * isLastPage true tells the caller to stop requesting further pages; every fallback path
     * passes true.
     */
    public interface RefugePhotosListener {
        void onTaskCompleted(ArrayList<RefugePhoto> refugePhotoArrayList, boolean isLastPage);
    }
}
