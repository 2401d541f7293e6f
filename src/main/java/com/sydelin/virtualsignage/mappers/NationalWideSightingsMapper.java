/*
 * Loads pages of nationwide field tips (sightings) from the server and keeps a small local copy of
 * the first page for offline use. getNationalWideSightings saves the page, listener and a fresh
 * result list in fields, then enqueues the request. Offline, or when the server reports no
 * success, page 1 is rebuilt from the cached rows. When the server marks the data as updated, a
 * page-1 response replaces the cache and sends the tips' images to a background download service.
 * Each parsed response ends by storing the server's current time as the new timestamp.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;
import android.content.Intent;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.NationalSightings;
import com.sydelin.virtualsignage.db.operations.NationalSightingsOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.retrofit.response.FieldTipsResponse;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.RefugeImagesDownloadService;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NationalWideSightingsMapper {
    private Context mContext;
    private PreferencesManager mPreferencesManager;
    private DaoSession mDaoSession;
    /**
     * Holds only the tips of the pending request, since every call replaces it with a new list;
     * the listener therefore receives one page at a time, or the cached set.
     */
    private ArrayList<FieldTip> mFieldTipsList;
    private TimeStampOperations timeStampOperations;
    private NationalSightingsListener mNationalSightingsListener;
    private NationalSightingsOperations nationalSightingsOperations;
    /**
     * Page number of the pending request; only page 1 may rewrite the local cache or fall back to
     * it.
     */
    private Integer mPage;
    private String mOrder;
    /**
     * On an error status only the dialog is hidden and the listener is not called. A failure goes
     * to the app's error handler first.
     */
    private Callback<FieldTipsResponse> mGetFieldTipsCallBack = new Callback<FieldTipsResponse>() {
        @Override
        public void onResponse(Call<FieldTipsResponse> call, Response<FieldTipsResponse> response) {
            if (response.isSuccessful()) {
                parseFieldTipResponse(response.body());
            }
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<FieldTipsResponse> call, Throwable t) {
            MyApplication.getInstance().handleError(t);
            MyApplication.getInstance().hideProgressDialog();
        }
    };

    public NationalWideSightingsMapper(Context context) {
        this.mContext = context;
        this.mDaoSession = MyApplication.getDaoMaster().newSession();
        mPreferencesManager = new PreferencesManager(mContext);
        timeStampOperations = new TimeStampOperations(context);
        nationalSightingsOperations = new NationalSightingsOperations(context);
    }

    public void getNationalWideSightings(Integer page, String latitude, String longitude, String order, NationalSightingsListener iNationalSightingsListener) {
        this.mOrder = order;
        this.mPage = page;
        this.mNationalSightingsListener = iNationalSightingsListener;
        this.mFieldTipsList = new ArrayList<>();
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            // The timestamp is read under a fixed constant id and the key
            // "national_wide_sightings", the same pair that parsing updates afterwards.
            String time = timeStampOperations.getTimeStamp(Constants.TIME_STAMP_REFUGE_ID_NATIONAL_WIDE_SIGHTINGS, "national_wide_sightings");
            FieldTipServices fieldTipServices = MyApplication.getInstance().getFieldTipServices();
            MyApplication.getInstance().showProgressDialog();
            Call<FieldTipsResponse> call = fieldTipServices.getFieldTipsFeed(page, time, latitude, longitude, mPreferencesManager.getCurrentUserToken(), order, GenericMethods.getLanguage());
            call.enqueue(mGetFieldTipsCallBack);
        } else {
            // Offline, page 1 shows the cached tips. Later pages get an empty list marked as last,
            // so no further page is asked for.
            if (page == 1)
                sendOfflineFieldTips();
            else
                mNationalSightingsListener.onTaskCompleted(mFieldTipsList, true);
        }
    }

    /**
     * Converts every cached row into a FieldTip appended to mFieldTipsList, and always reports it
     * as the last page, because the cache holds a single set.
     */
    private void sendOfflineFieldTips() {
        List<NationalSightings> dbFieldTipList = nationalSightingsOperations.getFieldTipsListFromDB();
        for (int i = 0; i < dbFieldTipList.size(); i++) {
            addDbNationalSightingsToFieldTip(dbFieldTipList.get(i));
        }
        mNationalSightingsListener.onTaskCompleted(mFieldTipsList, true);
    }

    /**
     * Copies one cached row field by field. The tip id, coordinates, inappropriate and helpful
     * values are converted with toString, so those columns must be non-null, while the project id
     * uses string concatenation and turns null into "null".
     */
    private void addDbNationalSightingsToFieldTip(NationalSightings nationalSightings) {
        FieldTip tip = new FieldTip();
        tip.setId(nationalSightings.getFieldTipId().toString());
        tip.setProject(nationalSightings.getProject());
        tip.setProjectId("" + nationalSightings.getProjectId());
        tip.setUsersId(String.valueOf(nationalSightings.getUserId()));
        tip.setRefugesId(String.valueOf(nationalSightings.getRefugeId()));
        tip.setDescription(nationalSightings.getFieldDescription());
        tip.setImageurl(nationalSightings.getImageUrl());
        tip.setUsername(nationalSightings.getUserName());
        tip.setPostedOn(nationalSightings.getPostedDate());
        tip.setUpdatedAt(nationalSightings.getUpdatedDate());
        tip.setCreatedAt(nationalSightings.getCreatedDate());
        tip.setLat(nationalSightings.getFieldTipLat().toString());
        tip.setLon(nationalSightings.getFieldTipLon().toString());
        tip.setInappropriate(nationalSightings.getInappropriate().toString());
        tip.setHelpful(nationalSightings.getIsHelpful().toString());
        tip.setAdmin(nationalSightings.getIsAdminFieldTip());
        tip.setBird(nationalSightings.getBirdName());
        tip.setRefugeName(nationalSightings.getRefugeName());
        mFieldTipsList.add(tip);
    }

    /**
     * Appends the page to the result list, optionally rebuilds the cache, then tells the listener
     * whether more pages follow.
     */
    private void parseFieldTipResponse(FieldTipsResponse tipsResponse) {
        int count = 0;
        if (tipsResponse.getSuccess().equals("true") && tipsResponse.getFieldTipsList() != null) {
            mFieldTipsList.addAll(tipsResponse.getFieldTipsList());
            // Images the response lists as updated are removed from the app's image cache before
            // the tips are handed on.
            MyApplication.getInstance().clearImagesFromCache(tipsResponse.getUpdatedImages());

            // The cache is rebuilt only when updated is "1" and this is page 1. Old rows are
            // deleted and the first min(size, NO_OF_FIELD_TIPS_TO_BE_SAVED_IN_DB) tips are
            // inserted, so 25 tips with a limit of 10 store tips 0 to 9.
            if (tipsResponse.getUpdated().equals("1") && mPage == 1) {
                nationalSightingsOperations.deleteFieldTipsFromDb();
                if (mFieldTipsList.size() < Constants.NO_OF_FIELD_TIPS_TO_BE_SAVED_IN_DB) {
                    count = mFieldTipsList.size();
                } else {
                    count = Constants.NO_OF_FIELD_TIPS_TO_BE_SAVED_IN_DB;
                }
                ArrayList<DownloadData> downloadArrayList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    DownloadData downloadData = new DownloadData();
                    downloadData.setTableName("NATIONAL_SIGHTINGS");
                    downloadData.setFileDirectoryName("NationalWideImages");
                    downloadData.setFileUrl(mFieldTipsList.get(i).getImageurl());
                    // Names come from the list position plus the URL's extension, which
                    // FilenameUtils.getExtension takes as the text after the last dot. Tip 0 with
                    // a URL ending "a.png" becomes "sightings_0.png".
                    String fileName = "sightings_" + i + "." + FilenameUtils.getExtension(mFieldTipsList.get(i).getImageurl());
                    downloadData.setFileName(fileName);
                    downloadData.setRefugeId(mFieldTipsList.get(i).getRefugesId());
                    downloadData.setFieldTipId(mFieldTipsList.get(i).getId());
                    downloadArrayList.add(downloadData);
                    nationalSightingsOperations.insertFieldTipsDataToDb(mFieldTipsList.get(i), tipsResponse.getCode(), tipsResponse.getMessage());
                }
                // The service is started whenever the cache is rebuilt, even when no tips were
                // stored.
                Intent intent = new Intent(mContext, RefugeImagesDownloadService.class);
                intent.putExtra("fileDownloadList", downloadArrayList);
                intent.putExtra("isFrom", "NationalWideSightingsFragment");
                intent.putExtra("date", tipsResponse.getCurrentTime());
                intent.putExtra("title", "national_wide_sightings");
                mContext.startService(intent);

            }

            // Fewer tips than PAGINATION_COUNT_FIELD_TIPS_REQUEST marks the last page; a full page
            // means another may follow.
            if (tipsResponse.getFieldTipsList().size() < Constants.PAGINATION_COUNT_FIELD_TIPS_REQUEST) {
                mNationalSightingsListener.onTaskCompleted(mFieldTipsList, true);
            } else {
                mNationalSightingsListener.onTaskCompleted(mFieldTipsList, false);

            }
        } else {
            // A success flag other than "true", or a missing list, is handled like being offline.
            if (mPage == 1)
                sendOfflineFieldTips();
            else
                mNationalSightingsListener.onTaskCompleted(mFieldTipsList, true);
        }
        // Runs for every parsed body, successful or not. The last argument is -1 here, where
        // NearByPhotosMapper passes the user id.
        timeStampOperations.updateTimeStamp(tipsResponse.getCurrentTime(), Constants.TIME_STAMP_REFUGE_ID_NATIONAL_WIDE_SIGHTINGS, "national_wide_sightings", -1);
    }

    public interface NationalSightingsListener {
        void onTaskCompleted(ArrayList<FieldTip> tips, boolean isLastPage);
    }

}
