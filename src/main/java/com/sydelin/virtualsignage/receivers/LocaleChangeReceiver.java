/*
 * Reacts to a received broadcast by showing a long toast, then comparing the language code saved
 * in PreferencesManager with the device's current default language. When they differ, it drops and
 * recreates all greenDAO tables in the dna-vs-db database and clears the saved preferences. In
 * either case it then starts MainActivity with the same intent it received.
 */
package com.sydelin.virtualsignage.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoMaster;
import com.sydelin.virtualsignage.utils.CustomLog;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"locale change Detected.",Toast.LENGTH_LONG).show();
        PreferencesManager mPreferencesManager;
        mPreferencesManager = new PreferencesManager(context);

        String prevLocale = mPreferencesManager.getCurrentLocale();

        // The match is case-insensitive on the bare language code. A stored "en" against a new
        // default of "es" triggers the wipe, while "EN" against "en" does not.
        if(!prevLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())){
            clearDB(context);
            mPreferencesManager = new PreferencesManager(context);
            mPreferencesManager.clearPreferences();
        }
        callingActivity(intent,context);
    }



    private void callingActivity(Intent intent, Context context) {
        try {
            intent.setClassName("com.sydelin.virtualsignage", "com.sydelin.virtualsignage.ui.activities.MainActivity");
            // A receiver's context is not an activity, so Android requires a new task to start
            // MainActivity from here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            CustomLog.e("DNAvs",e.getLocalizedMessage());
        }
    }

    private void clearDB(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,"dna-vs-db",null);
        SQLiteDatabase db = helper.getWritableDatabase();
        MyApplication.getDaoMaster();
        DaoMaster.dropAllTables(db, true);
        MyApplication.getDaoMaster();
        DaoMaster.createAllTables(db, false);
        helper.close();
    }


}
