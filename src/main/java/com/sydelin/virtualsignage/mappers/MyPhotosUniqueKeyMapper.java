/*
 * Requests a photos unique key for a user id from the photo service and passes it to a listener. A
 * successful HTTP reply delivers the key from its body, while an unsuccessful status or a failed
 * call delivers an empty string. Offline, only an alert is shown and the listener is not called.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.retrofit.response.MyPhotosUniqueKeyResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPhotosUniqueKeyMapper {
    private Context context;
    /**
     * Assigned on each call and read later by the shared callback, so a newer call replaces the
     * listener of a request still in flight.
     */
    private MyPhotosUniqueKeyMapperListener myPhotosUniqueKeyMapperListener;

    public MyPhotosUniqueKeyMapper(Context context) {
        this.context = context;
    }

    public void getMyPhotosUniqueKey(int userId, MyPhotosUniqueKeyMapperListener myPhotosUniqueKeyMapperListener) {
        this.myPhotosUniqueKeyMapperListener = myPhotosUniqueKeyMapperListener;

        PhotoServices photoServices = MyApplication.getInstance().getPhotoServices();
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            MyApplication.getInstance().showProgressDialog();
            Call<MyPhotosUniqueKeyResponse> call = photoServices.getMyPhotosUniqueKey(userId);
            call.enqueue(getMyPhotosUniqueKeyCallBack);
        } else {
            // The listener is not called on this path. The alert reuses the field tip no-network
            // text.
            MyApplication.getInstance().showAlert(context.getString(R.string.fieldtip_no_network));
        }
    }

    private Callback<MyPhotosUniqueKeyResponse> getMyPhotosUniqueKeyCallBack = new Callback<MyPhotosUniqueKeyResponse>() {
        @Override
        public void onResponse(Call<MyPhotosUniqueKeyResponse> call, Response<MyPhotosUniqueKeyResponse> response) {
            MyApplication.getInstance().hideProgressDialog();
            if (response.isSuccessful()) {
                myPhotosUniqueKeyMapperListener.onTaskCompleted(response.body().getMyPhotosUniqueKey());
            } else {
                myPhotosUniqueKeyMapperListener.onTaskCompleted("");
            }
        }

        @Override
        public void onFailure(Call<MyPhotosUniqueKeyResponse> call, Throwable t) {
            // The error is handled before the listener receives the empty key, and the dialog is
            // hidden last.
            MyApplication.getInstance().handleError(t);
            myPhotosUniqueKeyMapperListener.onTaskCompleted("");
            MyApplication.getInstance().hideProgressDialog();
        }
    };

    public interface MyPhotosUniqueKeyMapperListener {
        void onTaskCompleted(String uniqueKey);
    }

}
