/*
 * Saves a new field tip as a local row first, then posts it to the server as a multipart form when
 * it has a unique id and the device is online, adding an image part only when an image path is
 * given. uploadNewFieldTip inserts the row through uploadFieldTipDataInDataBase, which keeps it in
 * mFieldTip, and enqueues the request. The Retrofit callback hands a successful reply to
 * parseResponse. That method records the server id against the row, deletes the row on the ban
 * message, or shows the server's message. Each branch ends by calling the listener's
 * onTaskCompleted. Because the row and the listener live in single fields, a later upload replaces
 * them, and a pending reply then acts on the later row.
 */
package com.sydelin.virtualsignage.mappers;

import android.content.Context;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.MyFieldTips;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.db.operations.MyFieldTipsOperations;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.retrofit.response.NewFieldTipResponse;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;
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

public class NewFieldTipMapper {

    private Context mContext;

    private MyFieldTipsOperations myFieldTipsOperations;

    /**
     * Replaced on every uploadNewFieldTip call; the callback and parseResponse report completion
     * through it.
     */
    private NewFieldTipListener mNewFieldTipListener;

    private PreferencesManager mPreferencesManager;

    /**
     * The row saved by the latest upload, which its reply marks as synced or, on a ban, removes.
     */
    private MyFieldTips mFieldTip;

    public NewFieldTipMapper(Context context) {
        this.mContext = context;
        mPreferencesManager = new PreferencesManager(mContext);
        myFieldTipsOperations = new MyFieldTipsOperations(mContext);
    }

    /**
     * Latitude and longitude must parse as floats and refugeIdString as an int, because the local
     * insert parses them before any check or network step.
     */
    public void uploadNewFieldTip(String fieldTipUniqueId, String refugeIdString, String latitudeString, String longitudeString, String descriptionString, String birdString, String imagePath, NewFieldTipListener newFieldTipListener) {
        this.mNewFieldTipListener = newFieldTipListener;
        FieldTipServices fieldTipServices = MyApplication.getInstance().getFieldTipServices();
        // One timestamp serves both the stored row and the "postedon" form part, so the local and
        // uploaded copies carry the same time.
        String postedOnString = GenericMethods.getCurrentTimeAsString();
        // The row is inserted before the id and connectivity checks, so the tip is kept locally,
        // unsynced, even when nothing is sent.
        uploadFieldTipDataInDataBase(fieldTipUniqueId, refugeIdString, latitudeString, longitudeString, postedOnString, descriptionString, birdString, imagePath);
        // A null or empty unique id means nothing is sent to the server.
        if (fieldTipUniqueId != null && !fieldTipUniqueId.isEmpty()) {
            if (MyApplication.getInstance().isConnectedToInterNet()) {
                // The dialog opened here is closed by mNewFieldTipCallBack once the request ends.
                MyApplication.getInstance().showProgressDialog();

                final RequestBody uniqueId = RequestBody.create(MediaType.parse("multipart/form-data"), fieldTipUniqueId);
                final RequestBody refugeId = RequestBody.create(MediaType.parse("multipart/form-data"), refugeIdString);
                final RequestBody latitude = RequestBody.create(MediaType.parse("multipart/form-data"), latitudeString);
                final RequestBody longitude = RequestBody.create(MediaType.parse("multipart/form-data"), longitudeString);
                final RequestBody postedOn = RequestBody.create(MediaType.parse("multipart/form-data"), postedOnString);
                final RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
                final RequestBody bird = RequestBody.create(MediaType.parse("multipart/form-data"), birdString);
                final RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), mPreferencesManager.getCurrentUserToken());
                final RequestBody language = RequestBody.create(MediaType.parse("multipart/form-data"), GenericMethods.getLanguage());

                Call<NewFieldTipResponse> call;

                // A null or empty path selects the overload of addNewFieldTip with no image part.
                if (imagePath != null && !imagePath.equals("")) {
                    File image = new File(imagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                            image);
                    // The file is sent under the form name "image" with its own file name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);

                    call = fieldTipServices.addNewFieldTip(refugeId, latitude, longitude, token, postedOn, description, body, bird, language, uniqueId);
                } else {
                    call = fieldTipServices.addNewFieldTip(refugeId, latitude, longitude, token, postedOn, description, bird, language, uniqueId);
                }

                // enqueue returns at once; the reply arrives later in mNewFieldTipCallBack.
                call.enqueue(mNewFieldTipCallBack);
            } else {
                // When offline, no dialog was opened, so the listener is told directly after the
                // alert.
                MyApplication.getInstance().showAlert(mContext.getString(R.string.fieldtip_no_network));
                mNewFieldTipListener.onTaskCompleted();
            }
        } else {
            // The listener is told at once, and the progress dialog is hidden although this method
            // did not show it.
            mNewFieldTipListener.onTaskCompleted();
            MyApplication.getInstance().hideProgressDialog();
        }
    }

    private void uploadFieldTipDataInDataBase(String fieldTipUniqueId, String refugeIdString, String latitudeString, String longitudeString, String postedOnString, String descriptionString, String birdString, String imagePath) {
        DaoSession daoSession = MyApplication.getDaoMaster().newSession();
        MyFieldTipsDao fieldTipsDao = daoSession.getMyFieldTipsDao();
        MyFieldTips fieldTips = new MyFieldTips();

        // The key is set explicitly, so the id of the new row is known and kept in mFieldTip for
        // the later update or delete.
        long key = PrimaryKeyFetch.getMyFieldTipsPrimaryKey(fieldTipsDao);
        fieldTips.setFieldTipId(key);

        fieldTips.setFieldDescription(descriptionString);
        // Float.parseFloat throws on text that is not a number, so bad coordinates stop the method
        // before the insert.
        fieldTips.setFieldTipLat(Float.parseFloat(latitudeString));
        fieldTips.setFieldTipLon(Float.parseFloat(longitudeString));
        fieldTips.setBird(birdString);
        // A null or empty id is stored as "", matching the case in which no upload is attempted.
        if (!(fieldTipUniqueId != null && !fieldTipUniqueId.isEmpty())) {
            fieldTips.setUniqueKey("");
        } else {
            fieldTips.setUniqueKey(fieldTipUniqueId);
        }
        // Only a null path stores ""; any other path, even an empty one, goes through
        // FileManager.getUri.
        if (imagePath != null) {
            fieldTips.setImageUrl(FileManager.getUri(imagePath));
        } else {
            fieldTips.setImageUrl("");
        }

        fieldTips.setInappropriate(0);
        fieldTips.setIsRemoved(0);
        fieldTips.setUserId(mPreferencesManager.getUserId());
        fieldTips.setUpdatedDate(postedOnString);
        fieldTips.setRefugeId(Integer.parseInt(refugeIdString));
        // -1 and isSync "false" mark a row the server has not yet acknowledged; parseResponse
        // later updates it by its key through updateFieldTipData with the server id.
        fieldTips.setUniqueId(-1);
        fieldTips.setLikesCount(0);
        fieldTips.setIsSync("false");
        fieldTipsDao.insert(fieldTips);
        mFieldTip = fieldTips;
    }

    /**
     * Only a success value exactly equal to "true" counts as accepted; anything else goes to the
     * message checks.
     */
    private void parseResponse(NewFieldTipResponse newFieldTipResponse) {
        if (newFieldTipResponse.getSuccess().equals("true")) {
            // Arguments are the local key, the server id and the refuge id, in that order.
            myFieldTipsOperations.updateFieldTipData(mFieldTip.getFieldTipId(), newFieldTipResponse.getId(), mFieldTip.getRefugeId());
            mNewFieldTipListener.onTaskCompleted();
        } else {
            // The ban is detected by this exact text after trimming; any other wording falls to
            // the generic alert and the row stays unsynced.
            if (newFieldTipResponse.getMessage().trim().equals("You are banned from this refuge")) {
                DaoSession daoSession = MyApplication.getDaoMaster().newSession();
                MyFieldTipsDao myFieldTipsDao = daoSession.getMyFieldTipsDao();
                // Deletes the tip just inserted, by its own key, whatever gaps earlier deletions
                // left in the keys.
                long key = mFieldTip.getFieldTipId();
                myFieldTipsDao.deleteByKey(key);
                // The alert joins the server message, ". " and the local banned text.
                MyApplication.getInstance().showAlert(newFieldTipResponse.getMessage() + ". " + mContext.getString(R.string.fieldtip_entry_banned_alert));
                mNewFieldTipListener.onTaskCompleted();
            } else {
                MyApplication.getInstance().showAlert("" + newFieldTipResponse.getMessage());
                mNewFieldTipListener.onTaskCompleted();
            }
        }
    }

    /**
     * Both outcomes call the listener and hide the dialog, so the screen is not left blocked.
     */
    private Callback<NewFieldTipResponse> mNewFieldTipCallBack = new Callback<NewFieldTipResponse>() {
        @Override
        public void onResponse(Call<NewFieldTipResponse> call, Response<NewFieldTipResponse> response) {
            // A non-2xx reply calls the listener without an alert, and the inserted row stays
            // unsynced.
            if (response.isSuccessful())
                parseResponse(response.body());
            else
                mNewFieldTipListener.onTaskCompleted();

            // Hidden after parseResponse, whatever it did with the reply.
            MyApplication.getInstance().hideProgressDialog();
        }

        @Override
        public void onFailure(Call<NewFieldTipResponse> call, Throwable t) {
            mNewFieldTipListener.onTaskCompleted();
            MyApplication.getInstance().hideProgressDialog();
        }
    };

    /**
     * Signals only that the work ended; no result or success flag is passed.
     */
    public interface NewFieldTipListener {
        public abstract void onTaskCompleted();
    }
}
