/*
 * Downloads a list of files one at a time in the background, saves each into an app directory, and
 * points the matching database rows at the saved copy. The lists and the two indices are shared by
 * the service and each DownloadAsyncTask. Each task starts the next one when it finishes, so no
 * two downloads overlap. The file list is split into groups by the count list. When a group ends,
 * its timestamp row is written, and a "static_data" group also marks its refuge as downloaded.
 * Once the list is used up or the network is lost, the service clears the downloading flag, closes
 * the progress dialog, navigates and stops itself.
 */
package com.sydelin.virtualsignage.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FutureRefuges;
import com.sydelin.virtualsignage.db.dao.FutureRefugesDao;
import com.sydelin.virtualsignage.db.dao.OtherRefuges;
import com.sydelin.virtualsignage.db.dao.OtherRefugesDao;
import com.sydelin.virtualsignage.db.dao.TimeStamps;
import com.sydelin.virtualsignage.db.dao.TimeStampsDao;
import com.sydelin.virtualsignage.db.operations.FunFactsPageOperations;
import com.sydelin.virtualsignage.db.operations.FunFactsPatternOperations;
import com.sydelin.virtualsignage.db.operations.InformationPatternsOperations;
import com.sydelin.virtualsignage.db.operations.OtherRefugeOperations;
import com.sydelin.virtualsignage.db.operations.POIOperations;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.db.operations.ProjectOperations;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

    private PreferencesManager mPreferenceManager;
    private DaoSession mDaoSession;
    /**
     * Files to fetch in order, taken from the starting intent; currentDownloadIndex points at the
     * file now being downloaded.
     */
    private ArrayList<DownloadData> mFileList;
    /**
     * Groups over the file list; currentCountIndex is the first group whose timestamp and refuge
     * status have not been written yet.
     */
    private ArrayList<CountData> mCountDataList;
    private int currentDownloadIndex = 0, currentCountIndex = 0;
    /**
     * Which screen started the download. It controls whether the progress dialog is updated and
     * where navigation goes at the end.
     */
    private String mIsFrom = "";
    /**
     * Set in onCreate and cleared by the first onStartCommand. Later start commands that reach the
     * running instance are ignored until the service is destroyed and created again.
     */
    private boolean mCreateCalled = false;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPreferenceManager = new PreferencesManager(this);
        // Gives the service its own DAO session, used by the timestamp and refuge table updates
        // that run on the main thread in onPostExecute.
        mDaoSession = MyApplication.getDaoMaster().newSession();
        mCreateCalled = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (mCreateCalled) {
            mCreateCalled = false;
            if (intent.hasExtra("downloadCountList")) {
                mCountDataList = intent.getParcelableArrayListExtra("downloadCountList");
            }
            if (intent.hasExtra("fileDownloadList")) {
                mFileList = intent.getParcelableArrayListExtra("fileDownloadList");
            }
            if (intent.hasExtra("isFrom")) {
                mIsFrom = intent.getStringExtra("isFrom");
            }else {
                mIsFrom = "";
            }
            // Both indices are reset so a new run starts at the first file and the first group.
            currentCountIndex = 0;
            currentDownloadIndex = 0;

            // With nothing to download, every "static_data" group is completed at once and the
            // service finishes without starting a task.
            if (mFileList == null || mFileList.size() == 0) {
                if (mCountDataList != null && mCountDataList.size() > 0) {
                    for (int i = 0; i < mCountDataList.size(); i++) {
                        if (mCountDataList.get(i).getTitle().equals("static_data")) {
                            updateRefugeDownloadStatus(mCountDataList.get(i).getRefugeId());
                        }
                    }
                }
                mPreferenceManager.setDataDownloading(false);
                MyApplication.getInstance().dismissCustomProgressDialog();
                navigateToRespectiveScreens();
                stopSelf();
            } else {
                // Shows 0% before the first file. Callers from "sideNavRefugeList" get no dialog
                // text, here or in later progress updates.
                String resources = getString(R.string.resources_downloading) + " \n0% " + getString(R.string.resources_downloading_end);
                if (!mIsFrom.equals("sideNavRefugeList"))
                    MyApplication.getInstance().updateTextInCustomProgressDialog(resources);
                mPreferenceManager.setDataDownloading(true);
                // Only the first file is started here. Each later file is started from
                // nextDownloadStart after the previous task's onPostExecute.
                new DownloadAsyncTask().execute(mFileList.get(0));
            }
        }
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // it is killed. The lists would be lost anyway.
        return START_NOT_STICKY;
    }

    /**
     * Marks the refuge as downloaded and purchased, makes it the current refuge and refreshes the
     * side menu when the current activity is MainActivity.
     */
    private void updateRefugeDownloadStatus(Integer refugeId) {
        OtherRefugeOperations operations = new OtherRefugeOperations(this);
        // The refuge is looked up under the default project only. If no row is found, nothing is
        // marked and the preference refuge id stays unchanged.
        OtherRefuges refuge = operations.getRefugeData(refugeId, Constants.DEFAULT_PROJECT_ID);
        if (refuge != null) {
            refuge.setIsDataDownloaded("true");
            refuge.setIsPurchased("true");
            operations.updateRefugeDetails(refuge);
            // Makes this refuge the current one in preferences, then loads its background, image
            // and splash paths into the application.
            mPreferenceManager.updateRefugeId(refugeId);
            MyApplication.getInstance().initializeTransparentPaths(refuge.getBackground(), refuge.getImageUrl(),
                    refuge.getSplashImage());

            // Rebuilds the side menu only when the activity in front is a MainActivity, so the
            // newly available refuge appears there.
            if (MyApplication.getInstance().getCurrentActivityContext() instanceof MainActivity) {
                ((MainActivity) MyApplication.getInstance().getCurrentActivityContext()).setSideNavigation();
            }
        }
    }

    private void navigateToRespectiveScreens() {
        // When MainActivity is visible, the result is acted on directly. Otherwise the isFrom
        // value is handed to a MainActivity instance, if that is the current context, for it to
        // handle later.
        if (MainActivity.isMainActivityVisible()) {
            if (!mIsFrom.equals("sideNavRefugeList")) {
                if (mIsFrom.equals("PurchaseFragment")) {
                    ((MainActivity) (MyApplication.getInstance().getCurrentActivityContext())).setSideNavigation();
                    Navigator.navigateToProfileFragment(MyApplication.getInstance().getCurrentActivityContext());
                } else if (mIsFrom.equals("OtherRefugesFragment")) {

                }
            }
        } else {
            if (MyApplication.getInstance().getCurrentActivityContext() instanceof MainActivity) {
                ((MainActivity) (MyApplication.getInstance().getCurrentActivityContext())).setDataFromDownloadService(mIsFrom);
            }
        }
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state, whatever its type.
     */
    private boolean isConnectedToInterNet() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo[] networkInfoArray = connManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState()
                            == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag here too, so it does not stay set if the service is destroyed before the
        // chain of downloads ends.
        mPreferenceManager.setDataDownloading(false);
    }

    /**
     * Class to download a file in background..
     */
    class DownloadAsyncTask extends AsyncTask<DownloadData, Void, String> {

        /**
         * Copy buffer for one task. Every file gets a new task instance, so every download uses a
         * fresh 8 KB buffer.
         */
        private byte data[] = new byte[8192];
        private PowerManager.WakeLock mWakeLock;

        @Override
        protected void onPreExecute() {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off, so the transfer
            // is not suspended. It is released in onPostExecute.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(DownloadData... params) {
            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            HttpURLConnection connection = null;

            DownloadData downloadData = params[0];

            try {
                // MalformedURLException is a subclass of IOException. It is caught ahead of the
                // general IOException handler so it gets its own branch.
                URL url = new URL(downloadData.getFileUrl());

                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(Constants.DOWNLOAD_CONNECTION_TIMEOUT);
                connection.setReadTimeout(Constants.DOWNLOAD_READ_TIMEOUT);
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return connection.getResponseCode() + " "
                            + connection.getResponseMessage();
                }

                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // The space check is given the Content-Length value, which can be -1 when the
                // server sends no length.
                if (!FileManager.isSpaceToWriteFileSufficient(fileLength)) {
                    return getString(R.string.no_sufficient_memory);
                }

                // download the file
                File rootDirectory = FileManager.getDirectory(DownloadService.this, downloadData.getFileDirectoryName());
                // Creates the target directory, and any missing parents, before the output stream
                // is opened inside it.
                if (!rootDirectory.isDirectory()) {
                    rootDirectory.mkdirs();
                }
                String destinationFilePathString = rootDirectory.toString()
                        + File.separator + downloadData.getFileName();

                boolean fileExist = FileManager.checkIfFileExists(DownloadService.this, destinationFilePathString);

                // Any earlier copy at the same path is deleted first, so the new download replaces
                // it completely.
                if (fileExist) {
                    File fileToDelete = new File(
                            destinationFilePathString);
                    fileToDelete.delete();
                }

                input = new BufferedInputStream(connection.getInputStream());
                output = new BufferedOutputStream(new FileOutputStream(
                        destinationFilePathString));

                long total = 0;
                int count;

                // writing bytes from URL connection to output stream with input
                // stream..
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }
                // Flushes the buffered output so the last partial block reaches the file before
                // the stream is closed in finally.
                output.flush();
            } catch (SocketTimeoutException socketTimeoutException) {
                return socketTimeoutException.getMessage();
            } catch (FileNotFoundException fileNotFoundException) {
                return fileNotFoundException.getMessage();
            } catch (MalformedURLException malformedUrlException) {
                return malformedUrlException.getMessage();
            } catch (IOException ioException) {
                return ioException.getMessage();
            } finally {
                // The streams are closed before the connection is disconnected. Close errors are
                // ignored, so they cannot replace the result already chosen.
                try {
                    if (output != null) {
                        output.close();
                    }

                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Releases the wake lock before any further work, because the next file gets its own
            // task and its own lock.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }

            // A failed file is skipped, not retried. It still counts toward progress and toward
            // finishing its group.
            if (result != null) {
                //unsuccessful
                nextDownloadStart();

            } else {

                // The table is updated only after a successful download and only when the item
                // names a table. A file without a table name is just saved to disk.
                if (mFileList.get(currentDownloadIndex).getTableName() != null) {    // if table name is provided then update that table
                    updateDatabase();
                }
                nextDownloadStart();
            }
        }

        private void nextDownloadStart() {
            // Completes every group that ends at or before the current file. Counts are compared
            // with the absolute file index. For example, with counts 3 and 5, finishing index 2
            // completes the first group (2 >= 3 - 1), and index 4 completes the second (4 >= 5 -
            // 1).
            for (int i = currentCountIndex; i < mCountDataList.size(); i++) {
                // The loop variable only bounds the loop. Each pass advances currentCountIndex
                // together with i, so the group checked is always the next unfinished one.
                if (currentDownloadIndex >= mCountDataList.get(currentCountIndex).getCount() - 1) {
                    updateTimeStampTable(mCountDataList.get(currentCountIndex));
                    if (mCountDataList.get(currentCountIndex).getTitle().equals("static_data")) {
                        updateRefugeDownloadStatus(mCountDataList.get(currentCountIndex).getRefugeId());
                    }

                    currentCountIndex++;
                } else {
                    break;
                }
            }

            // The next file starts only while files remain and a network is connected. Losing the
            // connection ends the whole run, and the remaining files are not fetched.
            if (currentDownloadIndex < mFileList.size() - 1 && isConnectedToInterNet()) {
                // Progress counts finished files with integer division. For example, after index 2
                // of 10 files, (2 + 1) * 100 / 10 = 30%.
                int percentage = (((currentDownloadIndex + 1) * 100) / mFileList.size());

                String resources = getString(R.string.resources_downloading) + " \n" + percentage + "% " + getString(R.string.resources_downloading_end);
                if (!mIsFrom.equals("sideNavRefugeList"))
                    MyApplication.getInstance().updateTextInCustomProgressDialog(resources);
                currentDownloadIndex++;
                new DownloadAsyncTask().execute(mFileList.get(currentDownloadIndex));
            } else {
                // The final step runs when the last file is done or the connection is lost. It
                // clears the flag and dialog, navigates, turns off the first-launch preference if
                // it is set, and stops the service.
                currentDownloadIndex = 0;
                mPreferenceManager.setDataDownloading(false);
                MyApplication.getInstance().dismissCustomProgressDialog();
                navigateToRespectiveScreens();
                if (mPreferenceManager.isAppOpenedFirstTime()) {
                    mPreferenceManager.updateIsAppOpenedFirstTime(false);
                }
                stopSelf();
            }
        }

        private void updateTimeStampTable(CountData countData) {
            TimeStampsDao timeStampsDao = mDaoSession.getTimeStampsDao();
            QueryBuilder<TimeStamps> qb = timeStampsDao.queryBuilder();

            // Matches the row on both refuge id and group title, so each refuge keeps one
            // timestamp per title.
            qb.where(TimeStampsDao.Properties.RefugeId.eq(countData.getRefugeId()),
                    TimeStampsDao.Properties.Title.eq(countData.getTitle()));
            List<TimeStamps> timeStampsList = qb.list();
            // If rows exist, only the first one is overwritten with the new time and user.
            // Otherwise a row is inserted with a key from PrimaryKeyFetch.
            if (timeStampsList.size() > 0) {
                timeStampsList.get(0).setCurrentTime(countData.getCurrentTime());
                timeStampsList.get(0).setUserId(mPreferenceManager.getUserId());
                timeStampsDao.update(timeStampsList.get(0));
            } else {
                TimeStamps timeStamps = new TimeStamps();
                timeStamps.setId(PrimaryKeyFetch.getTimeStampsPrimaryKey(timeStampsDao));
                timeStamps.setCurrentTime(countData.getCurrentTime());
                timeStamps.setUserId(mPreferenceManager.getUserId());
                timeStamps.setRefugeId(countData.getRefugeId());
                timeStamps.setTitle(countData.getTitle());
                timeStampsDao.insert(timeStamps);
            }
        }

        private void updateDatabase() {
            // The item's table name decides which table receives the new file location. Names that
            // match no branch cause no database change.
            if (mFileList.get(currentDownloadIndex).getTableName().equals("FUN_FACTS_PAGE")) {
                FunFactsPageOperations operations = new FunFactsPageOperations(DownloadService.this);
                // Fun-facts pages are matched by page and refuge id. The original URL is passed
                // along with the local directory and file name.
                operations.updateGridImagesInFunFacts(mFileList.get(currentDownloadIndex).getPageId(), mFileList.get(currentDownloadIndex).getRefugeId(),
                        mFileList.get(currentDownloadIndex).getFileDirectoryName(), mFileList.get(currentDownloadIndex).getFileName(), mFileList.get(currentDownloadIndex).getFileUrl());
            } else if (mFileList.get(currentDownloadIndex).getTableName().equals("INFORMATION_PATTERN")) {
                InformationPatternsOperations operations = new InformationPatternsOperations(DownloadService.this);
                operations.updateInformationPattern(mFileList.get(currentDownloadIndex).getPatternId(), mFileList.get(currentDownloadIndex).getFileDirectoryName(),
                        mFileList.get(currentDownloadIndex).getFileName());
            } else if (mFileList.get(currentDownloadIndex).getTableName().equals("FUN_FACTS_PATTERN")) {
                FunFactsPatternOperations operations = new FunFactsPatternOperations(DownloadService.this);
                operations.updateFunFactsPattern(mFileList.get(currentDownloadIndex).getPatternId(), mFileList.get(currentDownloadIndex).getFileDirectoryName(),
                        mFileList.get(currentDownloadIndex).getFileName());
            } else if (mFileList.get(currentDownloadIndex).getTableName().equals("OTHER_REFUGES")) {
                updateOtherRefugesTable(mFileList.get(currentDownloadIndex).getRefugeId(),
                        mFileList.get(currentDownloadIndex).getFileDirectoryName(),
                        mFileList.get(currentDownloadIndex).getFileName());
            } else if (mFileList.get(currentDownloadIndex).getTableName().equals("FUTURE_REFUGES")) {
                updateFutureRefugesTable(mFileList.get(currentDownloadIndex).getRefugeId(),
                        mFileList.get(currentDownloadIndex).getFileDirectoryName(),
                        mFileList.get(currentDownloadIndex).getFileName());
            } else if (!mFileList.get(currentDownloadIndex).getTableName().equals("html")
                    && !mFileList.get(currentDownloadIndex).getTableName().equals("RESOURCES_DATA")) {
                if (mFileList.get(currentDownloadIndex).getTableName().equals("POI_PATTERNS")) {
                    POIOperations operations = new POIOperations(DownloadService.this);
                    operations.updatePoiPatternImage(mFileList.get(currentDownloadIndex).getPatternId(), mFileList.get(currentDownloadIndex).getFileDirectoryName(),
                            mFileList.get(currentDownloadIndex).getFileName(), DownloadService.this);
                } else if (mFileList.get(currentDownloadIndex).getTableName().equals("PROJECTS")) {
                    ProjectOperations operations = new ProjectOperations(DownloadService.this);
                    // Projects are keyed by project id and also receive the original file URL.
                    operations.updateTable(mFileList.get(currentDownloadIndex).getProjectId(), mFileList.get(currentDownloadIndex).getFileDirectoryName(),
                            mFileList.get(currentDownloadIndex).getFileName(), mFileList.get(currentDownloadIndex).getFileUrl());
                }
            }
        }

        private void updateFutureRefugesTable(String refugeId, String fileDirectoryName, String fileName) {
            FutureRefugesDao dao = mDaoSession.getFutureRefugesDao();
            QueryBuilder<FutureRefuges> qb = dao.queryBuilder();
            // The refuge id is carried as a string and parsed to an int. A non-numeric value
            // throws NumberFormatException.
            qb.where(FutureRefugesDao.Properties.RefugeId.eq(Integer.parseInt(refugeId)));
            List<FutureRefuges> futureRefugesList = qb.list();
            File rootDirectory = FileManager.getDirectory(DownloadService.this, fileDirectoryName);
            String path = rootDirectory.toString() + File.separator + fileName;
            // Requires at least one matching future refuge. Only the first match receives the file
            // URI as its thumbnail.
            futureRefugesList.get(0).setThumbImage(FileManager.getUri(path));
            dao.updateDB(futureRefugesList.get(0));
        }

        private void updateOtherRefugesTable(String refugeId, String fileDirectoryName, String fileName) {
            OtherRefugesDao dao = mDaoSession.getOtherRefugesDao();
            QueryBuilder<OtherRefuges> qb = dao.queryBuilder();
            qb.where(OtherRefugesDao.Properties.RefugeId.eq(Integer.parseInt(refugeId)));
            List<OtherRefuges> otherRefugesList = qb.list();

            // Unlike the future refuge update, an empty result is skipped here, so a file for an
            // unknown refuge leaves the table unchanged.
            if (otherRefugesList != null && otherRefugesList.size() > 0) {
                // The download directory name decides which image column gets the file URI:
                // background, splash, game, normal or thumbnail.
                if (fileDirectoryName.equals("OtherBackgroundImages")) {
                    otherRefugesList.get(0).setBackground(FileManager.getUri(FileManager.getDirectory(DownloadService.this, fileDirectoryName).toString() + File.separator
                            + fileName));
                } else if (fileDirectoryName.equals("OtherBigImages")) {
                    otherRefugesList.get(0).setSplashImage(FileManager.getUri(FileManager.getDirectory(DownloadService.this, fileDirectoryName).toString() + File.separator
                            + fileName));
                } else if (fileDirectoryName.equals("OtherIntermediateImages")) {
                    otherRefugesList.get(0).setGameImage(FileManager.getUri(FileManager.getDirectory(DownloadService.this, fileDirectoryName).toString() + File.separator
                            + fileName));
                } else if (fileDirectoryName.equals("OtherNormalImages")) {
                    otherRefugesList.get(0).setImageUrl(FileManager.getUri(FileManager.getDirectory(DownloadService.this, fileDirectoryName).toString() + File.separator
                            + fileName));
                } else if (fileDirectoryName.equals("OtherThumbnailImages")) {
                    otherRefugesList.get(0).setThumbImage(FileManager.getUri(FileManager.getDirectory(DownloadService.this, fileDirectoryName).toString() + File.separator
                            + fileName));
                }

                // The row is written even when the directory name matched no column, in which case
                // it is saved unchanged.
                dao.updateDB(otherRefugesList.get(0));
            }
        }
    }
}
