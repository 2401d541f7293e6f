/*
 * Fetches the current user's photos for one refuge from the server and reconciles them with the
 * local photo table. getProfilePhotos stores the refuge id and listener in fields and enqueues the
 * request. The callback then either parses the body or reports completion at once. Parsing updates
 * photos already stored, inserts the rest and hands their image URLs to a background download
 * service. The listener hears back once per request on every path (offline, error status, failure,
 * parsed body), and because the id and listener live in fields, a newer call replaces those of one
 * still pending.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;
import android.content.Intent;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.operations.MyPhotosOperations;
import com.sydelin.virtualsignage.db.operations.TimeStampOperations;
import com.sydelin.virtualsignage.gson.UserRefugePhoto;
import com.sydelin.virtualsignage.retrofit.response.UserRefugePhotosResponse;
import com.sydelin.virtualsignage.retrofit.services.UserServices;
import com.sydelin.virtualsignage.services.DownloadData;
import com.sydelin.virtualsignage.services.RefugeImagesDownloadService;
import com.sydelin.virtualsignage.utils.CustomLog;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfilePhotosMapper {
    private PreferencesManager mPreferencesManager;
    private MyProfilePhotosListener mMyProfilePhotosListener;
    private DaoSession mDaoSession;
    private MyPhotosOperations myPhotosOperations;
    private Context mContext;
    private int mRefugeId;
    private TimeStampOperations timeStampOperations;

    /**
     * An error status or a transport failure skips parsing, but both still hide the progress
     * dialog and report the refuge id, so the caller is never left waiting.
     */
    private Callback<UserRefugePhotosResponse> mUserProfilePhotosCallback = new Callback<UserRefugePhotosResponse>() {
        @Override
        public void onResponse(Call<UserRefugePhotosResponse> call, Response<UserRefugePhotosResponse> response) {
            if (response.isSuccessful()) {
                parseResponse(response.body());
            } else {
                MyApplication.getInstance().hideProgressDialog();
                mMyProfilePhotosListener.onTaskCompleted(mRefugeId);
            }
        }

        @Override
        public void onFailure(Call<UserRefugePhotosResponse> call, Throwable t) {
            MyApplication.getInstance().hideProgressDialog();
            CustomLog.e("DNA", t.getLocalizedMessage());
            mMyProfilePhotosListener.onTaskCompleted(mRefugeId);
        }
    };

    /**
     * The preference, timestamp and photo-table helpers are created once here and reused by every
     * request this instance makes.
     */
    public MyProfilePhotosMapper(Context context) {
        mPreferencesManager = new PreferencesManager(context);
        mDaoSession = MyApplication.getDaoMaster().newSession();
        mContext = context;
        timeStampOperations = new TimeStampOperations(context);
        myPhotosOperations = new MyPhotosOperations(context);
    }

    /**
     * The request carries the user's token, the refuge id, the timestamp stored under
     * "myrefuge_photos" for this refuge and user, and the app language.
     */
    public void getProfilePhotos(int refugeId, MyProfilePhotosListener iMyProfilePhotosListener) {
        mMyProfilePhotosListener = iMyProfilePhotosListener;
        mRefugeId = refugeId;
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            MyApplication.getInstance().showProgressDialog();
            UserServices userServices = MyApplication.getInstance().getUserServices();
            Call<UserRefugePhotosResponse> call = userServices.getUserRefugePhotos(mPreferencesManager.getCurrentUserToken(),
                    refugeId, timeStampOperations.getTimeStamp(refugeId, "myrefuge_photos",
                            mPreferencesManager.getUserId()), GenericMethods.getLanguage());
            call.enqueue(mUserProfilePhotosCallback);
        } else {
            // Offline there is no dialog and no request; the listener is called immediately with
            // the same refuge id.
            mMyProfilePhotosListener.onTaskCompleted(mRefugeId);
        }
    }


    private void parseResponse(UserRefugePhotosResponse response) {
        // A success flag other than "true" skips the sync entirely, yet the dialog is still hidden
        // and the listener notified below.
        if (response.getSuccess().equals("true")) {
            List<UserRefugePhoto> userRefugePhotos = response.getUserRefugePhotos();
            ArrayList<DownloadData> downloadArrayList = new ArrayList<>();
            for (int i = 0; i < userRefugePhotos.size(); i++) {
                // Server photos are matched to local rows by photo id: a found row is updated in
                // place, while a missing one is inserted and its image queued for download.
                MyPhotos  myPhotos = myPhotosOperations.getPhoto(userRefugePhotos.get(i).getId());
                if (myPhotos != null)
                    myPhotosOperations.updateMyPhotos(myPhotos, userRefugePhotos.get(i));
                else {
                    DownloadData downloadData = new DownloadData();
                    downloadData.setTableName("MY_PHOTOS");
                    downloadData.setFileDirectoryName("myImages");
                    downloadData.setFileUrl(userRefugePhotos.get(i).getImageurl());
                    // The name joins refuge id, photo id and user id, so refuge 12, photo 34 and
                    // user 5 give "image12_34_5", distinct per photo and per user.
                    String fileName = "image" + userRefugePhotos.get(i).getRefugesId() + "_" + userRefugePhotos.get(i).getId() + "_" + mPreferencesManager.getUserId();
                    downloadData.setFileName(fileName);
                    downloadData.setRefugeId(userRefugePhotos.get(i).getRefugesId());
                    downloadData.setContestId(userRefugePhotos.get(i).getContestId());
                    downloadData.setPhotoId(userRefugePhotos.get(i).getId());
                    downloadArrayList.add(downloadData);
                    myPhotosOperations.insertMyPhotos(userRefugePhotos.get(i));
                }
            }
            // The download service is started only when at least one new photo was found; it also
            // receives the server's current time and the "myrefuge_photos" title.
            if (downloadArrayList.size() > 0) {
                Intent intent = new Intent(mContext, RefugeImagesDownloadService.class);
                intent.putExtra("fileDownloadList", downloadArrayList);
                intent.putExtra("isFrom", "MyPassportRefugeDetailsFragment");
                intent.putExtra("date", response.getCurrentTime());
                intent.putExtra("title", "myrefuge_photos");
                mContext.startService(intent);
            }
        }
        // Reached after both a successful and an unsuccessful flag, so every parsed body ends the
        // progress dialog and notifies the listener.
        MyApplication.getInstance().hideProgressDialog();
        mMyProfilePhotosListener.onTaskCompleted(mRefugeId);
    }

    public interface MyProfilePhotosListener {
        void onTaskCompleted(int id);
    }
}
