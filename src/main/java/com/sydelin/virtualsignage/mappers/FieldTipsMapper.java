/*
 * Loads one page of field tips for a refuge, from the server when online and from the local
 * database as a fallback for the first page. getFieldTips stores the refuge id, page and listener
 * in fields and resets the result list; the shared callback and parseFieldTipResponse read those
 * fields, so a second call before the first returns changes what the first one's callback sees. A
 * successful page goes to the listener with an isLastPage flag, and page 1 is cached in the
 * database when the server marks it updated. On a failed call or unsuccessful body, page 1 falls
 * back to the cache and later pages return an empty list marked last.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FieldTips;
import com.sydelin.virtualsignage.db.operations.FieldTipOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.retrofit.response.FieldTipsResponse;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FieldTipsMapper {

    private Context mContext;
    private PreferencesManager mPreferencesManager;
    private DaoSession mDaoSession;
    /**
     * Rebuilt empty on each getFieldTips call, then filled either from the response or from cached
     * rows.
     */
    private ArrayList<FieldTip> mFieldTipsList;
    private Integer mRefugeId;
    private FieldTipMapperListener mFieldTipMapperListener;
    private String mOrder;
    /**
     * Page 1 is the only page that falls back to the database and the only one written to it.
     */
    private Integer mPage;
    private TimeStampOperations timeStampOperations;
    private FieldTipOperations fieldTipOperations;

    public FieldTipsMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        timeStampOperations = new TimeStampOperations(context);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        fieldTipOperations = new FieldTipOperations(context);
    }

    private Callback<FieldTipsResponse> mGetFieldTipsCallBack = new Callback<FieldTipsResponse>() {
        @Override
        public void onResponse(Call<FieldTipsResponse> call, Response<FieldTipsResponse> response) {
            // A 2xx response is handed to parseFieldTipResponse even if its success field is not
            // "true"; that method handles the fallback.
            if (response.isSuccessful()) {
                parseFieldTipResponse(response.body());
            } else if (mPage == 1) {
                sendOfflineFieldTips(mRefugeId);
            } else {
                mFieldTipMapperListener.onTaskCompleted(mFieldTipsList, true);
            }
            // Runs after the listener has already been called in every branch above.
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<FieldTipsResponse> call, Throwable t) {
            MyApplication.getInstance().handleError(t);
            MyApplication.getInstance().hideProgressDialog();
            // Same fallback as an unsuccessful HTTP status: cached tips for page 1, otherwise an
            // empty last page.
            if (mPage == 1) {
                sendOfflineFieldTips(mRefugeId);
            } else {
                mFieldTipMapperListener.onTaskCompleted(mFieldTipsList, true);
            }
        }
    };

    public void getFieldTips(Integer refugeId, Integer page, String lat, String lon, String order, FieldTipMapperListener fieldTipMapperListener) {
        mRefugeId = refugeId;
        mOrder = order;
        mPage = page;
        mFieldTipMapperListener = fieldTipMapperListener;
        mFieldTipsList = new ArrayList<>();

        /**Calling web service to get field tips; offline, the first page comes from the db**/
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            // Last stored timestamp for this refuge under the "field_tips" key; it is sent with
            // the request, and parseFieldTipResponse replaces it with the server's current time.
            String time = timeStampOperations.getTimeStamp(refugeId, "field_tips");
            FieldTipServices fieldTipServices = MyApplication.getInstance().getFieldTipServices();
            // Only the online path shows a progress dialog; the offline branch below never does.
            MyApplication.getInstance().showProgressDialog();
            Call<FieldTipsResponse> call = fieldTipServices.getFieldTips(refugeId, page, time, lat, lon, mPreferencesManager.getCurrentUserToken(), order, GenericMethods.getLanguage());
            call.enqueue(mGetFieldTipsCallBack);
        } else {
            // Offline, pages after the first return an empty list marked as the last page, which
            // ends paging.
            if (page == 1)
                sendOfflineFieldTips(refugeId);
            else
                mFieldTipMapperListener.onTaskCompleted(mFieldTipsList, true);
        }
    }

    /**
     * Converts every cached row for the refuge and always reports isLastPage true; the network
     * alert appears only if at least one row was found, so an empty cache gives the listener an
     * empty list with no alert.
     */
    private void sendOfflineFieldTips(Integer refugeId) {
        List<FieldTips> dbFieldTipList = fieldTipOperations.getFieldTipsListFromDB(refugeId);
        for (int i = 0; i < dbFieldTipList.size(); i++)
            addDbFieldTipToFieldTip(dbFieldTipList.get(i));
        mFieldTipMapperListener.onTaskCompleted(mFieldTipsList, true);
        if (mFieldTipsList.size() > 0) {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.fieldtip_list_network_alert));
        }
    }

    /**
     * Copies one database row into the response model, turning ids, coordinates and the
     * inappropriate and helpful values into strings.
     */
    private void addDbFieldTipToFieldTip(FieldTips fieldTips) {
        FieldTip fieldTip = new FieldTip();
        fieldTip.setId(fieldTips.getFieldTipId().toString());
        fieldTip.setUsersId(String.valueOf(fieldTips.getUserId()));
        fieldTip.setRefugesId(String.valueOf(fieldTips.getRefugeId()));
        fieldTip.setDescription(fieldTips.getFieldDescription());
        fieldTip.setImageurl(fieldTips.getImageUrl());
        fieldTip.setUsername(fieldTips.getUserName());
        fieldTip.setPostedOn(fieldTips.getPostedDate());
        fieldTip.setUpdatedAt(fieldTips.getUpdatedDate());
        fieldTip.setCreatedAt(fieldTips.getCreatedDate());
        fieldTip.setLat(fieldTips.getFieldTipLat().toString());
        fieldTip.setLon(fieldTips.getFieldTipLon().toString());
        fieldTip.setInappropriate(fieldTips.getInappropriate().toString());
        fieldTip.setHelpful(fieldTips.getIsHelpful().toString());
        fieldTip.setAdmin(fieldTips.getIsAdminFieldTip());
        fieldTip.setBird(fieldTips.getBirdName());
        mFieldTipsList.add(fieldTip);
    }

    private void parseFieldTipResponse(FieldTipsResponse response) {
        // Needs both success "true" and a non-null list; otherwise the else branch applies the
        // page-1 fallback.
        if (response.getSuccess().equals("true") && response.getFieldTipsList() != null) {
            mFieldTipsList.addAll(response.getFieldTipsList());
            // Drops cached copies of the images the response lists as updated.
            MyApplication.getInstance().clearImagesFromCache(response.getUpdatedImages());
            // The cache is rebuilt only for page 1 and only when updated is "1": this refuge's
            // rows are deleted, then tips are inserted from the front of the list.
            if (response.getUpdated().equals("1") && mPage == 1) {
                fieldTipOperations.deleteFieldTipsFromDb(mRefugeId);
                int count;
                // count is the smaller of list size and the save limit; with a limit of 20, 35
                // tips store 20 rows and 8 tips store 8.
                if (mFieldTipsList.size() < Constants.NO_OF_FIELD_TIPS_TO_BE_SAVED_IN_DB)
                    count = mFieldTipsList.size();
                else count = Constants.NO_OF_FIELD_TIPS_TO_BE_SAVED_IN_DB;
                for (int i = 0; i < count; i++)
                    fieldTipOperations.insertFieldTipsDataToDb(mFieldTipsList.get(i), response.getCode(), response.getMessage());
            }
            // A page shorter than the request size is the last one; a full page means another may
            // follow.
            if (response.getFieldTipsList().size() < Constants.PAGINATION_COUNT_FIELD_TIPS_REQUEST)
                mFieldTipMapperListener.onTaskCompleted(mFieldTipsList, true);
            else mFieldTipMapperListener.onTaskCompleted(mFieldTipsList, false);
        } else {
            if (mPage == 1)
                sendOfflineFieldTips(mRefugeId);
            else mFieldTipMapperListener.onTaskCompleted(mFieldTipsList, true);
        }
        // Runs after either branch, so the stored timestamp advances even when success is not
        // "true".
        timeStampOperations.updateTimeStamp(response.getCurrentTime(), mRefugeId, "field_tips", mPreferencesManager.getUserId());
    }

    public interface FieldTipMapperListener {
        /**
         * isLastPage true tells the caller to stop asking for further pages.
         */
        void onTaskCompleted(ArrayList<FieldTip> postList, boolean isLastPage);
    }
}
