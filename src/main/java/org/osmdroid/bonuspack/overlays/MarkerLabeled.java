/*
 * Builds one marker bitmap from a stored icon with the title text drawn to its right, and installs
 * it as the marker's drawable. Only setTitle and setLabelFontSize rebuild this composite, so
 * setIcon(Bitmap) must be called before either of them for the icon to appear.
 */
package org.osmdroid.bonuspack.overlays;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import org.osmdroid.views.MapView;

/**
 * Marker with a label automatically appended on the icon. 
 * <p>Instead of using the marker icon set through <code>setIcon</code>, the recommended way is 
 * to set a new marker icon through <code>setIcon(Bitmap)</code>.
 */
public class MarkerLabeled extends Marker {
	
	protected int labelBackgroundColor = Color.TRANSPARENT;
	protected int labelForegroundColor = Color.BLACK;
	protected int mFontSize = 18;
	protected Bitmap mMarkerIcon;
	protected Resources mResource;

	public MarkerLabeled(MapView mapView) {
		super(mapView);
		mResource = mapView.getContext().getResources();
	}
	
	/**
	 * The canvas is as wide as the icon plus the label, with a minimum of 1 so an empty label with
	 * no icon still makes a valid bitmap. Its height is the icon height plus the label height.
	 * Example: an ascent of -14.2 and a descent of 3.8 give a baseline of 14 and a label height of
	 * 18, so a 32x40 icon with a 50-wide label yields an 82x58 bitmap.
	 */
	protected void updateIcon(){
		int markerWidth = 0;
		int markerHeight = 0;
		if (mMarkerIcon != null){
			markerWidth = mMarkerIcon.getWidth();
			markerHeight = mMarkerIcon.getHeight();
		}
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(labelBackgroundColor);
		Paint foregroundPaint = new Paint();
		foregroundPaint.setTextSize(mFontSize);
		foregroundPaint.setColor(labelForegroundColor);
		foregroundPaint.setAntiAlias(true);
		foregroundPaint.setTypeface(Typeface.DEFAULT_BOLD);
		foregroundPaint.setTextAlign(Paint.Align.LEFT);
		
		String label=getTitle();
		if (label == null)
			label = "";
		
		int labelWidth = (int)(foregroundPaint.measureText(label) + 0.5f); // round
		float labelBaseline = (int)(-foregroundPaint.ascent() + 0.5f); // ascent() is negative
		int labelHeight = (int)(foregroundPaint.descent() + labelBaseline + 0.5f);
		Bitmap markerLabel = Bitmap.createBitmap(Math.max(1, markerWidth+labelWidth), markerHeight+labelHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(markerLabel);
		// The background fills the whole bitmap first, so the icon and the text paint over it.
		canvas.drawPaint(backgroundPaint);
		if (mMarkerIcon != null)
			canvas.drawBitmap(mMarkerIcon, 0, 0, (Paint)null);
		// The text starts at the icon's right edge, with its baseline set so the top of the ascent
		// touches the bitmap's top row.
		canvas.drawText(label, markerWidth, labelBaseline, foregroundPaint);
		super.setIcon(new BitmapDrawable(mResource, markerLabel));
	}
	
	public void setIcon(Bitmap icon){
		mMarkerIcon = icon;
	}
	
	@Override public void setTitle(String title){
		super.setTitle(title);
		updateIcon();
	}

	/** set the font size - default:18 */
	public void setLabelFontSize(int fontSize){
		mFontSize = fontSize;
		updateIcon();
	}

	@Override
	public void onDetach(MapView mapView) {
		// Drops these references so the bitmap and resources can be collected once the marker
		// leaves the map.
		mResource = null;
		mMarkerIcon = null;
		super.onDetach(mapView);
	}

}
