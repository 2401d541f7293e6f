package com.sydelin.virtualsignage.services;

import android.app.IntentService;
import android.content.Intent;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.operations.MyFieldTipsOperations;
import com.sydelin.virtualsignage.retrofit.response.MyFieldTipUniqueKeyResponse;
import com.sydelin.virtualsignage.retrofit.response.NewFieldTipResponse;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;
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
 * Started service that posts the field tips saved while offline (IsSync "false") one at a time on
 * its worker thread, with the same multipart parts as NewFieldTipMapper, and marks each one synced
 * with the id the server returns. Starts queue up, so a tip is never sent twice at once.
 */
public class UploadFieldTipsService extends IntentService {

    private PreferencesManager mPreferenceManager;

    public UploadFieldTipsService() {
        super("UploadFieldTipsService");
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
        MyFieldTipsOperations operations = new MyFieldTipsOperations(this);
        // The list is read once per start, so a tip saved while this runs waits for the next
        // start.
        List<MyFieldTips> fieldTipsList = operations.getUnUploadedFieldTips();
        for (MyFieldTips fieldTip : fieldTipsList) {
            // Offline, or once the network is lost, the remaining tips stay unsynced for the next
            // start.
            if (!MyApplication.getInstance().isConnectedToInterNet()) {
                break;
            }
            try {
                // Each tip is sent and marked on its own, so a batch stopped halfway keeps the
                // tips already done.
                uploadFieldTip(operations, fieldTip);
            } catch (IOException e) {
                // A failed tip is skipped and the batch goes on.
                e.printStackTrace();
            }
        }
    }

    private void uploadFieldTip(MyFieldTipsOperations operations, MyFieldTips fieldTip) throws IOException {
        FieldTipServices fieldTipServices = MyApplication.getInstance().getFieldTipServices();
        String fieldTipUniqueId = fieldTip.getUniqueKey();
        // A tip saved without a unique id gets one first; it is stored on the row so a retry sends
        // the same id.
        if (fieldTipUniqueId == null || fieldTipUniqueId.isEmpty()) {
            // execute() blocks, which is allowed here because onHandleIntent runs on the worker
            // thread.
            Response<MyFieldTipUniqueKeyResponse> uniqueIdResponse = fieldTipServices.getFieldTipUniqueId(mPreferenceManager.getUserId()).execute();
            if (!uniqueIdResponse.isSuccessful() || uniqueIdResponse.body().getFieldTipUniqueId() == null
                    || uniqueIdResponse.body().getFieldTipUniqueId().isEmpty()) {
                // Without a key the tip is not posted: it stays unsynced and the loop moves on to
                // the next one.
                return;
            }
            fieldTipUniqueId = uniqueIdResponse.body().getFieldTipUniqueId();
            fieldTip.setUniqueKey(fieldTipUniqueId);
            // The key is written through a fresh DAO session before the post, so it is kept even
            // when the post below fails.
            MyApplication.getDaoMaster().newSession().getMyFieldTipsDao().update(fieldTip);
        }

        final RequestBody uniqueId = RequestBody.create(MediaType.parse("multipart/form-data"), fieldTipUniqueId);
        // The "" + form sends the refuge id and coordinates as their text.
        final RequestBody refugeId = RequestBody.create(MediaType.parse("multipart/form-data"), "" + fieldTip.getRefugeId());
        final RequestBody latitude = RequestBody.create(MediaType.parse("multipart/form-data"), "" + fieldTip.getFieldTipLat());
        final RequestBody longitude = RequestBody.create(MediaType.parse("multipart/form-data"), "" + fieldTip.getFieldTipLon());
        final RequestBody postedOn = RequestBody.create(MediaType.parse("multipart/form-data"), fieldTip.getUpdatedDate());
        final RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), fieldTip.getFieldDescription());
        final RequestBody bird = RequestBody.create(MediaType.parse("multipart/form-data"), fieldTip.getBird());
        // The token and language are read at send time, so they belong to the current user and
        // locale, not to those of when the tip was saved.
        final RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), mPreferenceManager.getCurrentUserToken());
        final RequestBody language = RequestBody.create(MediaType.parse("multipart/form-data"), GenericMethods.getLanguage());

        Call<NewFieldTipResponse> call;

        // The row keeps the image as a file:// uri, or "" without one; the image part is sent only
        // when that file is there.
        String imagePath = FileManager.getPathFromUri(fieldTip.getImageUrl());
        if (imagePath != null && !imagePath.equals("") && new File(imagePath).isFile()) {
            File image = new File(imagePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                    image);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);

            // Two service methods exist, with and without the image part. Both take the parts in
            // their parameter order, which differs from the order they are built in above.
            call = fieldTipServices.addNewFieldTip(refugeId, latitude, longitude, token, postedOn, description, body, bird, language, uniqueId);
        } else {
            call = fieldTipServices.addNewFieldTip(refugeId, latitude, longitude, token, postedOn, description, bird, language, uniqueId);
        }

        // A network failure here throws IOException up to onHandleIntent.
        Response<NewFieldTipResponse> response = call.execute();
        // A refused tip (success not "true") stays unsynced, like one that failed to send.
        if (response.isSuccessful() && response.body().getSuccess().equals("true")) {
            // Marks the row synced with the server id; the refuge id goes along with it.
            operations.updateFieldTipData(fieldTip.getFieldTipId(), response.body().getId(), fieldTip.getRefugeId());
        }
    }
}
