/*
 * Loads a refuge's alert logs for a listener, always handing over what the local database holds.
 * When online, it first requests logs from the server with the stored alertLog timestamp and
 * writes a successful result locally; offline, it reads the stored logs at once. getAlertLogs
 * keeps the listener and ids in fields that the asynchronous callback reads later, so the callback
 * uses whatever values the latest call stored. The progress dialog is shown only on the online
 * path, and every path hides it after the listener runs.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.AlertLogs;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.operations.AlertLogOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.retrofit.response.AlertLogResponse;
import com.sydelin.virtualsignage.retrofit.services.RefugeServices;
import com.sydelin.virtualsignage.utils.GenericMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertLogMapper {
    private final Context mContext;
    private final DaoSession mDaoSession;
    private AlertLogListener mAlertLogListener;
    private TimeStampOperations timeStampOperations;
    private Integer mUserId, mRefugeId;

    public AlertLogMapper(Context context) {

        mContext = context;
        // Each mapper opens its own DaoSession and uses it for every read and write it makes.
        mDaoSession = MyApplication.getDaoMaster().newSession();
        this.timeStampOperations = new TimeStampOperations(context);
    }

    public void getAlertLogs(Integer refugeId, Integer userId, AlertLogMapper.AlertLogListener alertLogListener) {
        this.mAlertLogListener = alertLogListener;
        this.mUserId = userId;
        this.mRefugeId = refugeId;


        if (MyApplication.getInstance().isConnectedToInterNet()) {
            MyApplication.getInstance().showProgressDialog();
            RefugeServices refugeServices = MyApplication.getInstance().getRefugeServices();
            String timeStamp = timeStampOperations.getTimeStamp(refugeId, "alertLog", userId);

            Call<AlertLogResponse> call = refugeServices.getAlertLogs(refugeId.toString(), timeStamp, GenericMethods.getLanguage());

            call.enqueue(mAlertLogCallback);

        } else {
            sendOfflineNotifications();
            MyApplication.getInstance().hideProgressDialog();

        }


    }

    /**
     * Assigned as a field initializer, so it exists before the constructor body runs and before
     * any request is enqueued.
     */
    private Callback<AlertLogResponse> mAlertLogCallback = new Callback<AlertLogResponse>() {
        @Override
        public void onResponse(Call<AlertLogResponse> call, Response<AlertLogResponse> response) {

            // Parsing comes before the listener call so the listener sees rows inserted from this
            // response. A non-2xx response skips parsing, but the listener still gets the stored
            // logs.
            if (response.isSuccessful()) {
                parseResponse(response.body());
            }
            sendOfflineNotifications();
            MyApplication.getInstance().hideProgressDialog();

        }

        @Override
        public void onFailure(Call<AlertLogResponse> call, Throwable t) {
            // On failure the listener still gets the cached data, and the error is shown.
            sendOfflineNotifications();
            MyApplication.getInstance().hideProgressDialog();
            MyApplication.getInstance().handleError(t);


        }
    };

    private void parseResponse(AlertLogResponse response) {
        // success is compared as text. The timestamp advances on success even when data is empty.
        if (response.getSuccess().equals("true")) {
            timeStampOperations.updateTimeStamp(response.getCurrentTime(), mRefugeId, "alertLog", mUserId);
            // Stored logs for the refuge are deleted only when the response has at least one log,
            // so an empty list keeps the old ones. With three logs in the response, the old rows
            // are replaced by those three.
            if (response.getData().size() > 0) {
                AlertLogOperations.getInstance().deleteLocalAlertLogs(mDaoSession, mRefugeId);

                for (int i = 0; i < response.getData().size(); i++) {
                    AlertLogOperations.getInstance().insertAlertLogs(mDaoSession, response.getData().get(i));

                }
            }
        }


    }

    private void sendOfflineNotifications() {
        // Runs once per getAlertLogs call, on whichever path ends it: offline, response or
        // failure.
        List<AlertLogs> alertLogs = AlertLogOperations.getInstance().getAllAlertLogs(mDaoSession, mRefugeId);
        mAlertLogListener.onTaskCompleted(alertLogs);
    }

    public interface AlertLogListener {
        public void onTaskCompleted(List<AlertLogs> alertLogs);
    }
}
