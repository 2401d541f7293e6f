/*
 * Sends a username or password recovery request for an email address and reports the result in
 * dialogs, passing forgotWhat on unchanged. recoverUserDetails shows a progress dialog and hides
 * it on every reply or failure. parseResponse turns the body into an alert. Confirming a success
 * alert pops the current fragment through positiveClick.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.retrofit.response.ServiceResponse;
import com.sydelin.virtualsignage.retrofit.services.UserServices;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.Navigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRecoveryMapper {

    private Context mContext;
    /**
     * Used only by the success alert, so the screen is left only after the user confirms a
     * successful recovery.
     */
    private PositiveClick positiveClick = new PositiveClick() {
        @Override
        public void onClick() {
            Navigator.popBackStackFragment(mContext);
        }
    };


    public UserRecoveryMapper(Context context) {
        this.mContext = context;
    }

    public void recoverUserDetails(String email, int forgotWhat) {
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            UserServices mUserServices = MyApplication.getInstance().getUserServices();
            MyApplication.getInstance().showProgressDialog();
            Call<ServiceResponse> call = mUserServices.forgotUserNamePassword(email, forgotWhat, GenericMethods.getLanguage());
            call.enqueue(new Callback<ServiceResponse>() {
                @Override
                public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                    // A non-2xx reply shows no message and only hides the dialog.
                    if (response.isSuccessful()) {
                        parseResponse(response.body());
                    }
                    MyApplication.getInstance().hideProgressDialog();
                }

                @Override
                public void onFailure(Call<ServiceResponse> call, Throwable t) {
                    MyApplication.getInstance().handleError(t);
                    MyApplication.getInstance().hideProgressDialog();
                }
            });
        } else {
            // When offline, no request is made and only the no-network alert appears.
            MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
        }
    }

    private void parseResponse(ServiceResponse serviceResponse) {
        // Success requires the exact string "true". For any other value the server message is
        // shown when present, and nothing is shown otherwise.
        if (serviceResponse.getSuccess().equals("true")) {
            MyApplication.getInstance().showAlertWithPositiveButton(mContext.getString(R.string.success),
                    serviceResponse.getMessage(), mContext.getString(R.string.ok), positiveClick);
        } else if (serviceResponse.getMessage() != null) {
            MyApplication.getInstance().showAlert(serviceResponse.getMessage());
        }
    }
}
