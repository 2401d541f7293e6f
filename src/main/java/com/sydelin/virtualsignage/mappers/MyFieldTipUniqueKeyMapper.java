/*
 * Fetches a field tip unique id for a user id from the field tip service and hands it to a
 * listener. Every path ends in one onTaskCompleted call. A successful HTTP reply passes the id
 * from its body. No connection, an unsuccessful status or a failed call all pass an empty string,
 * so callers see the same value for every kind of failure.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.retrofit.response.MyFieldTipUniqueKeyResponse;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFieldTipUniqueKeyMapper {
    private Context context;
    /**
     * Set on each call and read by the shared callback field, so overlapping calls on one instance
     * report to the last listener given.
     */
    private MyFieldUniqueKeyMapperListener myFieldUniqueKeyMapperListener;

    public MyFieldTipUniqueKeyMapper(Context context) {
        this.context = context;
    }

    public void getFieldTipUniqueId(int userId, MyFieldUniqueKeyMapperListener myFieldUniqueKeyMapperListener) {
        this.myFieldUniqueKeyMapperListener = myFieldUniqueKeyMapperListener;

        FieldTipServices fieldTipServices = MyApplication.getInstance().getFieldTipServices();
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            MyApplication.getInstance().showProgressDialog();
            Call<MyFieldTipUniqueKeyResponse> call = fieldTipServices.getFieldTipUniqueId(userId);
            call.enqueue(getFieldTipUniqueIdCallBack);
        } else {
            MyApplication.getInstance().showAlert(context.getString(R.string.fieldtip_no_network));
            // No request is made and no dialog is shown here. The empty string matches what the
            // error callbacks deliver.
            myFieldUniqueKeyMapperListener.onTaskCompleted("");
        }
    }

    /**
     * Held as a field, so every call on this instance shares one callback, which reads the
     * listener field when the reply arrives.
     */
    private Callback<MyFieldTipUniqueKeyResponse> getFieldTipUniqueIdCallBack = new Callback<MyFieldTipUniqueKeyResponse>() {
        @Override
        public void onResponse(Call<MyFieldTipUniqueKeyResponse> call, Response<MyFieldTipUniqueKeyResponse> response) {
            MyApplication.getInstance().hideProgressDialog();
            if (response.isSuccessful()) {
                myFieldUniqueKeyMapperListener.onTaskCompleted(response.body().getFieldTipUniqueId());
            } else {
                myFieldUniqueKeyMapperListener.onTaskCompleted("");
            }
        }

        @Override
        public void onFailure(Call<MyFieldTipUniqueKeyResponse> call, Throwable t) {
            // The listener is notified first, then the error is handled and the dialog hidden.
            myFieldUniqueKeyMapperListener.onTaskCompleted("");
            MyApplication.getInstance().handleError(t);
            MyApplication.getInstance().hideProgressDialog();
        }
    };

    public interface MyFieldUniqueKeyMapperListener {
        public void onTaskCompleted(String uniqueId);
    }

}
