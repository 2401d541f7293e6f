/*
 * Reads the default display's width, height and density once, in the constructor, and serves them
 * through getters and a density-scaling conversion. The context passed in must be an Activity, or
 * the cast throws ClassCastException.
 */
package com.sydelin.virtualsignage.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

	private int displayWidth = -1;
	private int displayHeight = -1;
	private int density = -1;
	public Context context;

	public DisplayUtils(Context context) {
		this.context = context;
		if (displayWidth == -1) {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			displayWidth = metrics.widthPixels;
			displayHeight = metrics.heightPixels;
			density = metrics.densityDpi;
		}
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public int getDensity() {
		return density;
	}

	public int getDpiSpecificValue(int length) {
		// Scales by density over 160: length 10 at 320 dpi gives 10 / 160.0 * 320 = 20, and the
		// int cast drops any fraction.
		return (int) (length / 160.0 * density);
	}
}
