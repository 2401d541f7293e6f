/*
 * Checks three map and text widgets: CustomEllipsisTextView trims text that needs more lines than
 * allowed and appends an ellipsis; a CheckInMarker's info window shows distance and age; a
 * MarkerLabeled takes a title before it has an icon. Each test builds its own HelpScreensActivity
 * only to supply a context and theme.
 */
package com.sydelin.virtualsignage.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.db.dao.WayPoints;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.overlays.MarkerLabeled;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Native graphics make Robolectric measure text with real fonts, so wrapping and the line counts
 * asserted below depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void longTextIsCutToThreeLinesEndingWithSeeMore() {
        Activity activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
        CustomEllipsisTextView view = new CustomEllipsisTextView(activity);
        // The measure specs fix the width at exactly 300 px and leave the height unbounded, so
        // only the line limit can shorten the text.
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.setText("Two herons by the boardwalk.");
        view.measure(width, height);
        // Text that fits within the line limit is left unchanged after measuring.
        assertEquals("Two herons by the boardwalk.", view.getText().toString());

        StringBuilder longText = new StringBuilder();
        // Four copies of a 41-character sentence give 164 characters, more than three lines hold
        // at 300 px.
        for (int i = 0; i < 4; i++) {
            longText.append("Egrets feed in the shallows at low tide. ");
        }
        view.setText(longText.toString());
        view.measure(width, height);
        String shown = view.getText().toString();
        assertTrue(shown, shown.endsWith(" ... See More"));
        // Whatever is kept before the suffix must be the start of the original text, cut and not
        // rewritten.
        assertTrue(shown, longText.toString().startsWith(shown.substring(0, shown.length() - " ... See More".length())));
        assertTrue(view.getLayout().getLineCount() <= 3);
        ForegroundColorSpan[] grey = ((Spanned) view.getText()).getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, grey.length);
        assertEquals(Color.DKGRAY, grey[0].getForegroundColor());
        // The grey span starts at the dots, so the single space in front of them keeps the text's
        // own colour.
        assertEquals(shown.length() - "... See More".length(), ((Spanned) view.getText()).getSpanStart(grey[0]));

        // a layout's own line count and ellipsis are taken
        view = new CustomEllipsisTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ellipsisMaxLines, "2").addAttribute(R.attr.ellipsisText, "more").build());
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(longText.toString());
        view.measure(width, height);
        assertTrue(view.getText().toString(), view.getText().toString().endsWith(" more"));
        assertTrue(view.getLayout().getLineCount() <= 2);

        // a view too narrow to hold the ellipsis keeps its text
        view = new CustomEllipsisTextView(activity);
        // At 20 px not even the ellipsis fits, so the text is expected to stay whole.
        view.setLayoutParams(new ViewGroup.LayoutParams(20, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText("Two herons");
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), height);
        assertEquals("Two herons", view.getText().toString());
    }

    @Test
    public void aCheckInWindowTellsTheDistanceInTheUnitSetAndHowLongAgo() {
        Activity activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
        MapView map = new MapView(activity);
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The time string uses the server's UTC format and lies 5 minutes 10 seconds in the past,
        // which the window rounds down to 5 mins.
        WayPoints wayPoint = new WayPoints(3L, 0, 0.01, server.format(new Date(System.currentTimeMillis() - 5 * 60 * 1000L - 10000)));
        CheckInMarker marker = new CheckInMarker(map, activity);
        marker.setRelatedObject(wayPoint);
        // Marker at longitude 0.01 and current position at 0 on the equator: about 1113.2 m, and
        // 1113.2 / 0.3048 gives 3652 feet.
        marker.setPosition(new GeoPoint(0, 0.01));
        marker.setCurrentLatitude(0);
        marker.setCurrentLongitude(0);
        CheckInInfoWindow window = new CheckInInfoWindow(map);
        marker.setInfoWindow(window);

        marker.showInfoWindow();
        assertEquals("3652 feet " + activity.getString(R.string.from_current_location), text(window, R.id.check_in_info_window_distance_text_view));
        assertEquals("5 mins ago", text(window, R.id.check_in_info_window_date_text_view));

        // Switching to metric and moving the current point to 0.02 keeps the gap at 0.01 degree,
        // about 1113 m, shown as 1 km.
        new PreferencesManager(activity).setUnitsOfMeasure(true);
        marker.setCurrentLongitude(0.02);
        marker.showInfoWindow();
        assertEquals("1 km " + activity.getString(R.string.from_current_location), text(window, R.id.check_in_info_window_distance_text_view));
    }

    @Test
    public void aLabeledMarkerTakesATitleBeforeItHasAnIcon() {
        // Passes as long as neither a null title nor a font size set before any icon exists
        // throws.
        MarkerLabeled marker = new MarkerLabeled(new MapView(Robolectric.buildActivity(HelpScreensActivity.class).setup().get()));
        marker.setTitle(null);
        marker.setLabelFontSize(24);
    }

    private static String text(CheckInInfoWindow window, int id) {
        // Reads the text of a view inside the info window by its id.
        return ((TextView) window.getView().findViewById(id)).getText().toString();
    }
}
