package com.sydelin.virtualsignage.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * (In progress.)
 */
public class UploadFieldTipsService extends IntentService {

    public UploadFieldTipsService() {
        super("UploadFieldTipsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
