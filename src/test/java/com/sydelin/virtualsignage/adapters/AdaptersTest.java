/*
 * Exercises the app's list, grid and pager adapters under Robolectric by building their views
 * directly through getView, onCreateViewHolder with onBindViewHolder, or instantiateItem, then
 * reading back text, sizes, colours, visibility and drawables. Every test uses the
 * HelpScreensActivity and FrameLayout made in setUp as context and parent. The fun-fact tests
 * first insert patterns through the app's DAO session, and the like test goes through the shared
 * BackendServer, logging in and uploading a tip before it clicks. The builders at the end fill in
 * just the fields the tests depend on, with empty image URLs.
 */
package com.sydelin.virtualsignage.adapters;

import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.dao.FunFactsPattern;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.MyFieldTipsDao;
import com.sydelin.virtualsignage.db.dao.Projects;
import com.sydelin.virtualsignage.db.dao.ResourcesData;
import com.sydelin.virtualsignage.gson.FieldTip;
import com.sydelin.virtualsignage.gson.RefugePhoto;
import com.sydelin.virtualsignage.mappers.LoginMapper;
import com.sydelin.virtualsignage.mappers.NewFieldTipMapper;
import com.sydelin.virtualsignage.pojo.AvailableSitesBean;
import com.sydelin.virtualsignage.pojo.MyPhotos;
import com.sydelin.virtualsignage.ui.activities.HelpScreensActivity;
import com.sydelin.virtualsignage.utils.FileManager;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/**
 * The binding rules that decide what the adapters show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * A fully set-up activity serves as the context for every adapter and for the views they
     * inflate.
     */
    private Activity activity;
    /**
     * Parent that the view holders and photo cells are inflated against; it is never attached to a
     * window.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its theme and resources
        // are ready before any view is inflated.
        activity = Robolectric.buildActivity(HelpScreensActivity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    /**
     * Three patterns for refuge 7 plus two grid images give a count of 5. The row for refuge 8 is
     * left out. Rows 0 to 2 are pattern rows, and rows 3 and 4 show the images.
     */
    @Test
    public void funFactRowsTakeSizeAndColourFromTheirStyleThenShowTheGridImages() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getFunFactsPatternDao().insert(new FunFactsPattern(null, 1, 1, 7, 1, "60", "60,FF0000", "herons nest here", "18,0000FF", "", ""));
        session.getFunFactsPatternDao().insert(new FunFactsPattern(null, 2, 1, 7, 2, "12", "30,00FF", "egrets", "22,12", "", ""));
        session.getFunFactsPatternDao().insert(new FunFactsPattern(null, 3, 1, 7, 3, "", null, "", null, "", ""));
        session.getFunFactsPatternDao().insert(new FunFactsPattern(null, 4, 1, 8, 1, "99", null, "other refuge", null, "", ""));
        ListView listView = new ListView(activity);
        FunFactsListAdapter adapter = new FunFactsListAdapter(activity,
                new FunFactsPage(null, 1, 7, "Big\r\n\r\nbirds", "/x/a.png,/x/b.png", ""), listView);
        assertEquals(5, adapter.getCount());

        View first = adapter.getView(0, null, listView);
        // The heading is upper-cased and its blank line dropped, so "Big\r\n\r\nbirds" becomes
        // "BIG\r\nBIRDS". Only the first row shows it.
        assertEquals("BIG\r\nBIRDS", text(first, R.id.funfacts_heading));
        TextView number = first.findViewById(R.id.funfacts_number_text_view);
        // getTextSize returns pixels, so dividing by scaledDensity gives back the sp size. The
        // style "60,FF0000" is read as size 60 in red.
        assertEquals(60f, number.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(Color.RED, number.getCurrentTextColor());
        // The first row's number gets a 20 px top margin.
        assertEquals(20, ((LinearLayout.LayoutParams) number.getLayoutParams()).topMargin);
        TextView description = first.findViewById(R.id.funfacts_description_text_view);
        assertEquals(18f, description.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // The description style "18,0000FF" is read as size 18 in blue.
        assertEquals(Color.BLUE, description.getCurrentTextColor());

        // a colour of five characters or fewer is not applied, and then neither is the description size
        View second = adapter.getView(1, null, listView);
        assertEquals(View.GONE, second.findViewById(R.id.funfacts_heading).getVisibility());
        number = second.findViewById(R.id.funfacts_number_text_view);
        assertEquals(30f, number.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // "00FF" is too short to count as a colour, so the number keeps the layout's #212121 and
        // only its size of 30 is taken from "30,00FF".
        assertEquals(Color.parseColor("#212121"), number.getCurrentTextColor());
        description = second.findViewById(R.id.funfacts_description_text_view);
        // The description stays at the layout's 16 sp even though its style starts with 22.
        assertEquals(16f, description.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // Empty number and description texts hide both views on the third row.
        View third = adapter.getView(2, null, listView);
        assertEquals(View.GONE, third.findViewById(R.id.funfacts_number_text_view).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.funfacts_description_text_view).getVisibility());
        for (int position : new int[]{3, 4}) {
            View grid = adapter.getView(position, null, listView);
            // In image rows the whole upper text block is hidden and only the bottom image shows.
            assertEquals(View.GONE, grid.findViewById(R.id.funfacts_top_layout).getVisibility());
            assertEquals(View.VISIBLE, grid.findViewById(R.id.funfacts_bottom_image_view).getVisibility());
        }

        // no patterns and a "null" grid: the heading row only
        FunFactsListAdapter empty = new FunFactsListAdapter(activity, new FunFactsPage(null, 2, 7, "Owls", "null", ""), listView);
        assertEquals(1, empty.getCount());
        View only = empty.getView(0, null, listView);
        assertEquals("OWLS", text(only, R.id.funfacts_heading));
        assertEquals(View.GONE, only.findViewById(R.id.funfacts_top_layout).getVisibility());
        assertEquals(View.GONE, only.findViewById(R.id.funfacts_bottom_image_view).getVisibility());
    }

    /**
     * Two patterns and a grid of "/x/a.png,,/x/b.png" give 4 rows, because the empty entry between
     * the commas adds no image row.
     */
    @Test
    public void funFactStylesMayLeaveOutColourOrBeMissingAndGridGapsAreSkipped() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getFunFactsPatternDao().insert(new FunFactsPattern(null, 1, 1, 9, 1, "44", "44", "cranes dance", "20", "", ""));
        session.getFunFactsPatternDao().insert(new FunFactsPattern(null, 2, 1, 9, 2, "7", null, "", null, "", ""));
        ListView listView = new ListView(activity);
        FunFactsListAdapter adapter = new FunFactsListAdapter(activity,
                new FunFactsPage(null, 1, 9, "Cranes", "/x/a.png,,/x/b.png", ""), listView);
        assertEquals(4, adapter.getCount());
        float scale = activity.getResources().getDisplayMetrics().scaledDensity;
        View first = adapter.getView(0, null, listView);
        // A style of just "44" with no comma still sets the number size to 44.
        assertEquals(44f, ((TextView) first.findViewById(R.id.funfacts_number_text_view)).getTextSize() / scale, 0.01);
        // The description style "20" also has no colour, and the description keeps 16 sp.
        assertEquals(16f, ((TextView) first.findViewById(R.id.funfacts_description_text_view)).getTextSize() / scale, 0.01);
        // no number style: the number keeps the layout's size
        TextView number = adapter.getView(1, null, listView).findViewById(R.id.funfacts_number_text_view);
        assertEquals(36f, number.getTextSize() / scale, 0.01);
        // Position 3 is the second real image, which shows that the empty entry was skipped.
        assertEquals(View.VISIBLE, adapter.getView(3, null, listView).findViewById(R.id.funfacts_bottom_image_view).getVisibility());

        // no grid at all: the heading row only
        FunFactsListAdapter noGrid = new FunFactsListAdapter(activity, new FunFactsPage(null, 2, 9, "Owls", null, ""), listView);
        assertEquals(1, noGrid.getCount());
        assertEquals("OWLS", text(noGrid.getView(0, null, listView), R.id.funfacts_heading));
    }

    /**
     * Seven items come from four sites. Position 0 is a type-2 row, each project name opens a
     * header (type 1), and sites follow as type 0. "Lone Pine" has no project and lands after Elk
     * Meadow without a header of its own.
     */
    @Test
    public void destinationGridGroupsByProjectAndBadgesComingSoonAndPurchasedRefuges() {
        AvailableSitesBean heron = site("Heron Marsh", "dnavs", "VIRTUAL SIGNS", false, true);
        AvailableSitesBean bear = site("Bear Creek", "dnavs", "VIRTUAL SIGNS", false, false);
        AvailableSitesBean elk = site("Elk Meadow", "elk", "ELK COUNTRY", true, false);
        AvailableSitesBean lone = site("Lone Pine", null, null, false, false);
        DestinationsGridViewAdapter adapter = new DestinationsGridViewAdapter(activity, new ArrayList<>(Arrays.asList(heron, bear, elk, lone)));

        // getItemViewType is read for every position so the whole layout can be compared as one
        // string.
        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        assertEquals("[2, 1, 0, 0, 1, 0, 0]", Arrays.toString(types));
        // A header shows the project display name, not the project key.
        assertEquals("VIRTUAL SIGNS", ((TextView) bind(adapter, 1).itemView.findViewById(R.id.destinations_grid_header_text)).getText().toString());
        assertEquals("ELK COUNTRY", ((TextView) bind(adapter, 4).itemView.findViewById(R.id.destinations_grid_header_text)).getText().toString());

        // Heron Marsh is purchased. It gets the see_more overlay and a fully opaque thumbnail with
        // alpha 255.
        DestinationsGridViewAdapter.ItemViewHolder purchased = (DestinationsGridViewAdapter.ItemViewHolder) bind(adapter, 2);
        assertEquals(View.VISIBLE, purchased.overlayImageView.getVisibility());
        assertEquals(R.drawable.see_more, shadowOf(purchased.overlayImageView.getDrawable()).getCreatedFromResId());
        assertEquals(255, purchased.thumbImageView.getImageAlpha());
        DestinationsGridViewAdapter.ItemViewHolder plain = (DestinationsGridViewAdapter.ItemViewHolder) bind(adapter, 3);
        assertEquals(View.GONE, plain.overlayImageView.getVisibility());
        // Elk Meadow is a future refuge, so it shows the coming-soon badge and its thumbnail is
        // dimmed to alpha 120.
        DestinationsGridViewAdapter.ItemViewHolder comingSoon = (DestinationsGridViewAdapter.ItemViewHolder) bind(adapter, 5);
        assertEquals(View.VISIBLE, comingSoon.overlayImageView.getVisibility());
        assertEquals(R.drawable.comingsoonbadge, shadowOf(comingSoon.overlayImageView.getDrawable()).getCreatedFromResId());
        assertEquals(120, comingSoon.thumbImageView.getImageAlpha());
        // a recycled holder loses the earlier badge
        adapter.onBindViewHolder(comingSoon, 6);
        assertEquals(View.GONE, comingSoon.overlayImageView.getVisibility());
        assertEquals(255, comingSoon.thumbImageView.getImageAlpha());
    }

    /**
     * The sites are grouped under the upper-cased first letter of their names, whatever the case,
     * giving A, avocet, B, Bear, bison: five items in total.
     */
    @Test
    public void destinationListGroupsByFirstLetterAndMarksDownloadState() {
        AvailableSitesBean avocet = site("avocet Bay", "dnavs", "", false, false);
        AvailableSitesBean bear = site("Bear Creek", "dnavs", "", false, true);
        AvailableSitesBean bison = site("bison Range", "dnavs", "", true, false);
        DestinationsListViewAdapter adapter = new DestinationsListViewAdapter(activity, new ArrayList<>(Arrays.asList(avocet, bear, bison)));
        assertEquals(5, adapter.getItemCount());
        assertEquals("A", ((TextView) bind(adapter, 0).itemView.findViewById(R.id.destinations_list_header_text)).getText().toString());
        assertEquals("B", ((TextView) bind(adapter, 2).itemView.findViewById(R.id.destinations_list_header_text)).getText().toString());
        // Position 4 is bison, a content row that comes straight after Bear with no second B
        // header.
        assertEquals(DestinationsListViewAdapter.VIEW_TYPE_CONTENT, adapter.getItemViewType(4));

        DestinationsListViewAdapter.ItemViewHolder toDownload = (DestinationsListViewAdapter.ItemViewHolder) bind(adapter, 1);
        assertEquals("avocet Bay", toDownload.nameTextView.getText().toString());
        // A site that is neither purchased nor future shows the to-download icon.
        assertEquals(R.drawable.refuge_to_download, shadowOf(toDownload.downloadImageView.getDrawable()).getCreatedFromResId());
        DestinationsListViewAdapter.ItemViewHolder downloaded = (DestinationsListViewAdapter.ItemViewHolder) bind(adapter, 3);
        assertEquals(R.drawable.refuge_downloaded_icon, shadowOf(downloaded.downloadImageView.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.downloaded_refuge_logo, shadowOf(downloaded.refugeImageView.getDrawable()).getCreatedFromResId());
        // A purchased site shows the downloaded icon and logo on a black row.
        assertEquals(Color.BLACK, ((ColorDrawable) downloaded.itemLayout.getBackground()).getColor());
        // Rebinding the same holder to bison, a future site, hides the download icon and switches
        // the background to #494949, so every binding must set these views again.
        adapter.onBindViewHolder(downloaded, 4);
        assertEquals(View.GONE, downloaded.downloadImageView.getVisibility());
        assertEquals(Color.parseColor("#494949"), ((ColorDrawable) downloaded.itemLayout.getBackground()).getColor());

        // a site without a project takes its own letter; one without a name stays under the letter before it
        adapter = new DestinationsListViewAdapter(activity, new ArrayList<>(Arrays.asList(
                site("Cedar Point", null, "", false, false), site("", "dnavs", "", false, false))));
        assertEquals(3, adapter.getItemCount());
        assertEquals("C", ((TextView) bind(adapter, 0).itemView.findViewById(R.id.destinations_list_header_text)).getText().toString());
    }

    /**
     * Native graphics mode makes Robolectric decode images for real, so a file URI that points
     * nowhere leaves the icon without a drawable rather than a placeholder.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProjectWhoseMapIconIsMissingIsListedWithoutIcon() {
        Projects project = new Projects(4L, "dnavs", "Virtual Signs", "file:///missing/icon.png", "", "", "", "", "");
        DestinationsProjectSelectionAdapter adapter = new DestinationsProjectSelectionAdapter(activity, Arrays.asList(project));
        DestinationsProjectSelectionAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Virtual Signs", text(holder.itemView, R.id.map_project_textView));
        assertNull(((ImageView) holder.itemView.findViewById(R.id.map_project_icon_imageView)).getDrawable());
    }

    /**
     * Posted 125 minutes ago rounds down to "2 hrs ago". The post time is written in UTC with the
     * server's pattern, so the parsing must assume UTC too.
     */
    @Test
    public void sightingsShowTimeDistanceInTheUnitSetAndTheLikeState() {
        FieldTip tip = new FieldTip();
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        tip.setPostedOn(server.format(new Date(System.currentTimeMillis() - 125 * 60 * 1000L)));
        tip.setLat("0");
        // From Location("") at 0,0, a point at 0.01° longitude on the equator is about 1113 m
        // away. That is 3652 feet, or 1 km after rounding down.
        tip.setLon("0.01");
        tip.setRefugeName("Heron Marsh");
        tip.setHelpful("1");
        tip.setImageurl("");
        tip.setDescription("");
        Location here = new Location("");
        PreferencesManager prefs = new PreferencesManager(activity);

        assertEquals("2 hrs ago, 3652 feet from here", NationalSightingsFeedAdapter.buildTimeString(tip, activity, here));
        // The units preference is saved, so it also applies to the adapter that is bound later in
        // this test.
        prefs.setUnitsOfMeasure(true);
        assertEquals("2 hrs ago, 1 km from here", NationalSightingsFeedAdapter.buildTimeString(tip, activity, here));
        // With no location, only the time part is shown.
        assertEquals("2 hrs ago", NationalSightingsFeedAdapter.buildTimeString(tip, activity, null));

        NationalSightingsFeedAdapter adapter = new NationalSightingsFeedAdapter(activity);
        FieldTip other = new FieldTip();
        other.setLat("0");
        other.setLon("0.01");
        other.setRefugeName("Bear Creek");
        other.setHelpful("0");
        other.setImageurl("file:///tips/owl.png");
        other.setDescription("An owl");
        // The second tip has no posted time, so its line is the distance alone.
        adapter.addAll(Arrays.asList(tip, other));
        adapter.setLocation(here);
        NationalSightingsFeedAdapter.ViewHolder liked = adapter.onCreateViewHolder(parent, 0);
        // Tip 0 is already marked helpful ("1"), so its like button is not clickable and shows the
        // selected thumb. Its empty image URL and description hide the image and the text.
        adapter.onBindViewHolder(liked, 0);
        assertFalse(liked.likeImageView.isClickable());
        assertEquals(R.drawable.thumbup_select, shadowOf(liked.likeImageView.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, liked.imageView.getVisibility());
        assertEquals(View.GONE, liked.customEllipsisTextView.getVisibility());
        assertEquals(activity.getString(R.string.spotted_at) + " Heron Marsh", liked.refugeNameTextView.getText().toString());
        assertEquals("2 hrs ago, 1 km from here", liked.timeTextView.getText().toString());
        // The same holder is rebound to tip 1, which shows that clickability, thumb, image and
        // text are all reset for each binding.
        adapter.onBindViewHolder(liked, 1);
        assertTrue(liked.likeImageView.isClickable());
        assertEquals(R.drawable.thumbup_disable, shadowOf(liked.likeImageView.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, liked.imageView.getVisibility());
        assertEquals(View.VISIBLE, liked.customEllipsisTextView.getVisibility());
        assertEquals("1 km from here", liked.timeTextView.getText().toString());
    }

    /**
     * Needs the backend to be reachable. It logs in a fresh user and uploads a tip, and each
     * callback bumps done, so the awaits step through 1 and then 2.
     */
    @Test
    public void aLikeAnsweredAfterTheFeedWasEmptiedMarksTheLikedTip() {
        System.setProperty(MyApplication.HOST_PROPERTY, BackendServer.shared().baseUrl());
        // A nanoTime suffix keeps the user and tip key unique, so unique() below matches exactly
        // one stored tip.
        String name = "liker" + System.nanoTime();
        AtomicInteger done = new AtomicInteger();
        new LoginMapper(activity).socialLogin(done::incrementAndGet, name, name + "@example.org");
        await(() -> done.get() == 1);
        new NewFieldTipMapper(activity).uploadNewFieldTip(name, "7", "0", "0.01", "Cranes", "Crane", null, done::incrementAndGet);
        await(() -> done.get() == 2);
        FieldTip tip = new FieldTip();
        // The server id of the uploaded tip, read back from the local MyFieldTips table, is used
        // as the feed tip's id so that liking it reaches a real record.
        tip.setId(String.valueOf(MyApplication.getDaoMaster().newSession().getMyFieldTipsDao().queryBuilder()
                .where(MyFieldTipsDao.Properties.UniqueKey.eq(name)).unique().getUniqueId()));
        tip.setHelpful("0");
        NationalSightingsFeedAdapter adapter = new NationalSightingsFeedAdapter(activity);
        adapter.addAll(Arrays.asList(tip));
        // A laid-out RecyclerView is needed for position 0 to have a real holder whose like button
        // can be clicked. Measuring and laying out at 480×800 creates it.
        RecyclerView list = new RecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ((NationalSightingsFeedAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).likeImageView.performClick();
        // the feed is refreshed before the answer comes
        adapter.clear();
        // The like answer must still update the tip object it was made for, even though that tip
        // is no longer in the adapter.
        await(() -> "1".equals(tip.getHelpful()));
    }

    @Test
    public void photoPagesDimTheFlagOfFlaggedPhotosOnly() {
        // A flagged photo (inappropriate "1") dims its flag background to alpha 75, and an
        // unflagged one shows it at 225.
        RefugePhotosPagerAdapter adapter = new RefugePhotosPagerAdapter(new ArrayList<>(Arrays.asList(refugePhoto("1"), refugePhoto("0"))), activity);
        ViewPager pager = new ViewPager(activity, null);
        View flagged = (View) adapter.instantiateItem(pager, 0);
        View open = (View) adapter.instantiateItem(pager, 1);
        assertEquals(75, flagged.findViewById(R.id.photo_pager_flag).getBackground().getAlpha());
        assertEquals(225, open.findViewById(R.id.photo_pager_flag).getBackground().getAlpha());
    }

    /**
     * The removed badge wins when both flags are set. With neither flag the corner is hidden. The
     * 120 passed in sets both the width and height of every cell image.
     */
    @Test
    public void myPhotoCellsShowTheRemovedBadgeBeforeTheInappropriateOne() {
        MyPhotosAdapter adapter = new MyPhotosAdapter(activity, 120);
        adapter.addAll(Arrays.asList(myPhoto(1, 1), myPhoto(1, 0), myPhoto(0, 1), myPhoto(0, 0)));
        int[] badges = {R.drawable.contest_remove_badge, R.drawable.contest_remove_badge, R.drawable.contest_inappropriate_badge, 0};
        View cell = null;
        for (int i = 0; i < badges.length; i++) {
            // The previous cell is passed back as convertView, so each step also checks that a
            // recycled cell drops or replaces the badge it showed before.
            cell = adapter.getView(i, cell, parent);
            ImageView corner = cell.findViewById(R.id.grid_item_photos_corner_image_view);
            if (badges[i] == 0) {
                assertEquals(View.GONE, corner.getVisibility());
            } else {
                assertEquals(View.VISIBLE, corner.getVisibility());
                assertEquals(badges[i], shadowOf(corner.getDrawable()).getCreatedFromResId());
            }
            ViewGroup.LayoutParams size = cell.findViewById(R.id.grid_item_photos_image_view).getLayoutParams();
            assertEquals(120, size.width);
            assertEquals(120, size.height);
        }
    }

    @Test
    public void htmlPagesShowTheirFileOrTheErrorTextWhenItIsMissing() throws Exception {
        // The directories must exist before the HTML file can be written into the HTML files
        // directory.
        FileManager.createAllDirectories(activity);
        File present = new File(FileManager.getDirectory(activity, FileManager.HTML_FILES_DIR), "hours.html");
        Files.write(present.toPath(), "<p>Open dawn to dusk</p>".getBytes(StandardCharsets.UTF_8));
        ViewPager pager = new ViewPager(activity, null);

        InformationPagerAdapter information = new InformationPagerAdapter(activity, new ArrayList<>(Arrays.asList(
                new InformationPage(null, 1, 7, 1, "hours.html", "", "hourscontact"),
                new InformationPage(null, 2, 7, 1, "gone.html", "", "hourscontact"),
                new InformationPage(null, 3, 7, 0, "Plain page", "", "hourscontact"))));
        View page = (View) information.instantiateItem(pager, 0);
        WebView web = page.findViewById(R.id.information_web_view);
        // The file is loaded as data with a base URL taken from its own path, so relative links in
        // the page resolve next to it.
        assertEquals("<p>Open dawn to dusk</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(FileManager.getUri(present.getPath()), shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        web = ((View) information.instantiateItem(pager, 1)).findViewById(R.id.information_web_view);
        // A missing file is replaced by the html_error string rather than an empty page.
        assertEquals(activity.getString(R.string.html_error), shadowOf(web).getLastLoadDataWithBaseURL().data);
        // A page whose type field is 0 shows the list view and hides the web view.
        page = (View) information.instantiateItem(pager, 2);
        assertEquals(View.GONE, page.findViewById(R.id.information_web_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.information_list_view).getVisibility());

        // The resource pages use the same rule: the file contents when the file exists, otherwise
        // html_error.
        ResourcesPagerAdapter resources = new ResourcesPagerAdapter(activity, new ArrayList<>(Arrays.asList(
                new ResourcesData(null, 1, 7, "food", "hours.html", "1", ""),
                new ResourcesData(null, 2, 7, "food", "gone.html", "2", ""))));
        web = ((View) resources.instantiateItem(pager, 0)).findViewById(R.id.resources_web_view);
        assertEquals("<p>Open dawn to dusk</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        web = ((View) resources.instantiateItem(pager, 1)).findViewById(R.id.resources_web_view);
        assertEquals(activity.getString(R.string.html_error), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * The holder is created with the view type of its position, as RecyclerView would do, so
     * header and content rows each get their own layout.
     */
    private RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Thumbnail and icon images are set to empty strings, so binding has no image to load.
     */
    private static AvailableSitesBean site(String name, String project, String projectDisplayName, boolean future, boolean purchased) {
        AvailableSitesBean site = new AvailableSitesBean();
        site.setRefugeName(name);
        site.setProjectName(project);
        site.setProjectDisplayName(projectDisplayName);
        site.setFutureRefuge(future);
        site.setPurchased(purchased);
        site.setThumbImage("");
        site.setIconImage("");
        return site;
    }

    /**
     * Help and featured flags are "0", so only the inappropriate flag differs between photos.
     */
    private static RefugePhoto refugePhoto(String inappropriate) {
        RefugePhoto photo = new RefugePhoto();
        photo.setHelp("0");
        photo.setInappropriate(inappropriate);
        photo.setFeatured("0");
        photo.setImageurl("");
        return photo;
    }

    /**
     * Both flags are ints. The image URL is empty so that no image gets loaded.
     */
    private static MyPhotos myPhoto(int removed, int inappropriate) {
        MyPhotos photo = new MyPhotos();
        photo.setRemove(removed);
        photo.setInappropriate(inappropriate);
        photo.setImageUrl("");
        return photo;
    }
}
