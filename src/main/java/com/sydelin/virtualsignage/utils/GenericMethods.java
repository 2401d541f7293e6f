package com.sydelin.virtualsignage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.FieldTip;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FilenameUtils;
import org.osmdroid.util.GeoPoint;

/**
 * Collection of common method that can be used for multiple purpose
 */
public class GenericMethods {

    /**
     * Get language identifier to get localization in the api request.
     *
     * @return
     */
    public static String getLanguage() {

        // Chinese is checked after Spanish, but the two codes cannot both match.
        String langStringId = "english";

        // Default language is English. Spanish and Chinese get their own identifiers.
        if (Locale.getDefault().getLanguage().equals("es")) {
            langStringId = "spanish";
        }
        if (Locale.getDefault().getLanguage().equals("zh")) {
            langStringId = "chinese";
        }
        return langStringId;
    }

    /**
     * Returns the ANDROID_ID of the device.
     *
     * @return
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns file name from the given url
     *
     * @return
     */
    public static String getFileNameFromUrl(String url) {
        // A URL without an extension still yields a trailing dot, e.g. "a/b" gives "b.".
        return FilenameUtils.getBaseName(url) + "."
                + FilenameUtils.getExtension(url);
    }

    /**
     * Take string date and return Date object
     *
     * @param dateString
     * @param format
     * @return
     */
    public static Date getDate(String dateString, String format) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,
                Locale.getDefault());
        // Input is read as UTC; an unparsable string yields the current time instead of null.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * To load json data from the local asset files.
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(
                    fileName);

            // available() is taken as the full asset size and a single read fills the buffer; an
            // IOException gives an empty string.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return json;
    }

    /**
     * Build a relative time string for how long ago the given date was
     *
     * @param updatedDate
     * @param context
     * @return
     */
    public static String getTimeString(Date updatedDate, Context context) {
        Date currentDate = new Date();
        // Differences under one minute, or future dates, fall back to "1 min ago".
        String timeString = "1 " + context.getString(R.string.min_ago);

        long diffInMillisec = currentDate.getTime() - updatedDate.getTime();

        // Minutes and hours are remainders, so 90 minutes yields minutes 30 and hours 1.
        long minutes = diffInMillisec / (60 * 1000) % 60;
        long hours = diffInMillisec / (60 * 60 * 1000) % 24;
        long days = diffInMillisec / (24 * 60 * 60 * 1000);

        if (minutes > 0) {
            if (minutes == 1) {
                timeString = "1" + " " + context.getString(R.string.min_ago);
            } else {
                timeString = Long.toString(minutes) + " "
                        + context.getString(R.string.mins_ago);
            }
        }
        // Later checks overwrite earlier ones, so the largest nonzero unit wins; e.g. 1 day 3
        // hours shows "1 day ago".
        if (hours > 0) {
            if (hours == 1) {
                timeString = "1" + " " + context.getString(R.string.hr_ago);
            } else {
                timeString = Long.toString(hours) + " "
                        + context.getString(R.string.hrs_ago);
            }
        }
        if (days > 0) {
            if (days == 1) {
                timeString = "1" + " " + context.getString(R.string.day_ago);
            } else {
                timeString = Long.toString(days) + " "
                        + context.getString(R.string.days_ago);
            }
        }
        // Past 30 days an absolute date in the default time zone replaces the relative text.
        if (days > 30) {
            timeString = getFormattedDateString("MM/dd/yyyy", updatedDate);
        }
        return timeString;
    }

    /**
     * Build formatted date string according to given pattern
     *
     * @param pattern
     * @param dateToBeFormatted
     * @return
     */
    public static String getFormattedDateString(String pattern, Date dateToBeFormatted) {
        return getFormattedDateString(pattern, dateToBeFormatted, TimeZone.getDefault());
    }

    public static String getFormattedDateString(String pattern, Date dateToBeFormatted, TimeZone timeZone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(dateToBeFormatted);
    }


    /**
     * Build distance string between source point and destination point
     *
     * @param sourceLatitude,      sourceLongitude,destLatitude,destLongitude,isMeter
     * @return
     */
    public static String getDistanceString(double sourceLatitude, double sourceLongitude,
                                           double destLatitude, double destLongitude,
                                           boolean isMeter, Context context) {

        float distance = MyApplication.getDistance(sourceLatitude, sourceLongitude, destLatitude, destLongitude);
        if (isMeter) {
            return getDistanceInMtsKms(distance, context);
        } else {
            return getDistanceInMiles(distance, context);
        }
    }

    /**
     * Get distance string according to field unit measured either kms or meters
     *
     * @param distanceInMts
     * @param context
     * @return
     */
    public static String getDistanceInMtsKms(float distanceInMts, Context context) {
        String distString = "";

        if (distanceInMts >= 1000) {
            // Rounded, so 1400 m shows "1 km" and 1600 m "2 kms"; 999.6 m shows "1000 meters".
            int distInKms = Math.round(distanceInMts / 1000);
            if (distInKms <= 1)
                distString = String.valueOf(distInKms) + " " + context.getString(R.string.km);
            else
                distString = String.valueOf(distInKms) + " " + context.getString(R.string.kms);
        } else {
            int distInMtr = Math.round(distanceInMts);
            if (distInMtr <= 1)
                distString = String.valueOf(distInMtr) + " " + context.getString(R.string.meter);
            else
                distString = String.valueOf(distInMtr) + " " + context.getString(R.string.meters);
        }

        return distString;
    }

    /**
     * Get distance string according to field unit measured either miles or feet
     *
     * @param distanceInMts
     * @param context
     * @return
     */
    public static String getDistanceInMiles(float distanceInMts, Context context) {
        String distString = "";
        // 1610 m approximates one mile; miles always use the plural label, even for 1.
        if (distanceInMts >= 1610) {
            // if distance is greater of near to a mile then show result in miles
            int distInMiles = Math.round(distanceInMts / 1610);

            distString = String.valueOf(distInMiles) + " " + context.getString(R.string.miles);
        } else {
            // show distance in feet
            int distInFeet = Math.round((float) (distanceInMts * 3.28084));
            if (distInFeet <= 1)
                distString = String.valueOf(distInFeet) + " " + context.getString(R.string.foot);
            else
                distString = String.valueOf(distInFeet) + " " + context.getString(R.string.feet);
        }
        return distString;
    }

    /**
     * Build Spanable fieldTip String from the given fieldTip object
     *
     * @param fieldTip
     * @param context
     * @param location
     * @param isMeters
     * @return
     */
    public static SpannableStringBuilder buildFieldTipString(FieldTip fieldTip, Context context, Location location, boolean isMeters) {

        SpannableStringBuilder fieldTipDescString = new SpannableStringBuilder();
        // The posted date is parsed as UTC and shown red; a bad format shows the current time.
        if (fieldTip.getPostedOn() != null && !fieldTip.getPostedOn().equals("")) {
            Date updatedDate = getDate(fieldTip.getPostedOn(), "yyyy-MM-dd HH:mm:ss");
            String timeString = getTimeString(updatedDate, context);
            SpannableString timeSpannableString = new SpannableString(timeString);
            timeSpannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, timeString.length(), 0);
            fieldTipDescString.append(timeSpannableString);
        }
        if (location != null) {
            // Latitude and longitude strings must parse as doubles, or this throws.
            String distString = getDistanceString(location.getLatitude(), location.getLongitude(),
                    Double.parseDouble(fieldTip.getLat()), Double.parseDouble(fieldTip.getLon()),
                    isMeters, context);
            SpannableString distSpannableString = new SpannableString(distString);
            distSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, distString.length(), 0);
            // Appended on its own so the bold span is kept.
            fieldTipDescString.append(" - ").append(distSpannableString);
        }
        // The literal text "null" counts as absent, like null and empty.
        if (fieldTip.getDescription() != null && !fieldTip.getDescription().equals("") && !fieldTip.getDescription().equals("null")) {
            // if description is exist then only append
            fieldTipDescString.append(" - " + fieldTip.getDescription());
        } else if (fieldTip.getBird() != null && !fieldTip.getBird().equals("") && !fieldTip.getBird().equals("null")) {
            // if description is empty but exist bird then append
            String simpleString = " - " + context.getString(R.string.spotted) + " : " + fieldTip.getBird();
            fieldTipDescString.append(simpleString);
        } else {
            // Otherwise just append the image hint text
            String simpleString = " - " + context.getString(R.string.fieldtip_image_show);
            fieldTipDescString.append(simpleString);
        }
        return fieldTipDescString;
    }

    /**
     * Get current date time string in default format
     *
     * @return
     */
    public static String getCurrentTimeAsString() {
        return getCurrentTimeAsString(null);
    }

    /**
     * Get current date time string in given format
     *
     * @param dateFormat
     * @return
     */
    public static String getCurrentTimeAsString(String dateFormat) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;

        // A custom format is rendered in UTC; the default includes a numeric zone offset in GMT.
        if (dateFormat != null) {
            simpleDateFormat = new SimpleDateFormat(dateFormat,Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return simpleDateFormat.format(c.getTime());
    }

    /**
     * This method should check whether the permission is granted or not.
     *
     * @param permissionName
     * @return
     */
    public static boolean checkPermission(Context context, String permissionName) {
        // Check if the requested permission has been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Get drawable id from resource name string, or -1 if there is none.
     * @param resourceName
     * @param context
     * @return
     */
    public static int getId(String resourceName, Context context) {
        int idIdentifier = context.getResources().getIdentifier(resourceName, "drawable",
                context.getPackageName());

        // getIdentifier returns 0 when no drawable matches; callers get -1 instead.
        if(idIdentifier == 0) {
            return -1;
        }
        return idIdentifier;
    }

    /**
     * Spherical midpoint of the great-circle path; longitude is not normalized and may leave
     * -180..180.
     */
    public static GeoPoint calculateMidPoint(double startLat, double startLong, double fieldLat, double fieldLong) {
        double dLon = Math.toRadians(fieldLong - startLong);
        //convert to radians
        double lat1 = Math.toRadians(startLat);
        double lat2 = Math.toRadians(fieldLat);
        double lon1 = Math.toRadians(startLong);
        double Bx = Math.cos(lat2) * Math.cos(dLon);
        double By = Math.cos(lat2) * Math.sin(dLon);
        double lat3 = Math.atan2(Math.sin(lat1) + Math.sin(lat2), Math.sqrt((Math.cos(lat1) + Bx) * (Math.cos(lat1) + Bx) + (By * By)));
        double lon3 = lon1 + Math.atan2(By, Math.cos(lat1) + Bx);
        return new GeoPoint(Math.toDegrees(lat3), Math.toDegrees(lon3));
    }
}
