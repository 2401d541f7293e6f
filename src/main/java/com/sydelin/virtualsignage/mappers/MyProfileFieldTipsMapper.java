/*
 * Syncs a user's field tips for one refuge from the server into the local database. It asks only
 * for changes since the timestamp stored for that refuge, the "myrefuge_fieldTips" label and the
 * current user. Returned tips are updated or inserted by id and the new server time is stored.
 * Then the listener receives the refuge id. The listener gets the refuge id on every path,
 * including no connection, an unsuccessful HTTP status and a failed call.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.operations.MyFieldTipsOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.UserRefugeFieldTip;
import com.sydelin.virtualsignage.retrofit.response.UserRefugeFieldTipsResponse;
import com.sydelin.virtualsignage.retrofit.services.UserServices;
import com.sydelin.virtualsignage.utils.CustomLog;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFieldTipsMapper {
    private final PreferencesManager mPreferencesManager;
    private final DaoSession mDaoSession;
    private Context mContext;
    /**
     * Reads and writes the per-refuge sync timestamp that makes each request incremental.
     */
    private TimeStampOperations timeStampOperations;
    private MyFieldTipsOperations myFieldTipsOperations;

    public interface MyProfileFieldTipsListener {
        void onTaskCompleted(int refugeId);
    }

    private MyProfileFieldTipsListener mMyProfileFieldTipsListener;
    /**
     * Kept because the callback needs the refuge id for the timestamp and the listener but does
     * not get it from the call. Overlapping calls overwrite it.
     */
    private int mRefugeId;

    public MyProfileFieldTipsMapper(Context context) {
        mPreferencesManager = new PreferencesManager(context);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        mContext = context;
        timeStampOperations = new TimeStampOperations(context);
        myFieldTipsOperations = new MyFieldTipsOperations(context);
    }

    public void getProfileFieldTips(int refugeId, String userLatitude, String longitude, MyProfileFieldTipsListener myFieldTipsListener) {
        mMyProfileFieldTipsListener = myFieldTipsListener;
        mRefugeId = refugeId;
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            MyApplication.getInstance().showProgressDialog();
            UserServices userServices = MyApplication.getInstance().getUserServices();
            // The key is the refuge id, the fixed "myrefuge_fieldTips" label and the user id, the
            // same key used in parseResponse. If either place changes the label, the stored
            // timestamp is no longer found and the incremental fetch breaks.
            String timeStamp = timeStampOperations.getTimeStamp(refugeId, "myrefuge_fieldTips", mPreferencesManager.getUserId());
            Call<UserRefugeFieldTipsResponse> call = userServices.getUserRefugeFieldTips(mPreferencesManager.getCurrentUserToken(), refugeId, timeStamp,userLatitude,longitude, GenericMethods.getLanguage());
            call.enqueue(mUserProfileFieldTipsCallback);
        } else {
            // Offline, no dialog or alert is shown and stored tips are unchanged; the listener
            // fires at once.
            mMyProfileFieldTipsListener.onTaskCompleted(mRefugeId);
        }
    }

    private Callback<UserRefugeFieldTipsResponse> mUserProfileFieldTipsCallback = new Callback<UserRefugeFieldTipsResponse>() {
        @Override
        public void onResponse(Call<UserRefugeFieldTipsResponse> call, Response<UserRefugeFieldTipsResponse> response) {
            if (response.isSuccessful()) {
                parseResponse(response.body());
            } else {
                // On an unsuccessful status nothing is stored and the old timestamp stays, so the
                // next sync asks for the same range again.
                MyApplication.getInstance().hideProgressDialog();
                mMyProfileFieldTipsListener.onTaskCompleted(mRefugeId);
            }
        }

        @Override
        public void onFailure(Call<UserRefugeFieldTipsResponse> call, Throwable t) {
            MyApplication.getInstance().hideProgressDialog();
            // Logs the failure instead of alerting, so the user sees no error before the listener
            // is called.
            CustomLog.e("DNA", t.getLocalizedMessage());
            mMyProfileFieldTipsListener.onTaskCompleted(mRefugeId);
        }
    };

    /**
     * Tips are matched by server id. An existing row is updated in place, and an unknown id is
     * inserted with the current user id, so a tip sent in two syncs updates one row. Tips missing
     * from the reply remain in the database. If the success flag is not "true", nothing is stored
     * and the old timestamp is kept.
     */
    private void parseResponse(UserRefugeFieldTipsResponse userRefugeFieldTipsResponse) {
        if (userRefugeFieldTipsResponse.getSuccess().equals("true")) {
            List<UserRefugeFieldTip> userRefugeFieldTips = userRefugeFieldTipsResponse.getUserRefugeFieldTips();
            List<MyFieldTips> myFieldTipsList = new ArrayList<>();
            MyFieldTips myFieldTip;
            for (int index = 0; index < userRefugeFieldTips.size(); index++) {
                myFieldTip = myFieldTipsOperations.getFieldTip(userRefugeFieldTips.get(index).getId());
                if (myFieldTip != null) {
                    myFieldTipsOperations.updateMyFieldTip(myFieldTip, userRefugeFieldTips.get(index));
                } else {
                    myFieldTipsOperations.insertMyFieldTip(userRefugeFieldTips.get(index), mPreferencesManager.getUserId());
                }
            }
            // The timestamp is saved only once the tips are stored, so the next call asks only for
            // changes after this server time.
            timeStampOperations.updateTimeStamp(userRefugeFieldTipsResponse.getCurrentTime(), mRefugeId,
                    "myrefuge_fieldTips", mPreferencesManager.getUserId());
        }
        // Hiding the dialog and calling the listener sit outside the success check, so they run
        // for a rejected reply too.
        MyApplication.getInstance().hideProgressDialog();
        mMyProfileFieldTipsListener.onTaskCompleted(mRefugeId);
    }
}
