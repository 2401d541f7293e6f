/*
 * Checks three screens that read pages from the database: fun facts, information, and a photo's
 * description editor. Each test seeds DAO rows for refuge 7 before building MainActivity, with a
 * few rows stored under other refuge ids to prove the screens filter by refuge. The local
 * MockWebServer accepts only photo 502's add-description call and answers everything else with
 * 404. The photo test hands the editor a parcel-made copy of a grid item, so the edited text can
 * reach the grid only by way of MainActivity.
 */
package com.sydelin.virtualsignage.ui.fragments;

import static com.sydelin.virtualsignage.TestSupport.alertMessage;
import static com.sydelin.virtualsignage.TestSupport.await;
import static com.sydelin.virtualsignage.TestSupport.idle;
import static com.sydelin.virtualsignage.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.sydelin.virtualsignage.R;
import com.sydelin.virtualsignage.adapters.MyPhotosAdapter;
import com.sydelin.virtualsignage.app.MyApplication;
import com.sydelin.virtualsignage.db.dao.DaoSession;
import com.sydelin.virtualsignage.db.dao.FunFactsPage;
import com.sydelin.virtualsignage.db.dao.InformationPage;
import com.sydelin.virtualsignage.db.dao.MyPhotos;
import com.sydelin.virtualsignage.db.dao.MyPhotosDao;
import com.sydelin.virtualsignage.ui.activities.MainActivity;
import com.sydelin.virtualsignage.utils.Navigator;
import com.sydelin.virtualsignage.utils.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Pages the fun facts and information screens take from the database, and a photo description
 * edit flowing back to the user's photos through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PageScreensTest {

    /**
     * Robolectric's application for the current test, used to build the preferences below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = new PreferencesManager(app);
    private MockWebServer server;

    /**
     * Points the app at the local server and sets user 42 and refuge 7, the refuge the seeded
     * pages and photos belong to.
     */
    @Before
    public void setUp() throws Exception {
        MainActivity.setIsForceUpdateCalled(true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only photo 502's description update succeeds; any other request, such as one for
                // another photo, gets a 404.
                return request.getPath().startsWith("/api/photos/add-description?photoid=502&")
                        ? new MockResponse().setBody("{\"success\":\"true\",\"message\":\"\"}") : new MockResponse().setResponseCode(404);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(MyApplication.HOST_PROPERTY, server.url("/api/").toString());
        prefs.updateUserId(42);
        prefs.updateRefugeId(7);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MyApplication.HOST_PROPERTY);
        server.shutdown();
    }

    /**
     * Refuge 7 has two pages and one more is stored under -5, so the pager has 3 pages; the page
     * for refuge 8 is left out. The counter is one-based: "1/3" on the first page and "3/3" on the
     * last.
     */
    @Test
    public void funFactsShowTheRefugesPagesThenTheAppsWithACounter() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getFunFactsPageDao().insert(new FunFactsPage(null, 1, 7, "Herons", "null", ""));
        session.getFunFactsPageDao().insert(new FunFactsPage(null, 2, 7, "Egrets", "null", ""));
        // Counted along with refuge 7's own pages, which makes 3; the refuge 8 page is not.
        session.getFunFactsPageDao().insert(new FunFactsPage(null, 3, -5, "Refuges", "null", ""));
        session.getFunFactsPageDao().insert(new FunFactsPage(null, 4, 8, "Owls", "null", ""));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToFunFactsFragment(activity);
        idle();
        View funFacts = activity.getFragmentManager().findFragmentByTag("FunFactsFragment").getView();
        ViewPager pager = funFacts.findViewById(R.id.funfacts_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", text(funFacts, R.id.funfacts_view_pager_count));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(funFacts, R.id.funfacts_view_pager_count));

        // With no pages at all, the pager and its counter are hidden and the no-info text is
        // shown.
        prefs.updateRefugeId(9);
        session.getFunFactsPageDao().deleteAll();
        Navigator.navigateToFunFactsFragment(activity);
        idle();
        funFacts = activity.getFragmentManager().findFragmentByTag("FunFactsFragment").getView();
        assertEquals(View.GONE, funFacts.findViewById(R.id.funfacts_view_pager).getVisibility());
        assertEquals(View.GONE, funFacts.findViewById(R.id.funfacts_view_pager_count).getVisibility());
        assertEquals(View.VISIBLE, funFacts.findViewById(R.id.funfacts_no_info_text_view).getVisibility());
    }

    /**
     * With no arguments the information screen shows the "background" category under the about
     * title. Choosing a category keeps refuge 7's pages and the page stored under -5, and an empty
     * category shows the no-info text.
     */
    @Test
    public void informationShowsTheChosenCategoryOrTheBackgroundByDefault() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getInformationPageDao().insert(new InformationPage(null, 1, 7, 0, "Stay on the trails", "", "safety"));
        session.getInformationPageDao().insert(new InformationPage(null, 2, -5, 0, "Ticks", "", "safety"));
        session.getInformationPageDao().insert(new InformationPage(null, 3, 7, 0, "History", "", "background"));
        session.getInformationPageDao().insert(new InformationPage(null, 4, 8, 0, "Bears", "", "safety"));
        // Building the activity alone already puts InformationFragment in front, with no Navigator
        // call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the refuge's first screen: no arguments
        View information = activity.getFragmentManager().findFragmentByTag("InformationFragment").getView();
        assertEquals(activity.getString(R.string.subitem_about), text(information, R.id.top_bar_name_text_view));
        // Only "History" is a background page for refuge 7, hence "1/1".
        assertEquals("1/1", text(information, R.id.information_view_pager_count));

        Navigator.navigateToInformationFragment(activity, "Safety", "safety");
        idle();
        information = activity.getFragmentManager().findFragmentByTag("InformationFragment").getView();
        assertEquals("Safety", text(information, R.id.top_bar_name_text_view));
        ViewPager pager = information.findViewById(R.id.information_view_pager);
        // "Stay on the trails" for refuge 7 plus "Ticks" stored under -5; "Bears" for refuge 8 is
        // left out.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", text(information, R.id.information_view_pager_count));
        pager.setCurrentItem(1);
        assertEquals("2/2", text(information, R.id.information_view_pager_count));

        Navigator.navigateToInformationFragment(activity, "Conservation", "conservation");
        idle();
        information = activity.getFragmentManager().findFragmentByTag("InformationFragment").getView();
        // No row has the "conservation" category, so the screen falls back to the no-info text.
        assertEquals(View.VISIBLE, information.findViewById(R.id.information_no_info_text_view).getVisibility());
        assertEquals(View.GONE, information.findViewById(R.id.information_view_pager).getVisibility());
    }

    /**
     * Photo 502's stored "null" description shows as empty. Submit is enabled only while the text
     * is non-empty, and the grid and database change only after the server accepts the edit. A
     * contest photo cannot be edited, and a refuge with no photos shows a zero count and an alert.
     */
    @Test
    public void anEditedPhotoDescriptionReachesTheUsersPhotosAfterTheServerTakesIt() {
        DaoSession session = MyApplication.getDaoMaster().newSession();
        session.getMyPhotosDao().insert(photo(501, "Heron at dawn", 0));
        session.getMyPhotosDao().insert(photo(502, "null", 0));
        session.getMyPhotosDao().insert(photo(503, "Contest entry", 1));
        MyPhotos otherRefuge = photo(504, "", 0);
        otherRefuge.setRefugeId(8);
        // Photo 504 belongs to refuge 8, so refuge 7's count is 3.
        session.getMyPhotosDao().insert(otherRefuge);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.navigateToMyPhotosFragment(activity, 7);
        idle();
        View myPhotos = activity.getFragmentManager().findFragmentByTag("MyPhotosFragment").getView();
        assertEquals("3", text(myPhotos, R.id.my_photos_photos_count));
        MyPhotosAdapter grid = (MyPhotosAdapter) ((GridView) myPhotos.findViewById(R.id.photos_grid_view)).getAdapter();

        // the screen gets its own copy of the photo, as after a trip through a parcel
        View information = openInformation(activity, grid.getItem(1));
        EditText description = information.findViewById(R.id.photos_information_screen_description_text_view);
        View submit = information.findViewById(R.id.photos_information_screen_submit_button);
        // The literal "null" description is shown as an empty field.
        assertEquals("", description.getText().toString());
        assertFalse(submit.isEnabled());
        description.setText("Egret in the reeds");
        assertTrue(submit.isEnabled());
        description.setText("");
        assertFalse(submit.isEnabled());
        description.setText("Egret in the reeds");
        submit.performClick();
        // The grid's own item changes even though the editor held a separate copy, so the update
        // reached MyPhotosFragment by way of MainActivity.
        await(() -> "Egret in the reeds".equals(grid.getItem(1).getDescription()));
        assertEquals("Heron at dawn", grid.getItem(0).getDescription());
        // A fresh session reads the row by UniqueId, so the new description has been written to
        // the database and not only to the grid's item.
        assertEquals("Egret in the reeds", MyApplication.getDaoMaster().newSession().getMyPhotosDao().queryBuilder()
                .where(MyPhotosDao.Properties.UniqueId.eq(502)).unique().getDescription());

        // a contest photo cannot be edited
        Navigator.popBackStackFragment(activity);
        idle();
        information = openInformation(activity, grid.getItem(2));
        description = information.findViewById(R.id.photos_information_screen_description_text_view);
        // Photo 503 has contest 1, so its description field is disabled.
        assertFalse(description.isEnabled());
        // setText still changes a disabled field; the submit click must then refuse with the
        // contest alert.
        description.setText("Changed");
        information.findViewById(R.id.photos_information_screen_submit_button).performClick();
        assertEquals(activity.getString(R.string.my_profile_photo_contest_alert), alertMessage());

        // no photos at all: an alert and a zero count
        prefs.updateRefugeId(9);
        // Refuge 9 has no photos, so the screen shows "0" and raises the no-photo alert.
        Navigator.navigateToMyPhotosFragment(activity, 9);
        idle();
        assertEquals("0", text(activity.getFragmentManager().findFragmentByTag("MyPhotosFragment").getView(), R.id.my_photos_photos_count));
        assertEquals(activity.getString(R.string.no_photo), alertMessage());
    }

    /**
     * The uniqueId is also used in the file URI and key, so every seeded photo is distinct; only
     * the description and the contest value vary between calls.
     */
    private static MyPhotos photo(int uniqueId, String description, int contest) {
        return new MyPhotos(null, 7, 0, 42, description, "file:///photos/" + uniqueId + ".jpg", "38.8", "-76.1",
                "2024-03-01 09:00:00", uniqueId, "key" + uniqueId, "true", contest, 2, 1, 0, 0);
    }

    /**
     * The photo goes through a Parcel so the screen gets a new object with the same fields, not
     * the grid's own instance.
     */
    private static View openInformation(MainActivity activity, com.sydelin.virtualsignage.pojo.MyPhotos photo) {
        Parcel parcel = Parcel.obtain();
        photo.writeToParcel(parcel, 0);
        // Resetting the read position to 0 is needed, or createFromParcel would start reading
        // after the written data.
        parcel.setDataPosition(0);
        Navigator.navigateToMyPhotoInformationFragment(activity, com.sydelin.virtualsignage.pojo.MyPhotos.CREATOR.createFromParcel(parcel));
        // The parcel is recycled only after the copy has been read from it.
        parcel.recycle();
        idle();
        return activity.getFragmentManager().findFragmentByTag("MyProfilePhotoInformationFragment").getView();
    }
}
