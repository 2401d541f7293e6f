/*
 * Fetches one page of photos taken near a refuge and passes them to a listener along with a flag
 * saying whether it was the last page. getRefugePhotos keeps the refuge id, page, listener and a
 * fresh list in fields, then enqueues the request. The callback parses successful bodies or
 * reports an empty last page. Nothing is stored locally apart from the refuge's timestamp, which
 * is updated after each parsed body.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.retrofit.response.NearByRefugePhotosResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearByPhotosMapper {
    private Context mContext;
    /**
     * Only a successful body reaches parsing. On an error status or a failure the listener gets an
     * empty last page.
     */
    private Callback<NearByRefugePhotosResponse> mRefugePhotosResponse =
            new Callback<NearByRefugePhotosResponse>() {
                @Override
                public void onResponse(Call<NearByRefugePhotosResponse> call, Response<NearByRefugePhotosResponse> response) {
                    if (response.isSuccessful()) {
                        parseRefugePhotosResponse(response.body());
                    } else {
                        mNearByPhotosListener.onTaskCompleted(mRefugePhotosList, true);
                    }
                    MyApplication.getInstance().hideProgressDialog();
                }

                @Override
                public void onFailure(Call<NearByRefugePhotosResponse> call, Throwable t) {
                    MyApplication.getInstance().handleError(t);
                    MyApplication.getInstance().hideProgressDialog();
                    mNearByPhotosListener.onTaskCompleted(mRefugePhotosList, true);
                }
            };
    private PreferencesManager mPreferencesManager;
    private TimeStampOperations timeStampOperations;
    private DaoSession mDaoSession;
    /**
     * Recreated on each call, so it holds only the requested page and is empty on every error
     * path.
     */
    private ArrayList<RefugePhoto> mRefugePhotosList;
    private NearByPhotosListener mNearByPhotosListener;
    private Integer mPage;
    private Integer mRefugeId;

    public NearByPhotosMapper(Context context) {
        this.mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        this.timeStampOperations = new TimeStampOperations(context);
        mDaoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * The refuge id, page, latitude and longitude are all converted with toString, so none may be
     * null when online.
     */
    public void getRefugePhotos(Integer refugeId, Integer page, Double latitude, Double longitude, NearByPhotosListener iNearByPhotosListener) {
        this.mRefugeId = refugeId;
        this.mPage = page;
        this.mNearByPhotosListener = iNearByPhotosListener;
        this.mRefugePhotosList = new ArrayList<>();
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            timeStampOperations.getTimeStamp(refugeId, "refuge_wide_photos");
            PhotoServices mPhotoServices = MyApplication.getInstance().getPhotoServices();
            MyApplication.getInstance().showProgressDialog();
            Call<NearByRefugePhotosResponse> call =
                    mPhotoServices.getNearByRefugePhotos(refugeId.toString(), latitude.toString(), longitude.toString(), mPreferencesManager.getCurrentUserToken(), page.toString(), GenericMethods.getLanguage());
            call.enqueue(mRefugePhotosResponse);
        } else {
            // Offline shows a no-network alert and returns an empty list marked as last, without
            // opening the dialog.
            MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
            mNearByPhotosListener.onTaskCompleted(mRefugePhotosList, true);
        }
    }


    private void parseRefugePhotosResponse(NearByRefugePhotosResponse refugePhotosResponse) {
        if (refugePhotosResponse.getSuccess().equals("true") && refugePhotosResponse.getRefugePhotos() != null) {
            mRefugePhotosList.addAll(refugePhotosResponse.getRefugePhotos());

            // An empty page shows the no_photo alert and ends paging. A page shorter than
            // PAGINATION_COUNT_REFUGE_PHOTOS_REQUEST also ends it, while a full page lets the
            // caller ask for the next one.
            if (refugePhotosResponse.getRefugePhotos().size() == 0) {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.no_photo));
                mNearByPhotosListener.onTaskCompleted(mRefugePhotosList, true);
            } else if (refugePhotosResponse.getRefugePhotos().size() < Constants.PAGINATION_COUNT_REFUGE_PHOTOS_REQUEST) {
                mNearByPhotosListener.onTaskCompleted(mRefugePhotosList, true);
            } else {
                mNearByPhotosListener.onTaskCompleted(mRefugePhotosList, false);
            }
        } else {
            // A success flag other than "true", or a missing photo list, reports an empty last
            // page.
            mNearByPhotosListener.onTaskCompleted(mRefugePhotosList, true);
        }
        // Runs for every parsed body, storing the server's current time under "refuge_wide_photos"
        // for this refuge and user.
        timeStampOperations.updateTimeStamp(refugePhotosResponse.getCurrentTime(), mRefugeId, "refuge_wide_photos",
                mPreferencesManager.getUserId());
    }


    /**
     * The callback and parsing call this once per request, on each of their paths; isLastPage
     * tells the caller to stop asking for pages.
     */
    public interface NearByPhotosListener {
        void onTaskCompleted(ArrayList<RefugePhoto> refugePhotos, boolean isLastPage);
    }
}
