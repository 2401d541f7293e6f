/*
 * Downloads a list of files one after another in the background and records the results in the
 * local database. onStartCommand reads the list and options from the Intent and starts the first
 * DownloadAsyncTask. Each task's onPostExecute updates the photo row for a successful item, then
 * starts a task for the next index, so only one download runs at a time. The shared
 * currentDownloadIndex tracks the item in flight. After the last item a timestamp row is written
 * and the service stops itself.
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
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.db.dao.RefugePhotos;
import com.sydelin.virtualsignage.db.dao.RefugePhotosDao;
import com.sydelin.virtualsignage.db.dao.TimeStamps;
import com.sydelin.virtualsignage.db.dao.TimeStampsDao;
import com.sydelin.virtualsignage.db.operations.PrimaryKeyFetch;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.FileManager;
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

import org.apache.commons.io.FilenameUtils;

public class RefugeImagesDownloadService extends Service {

	/**
	 * Items to fetch, in order. If a later start's Intent lacks the list extra, the list from the
	 * earlier start is kept.
	 */
	private ArrayList<DownloadData> mFileList;
	/**
	 * Index of the item whose task is running. onPostExecute and updateDatabase read the item at
	 * this index, so it must not change until that task finishes.
	 */
	private int currentDownloadIndex = 0;
	private PreferencesManager mPreferenceManager;
	private DaoSession mDaoSession;
	/**
	 * Caller tag from the Intent. The value MyPassportRefugeDetailsFragment makes downloaded files
	 * keep the URL's extension.
	 */
	private String mIsFrom = "";
	/**
	 * Written into the timestamp row once the whole list is done. date defaults to
	 * Constants.INITIAL_TIME and title to an empty string.
	 */
	private String date, title;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPreferenceManager = new PreferencesManager(this);
		mDaoSession = MyApplication.getDaoMaster().newSession();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent.hasExtra("fileDownloadList")) {
			mFileList = intent.getParcelableArrayListExtra("fileDownloadList");
		}
		if (intent.hasExtra("isFrom")) {
			mIsFrom = intent.getStringExtra("isFrom");
		} else {
			mIsFrom = "";
		}
		if (intent.hasExtra("date")) {
			date = intent.getStringExtra("date");
		} else {
			date = Constants.INITIAL_TIME;
		}
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		} else {
			title = "";
		}
		// Each start begins again at the first item. An empty or absent list stops the service at
		// once.
		currentDownloadIndex = 0;
		if (mFileList == null || mFileList.size() == 0) {
			stopSelf();
		} else {
			new DownloadAsyncTask().execute(mFileList.get(0));
		}
		// Not sticky, so if the process is killed the system does not recreate the service to
		// resume the batch.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
	 * state. It is called only between downloads, not before the first one.
	 */
	private boolean isConnectedToInterNet() {
		boolean isConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadAsyncTask extends AsyncTask<DownloadData, Void, String> {

		/**
		 * Copy buffer reused for every read of this task's single file. Each file gets a new task
		 * and so a new buffer.
		 */
		private byte data[] = new byte[8192];
		private PowerManager.WakeLock mWakeLock;

		@Override
		protected void onPreExecute() {
			// A partial wake lock keeps the CPU running during the download. It is released in
			// onPostExecute whatever the result.
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
			mWakeLock.acquire();
			super.onPreExecute();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(DownloadData... params) {
			// Returns null on success and an error text otherwise: the HTTP status and message, a
			// low-space message, or an exception message. onPostExecute treats any non-null value
			// as failure.
			int count;
			BufferedInputStream input = null;
			BufferedOutputStream output = null;
			URL url;
			String filePath;
			HttpURLConnection connection = null;
			DownloadData downloadData = params[0];
			try {
				url = new URL(downloadData.getFileUrl());
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(Constants.DOWNLOAD_CONNECTION_TIMEOUT);
				connection.setReadTimeout(Constants.DOWNLOAD_READ_TIMEOUT);
				connection.connect();
				// Any status other than 200 ends this item as a failure and writes no file.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return connection.getResponseCode() + " " + connection.getResponseMessage();
				}
				int fileLength = connection.getContentLength();
				if (!(FileManager.isSpaceToWriteFileSufficient(fileLength))) {
					return getString(R.string.no_sufficient_memory);
				}
				File file = FileManager.getDirectory(RefugeImagesDownloadService.this, downloadData.getFileDirectoryName());
				if (!file.isDirectory()) {
					file.mkdirs();
				}
				// For that caller the URL's extension is appended. For example, name p1 and a URL
				// ending in photo.jpg give dir/p1.jpg; for any other caller the file is saved as
				// dir/p1.
				if (mIsFrom.equals("MyPassportRefugeDetailsFragment")) {
					filePath = file.toString() + File.separator + downloadData.getFileName() + "." + FilenameUtils.getExtension(downloadData.getFileUrl());
				} else {
					filePath = file.toString() + File.separator + downloadData.getFileName();
				}
				// An existing file at the path is deleted first, so a repeat download replaces it.
				if (FileManager.checkIfFileExists(RefugeImagesDownloadService.this, filePath)) {
					File fileToDelete = new File(filePath);
					fileToDelete.delete();
				}
				// download the file
				input = new BufferedInputStream(connection.getInputStream());
				output = new BufferedOutputStream(new FileOutputStream(filePath));
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
				}
				// Buffered bytes are pushed to the file before returning null, which marks the
				// item as done.
				output.flush();
				return null;
			} catch (SocketTimeoutException e) {
				return e.getMessage();
			} catch (FileNotFoundException e) {
				return e.getMessage();
			} catch (MalformedURLException e) {
				return e.getMessage();
			} catch (IOException e) {
				return e.getMessage();
			}
			finally { // close connections
				// Runs on every path, including the early returns for a bad status or low space,
				// so the streams and the connection are always closed.
				try{
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				if (connection != null)
					connection.disconnect();
			}
		}

		/**
		 * After the download, updates the database on success and starts the next download
		 * **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mWakeLock != null && mWakeLock.isHeld()){
				mWakeLock.release();
			}
			// A failed item is skipped with no database change. A successful item with a table
			// name updates its row before the chain moves on.
			if (result != null) {
				nextDownloadStart();
			} else {
				if (mFileList.get(currentDownloadIndex).getTableName() != null) {
					updateDatabase(mFileList.get(currentDownloadIndex));
				}
				nextDownloadStart();
			}
		}

		private void nextDownloadStart() {
			// Example with three items: after index 0 or 1 finishes, the index is advanced and a
			// new task started. After index 2 finishes, 2 < 2 is false, so the timestamp is
			// written and the service stops. If no network is connected between items, the service
			// stops and no timestamp is written.
			if (currentDownloadIndex < mFileList.size() - 1) {
				if (isConnectedToInterNet()) {
					currentDownloadIndex++;
					new DownloadAsyncTask().execute(mFileList.get(currentDownloadIndex));
				} else {
					stopSelf();
				}
			} else {
				currentDownloadIndex = 0;
				// The timestamp row is keyed by the first item's refuge id, with the date and
				// title from the starting Intent.
				updateTimeStampTable(mFileList.get(currentDownloadIndex).getRefugeId(), date, title);
				stopSelf();
			}
		}

		/**
		 * Updates the row matching refuge id, title and current user, or inserts a new row with a
		 * key from PrimaryKeyFetch when none matches. refugeId must parse as an int.
		 */
		private void updateTimeStampTable(String refugeId, String currentTime, String title) {
			TimeStampsDao timeStampsDao = mDaoSession.getTimeStampsDao();
			QueryBuilder<TimeStamps> builder = timeStampsDao.queryBuilder();
			builder.where(TimeStampsDao.Properties.RefugeId.eq(Integer.parseInt(refugeId)), TimeStampsDao.Properties.Title.eq(title),
					TimeStampsDao.Properties.UserId.eq(mPreferenceManager.getUserId()));
			List<TimeStamps> timeStampsList = builder.list();
			// When several rows match, only the first is changed.
			if (timeStampsList.size() > 0) {
				timeStampsList.get(0).setCurrentTime(currentTime);
				timeStampsList.get(0).setUserId(mPreferenceManager.getUserId());
				timeStampsDao.update(timeStampsList.get(0));
			} else {
				final TimeStamps timeStamps = new TimeStamps();
				timeStamps.setId(PrimaryKeyFetch.getTimeStampsPrimaryKey(timeStampsDao));
				timeStamps.setCurrentTime(currentTime);
				timeStamps.setUserId(mPreferenceManager.getUserId());
				timeStamps.setRefugeId(Integer.parseInt(refugeId));
				timeStamps.setTitle(title);
				timeStampsDao.insert(timeStamps);
			}
		}

		/**
		 * Points the matching photo row at the saved local file. REFUGE_PHOTOS rows are matched by
		 * refuge id and photo id; MY_PHOTOS rows by refuge id and a unique id taken from the
		 * item's photoId. Any other table name changes nothing.
		 */
		private void updateDatabase(DownloadData downloadData) {
			if (mFileList.get(currentDownloadIndex).getTableName().equals("REFUGE_PHOTOS")) {
				RefugePhotosDao refugePhotosDao = mDaoSession.getRefugePhotosDao();
				QueryBuilder<RefugePhotos> builder = refugePhotosDao.queryBuilder();
				builder.where(RefugePhotosDao.Properties.RefugeId.eq(Integer.parseInt(downloadData.getRefugeId())),
						RefugePhotosDao.Properties.PhotoId.eq(Integer.parseInt(downloadData.getPhotoId())));
				List<RefugePhotos> refugePhotosList = builder.list();
				refugePhotosList.get(0).setImageUrl(FileManager.getUri(FileManager.getDirectory(RefugeImagesDownloadService.this, downloadData.getFileDirectoryName())
						.toString()
						+ File.separator
						+ downloadData.getFileName()));
				refugePhotosDao.update(refugePhotosList.get(0));
			} else if (mFileList.get(currentDownloadIndex).getTableName().equals("MY_PHOTOS")) {
				MyPhotosDao myPhotosDao = mDaoSession.getMyPhotosDao();
				QueryBuilder<MyPhotos> builder = myPhotosDao.queryBuilder();
				builder.where(MyPhotosDao.Properties.RefugeId.eq(Integer.parseInt(downloadData.getRefugeId())),
						MyPhotosDao.Properties.UniqueId.eq(Integer.parseInt(downloadData.getPhotoId())));
				List<MyPhotos> myPhotosList = builder.list();
				// This path adds the URL's extension to the file name, the same name
				// doInBackground builds when the caller tag is MyPassportRefugeDetailsFragment.
				myPhotosList.get(0).setImageUrl(FileManager.getUri(FileManager.getDirectory(RefugeImagesDownloadService.this, downloadData.getFileDirectoryName())
						.toString()
						+ File.separator + downloadData.getFileName() + "." + FilenameUtils.getExtension(downloadData.getFileUrl())));
				myPhotosDao.update(myPhotosList.get(0));
			}
		}
	}
}
