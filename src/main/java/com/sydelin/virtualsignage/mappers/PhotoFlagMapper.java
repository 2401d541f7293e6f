/*
 * Flags a photo as inappropriate for a signed-in user who is online, but only after the user
 * confirms in a two-button dialog. On confirmation it sends the photo id, the stored user token,
 * the yes/no value and the current language, and the shared callback then decides the outcome. A
 * body whose success string is "true" notifies the listener; any other result shows an alert
 * instead. Guest users and offline devices get an alert, and no request is made. The listener
 * lives in a field, so a second call before the first response arrives replaces the listener that
 * the pending callback will notify.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.retrofit.response.InAppropriateResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoFlagMapper {

    private Context mContext;
    private PreferencesManager mPreferencesManager;
    private InAppropriatePhotoListener mInAppropriatePhotoListener;

    /**
     * One callback instance serves every request from this mapper. Success requires both an HTTP
     * 2xx status and a body success string of exactly "true"; the message text is shown only when
     * the server answered but refused.
     */
    private Callback<InAppropriateResponse> mFlagPhotoCallBack = new Callback<InAppropriateResponse>() {
        @Override
        public void onResponse(Call<InAppropriateResponse> call, Response<InAppropriateResponse> response) {
            if (response.isSuccessful()) {
                InAppropriateResponse inAppropriateResponse = response.body();
                if (inAppropriateResponse.getSuccess().equals("true")) {
                    mInAppropriatePhotoListener.onTaskCompleted();
                } else {
                    MyApplication.getInstance().showAlert(inAppropriateResponse.getMessage());
                }
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.server_error));
            }
            // The progress dialog is hidden on every response, including HTTP errors.
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<InAppropriateResponse> call, Throwable t) {
            MyApplication.getInstance().hideProgressDialog();
            MyApplication.getInstance().handleError(t);
        }
    };

    public PhotoFlagMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
    }

    /**
     * The listener is stored before any check runs, so even a guest or offline call replaces the
     * previously stored listener. yesNo is forwarded unchanged as the opinion value.
     */
    public void flagPhoto(final String photoId, final int yesNo, final InAppropriatePhotoListener inAppropriatePhotoListener) {
        mInAppropriatePhotoListener = inAppropriatePhotoListener;
        if (mPreferencesManager.getUserId() != Constants.GUEST_USER_ID) {
            if (MyApplication.getInstance().isConnectedToInterNet()) {

                // photoId and yesNo are captured when the dialog is built, but the token is read
                // from preferences only when the positive button callback runs.
                PositiveClick positivePosition = new PositiveClick() {
                    @Override
                    public void onClick() {
                        callFlagPhotoService(photoId, mPreferencesManager.getCurrentUserToken(), yesNo);
                    }
                };
                // No request is sent unless the positive callback fires; dismissing the dialog any
                // other way leaves the server untouched and never calls the listener.
                MyApplication.getInstance().showAlertWithPositiveNegativeButton(null, mContext.getString(R.string.flag_inappropriate), mContext.getString(R.string.no), mContext.getString(R.string.yes), positivePosition);
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_flag_no_network));
            }
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_flag_login));
        }
    }

    /**
     * The progress dialog is shown before the call is queued; both callback paths hide it again.
     */
    private void callFlagPhotoService(String photoId, String token, int yesNo) {
        MyApplication.getInstance().showProgressDialog();
        PhotoServices photoServices = MyApplication.getInstance().getPhotoServices();

        Call<InAppropriateResponse> callInAppropriate = photoServices.
                updateInAppropriateOpinion(photoId, token, yesNo, GenericMethods.getLanguage());
        callInAppropriate.enqueue(mFlagPhotoCallBack);
    }


    /**
     * Called only after a confirmed, successful flag.
     */
    public interface InAppropriatePhotoListener {
        void onTaskCompleted();
    }
}
