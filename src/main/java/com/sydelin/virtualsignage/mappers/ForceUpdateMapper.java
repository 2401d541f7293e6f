/*
 * Asks the server whether this app version must be updated and, if so, records that in preferences
 * and shows a blocking dialog that opens the store. callForceUpdateService does nothing offline;
 * otherwise it sets MainActivity's force-update flag and enqueues the version check. The callback
 * writes the preference only when the body's success is non-null, so a non-2xx response, a null
 * success or a failed call leaves the stored value as it was. playStoreRedirectAlert is static and
 * needs an Activity context, since its button casts the context to start the store intent.
 */
package com.sydelin.virtualsignage.mappers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.retrofit.response.ForceUpdateResponse;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForceUpdateMapper {

    //Containing preference manager class object
    private PreferencesManager mPreferencesManager;
    /**
     * Passed to playStoreRedirectAlert, so it must be an Activity whenever an update is required.
     */
    private android.content.Context mContext;

    //Initializer
    public ForceUpdateMapper(android.content.Context context) {
        mPreferencesManager = new PreferencesManager(context);
        mContext = context;
    }

    /**
     * Service callback for force update
     */
    private Callback<ForceUpdateResponse> mForceUpdateCallBack = new Callback<ForceUpdateResponse>() {
        // Nothing is shown to the user unless an update is required.
        @Override
        public void onResponse(Call<ForceUpdateResponse> call, Response<ForceUpdateResponse> response) {
            if (response.isSuccessful()) {
                ForceUpdateResponse responseBody = response.body();
                if (responseBody.getSuccess() != null) {
                    if (responseBody.getSuccess().equals("true")) {
                        // The flag is stored before the dialog appears, with the server's message
                        // as the dialog text.
                        mPreferencesManager.updateIsAppNeedToForceUpdate(true);
                        playStoreRedirectAlert(responseBody.getMessage(), mContext);
                    } else {
                        // Any non-null value other than "true" clears the stored flag.
                        mPreferencesManager.updateIsAppNeedToForceUpdate(false);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ForceUpdateResponse> call, Throwable t) {

        }
    };


    /**
     * @param message : Message for redirection
     * @param context : Context
     */
    public static void playStoreRedirectAlert(String message, final android.content.Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        alertDialog.setTitle(context.getString(R.string.alert));
        alertDialog.setMessage(message);
        // Not cancelable and the button opens the store without dismissing the dialog, so the user
        // cannot continue past it.
        alertDialog.setCancelable(false);
        // A null listener still creates the positive button, which is needed to fetch it after the
        // dialog is shown.
        alertDialog.setPositiveButton(context.getString(R.string.ok), null);
        AlertDialog dialog = alertDialog.create();
        // getButton is only usable once the dialog has been shown, so this call must stay before
        // it.
        dialog.show();
        // Set on the button itself once shown, as a dialog's own button listener would close it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each press starts another view intent for the play_store_url resource while the
                // dialog stays open.
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse(context.getString(R.string.play_store_url)));
                ((Activity) context).startActivity(viewIntent);
            }
        });
    }

    /**
     * Calls the force update service
     */
    public void callForceUpdateService(String androidVersion) {
        // Offline, no request is made and the MainActivity flag is left unset.
        if (MyApplication.getInstance().isConnectedToInterNet()) {
            // Set before the call is enqueued, regardless of how the call ends.
            MainActivity.setIsForceUpdateCalled(true);
            // Sends the literal platform "android" with the caller's version string.
            Call<ForceUpdateResponse> call = MyApplication.getInstance().getForceUpdateService().getAppVersionData("android", androidVersion);
            call.enqueue(mForceUpdateCallBack);
        }
    }
}
