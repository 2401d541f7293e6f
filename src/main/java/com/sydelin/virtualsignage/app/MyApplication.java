/*
 * Keeps process-wide state, reached through the static instance stored in onCreate: a DAO master
 * opened on first use, one Retrofit client built on first use and shared by every service getter,
 * the activity in front, two kinds of progress dialog and a background URI. The lifecycle
 * callbacks point mCurrentActivity at the last resumed activity and clear it when that activity is
 * destroyed. Every method that opens a dialog uses that activity as its window and silently does
 * nothing while it is null. Failed backend calls go to handleError, which closes the plain
 * progress dialog and picks a message from the exception type. getInstance returns null, and
 * getDaoMaster throws, until onCreate has run.
 */
package com.sydelin.virtualsignage.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.sydelin.virtualsignage.BuildConfig;
import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.DaoMaster;
import com.sydelin.virtualsignage.gson.appandrefuge.Funfacts;
import com.sydelin.virtualsignage.gson.appdata.AppInformation;
import com.sydelin.virtualsignage.gson.refugesdata.RefugeInformation;
import com.sydelin.virtualsignage.gson.typeadapters.AppInformationTypeAdapter;
import com.sydelin.virtualsignage.gson.typeadapters.FunFactsTypeAdapter;
import com.sydelin.virtualsignage.gson.typeadapters.RefugeInformationTypeAdapter;
import com.sydelin.virtualsignage.interfaces.PositiveClick;
import com.sydelin.virtualsignage.retrofit.services.DataServices;
import com.sydelin.virtualsignage.retrofit.services.FieldTipServices;
import com.sydelin.virtualsignage.retrofit.services.ForceUpdateService;
import com.sydelin.virtualsignage.retrofit.services.PhotoServices;
import com.sydelin.virtualsignage.retrofit.services.RefugeServices;
import com.sydelin.virtualsignage.retrofit.services.UserServices;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.CustomProgressDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application class: holds the shared database, the backend services, the activity in front
 * (for dialogs) and the current refuge's background images.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * System property that points the app at another backend than BuildConfig.HOST.
     */
    public static final String HOST_PROPERTY = "virtualsignage.host";

    /**
     * Set once in onCreate; the static accessors below read it, so they cannot be used before the
     * Application object is created.
     */
    private static MyApplication sInstance;

    private DaoMaster mDaoMaster;
    /**
     * The last resumed activity that has not yet been destroyed. Pausing does not clear it, so it
     * can still point at an activity that is going into the background.
     */
    private Activity mCurrentActivity;
    private Retrofit mRetrofit;
    /**
     * Kept so that hideProgressDialog, and through it handleError, can close the spinner opened by
     * showProgressDialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Managed apart from mProgressDialog: hideProgressDialog and handleError leave it open, and
     * only dismissCustomProgressDialog closes it.
     */
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Null until initializeTransparentPaths has run.
     */
    private String mBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * The one DaoMaster of the app's database, opened on first use.
     */
    public static DaoMaster getDaoMaster() {
        // Locking on the application object means two threads arriving on first use share one
        // helper and one writable database instead of each opening their own.
        synchronized (sInstance) {
            if (sInstance.mDaoMaster == null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(sInstance, Constants.DB_NAME, null);
                // The database is opened on the calling thread the first time this runs.
                sInstance.mDaoMaster = new DaoMaster(helper.getWritableDatabase());
            }
            return sInstance.mDaoMaster;
        }
    }

    /**
     * Distance in metres between two points.
     */
    public static float getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // distanceBetween writes the distance into results[0], so a one-slot array is enough when
        // only the distance is needed.
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    public static boolean checkPlayServices(Context context) {
        // Any status other than SUCCESS, including ones the user could resolve by installing or
        // updating Play services, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /*Backend services*/

    private synchronized Retrofit getRetrofit() {
        // Synchronized so that two threads calling at the same time cannot build two clients;
        // later calls return the stored instance.
        if (mRetrofit == null) {
            // These three response types are parsed by their own type adapters instead of Gson's
            // field-by-field reflection.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(AppInformation.class, new AppInformationTypeAdapter())
                    .registerTypeAdapter(Funfacts.class, new FunFactsTypeAdapter())
                    .registerTypeAdapter(RefugeInformation.class, new RefugeInformationTypeAdapter())
                    .create();
            // POST requests (the uploads among them) get their own, longer timeouts.
            Interceptor postTimeOuts = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only the HTTP method is checked, so GET and any other non-POST request keeps
                    // the client-wide timeouts.
                    if ("POST".equals(request.method())) {
                        // The with* methods return a new chain instead of changing this one, so
                        // the reassignment is what makes the longer timeouts apply, and only to
                        // this request.
                        chain = chain.withConnectTimeout(Constants.POST_CONN_TIME_OUT_SECS, TimeUnit.SECONDS)
                                .withReadTimeout(Constants.POST_READ_TIME_OUT_SECS, TimeUnit.SECONDS)
                                .withWriteTimeout(Constants.POST_WRITE_TIME_OUT_SECS, TimeUnit.SECONDS);
                    }
                    return chain.proceed(request);
                }
            };
            // Defaults for every request; the interceptor replaces them for POST only.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(Constants.CONN_TIME_OUT_SECS, TimeUnit.SECONDS)
                    .readTimeout(Constants.READ_TIME_OUT_SECS, TimeUnit.SECONDS)
                    .writeTimeout(Constants.WRITE_TIME_OUT_SECS, TimeUnit.SECONDS)
                    .addInterceptor(postTimeOuts)
                    .build();
            // Replies reach the mappers on the main thread, whichever JVM runs the app.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // The base URL comes from the system property when it is set, otherwise from
            // BuildConfig.HOST; Retrofit requires it to end with a slash.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(HOST_PROPERTY, BuildConfig.HOST))
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper runs each reply callback on the UI
                            // thread, so callbacks may touch views and dialogs directly.
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return mRetrofit;
    }

    public UserServices getUserServices() {
        // Each call creates a new service proxy over the one shared Retrofit instance and its
        // OkHttp client.
        return getRetrofit().create(UserServices.class);
    }

    public PhotoServices getPhotoServices() {
        return getRetrofit().create(PhotoServices.class);
    }

    public FieldTipServices getFieldTipServices() {
        return getRetrofit().create(FieldTipServices.class);
    }

    public RefugeServices getRefugeServices() {
        return getRetrofit().create(RefugeServices.class);
    }

    public DataServices getDataServices() {
        return getRetrofit().create(DataServices.class);
    }

    public ForceUpdateService getForceUpdateService() {
        return getRetrofit().create(ForceUpdateService.class);
    }

    /**
     * Returns true as soon as any network reports CONNECTED; that says nothing about whether the
     * backend itself can be reached.
     */
    public boolean isConnectedToInterNet() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo[] networkInfoArray = connManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (NetworkInfo networkInfo : networkInfoArray) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tells the user why a backend call failed.
     */
    public void handleError(Throwable throwable) {
        hideProgressDialog();
        // SocketTimeoutException is a subclass of IOException, so it has to be tested first; in
        // the other order a timeout would show the no-network text.
        if (throwable instanceof SocketTimeoutException) {
            showAlert(getString(R.string.time_out));
        } else if (throwable instanceof IOException) {
            showAlert(getString(R.string.no_network));
        } else {
            // Reached for any throwable that is not an IOException.
            showAlert(getString(R.string.server_error));
        }
    }

    /*Activity in front*/

    public Context getCurrentActivityContext() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Tracking resume rather than create makes the field follow the activity the user is
        // looking at.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one stored; an older activity destroyed
        // after a newer one resumed must not wipe the newer reference.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /*Dialogs*/

    public void showAlert(String message) {
        // With no activity in front the alert is dropped, not queued for later.
        if (mCurrentActivity == null) {
            return;
        }
        new AlertDialog.Builder(mCurrentActivity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showAlertWithPositiveButton(String message, String positiveText, PositiveClick positiveClick) {
        showAlertWithPositiveButton(null, message, positiveText, positiveClick);
    }

    public void showAlertWithPositiveButton(String title, String message, String positiveText, PositiveClick positiveClick) {
        showAlertWithPositiveNegativeClicks(title, message, positiveText, null, positiveClick, null);
    }

    public void showAlertWithPositiveNegativeButton(String title, String message, String negativeText,
                                                    String positiveText, PositiveClick positiveClick) {
        // The parameters take negativeText before positiveText, but they are forwarded in
        // positive, negative order.
        showAlertWithPositiveNegativeClicks(title, message, positiveText, negativeText, positiveClick, null);
    }

    public void showAlertWithPositiveNegativeClicks(String title, String message, String positiveText, String negativeText,
                                                    final PositiveClick positiveClick, final PositiveClick negativeClick) {
        if (mCurrentActivity == null) {
            return;
        }
        // Not cancelable, so Back and outside taps do not close it and the user has to press a
        // button; a null title leaves the dialog without a title.
        AlertDialog.Builder builder = new AlertDialog.Builder(mCurrentActivity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed; the button still closes the dialog.
                        if (positiveClick != null) {
                            positiveClick.onClick();
                        }
                    }
                });
        // Without negative text no negative button is added, and any negativeClick passed in is
        // never called.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeClick != null) {
                        negativeClick.onClick();
                    }
                }
            });
        }
        builder.show();
    }

    public void showProgressDialog() {
        showProgressDialog(null, null);
    }

    public void showProgressDialog(String title, String message) {
        // Any earlier spinner is closed first so that only one is tracked; this happens even when
        // there is no activity and nothing new is shown.
        hideProgressDialog();
        if (mCurrentActivity == null) {
            return;
        }
        // Indeterminate and not cancelable: the user cannot close it, only hideProgressDialog or
        // handleError can.
        mProgressDialog = ProgressDialog.show(mCurrentActivity, title, message, true, false);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public void showCustomProgressDialog(boolean isCancelable) {
        // A custom dialog already showing is kept, so repeated calls do not stack dialogs, and the
        // isCancelable of the later call has no effect.
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
            return;
        }
        if (mCurrentActivity == null) {
            return;
        }
        mCustomProgressDialog = new CustomProgressDialog();
        mCustomProgressDialog.createCustomProgressDialogue(mCurrentActivity, isCancelable);
        mCustomProgressDialog.showDialogue();
    }

    public void updateTextInCustomProgressDialog(String text) {
        if (mCustomProgressDialog != null) {
            // Does nothing when no custom dialog has been created yet.
            mCustomProgressDialog.setTextToDialog(text);
        }
    }

    public void dismissCustomProgressDialog() {
        if (mCustomProgressDialog != null) {
            // The field keeps its reference after dismissal.
            mCustomProgressDialog.dismissDialogue();
        }
    }

    /*Images*/

    /**
     * Remembers the current refuge's background (a remote or file:// URI) that every screen draws
     * behind its content; the refuge's image and splash image are not drawn by the screens.
     */
    public void initializeTransparentPaths(String background, String imageUrl, String splashImage) {
        mBackground = background;
    }

    /**
     * Null until initializeTransparentPaths has been called.
     */
    public String getBackgroundFrame() {
        return mBackground;
    }

    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, 0, false);
    }

    /**
     * @param placeholder drawable shown while loading and on failure, 0 for none
     * @param fit         whether the image is scaled down to the view's size
     */
    public void loadImage(ImageView imageView, String url, int placeholder, boolean fit) {
        // A null or empty URL leaves the view untouched, including any image it already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestCreator request = Picasso.with(this).load(url);
        if (placeholder != 0) {
            // The same drawable is used as the error image, so a failed load looks the same as one
            // still pending.
            request.placeholder(placeholder).error(placeholder);
        }
        if (fit) {
            // fit() waits until the view is measured and then scales the image down to the view's
            // bounds.
            request.fit();
        }
        request.into(imageView);
    }

    public void clearImagesFromCache(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                // Picasso's invalidate removes the memory-cache entry for that URL so the next
                // load fetches it again; null and empty entries in the list are skipped.
                Picasso.with(this).invalidate(url);
            }
        }
    }
}
