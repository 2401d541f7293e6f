package com.sydelin.virtualsignage.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * (In progress.)
 */
public class UploadPhotosService extends IntentService {

    public UploadPhotosService() {
        super("UploadPhotosService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
