/*
 * Shows one field tip passed in the fragment arguments, with a compass arrow that turns toward the
 * tip's coordinates. onCreateView reads the "fieldTip" and "isFrom" arguments. onViewCreated then
 * finds the views, wires the listeners and fills them, and isFrom decides which buttons appear.
 * setViews computes the magnetic declination and the device-to-tip bearing once. After that, each
 * accelerometer or magnetometer reading becomes an azimuth, and setCompassDirection rotates the
 * arrow from those stored values. Like and flag taps go to mapper classes, and their success
 * listeners update the buttons, the tip object and the hosting MainActivity.
 */
package com.sydelin.virtualsignage.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.interfaces.FieldTipDetailToMainCommunicator;
import com.sydelin.virtualsignage.mappers.FieldTipFlagMapper;
import com.sydelin.virtualsignage.mappers.FieldTipLikeMapper;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.BaseFragment;
import com.sydelin.virtualsignage.utils.Constants;
import com.sydelin.virtualsignage.utils.CustomLog;
import com.sydelin.virtualsignage.utils.GenericMethods;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import java.util.Date;

/**
 * Shows the detailed FieldTip
 */
public class DetailedFieldTipFragment extends BaseFragment implements View.OnClickListener, SensorEventListener {

    private ImageView backImageButton, closeImageSeperator, backImageSeperator, likesImageButton, likesSeperator, thumbsUpSeparator, tipImageView, flagImageSeparator;
    private ImageButton closeImageButton, thumbsUpImageButton, flagImageButton, directionImageButton;
    /**
     * Read from the arguments in onCreateView. setViews and the click listeners dereference it, so
     * the "fieldTip" argument has to be present.
     */
    private FieldTip mFieldTip;
    /**
     * Holds the name of the fragment that opened this one, or "" when the argument is absent, so
     * the equals checks in setViews never meet null.
     */
    private String mIsFrom;
    /**
     * Set in onAttach from the host activity. The like and flag success listeners hand the changed
     * tip back through it.
     */
    private FieldTipDetailToMainCommunicator mFieldTipDetailToMainCommunicator;
    private TextView likesCountTextView, fieldTipDataTextView, userNameTextView, birdNameTextView,directionTextView;
    private FrameLayout likesFrameLayout;
    /**
     * Obtained in initializeVariables. This fragment is registered as a listener in onResume and
     * removed in onPause.
     */
    private SensorManager mSensorManager;
    // arrays to store the accelerometer and magnetometer data
    private float[] mGravity, mMagnetic;
    /**
     * The default accelerometer and magnetic field sensors, looked up in initializeVariables and
     * registered in onResume.
     */
    private Sensor accelerometer, magnetometer;
    /**
     * Created in initializeVariables and read by setViews for the units preference passed to
     * buildFieldTipString.
     */
    private PreferencesManager mPreferencesManager;

    // current angle value of compass
    private float trueNorthAngle = 0f, bearing = 0f, fieldTipAngle = 0f;

    /**
     * The constructor has no arguments so the system can recreate the fragment; data arrives
     * through setArguments instead.
     */
    public DetailedFieldTipFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Arguments are read here, before inflation, so mIsFrom and mFieldTip are set by the time
        // onViewCreated fills the views.
        getBundleData(getArguments());
        return inflater.inflate(R.layout.new_fragment_detailed_field_tip, container, false);
    }

    private void getBundleData(Bundle bundle) {

        // Needs arguments to have been set. A missing key falls back to "" for isFrom or null for
        // the tip instead of failing here.
        if (bundle.containsKey("isFrom"))
            mIsFrom = bundle.getString("isFrom");
        else
            mIsFrom = "";
        if (bundle.containsKey("fieldTip"))
            mFieldTip = bundle.getParcelable("fieldTip");
        else
            mFieldTip = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initializeVariables creates mPreferencesManager and the sensors, and
        // findViews binds the views, and setViews uses both. setListeners also needs the bound
        // views.
        initializeVariables();
        initializeTopBar(view);
        findViews(view);
        setListeners();
        setViews();
        setBackgroundImages();
    }

    /*In this function views are set on the bases of isFrom(fragment name from which FieldTip List Data comes) */
    private void setViews() {
        // Only the two fragment names below change button visibility. Any other value keeps the
        // layout's defaults but still fills the bird, image, distance and direction.
        if (mIsFrom.equals("FieldTipListFragment")) {
            flagImageButton.setVisibility(View.VISIBLE);
            flagImageSeparator.setVisibility(View.VISIBLE);
            closeImageButton.setVisibility(View.GONE);
            closeImageSeperator.setVisibility(View.GONE);
            backImageButton.setVisibility(View.VISIBLE);
            backImageSeperator.setVisibility(View.VISIBLE);
            likesFrameLayout.setVisibility(View.GONE);
            likesSeperator.setVisibility(View.GONE);
            thumbsUpImageButton.setVisibility(View.VISIBLE);
            thumbsUpSeparator.setVisibility(View.VISIBLE);

            // check if already thumbs up.. thumb button disable
            if (mFieldTip.getHelpful().equals("1")) {
                thumbsUpImageButton.setEnabled(false);
                thumbsUpImageButton.setClickable(false);
                thumbsUpImageButton.setBackgroundResource(R.drawable.thumbup_select);
            } else {
                thumbsUpImageButton.setEnabled(true);
                thumbsUpImageButton.setClickable(true);
                thumbsUpImageButton.setBackgroundResource(R.drawable.thumbup_disable);
            }
            // check if already inappropriate.. inappropriate button disable
            if (mFieldTip.getInappropriate().equals("1")) {
                flagImageButton.setEnabled(false);
                flagImageButton.setClickable(false);
                flagImageButton.getBackground().setAlpha(75);
            } else {
                flagImageButton.setEnabled(true);
                flagImageButton.setClickable(true);
                flagImageButton.getBackground().setAlpha(225);
            }
            // check if already reported to the admin.. Report button disable
            if (mFieldTip.getAdmin().equals("1")) {
                flagImageButton.setEnabled(false);
                flagImageButton.setClickable(false);
                flagImageButton.getBackground().setAlpha(75);
            }
            userNameTextView.setVisibility(View.VISIBLE);
            // A missing or empty username still shows the "posted by" label, with nothing after
            // the colon.
            if (mFieldTip.getUsername() == null || mFieldTip.getUsername().equals("")) {
                userNameTextView.setText(getString(R.string.detailed_tip_posted_by) + " : ");
            } else {
                userNameTextView.setText(getString(R.string.detailed_tip_posted_by) + " : " + mFieldTip.getUsername());
            }

        } else if (mIsFrom.equals("MyFieldTipsFragment")) {
            closeImageButton.setVisibility(View.VISIBLE);
            closeImageSeperator.setVisibility(View.VISIBLE);
            backImageButton.setVisibility(View.GONE);
            backImageSeperator.setVisibility(View.GONE);
            likesFrameLayout.setVisibility(View.VISIBLE);
            likesSeperator.setVisibility(View.VISIBLE);
            thumbsUpImageButton.setVisibility(View.GONE);
            thumbsUpSeparator.setVisibility(View.GONE);
            userNameTextView.setVisibility(View.GONE);
            // Concatenating with "" turns the count into a String before it is handed to setText.
            likesCountTextView.setText("" + mFieldTip.getLikesCount());
            // Removed takes precedence over inappropriate when both are "1". With neither set, the
            // flag button and its separator are hidden.
            if (mFieldTip.getRemoved().equals("1")) {
                flagImageButton.setVisibility(View.VISIBLE);
                flagImageSeparator.setVisibility(View.VISIBLE);
                flagImageButton.setBackgroundResource(R.drawable.contest_remove_badge);
                flagImageButton.setEnabled(false);
                flagImageButton.setClickable(false);
            } else if (mFieldTip.getInappropriate().equals("1")) {
                flagImageButton.setVisibility(View.VISIBLE);
                flagImageSeparator.setVisibility(View.VISIBLE);
                flagImageButton.setBackgroundResource(R.drawable.contest_inappropriate_badge);
                flagImageButton.setEnabled(false);
                flagImageButton.setClickable(false);
            } else {
                flagImageButton.setVisibility(View.GONE);
                flagImageSeparator.setVisibility(View.GONE);
            }

        }
        // The bird line is hidden entirely rather than shown with an empty name.
        if (mFieldTip.getBird() != null && mFieldTip.getBird().length() > 0) {
            birdNameTextView.setText(getString(R.string.spotted) + " : " + mFieldTip.getBird());
        } else {
            birdNameTextView.setVisibility(View.GONE);
        }

        // The literal text "null" is also treated as no image, so only other non-empty values
        // reach loadImage.
        if (mFieldTip.getImageurl() != null && !mFieldTip.getImageurl().equals("") && !mFieldTip.getImageurl().equals("null"))
            MyApplication.getInstance().loadImage(tipImageView, mFieldTip.getImageurl());

        // Get Devices Current Location.. If not get current device location then set 0.0.
        Location location;
        // getActivity() must be a MainActivity because it is cast here. Without a fix, the tip is
        // measured from latitude 0, longitude 0 and the new Location's default altitude.
        if (((MainActivity) getActivity()).getLocation() != null) {
            location = ((MainActivity) getActivity()).getLocation();
        } else {
            location = new Location("");
            location.setLatitude(0.0);
            location.setLongitude(0.0);
        }
        // The units preference decides the distance format: true selects metres/kilometres and
        // false selects miles.
        SpannableStringBuilder stringBuilder = buildFieldTipString(mFieldTip, getActivity(), location, mPreferencesManager.getUnitsOfMeasure());
        fieldTipDataTextView.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        // derive the angle
        float angle = (float) ((angleFromCoordinate(location.getLatitude(), location.getLongitude(), Double.valueOf(mFieldTip.getLat()), Double.valueOf(mFieldTip.getLon())) + 360) % 360);

        // This is the declination at the device's position and the current time, in degrees east
        // of true north. setCompassDirection adds it to the magnetic azimuth to get a true-north
        // heading.
        GeomagneticField geomagneticField = new GeomagneticField((float) location.getLatitude(),
                (float) location.getLongitude(),
                (float) location.getAltitude(),
                System.currentTimeMillis());
        trueNorthAngle = (float) geomagneticField.getDeclination();

        Location previous = new Location("");
        // previous takes the tip's coordinates, so the bearing below is from the device to the tip.
        previous.setLatitude(Double.parseDouble(mFieldTip.getLat()));
        previous.setLongitude(Double.parseDouble(mFieldTip.getLon()));

        // bearingTo returns -180 to 180, and negative values are shifted so the stored bearing
        // runs 0 to 360. For example, -45 becomes 315.
        bearing = location.bearingTo(previous);
        if (bearing < 0) {
            bearing = bearing + 360;
        }
        // The initial direction text shown here lasts only until the first pair of sensor readings
        // replaces it in setCompassDirection.
        setAngleToImageView(angle);
    }

    // To build the string of FieldTip which is to be displayed in the beginning of the Detail View
    private SpannableStringBuilder buildFieldTipString(FieldTip fieldTip, Context context, Location location, boolean isMeter) {

        // Pieces are appended in the order date, distance, description, joined by " - ", for
        // example "<time> - <distance> - <description>". Without a date, the text begins with " -
        // ".
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (fieldTip.getPostedOn() != null && !fieldTip.getPostedOn().equals("")) {

            Date fieldTipDate = GenericMethods.getDate(fieldTip.getPostedOn(), "yyyy-MM-dd HH:mm:ss");
            String dateTimeString = GenericMethods.getTimeString(fieldTipDate, context);

            SpannableString spannableStringRed = new SpannableString(dateTimeString);
            // The date is drawn in red at 1.4 times the text size. The colour span uses flags 0
            // and the size span is exclusive at both ends.
            spannableStringRed.setSpan(new ForegroundColorSpan(Color.RED), 0, dateTimeString.length(), 0);
            spannableStringRed.setSpan(new RelativeSizeSpan(1.4f), 0, dateTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableStringRed);
        }

        // setViews passes a non-null location in both of its branches, so the distance is included
        // there. A null location would skip just this piece.
        if (location != null) {
            // The distance from the device to the tip is passed unchanged to the formatter chosen
            // by isMeter.
            float distanceInMts = MyApplication.getDistance(location.getLatitude(),
                    location.getLongitude(), Double.parseDouble(fieldTip.getLat()),
                    Double.parseDouble(fieldTip.getLon()));

            String distanceInMtsKmsString;
            if (isMeter) {
                distanceInMtsKmsString = GenericMethods.getDistanceInMtsKms(distanceInMts, context);
            } else {
                distanceInMtsKmsString = GenericMethods.getDistanceInMiles(distanceInMts, context);
            }

            SpannableString spannableStringBuilder = new SpannableString(distanceInMtsKmsString);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, distanceInMtsKmsString.length(), 0);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(1.4f), 0, distanceInMtsKmsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appended on its own so the bold and size spans are kept.
            stringBuilder.append(" - ").append(spannableStringBuilder);
        }

        // As with the image URL, the literal "null" counts as no description. The leading " - " is
        // inside the 1.2-size span.
        if (fieldTip.getDescription() != null && !fieldTip.getDescription().equals("") && !fieldTip.getDescription().equals("null")) {
            SpannableString spannableStringDetail = new SpannableString(" - " + fieldTip.getDescription());
            spannableStringDetail.setSpan(new RelativeSizeSpan(1.2f), 0, spannableStringDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableStringDetail);

        }
        return stringBuilder;
    }

    /*setAngleToImageView resets the direction image rotation, stores the angle and shows its direction text*/
    public void setAngleToImageView(float angle) {
        // This clears any View rotation so that only the RotateAnimation started in
        // setCompassDirection turns the arrow.
        directionImageButton.setRotation(0);
        fieldTipAngle = angle;
        // The angle is rounded to the nearest whole degree before getDirectionFromAngle names its
        // sector.
        directionTextView.setText(getDirectionFromAngle(Math.round(angle)));
    }

    /*angleFromCoordinate function gives the angle between two points using their latitudes and longitudes*/
    private double angleFromCoordinate(double latitude1, double longitude1, double latitude2, double longitude2) {

        // 0.0174532925 is π/180, converting degrees to radians. The y and x below are the standard
        // initial great-circle bearing terms, so atan2 gives the heading from point 1 to point 2.
        double lat1 = latitude1 * 0.0174532925;
        double lat2 = latitude2 * 0.0174532925;
        float dLon = (float) ((longitude2 * 0.0174532925) - (longitude1 * 0.0174532925));

        float y = (float) (Math.sin(dLon) * Math.cos(lat2));
        float x = (float) ((Math.cos(lat1) * Math.sin(lat2)) - (Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));

        // atan2 returns -π to π, and adding 2π to negatives gives 0 up to 2π, so the degree result
        // is 0 up to 360. For example, due west gives -π/2, which becomes 3π/2, or 270.
        float radiansBearing = (float) Math.atan2(y, x);
        if (radiansBearing < 0.0) {
            radiansBearing += 2 * Math.PI;
        }
        return (float) (Math.toDegrees(radiansBearing));

    }

    /*
     * This function sets the click listeners for the UI elements
     * */
    private void setListeners() {
        // The back and close buttons share this fragment's onClick, while like and flag use their
        // own listener fields.
        backImageButton.setOnClickListener(this);
        closeImageButton.setOnClickListener(this);
        thumbsUpImageButton.setOnClickListener(mThumbsUpClickListener);
        flagImageButton.setOnClickListener(mFlagCLickListener);
    }

    /*
     * This function initializes the local variables used for this Fragment
     * */
    private void initializeVariables() {
        mPreferencesManager = new PreferencesManager(getActivity());
        // getDefaultSensor returns null when the device has no sensor of that type.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }


    /*
     * This function find the views from the layout file
     * */
    private void findViews(View view) {
        backImageButton = view.findViewById(R.id.detailed_field_tip_back_image_button);
        closeImageButton = view.findViewById(R.id.detailed_field_tip_close);

        backImageSeperator = view.findViewById(R.id.detailed_field_tip_back_seperator);
        closeImageSeperator = view.findViewById(R.id.detailed_field_tip_close_separator);
        thumbsUpSeparator = view.findViewById(R.id.detailed_field_tip_thumbs_up_seperator);
        thumbsUpImageButton = view.findViewById(R.id.detailed_field_tip_thumbs_up);
        flagImageButton = view.findViewById(R.id.detailed_field_tip_flag);
        flagImageSeparator = view.findViewById(R.id.detailed_field_tip_flag_separator);

        likesImageButton = view.findViewById(R.id.detailed_field_tip_likes_image_button);
        likesSeperator = view.findViewById(R.id.detailed_field_seperator_likes_frame_seperator);
        likesCountTextView = view.findViewById(R.id.detailed_field_tip_likes_count_text_view);
        likesFrameLayout = view.findViewById(R.id.detailed_field_tip_likes_frame);
        likesImageButton = view.findViewById(R.id.detailed_field_tip_likes_image_button);
        fieldTipDataTextView = view.findViewById(R.id.detailed_field_tip_tip_detail_data_text_view);
        tipImageView = view.findViewById(R.id.detailed_field_tip_details_image_view);
        directionImageButton = view.findViewById(R.id.detailed_field_tip_direction_image_button);
        directionTextView = view.findViewById(R.id.detailed_field_tip_direction_text_view);
        userNameTextView = view.findViewById(R.id.detailed_field_tip_user_name_text_view);
        birdNameTextView = view.findViewById(R.id.detailed_field_tip_bird_textView);
    }

    /*onAttach() keeps the hosting MainActivity as the communicator for updated field tips.
       */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, because the context is cast to it. The like and flag
        // listeners call updateBean on it after success.
        mFieldTipDetailToMainCommunicator = (MainActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs each time the fragment starts, so the background, title and bottom layout are
        // reapplied when returning from the back stack.
        setBackgroundImages();
        setGameIconVisibility();
        setBottomLayoutVisibility(View.VISIBLE);
        setFragmentTitle(getString(R.string.field_tip));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register sensor listeners
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        // Both sensors report at the UI rate into onSensorChanged, which waits until each has
        // reported at least once.
        mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregisters the fragment from every sensor at once, matching the two registrations
        // in onResume so readings stop while it is paused.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and close both pop the back stack. setViews shows only one of them, depending on
        // the source fragment.
        switch (v.getId()) {
            case R.id.detailed_field_tip_back_image_button:
                Navigator.popBackStackFragment(getActivity());
                break;
            case R.id.detailed_field_tip_close:
                Navigator.popBackStackFragment(getActivity());
                break;
            default:
                break;
        }
    }

    // If the user clicks on the ThumpsUp button then the FieldTip Like point will be incremented in the backend.
    private View.OnClickListener mThumbsUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The project id string is parsed as an int, falling back to
            // Constants.DEFAULT_PROJECT_ID when it is absent. A non-numeric id throws
            // NumberFormatException.
            int projectId;
            if (mFieldTip.getProjectId() != null)
                projectId = Integer.parseInt(mFieldTip.getProjectId());
            else
                projectId = Constants.DEFAULT_PROJECT_ID;

            FieldTipLikeMapper fieldTipLikeMapper = new FieldTipLikeMapper(getActivity());
            // The button is disabled only when mLikeFieldTipListener reports success.
            fieldTipLikeMapper.thumbsUpFieldTip(mFieldTip.getId(), projectId, 1, mLikeFieldTipListener);
        }
    };

    // If the user clicks on the FlagButton then the FieldTip is flagged as inappropriate in the backend.
    private View.OnClickListener mFlagCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int projectId;
            if (mFieldTip.getProjectId() != null)
                projectId = Integer.parseInt(mFieldTip.getProjectId());
            else
                projectId = Constants.DEFAULT_PROJECT_ID;

            FieldTipFlagMapper fieldTipFlagMapper = new FieldTipFlagMapper(getActivity());
            // flagFieldTip takes the flag value before the project id, the reverse of the argument
            // order in thumbsUpFieldTip.
            fieldTipFlagMapper.flagFieldTip(mFieldTip.getId(), 1, projectId, mFlagFieldTipListener);
        }
    };

    /*Listener called when FieldTip is flagged sucessfully */
    private FieldTipFlagMapper.FlagFieldTipListener mFlagFieldTipListener = new FieldTipFlagMapper.FlagFieldTipListener() {
        @Override
        public void onTaskCompleted() {
            // Dims and disables the flag button, marks the local tip as inappropriate and passes
            // it to MainActivity through updateBean.
            flagImageButton.setEnabled(false);
            flagImageButton.setClickable(false);
            flagImageButton.getBackground().setAlpha(75);
            mFieldTip.setInappropriate("1");
            mFieldTipDetailToMainCommunicator.updateBean(mFieldTip);
        }
    };

    /*Listener called when FieldTip is liked sucessfully*/
    private FieldTipLikeMapper.HelpFulFieldTipListener mLikeFieldTipListener = new FieldTipLikeMapper.HelpFulFieldTipListener() {
        @Override
        public void onTaskCompleted() {
            // Shows the selected thumb, disables it, marks the local tip as helpful and passes it
            // to MainActivity through updateBean.
            thumbsUpImageButton.setEnabled(false);
            thumbsUpImageButton.setClickable(false);
            thumbsUpImageButton.setBackgroundResource(R.drawable.thumbup_select);
            mFieldTip.setHelpful("1");
            mFieldTipDetailToMainCommunicator.updateBean(mFieldTip);
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Copies are kept because the event's values array may be reused by the framework
                // after this call returns.
                mGravity = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mMagnetic = event.values.clone();
                break;
            default:
                // Other sensor types return early without touching the compass.
                return;
        }

        if (mGravity != null && mMagnetic != null) {
            float R[] = new float[9];
            SensorManager.getRotationMatrix(R, null, mGravity, mMagnetic);

            float[] rotatedR = new float[9];

            // AXIS_X with AXIS_Y keeps the device's own axes, so rotatedR equals R. getOrientation
            // then fills azimuth, pitch and roll in radians.
            SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Y, rotatedR);

            float orientation[] = new float[3];
            SensorManager.getOrientation(rotatedR, orientation);

            // radians to degrees
            for (int i = 0; i < orientation.length; i++)
                orientation[i] = (float) (orientation[i] * 180 / Math.PI);

            // After the loop, the azimuth in orientation[0] runs from -180 to 180 degrees.
            setCompassDirection(orientation[0]);
        }

    }

    /*
     * This function sets the compass direction
     */
    private void setCompassDirection(float azimuth) {
        // Adding the declination to the magnetic azimuth gives the heading from true north.
        float currentCompassDegree = azimuth + trueNorthAngle;
        // The tip's direction relative to where the device points, clockwise.
        float direction = bearing - currentCompassDegree;
        // Each 210 ms animation starts from -(direction - 160) and ends at direction, so the arrow
        // points at the tip; fillAfter keeps the final rotation until the next reading.
        RotateAnimation ra = new RotateAnimation(-(direction - 160),
                direction,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        ra.setFillAfter(true);
        ra.setDuration(210);
        directionImageButton.startAnimation(ra);
        // Asks for a new layout pass and redraw after the animation starts.
        directionImageButton.requestLayout();
        directionImageButton.invalidate();

        // Adding 360 then taking % 360 brings direction into 0 up to 360 for naming. For example,
        // bearing 90, azimuth 10 and declination 5 give heading 15 and direction 75, the animation
        // runs from 85 to 75, and the text is E.
        directionTextView.setText(getDirectionFromAngle((direction + 360) % 360));
    }

    private String getDirectionFromAngle(float compassDirection) {
        // Eight sectors around the compass points are checked in order, and the first match wins,
        // so 22.5 gives N. Bounds after SE are whole numbers: 168, 202, 247, 292 and 338. Values
        // below 0 or above 360 match nothing and return "".
        String direction = "";
        CustomLog.d("Direction", "" + compassDirection);
        if ((360 >= compassDirection &&
                compassDirection >= 337.5) ||
                (0 <= compassDirection && compassDirection <= 22.5)) {
            direction = "N";
        } else if (compassDirection >= 22.5 && compassDirection < 67.5) {
            direction = "NE";
        } else if (compassDirection >= 67.5 && compassDirection < 112.5) {
            direction = "E";
        } else if (compassDirection >= 112.5 && compassDirection < 168) {
            direction = "SE";
        } else if (compassDirection >= 168 && compassDirection < 202) {
            direction = "S";
        } else if (compassDirection >= 202 && compassDirection < 247) {
            direction = "SW";
        } else if (compassDirection >= 247 && compassDirection < 292) {
            direction = "W";
        } else if (compassDirection >= 292 && compassDirection < 338) {
            direction = "NW";
        }
        return direction;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
