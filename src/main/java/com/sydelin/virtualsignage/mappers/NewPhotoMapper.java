/*
 * Saves a captured photo as a local row, then uploads the image with its position, time and
 * visibility flags as a multipart form when it has a unique key and the device is online.
 * uploadNewPhoto turns the sharing preference into an isPublic value and inserts the row through
 * updatePhotoInDataBase, which keeps it in mPhoto. It then enqueues the request. The callback
 * passes successful replies to parseResponse, which stores the server id, deletes the row on the
 * ban message, or shows the server's message. Each branch returns the image path to the listener
 * through onTaskCompleted, reading it from mCapturedImagePath set at the start of the call.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.db.operations.MyPhotosOperations;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.retrofit.response.UploadImageResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPhotoMapper {
    private NewPhotoListener mNewImageUploadListener;

    private Context mContext;

    private MyPhotosOperations myPhotosOperations;

    private PreferencesManager mPreferencesManager;

    /**
     * Kept so the asynchronous callbacks can hand the caller back the path of the latest upload.
     */
    private String mCapturedImagePath;

    /**
     * The row saved by the latest upload, which its reply marks as synced or, on a ban, removes.
     */
    private MyPhotos mPhoto;

    public NewPhotoMapper(Context context) {
        this.mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        myPhotosOperations = new MyPhotosOperations(mContext);
    }

    public void uploadNewPhoto(String photosUniqueKey, String latitudeString, String longitudeString, String imagePath, NewPhotoListener newPhotoListener) {
        mCapturedImagePath = imagePath;
        this.mNewImageUploadListener = newPhotoListener;
        String time = GenericMethods.getCurrentTimeAsString();
        Integer isPublic;
        // A privacy preference of "2" gives isPublic 0; any other value, such as "1", gives 1.
        if (mPreferencesManager.getSharePhotosPrivacy().equals("2")) {
            isPublic = 0;
        } else {
            isPublic = 1;
        }
        // The row is inserted before the key and connectivity checks, so the photo is stored
        // locally even when it is not sent.
        updatePhotoInDataBase(photosUniqueKey, imagePath, latitudeString, longitudeString, time, isPublic);
        PhotoServices photoServices = MyApplication.getInstance().getPhotoServices();
        // Without a unique key nothing is uploaded; the dialog is hidden and the path is returned
        // at once.
        if (!(photosUniqueKey != null && !photosUniqueKey.isEmpty())) {
            MyApplication.getInstance().hideProgressDialog();
            mNewImageUploadListener.onTaskCompleted(mCapturedImagePath);
        } else {
            if (MyApplication.getInstance().isConnectedToInterNet()) {
                MyApplication.getInstance().showProgressDialog();


                // The refuge id comes from the preferences, the same source used for the stored
                // row.
                final RequestBody refugeId = RequestBody.create(MediaType.parse("multipart/form-data"), "" + mPreferencesManager.getRefugeId());
                final RequestBody photoUniqueKey = RequestBody.create(MediaType.parse("multipart/form-data"), photosUniqueKey);
                final RequestBody latitude = RequestBody.create(MediaType.parse("multipart/form-data"), latitudeString);
                final RequestBody longitude = RequestBody.create(MediaType.parse("multipart/form-data"), longitudeString);
                final RequestBody updatedTime = RequestBody.create(MediaType.parse("multipart/form-data"), time);
                final RequestBody isPublicBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(isPublic));
                final RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), mPreferencesManager.getCurrentUserToken());
                final RequestBody language = RequestBody.create(MediaType.parse("multipart/form-data"), GenericMethods.getLanguage());

                // Derived from the same preference as isPublic, so isPublicBody and publicShared
                // always carry the same digit.
                final RequestBody publicShared;
                if (mPreferencesManager.getSharePhotosPrivacy().equals("2")) {
                    publicShared = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
                } else {
                    publicShared = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
                }

                Call<UploadImageResponse> call;

                // Unlike the field tip upload, the image part is always sent, so imagePath has to
                // be a non-null file path here.
                File image = new File(imagePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                        image);
                MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);
                call = photoServices.uploadNewPhoto(refugeId, latitude, longitude, token, updatedTime, isPublicBody, body, publicShared, language, photoUniqueKey);

                // enqueue returns at once; the reply arrives in mNewPhotoUploadCallBack.
                call.enqueue(mNewPhotoUploadCallBack);
            } else {
                // Shows the same no-network text as the field tip upload and hands back the path
                // without opening a dialog.
                MyApplication.getInstance().showAlert(mContext.getString(R.string.fieldtip_no_network));
                mNewImageUploadListener.onTaskCompleted(imagePath);
            }

        }
    }

    private void updatePhotoInDataBase(String photosUniqueKey, String imagePath, String latitudeString, String longitudeString, String time, Integer isPublic) {
        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();
        MyPhotos myPhotos = new MyPhotos();

        // The key is set explicitly so mPhoto holds the id needed later for the update or delete.
        long key = PrimaryKeyFetch.getMyPhotosPrimaryKey(myPhotosDao);
        myPhotos.setId(key);

        myPhotos.setRefugeId(mPreferencesManager.getRefugeId());
        // Every photo saved here gets contestId -1 and contest 0.
        myPhotos.setContestId(-1);
        myPhotos.setUserId(mPreferencesManager.getUserId());
        myPhotos.setDescription(null);
        myPhotos.setImageUrl(FileManager.getUri(imagePath));
        myPhotos.setLatitude(latitudeString);
        myPhotos.setLongitude(longitudeString);
        myPhotos.setUpdatedTime(time);
        // -1 and isSync "false" mark the row as not yet acknowledged by the server until
        // parseResponse updates it.
        myPhotos.setUniqueId(-1);
        myPhotos.setIsSync("false");
        myPhotos.setContest(0);
        myPhotos.setLikesCount(0);
        myPhotos.setIsPublic(isPublic);
        myPhotos.setInappropriate(0);
        myPhotos.setRemove(0);
        // A null or empty key is stored as "", the same case in which no upload is attempted.
        if (!(photosUniqueKey != null && !photosUniqueKey.isEmpty())) {
            myPhotos.setUniqueKey("");
        } else {
            myPhotos.setUniqueKey(photosUniqueKey);
        }
        myPhotosDao.insert(myPhotos);
        mPhoto = myPhotos;
    }

    private Callback<UploadImageResponse> mNewPhotoUploadCallBack = new Callback<UploadImageResponse>() {
        @Override
        public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
            if (response.isSuccessful()) {
                parseResponse(response.body());
            } else {
                // A non-2xx reply returns the path with no alert, and the row stays unsynced.
                mNewImageUploadListener.onTaskCompleted(mCapturedImagePath);
            }
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<UploadImageResponse> call, Throwable t) {
            // The dialog is hidden before the listener runs here, while onResponse hides it
            // afterwards.
            MyApplication.getInstance().hideProgressDialog();
            mNewImageUploadListener.onTaskCompleted(mCapturedImagePath);
        }
    };

    private void parseResponse(UploadImageResponse resultsBean) {
        if (resultsBean.getSuccess().equals("true")) {
            // Arguments are the server id first and the local key second, the reverse of the field
            // tip update call.
            myPhotosOperations.updatePhotoDataInDb(resultsBean.getId(), mPhoto.getId(), mPhoto.getRefugeId());
        } else {
            // The ban is recognised only by this exact text after trimming; other failures just
            // show the message.
            if (resultsBean.getMessage().trim().equals("You are banned from this refuge")) {
                DaoSession daoSession = MyApplication.getDaoMaster().newSession();
                MyPhotosDao myPhotosDao = daoSession.getMyPhotosDao();
                // Deletes the photo just inserted, by its own key, whatever gaps earlier
                // deletions left in the keys.
                long key = mPhoto.getId();
                myPhotosDao.deleteByKey(key);
                MyApplication.getInstance().showAlert(resultsBean.getMessage() + ". " + mContext.getString(R.string.fieldtip_entry_banned_alert));
            } else {
                MyApplication.getInstance().showAlert("" + resultsBean.getMessage());
            }
        }
        // Placed after all three branches, so the listener is called once for every parsed reply.
        mNewImageUploadListener.onTaskCompleted(mCapturedImagePath);
    }

    public interface NewPhotoListener {
        /**
         * Returns the path of the image that was handled, whatever the outcome.
         */
        public abstract void onTaskCompleted(String imagePath);
    }
}
