/*
 * Reports a field tip as inappropriate on behalf of the signed-in user after a confirmation
 * dialog, then notifies a caller-supplied listener once the server accepts it. flagFieldTip checks
 * the stored user id against the guest id and then connectivity, and shows a confirmation whose
 * PositiveClick runs callFlagFieldTip, which shows the progress dialog and enqueues the request on
 * the shared callback. Results arrive only through that callback, which hides the progress dialog
 * on both success and failure paths.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.retrofit.response.InAppropriateResponse;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FieldTipFlagMapper {

    private Context mContext;
    /**
     * Replaced on every flagFieldTip call, even when no request is sent; the shared callback reads
     * it at response time, so an earlier pending request notifies the most recent listener.
     */
    private FlagFieldTipListener mFlagFieldTipListener;
    private PreferencesManager mPreferencesManager;

    public FieldTipFlagMapper(Context context) {
        mContext = context;
        mPreferencesManager = new PreferencesManager(context);
    }


    /**
     * One callback instance serves every request made through this mapper.
     */
    private Callback<InAppropriateResponse> mFlagFieldTipCallBack = new Callback<InAppropriateResponse>() {
        @Override
        public void onResponse(Call<InAppropriateResponse> call, Response<InAppropriateResponse> response) {
            // A non-2xx response shows an alert and never notifies the listener.
            if (response.isSuccessful()) {
                InAppropriateResponse responseBody = response.body();
                // Success is the string "true"; any other value, such as "false", shows the
                // server's message and skips the listener.
                if (responseBody.getSuccess().equals("true")) {
                    mFlagFieldTipListener.onTaskCompleted();
                } else
                    MyApplication.getInstance().showAlert(responseBody.getMessage());
            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.server_error));
            }
            // Hides the dialog shown in callFlagFieldTip, whichever branch ran above.
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<InAppropriateResponse> call, Throwable t) {
            // Dialog is hidden before the error handler runs; the listener is not called.
            MyApplication.getInstance().hideProgressDialog();
            MyApplication.getInstance().handleError(t);
        }
    };


    /**
     * Guest users and offline devices get an alert and no request.
     */
    public void flagFieldTip(final String fieldTipId, final int yesNo, final int projectId, final FlagFieldTipListener listener) {
        mFlagFieldTipListener = listener;
        if (mPreferencesManager.getUserId() != Constants.GUEST_USER_ID) {

            if (MyApplication.getInstance().isConnectedToInterNet()) {
                // The token is read when the confirm button is pressed, not when flagFieldTip is
                // called.
                PositiveClick positiveClick = new PositiveClick() {
                    @Override
                    public void onClick() {
                        callFlagFieldTip(fieldTipId, mPreferencesManager.getCurrentUserToken(), yesNo, projectId);
                    }
                };
                MyApplication.getInstance().showAlertWithPositiveNegativeButton(null, mContext.getString(R.string.flag_inappropriate), mContext.getString(R.string.no), mContext.getString(R.string.yes), positiveClick);


            } else {
                MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_flag_no_network));
            }
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.photo_flag_login));
        }
    }




    /**
     * yesNo and projectId go to the service unchanged, with the current language added.
     */
    private void callFlagFieldTip(String fieldTipId, String token, int yesNo, int projectId) {
        MyApplication.getInstance().showProgressDialog();
        FieldTipServices fieldTipServices = MyApplication.getInstance().getFieldTipServices();
        Call<InAppropriateResponse> call = fieldTipServices.updateInAppropriateOpinion(fieldTipId, projectId, token, yesNo, GenericMethods.getLanguage());
        call.enqueue(mFlagFieldTipCallBack);
    }


    /**
     * Called only after a 2xx response whose success field is "true".
     */
    public interface FlagFieldTipListener {
        void onTaskCompleted();
    }
}
