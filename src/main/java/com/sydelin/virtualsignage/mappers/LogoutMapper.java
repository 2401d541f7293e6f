/*
 * Sends a logout request for a user name and reports completion through LogoutListener once the
 * server answers or the call fails. Without a connection, only the no-network alert is shown and
 * the listener is not invoked.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.retrofit.response.ServiceResponse;
import com.sydelin.virtualsignage.retrofit.services.UserServices;
import com.sydelin.virtualsignage.utils.Navigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutMapper {
    public interface LogoutListener {
        void onLogout();
    }

    private Context mContext;
    /**
     * Set on each logout call and read by the anonymous callback, so it must be assigned before
     * the request is enqueued.
     */
    private LogoutListener mLogoutListener;

    public LogoutMapper(Context context) {
        mContext = context;
    }

    /**
     * Both callbacks call the listener before hiding the dialog. The listener therefore runs
     * whether the server accepted the logout, rejected it with any HTTP status, or could not be
     * reached.
     */
    public void logout(String userName, LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            UserServices mUserServices = MyApplication.getInstance().getUserServices();
            MyApplication.getInstance().showProgressDialog();
            Call<ServiceResponse> call = mUserServices.logout(userName);
            call.enqueue(new Callback<ServiceResponse>() {
                @Override
                public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                    mLogoutListener.onLogout();
                    MyApplication.getInstance().hideProgressDialog();
                }

                @Override
                public void onFailure(Call<ServiceResponse> call, Throwable throwable) {
                    mLogoutListener.onLogout();
                    MyApplication.getInstance().hideProgressDialog();
                }
            });
        } else {
            MyApplication.getInstance().showAlert(mContext.getString(R.string.no_network));
        }
    }

    private PositiveClick positiveClick = new PositiveClick() {
        @Override
        public void onClick() {
            Navigator.popBackStackFragment(mContext);
        }
    };
}
