package com.sydelin.virtualsignage.services;

import android.app.IntentService;
import android.content.Intent;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.operations.MyPhotosOperations;
import com.sydelin.virtualsignage.retrofit.response.MyPhotosUniqueKeyResponse;
import com.sydelin.virtualsignage.retrofit.response.UploadImageResponse;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Started service that posts the photos saved while offline (IsSync "false") one at a time on its
 * worker thread, with the same multipart parts as NewPhotoMapper, and marks each one synced with
 * the id the server returns. Starts queue up, so a photo is never sent twice at once.
 */
public class UploadPhotosService extends IntentService {

    private PreferencesManager mPreferenceManager;

    public UploadPhotosService() {
        super("UploadPhotosService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Made here rather than in the constructor, because the service has a usable Context only
        // once it is created. onHandleIntent always runs after this.
        mPreferenceManager = new PreferencesManager(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyPhotosOperations operations = new MyPhotosOperations(this);
        // The list is read once per start, so a photo saved while this runs waits for the next
        // start.
        List<MyPhotos> myPhotosList = operations.getUnUploadedPhotos();
        for (MyPhotos myPhoto : myPhotosList) {
            // Offline, or once the network is lost, the remaining photos stay unsynced for the
            // next start.
            if (!MyApplication.getInstance().isConnectedToInterNet()) {
                break;
            }
            try {
                // Each photo is sent and marked on its own, so a batch stopped halfway keeps the
                // photos already done.
                uploadPhoto(operations, myPhoto);
            } catch (IOException e) {
                // A failed photo is skipped and the batch goes on.
                e.printStackTrace();
            }
        }
    }

    private void uploadPhoto(MyPhotosOperations operations, MyPhotos myPhoto) throws IOException {
        PhotoServices photoServices = MyApplication.getInstance().getPhotoServices();
        String photosUniqueKey = myPhoto.getUniqueKey();
        // A photo saved without a unique key gets one first; it is stored on the row so a retry
        // sends the same key.
        if (photosUniqueKey == null || photosUniqueKey.isEmpty()) {
            // execute() blocks, which is allowed here because onHandleIntent runs on the worker
            // thread.
            Response<MyPhotosUniqueKeyResponse> uniqueKeyResponse = photoServices.getMyPhotosUniqueKey(mPreferenceManager.getUserId()).execute();
            if (!uniqueKeyResponse.isSuccessful() || uniqueKeyResponse.body().getMyPhotosUniqueKey() == null
                    || uniqueKeyResponse.body().getMyPhotosUniqueKey().isEmpty()) {
                // Without a key the photo is not posted: it stays unsynced and the loop moves on
                // to the next one.
                return;
            }
            photosUniqueKey = uniqueKeyResponse.body().getMyPhotosUniqueKey();
            myPhoto.setUniqueKey(photosUniqueKey);
            // The key is written through a fresh DAO session before the post, so it is kept even
            // when the post below fails.
            MyApplication.getDaoMaster().newSession().getMyPhotosDao().update(myPhoto);
        }

        // isPublic and public_shared both come from the privacy choice stored with the row when
        // the photo was taken (NewPhotoMapper derives both from the same preference).
        final RequestBody refugeId = RequestBody.create(MediaType.parse("multipart/form-data"), "" + myPhoto.getRefugeId());
        final RequestBody photoUniqueKey = RequestBody.create(MediaType.parse("multipart/form-data"), photosUniqueKey);
        final RequestBody latitude = RequestBody.create(MediaType.parse("multipart/form-data"), myPhoto.getLatitude());
        final RequestBody longitude = RequestBody.create(MediaType.parse("multipart/form-data"), myPhoto.getLongitude());
        final RequestBody updatedTime = RequestBody.create(MediaType.parse("multipart/form-data"), myPhoto.getUpdatedTime());
        final RequestBody isPublicBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(myPhoto.getIsPublic()));
        // The token and language are read at send time, so they belong to the current user and
        // locale, not to those of when the photo was saved.
        final RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), mPreferenceManager.getCurrentUserToken());
        final RequestBody language = RequestBody.create(MediaType.parse("multipart/form-data"), GenericMethods.getLanguage());
        final RequestBody publicShared = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(myPhoto.getIsPublic()));

        // The row keeps the image as a file:// uri; the image part is sent only when that file is
        // there (Retrofit leaves out a null part).
        MultipartBody.Part body = null;
        String imagePath = FileManager.getPathFromUri(myPhoto.getImageUrl());
        if (imagePath != null && !imagePath.equals("") && new File(imagePath).isFile()) {
            File image = new File(imagePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                    image);
            body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);
        }
        // A single service method covers both cases, because body may be null. The arguments
        // follow its parameter order, not the order the parts are built in.
        Call<UploadImageResponse> call = photoServices.uploadNewPhoto(refugeId, latitude, longitude, token, updatedTime, isPublicBody, body, publicShared, language, photoUniqueKey);

        // A network failure here throws IOException up to onHandleIntent.
        Response<UploadImageResponse> response = call.execute();
        // A refused photo (success not "true") stays unsynced, like one that failed to send.
        if (response.isSuccessful() && response.body().getSuccess().equals("true")) {
            // Marks the row synced with the server id; the row id and refuge id go along with it.
            operations.updatePhotoDataInDb(response.body().getId(), myPhoto.getId(), myPhoto.getRefugeId());
        }
    }
}
