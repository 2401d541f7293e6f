package com.sydelin.virtualsignage.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * This class contains methods to manage directories and files on SD card or
 * internal storage
 * 
 */

public class FileManager {

    public final static String BASE_DIR = "DnaVS";
    public final static String RESOURCES_DIR = "Resources";
    public final static String MAP_ICONS = "MapIcons";
    public final static String REFUGE_WIDE_IMAGE_DIR = "RefugeWideImages";
    public final static String NATIONAL_SIGHTINGS_IMAGE_DIR = "NationalWideImages";
    public final static String MY_IMAGES_DIR = "myImages";
    public final static String OTHER_BACKGROUND_IMAGES_DIR = "OtherBackgroundImages";
    public final static String OTHER_NORMAL_IMAGES_DIR = "OtherNormalImages";
    public final static String OTHER_INTERMEDIATE_IMAGES_DIR = "OtherIntermediateImages";
    public final static String OTHER_BIG_IMAGES_DIR = "OtherBigImages";
    public final static String OTHER_THUMBNAIL_IMAGES_DIR = "OtherThumbnailImages";
    public final static String POI_IMAGES_DIR = "PoiImages";
    public final static String APP_FUNFACTS_DIR = "AppFunfactsImages";
    public final static String CAMERA_IMAGES_DIR = "CameraImages";
    public final static String HTML_FILES_DIR = "htmlfiles";
    public final static String PATH_CSVS = "Paths";
    public final static String OSM_DROID_TILES_DIR = "MapTiles";
	
	/**
	 * Get the given subdirectory of the app's base directory
	 * 
	 * @param context
	 * @param localSubDirectory
	 * @return
	 */
	public static File getDirectory(Context context, String localSubDirectory) {
		File rootDirectory;
		// External storage is used only when mounted; otherwise files go to the app's private
		// directory.
		String state = Environment.getExternalStorageState();
		File subDirectory;

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			rootDirectory = Environment.getExternalStorageDirectory();
			// Unlike the private branch, this path is not created here; createDirectory must have
			// run first.
			subDirectory = new File(rootDirectory + File.separator
					+ BASE_DIR + File.separator + localSubDirectory);
		} else {
			// getDir creates the directory if needed, so only the subdirectory needs mkdirs.
			rootDirectory = context.getDir(BASE_DIR, Context.MODE_PRIVATE);
			subDirectory = new File(rootDirectory + File.separator
					+ localSubDirectory);
			subDirectory.mkdirs();
		}

		return subDirectory;
	}

	/**
	 * Create a directory on either external storage if present. Otherwise in
	 * app data of internal storage.
	 * 
	 * @param context
	 * @param localSubDirectory
	 */
	public static void createDirectory(Context context, String localSubDirectory) {

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File baseDirectory = Environment.getExternalStorageDirectory();
			File myDir = new File(baseDirectory + File.separator + BASE_DIR
					+ File.separator + localSubDirectory);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			// The .nomedia marker keeps media scanners from indexing downloaded images in this
			// folder.
			File file = new File(myDir, ".nomedia");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			File baseDirectory = context.getDir(BASE_DIR, Context.MODE_PRIVATE);
			baseDirectory.mkdirs();
			File myDir = new File(baseDirectory, localSubDirectory);
			myDir.mkdirs();
			// In private storage the .nomedia file is only referenced, never created.
			File file = new File(myDir, ".nomedia");
		}
	}

	/**
	 * Create all required directories. All directories are grouped here.
	 * 
	 * @param context
	 */
	public static void createAllDirectories(Context context) {

		// Creates every app folder; a new directory constant must also be added here to exist on
		// disk.
		createDirectory(context, RESOURCES_DIR);
		createDirectory(context, REFUGE_WIDE_IMAGE_DIR);
		createDirectory(context, MY_IMAGES_DIR);
		createDirectory(context, OTHER_BACKGROUND_IMAGES_DIR);
		createDirectory(context, OTHER_BIG_IMAGES_DIR);
		createDirectory(context, OTHER_INTERMEDIATE_IMAGES_DIR);
		createDirectory(context, OTHER_THUMBNAIL_IMAGES_DIR);
		createDirectory(context, OTHER_NORMAL_IMAGES_DIR);
		createDirectory(context, APP_FUNFACTS_DIR);
		createDirectory(context, CAMERA_IMAGES_DIR);
		createDirectory(context, HTML_FILES_DIR);
        createDirectory(context, OSM_DROID_TILES_DIR);
        createDirectory(context, PATH_CSVS);
        createDirectory(context, POI_IMAGES_DIR);
	}

	/**
	 * Helper method - Calculate available storage size in bytes
	 * 
	 * @return
	 */
    private static Long getAvailableStorageBytes() {
        // Measures external storage even when files fall back to internal storage.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());

        long available = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Use latest api to get availableBytes
            // Calculate number of available blocks left
            long blocks = stat.getAvailableBlocksLong();
            long blockSize = stat.getBlockSizeLong();
            // Both factors are long, so the product does not overflow on large volumes.
            available = blocks * blockSize;
        } else {
            // use api deprecated in API level 18, Android 4.3 (JELLY_BEAN_MR2)
            available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }

        return available;
    }

	/**
	 * Check if there is enough space to write a file
	 * 
	 * @param fileLength
	 * @return
	 */
	public static Boolean isSpaceToWriteFileSufficient(Integer fileLength) {
		Boolean chkForSpace;
		// Strictly greater, so a file exactly filling the free space is rejected; a null length
		// throws on unboxing.
		if (getAvailableStorageBytes() > fileLength) {
			chkForSpace = true;
		} else {
			chkForSpace = false;
		}
		return chkForSpace;
	}

	    public static boolean checkIfFileExists(Context context, String filePath){
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Get from local path with file://
     * @param filePath
     * @return
     */
    public static String getUri(String filePath) {
        // Paths already carrying the file scheme, and null, are returned unchanged.
        if (filePath != null && !filePath.contains("file://")) {
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            return uri.toString();
        }
        return filePath;
    }

    /***
     * Get with out file:// from complete url
     * @param filePath
     * @return
     */
    public static String getPathFromUri(String filePath) {
        // Only strings containing the file scheme are parsed; any other input, including null, is
        // returned as is.
        if (filePath != null && filePath.contains("file://")) {
            Uri uri = Uri.parse(filePath);
            return uri.getPath();
        }
        return filePath;
    }
}
