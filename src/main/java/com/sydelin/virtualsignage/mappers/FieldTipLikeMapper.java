/*
 * Sends the signed-in user's helpful vote for a field tip and notifies a caller-supplied listener
 * when the server accepts it. thumbsUpFieldTip rejects guest users and offline devices with an
 * alert, otherwise calls callLikeFieldTipService at once, with no confirmation step; that method
 * shows the progress dialog and enqueues the isHelpful request on the shared callback. The
 * listener is stored in a field per call, so a pending response notifies whichever listener was
 * set last.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.retrofit.response.ServiceResponse;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FieldTipLikeMapper {
    private Context mContext;
    private PreferencesManager mPreferencesManager;
    private HelpFulFieldTipListener mHelpFulFieldTipListener;

    public FieldTipLikeMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
    }

    /**
     * A non-2xx response shows no alert and calls no listener; only the progress dialog is hidden.
     */
    private Callback<ServiceResponse> mLikeFieldTipCallBack = new Callback<ServiceResponse>() {
        @Override
        public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
            if (response.isSuccessful()) {
                ServiceResponse responseBody = response.body();
                // Only the exact string "true" counts as success; anything else surfaces the
                // server's message.
                if (responseBody.getSuccess().equals("true")) {
                    mHelpFulFieldTipListener.onTaskCompleted();
                } else
                    MyApplication.getInstance().showAlert(responseBody.getMessage());
            }
            // Matches the showProgressDialog in callLikeFieldTipService for every response.
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<ServiceResponse> call, Throwable t) {
            MyApplication.getInstance().hideProgressDialog();
            MyApplication.getInstance().handleError(t);
        }
    };

    /**
     * Note the parameter order: project comes before yesNo here, and both reach the service in
     * that order after the token.
     */
    public void thumbsUpFieldTip(String fieldTipId, int project, int yesNo, HelpFulFieldTipListener listener) {
        mHelpFulFieldTipListener = listener;
        if (mPreferencesManager.getUserId() != Constants.GUEST_USER_ID) {
            if (MyApplication.getInstance().isConnectedToInterNet()) {
                callLikeFieldTipService(fieldTipId, project, mPreferencesManager.getCurrentUserToken(), yesNo);
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_thumb_no_network));
            }
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_flag_login));
        }
    }

    /**
     * Sends immediately; the caller must already have passed the guest and network checks.
     */
    private void callLikeFieldTipService(String fieldTipId, int project, String token, int yesNo) {
        MyApplication.getInstance().showProgressDialog();
        FieldTipServices fieldTipServices = MyApplication.getInstance().getFieldTipServices();
        Call<ServiceResponse> call = fieldTipServices.isHelpful(fieldTipId, project, token, yesNo, GenericMethods.getLanguage());
        call.enqueue(mLikeFieldTipCallBack);
    }

    /**
     * Called only after a 2xx response whose success field is "true".
     */
    public interface HelpFulFieldTipListener {
        void onTaskCompleted();
    }
}
