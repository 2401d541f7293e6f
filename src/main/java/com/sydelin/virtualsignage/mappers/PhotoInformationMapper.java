/*
 * Updates a photo's description on the server and, once the server confirms, writes the same
 * description into the local my-photos store. updatePhotoInformation saves the photo id,
 * description and listener in fields, because parseResponse runs later from the callback and needs
 * them. On success it updates the database first, then shows a confirmation alert, then notifies
 * the listener. There is no guest check here, only a network check. Overlapping calls share the
 * fields, so an earlier response would write the later call's values.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.operations.MyPhotosOperations;
import com.sydelin.virtualsignage.retrofit.response.ServiceResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoInformationMapper {
    private Context mContext;
    private PreferencesManager mPreferencesManager;
    private PhotoInformationListener mPhotoInformationListener;
    /**
     * These hold the values of the most recent request; the callback reads them rather than
     * anything from the response.
     */
    private Integer mPhotoId;
    private String mDescription;
    private DaoSession mDaoSession;

    /**
     * A 2xx response is passed to parseResponse. Any other status shows the generic server error,
     * and the progress dialog is hidden afterwards in both cases.
     */
    private Callback<ServiceResponse> mUpdateDescriptionCallback = new Callback<ServiceResponse>() {
        @Override
        public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
            if (response.isSuccessful()) {
                parseResponse(response.body());
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.server_error));
            }

            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<ServiceResponse> call, Throwable t) {
            // On a transport failure the error is handled first and the dialog hidden second; the
            // listener is not called.
            MyApplication.getInstance().handleError(t);
            MyApplication.getInstance().hideProgressDialog();
        }
    };

    public PhotoInformationMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
        mDaoSession = MyApplication.getDaoMaster().newSession();
    }

    /**
     * The fields are assigned before the connectivity check, so an offline call still overwrites
     * the values from the previous request.
     */
    public void updatePhotoInformation(Integer photoId, String description, PhotoInformationListener photoInformationListener) {
        mPhotoId = photoId;
        mDescription = description;
        mPhotoInformationListener = photoInformationListener;
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            MyApplication.getInstance().showProgressDialog();
            PhotoServices photoServices = MyApplication.getInstance().getPhotoServices();
            Call<ServiceResponse> callDescription = photoServices.updatePhotoDescription(photoId, mPreferencesManager.getCurrentUserToken(), description,
                    GenericMethods.getLanguage());
            callDescription.enqueue(mUpdateDescriptionCallback);
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
        }
    }


    private void parseResponse(ServiceResponse responseService) {
        // A rejected update shows the server's message; the listener hears only of a success.
        if (responseService.getSuccess().equals("true")) {
            // The local row is located with the refuge id and user id from preferences together
            // with the saved photo id, so the database changes only after the server has accepted
            // the new text.
            MyPhotosOperations myPhotosOperations = new MyPhotosOperations(mContext);
            myPhotosOperations.updateDb(mPreferencesManager.getRefugeId(),
                    mPreferencesManager.getUserId(), mPhotoId, mDescription);

            MyApplication.getInstance().showAlert
                    (mContext.getString(R.string.my_profile_photo_descrption_tag));
            // The listener runs after the alert has been requested, and only on the success
            // branch.
            mPhotoInformationListener.onTaskCompleted();
        } else {
            MyApplication.getInstance().showAlert(responseService.getMessage());
        }
    }

    public interface PhotoInformationListener {
        void onTaskCompleted();
    }
}
