/*
 * Registers a new user through UserServices and reports the outcome in application-level dialogs.
 * When offline, registerNewUser only shows a no-network alert. Otherwise it shows a progress
 * dialog and enqueues the request, and the callback hides the dialog on both success and failure.
 * parseResponse shows a success alert whose OK button pops the current fragment, or shows the
 * server's message when sign-up fails.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.retrofit.response.SignUpResponse;
import com.sydelin.virtualsignage.retrofit.services.UserServices;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.Navigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserMapper {

    private Context mContext;

    public CreateUserMapper(Context context) {
        mContext = context;

    }

    public void registerNewUser(String firstName, String lastName, String email, String zipCode, String userName, String password) {
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            UserServices mUserServices = MyApplication.getInstance().getUserServices();
            MyApplication.getInstance().showProgressDialog();
            Call<SignUpResponse> call = mUserServices.createNewUser(firstName, lastName, email, zipCode, userName, password, GenericMethods.getLanguage());
            call.enqueue(
                    new Callback<SignUpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                            // A non-2xx status shows the generic server-error alert instead of
                            // parsing the body.
                            if (response.isSuccessful()) {

                                parseResponse(response.body());
                            } else {
                                MyApplication.getInstance().showAlert(mContext.getString(R.string.server_error));
                            }
                            MyApplication.getInstance().hideProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<SignUpResponse> call, Throwable throwable) {
                            MyApplication.getInstance().hideProgressDialog();
                            MyApplication.getInstance().handleError(throwable);
                        }
                    }
            );
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
        }
    }

    /**
     * Navigator pops the back stack through the Context given to the constructor.
     */
    private PositiveClick positiveClick = new PositiveClick() {
        @Override
        public void onClick() {
            Navigator.popBackStackFragment(mContext);
        }
    };

    private void parseResponse(SignUpResponse response) {
        if (response.getSuccess().equals("true")) {
            MyApplication.getInstance().showAlertWithPositiveButton(mContext.getString(R.string.success), response.getMessage(), mContext.getString(R.string.ok), positiveClick);
        } else {
            // An unsuccessful response that carries no message shows no alert at all.
            if (response.getMessage() != null) {

                MyApplication.getInstance().showAlert(response.getMessage());
            }
        }
    }
}
