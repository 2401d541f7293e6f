/*
 * Records a "helpful" (thumbs-up) opinion on a photo for a signed-in, online user, with no
 * confirmation step. It sends the photo id, token, opinion value and language in one queued call.
 * The shared callback treats the result as successful only when the body's code string is "200"
 * and then notifies the listener; any other result produces an alert. Guests and offline users get
 * an alert without a request, and the listener field is replaced on every call.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.retrofit.response.PhotoLikeResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoLikeMapper {

    private Context mContext;
    private PreferencesManager mPreferencesManager;
    private HelpFulPhotoListener mHelpFulPhotoListener;

    /**
     * Success here is judged by the body's code field equal to "200", not by a success flag as the
     * other mappers use. An HTTP error shows the generic server message.
     */
    private Callback<PhotoLikeResponse> mLikePhotoCallBack = new Callback<PhotoLikeResponse>() {
        @Override
        public void onResponse(Call<PhotoLikeResponse> call, Response<PhotoLikeResponse> response) {
            if (response.isSuccessful()) {
                PhotoLikeResponse photoLikeResponse = response.body();
                if (photoLikeResponse.getCode().equals("200")) {
                    mHelpFulPhotoListener.onTaskCompleted();
                } else {
                    MyApplication.getInstance().showAlert(photoLikeResponse.getMessage());
                }
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.server_error));
            }
            MyApplication.getInstance().hideProgressDialog();
        }
        @Override
        public void onFailure(Call<PhotoLikeResponse> call, Throwable t) {
            MyApplication.getInstance().hideProgressDialog();
            MyApplication.getInstance().handleError(t);
        }
    };

    public PhotoLikeMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
    }

    /**
     * The listener is stored first, as in the flag mapper. yesNo goes to the service as the liked
     * value.
     */
    public void thumbsUpPhoto(final String photoId, final int yesNo, final HelpFulPhotoListener helpFulPhotoListener) {
        mHelpFulPhotoListener = helpFulPhotoListener;
        if (mPreferencesManager.getUserId() != Constants.GUEST_USER_ID) {
            if (MyApplication.getInstance().isConnectedToInterNet()) {
                callLikePhotoService(photoId, mPreferencesManager.getCurrentUserToken(), yesNo);
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_thumb_no_network));
            }
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_flag_login));
        }
    }

    /**
     * The progress dialog is shown before queueing, and both callback paths hide it.
     */
    private void callLikePhotoService(String photoId, String token, int liked) {
        MyApplication.getInstance().showProgressDialog();

        PhotoServices photoServices = MyApplication.getInstance().getPhotoServices();

        Call<PhotoLikeResponse> callLikePhoto = photoServices.
                isHelpful(photoId, token, liked, GenericMethods.getLanguage());
        callLikePhoto.enqueue(mLikePhotoCallBack);
    }


    /**
     * Called only when the server returns code "200".
     */
    public interface HelpFulPhotoListener {
        void onTaskCompleted();
    }
}
