/*
 * Tests MainActivity's Home page: the newest-first video list mixed with banner ads, the sort
 * dialog opened from the options sheet and the choice it stores, sorting after a rotation or a
 * recreation, and the offline error view. Helpers start MainActivity, find a page fragment by
 * type, tap rows with synthetic touches, and render HomeFragment.items as one comma-joined string,
 * so a whole order is checked by one equality. The list loads asynchronously from the stub server,
 * so tests idle the main looper until items has 17 entries, the length of every expected layout.
 */
package com.pelrifen.tvserialvideostatus.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TestSupport;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.utils.PreferenceUtils;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Twelve videos, newest first, with a banner before each run of three and one at the end: 12 +
     * 5 = 17 rows.
     */
    static final String NEWEST = "ad,12,11,10,ad,9,8,7,ad,6,5,4,ad,3,2,1,ad";
    /**
     * Same banner positions as NEWEST; only the order of the video ids differs.
     */
    static final String MOST_VIEWED = "ad,7,11,2,ad,5,9,4,ad,1,10,8,ad,3,6,12,ad";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list as ids, with "ad" for each banner. */
    static String layout(List<Object> items) {
        List<String> rows = new ArrayList<>();
        for (Object item : items)
            rows.add(item instanceof AdView ? "ad" : String.valueOf(((VideoResponse.Video) item).getVideoId()));
        return String.join(",", rows);
    }

    /** Taps the list row at the adapter position. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, unlike the tap in CategoryFragmentTest.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns the first fragment of that type held by the activity's fragment manager; if none is
     * found, an AssertionError names the class.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError(type);
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeListsNewestVideosWithBannersAndIgnoresBannerTaps() {
        MainActivity main = startMain();
        HomeFragment home = page(main, HomeFragment.class);
        // Also waits for more than two laid-out rows, because findViewByPosition below needs rows
        // 0 and 1 bound.
        TestSupport.idleUntil(() -> home.items.size() == 17 && home.mFHomeRvHomeList.getChildCount() > 2);
        assertEquals(NEWEST, layout(home.items));
        RecyclerView list = home.mFHomeRvHomeList;
        View row = list.getLayoutManager().findViewByPosition(1);
        // Row 1 is the first video after the leading banner, id 12 in NEWEST. Its second line
        // joins the category and the view count.
        assertEquals("Festival of Lamps", ((TextView) row.findViewById(R.id.iVideo_txtVideoTitle)).getText().toString());
        assertEquals("Devotional • 23 views", ((TextView) row.findViewById(R.id.iVideo_txtCategoryAndViewCount)).getText().toString());
        // The banner row wraps the very AdView object held in items, not a copy.
        assertEquals(home.items.get(0), ((ViewGroup) list.getLayoutManager().findViewByPosition(0)).getChildAt(0));

        tap(list, 0);
        // Tapping the banner row at position 0 must start no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sortDialogStoresEachChoiceReloadsHomeAndPreselectsIt() {
        MainActivity main = startMain();
        HomeFragment home = page(main, HomeFragment.class);
        TestSupport.idleUntil(() -> home.items.size() == 17);
        // dialog item -> stored value -> Home order
        int[] stored = {1, 0, 2};
        String[] order = {NEWEST, MOST_VIEWED, "ad,1,2,3,ad,4,5,6,ad,7,8,9,ad,10,11,12,ad"};
        // With nothing stored yet, the dialog opens with index 0 selected.
        int preselected = 0;
        // Picks 1, then 2, then 0, so each open must preselect the previous pick, and the final
        // open returns to index 0.
        for (int which : new int[]{1, 2, 0}) {
            MaterialDialog dialog = openSort(main);
            assertEquals(preselected, dialog.getSelectedIndex());
            dialog.setSelectedIndex(which);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // The -1 default would show that nothing was written to "select_sort".
            assertEquals(stored[which], PreferenceUtils.getInt(main, "video_details", "select_sort", -1));
            // The reload is asynchronous, so the test waits for the new order rather than reading
            // items at once.
            TestSupport.idleUntil(() -> layout(home.items).equals(order[which]));
            preselected = which;
        }
        assertEquals(0, openSort(main).getSelectedIndex());
    }

    /** Opens the sort dialog from the options sheet's first row. */
    private static MaterialDialog openSort(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_setting);
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The sort row is the first child of the sheet's list; its text is checked before the
        // click so a changed row order fails here.
        TextView sortRow = (TextView) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0);
        assertEquals(main.getString(R.string.sort_video), sortRow.getText().toString());
        sortRow.performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void sortAfterTurnReloadsHomeOnScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange with "+land" rebuilds the activity, so the fragment is looked up
        // again afterwards on controller.get().
        controller.configurationChange();
        MainActivity main = controller.get();
        HomeFragment home = page(main, HomeFragment.class);
        TestSupport.idleUntil(() -> home.items.size() == 17);
        MaterialDialog dialog = openSort(main);
        dialog.setSelectedIndex(1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idleUntil(() -> layout(home.items).equals(MOST_VIEWED));
    }

    @Test
    public void sortAfterRecreationIsStoredWithoutCrash() {
        // recreate() runs straight after setup, without waiting for the first load. Only the
        // stored value is checked: index 1 stores 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        MaterialDialog dialog = openSort(main);
        dialog.setSelectedIndex(1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, PreferenceUtils.getInt(main, "video_details", "select_sort", -1));
    }

    @Test
    public void offlineShowsNoInternetAndRetryReloads() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline before the activity starts, so HomeFragment's first load meets no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startMain();
        HomeFragment home = page(main, HomeFragment.class);
        ErrorView error = home.mErrorView;
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.error_network_no_internet), ((TextView) error.getChildAt(1)).getText().toString());
        // Nothing is listed while offline.
        assertEquals(0, home.items.size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Child 3 of ErrorView is the retry control; with the network restored it must load the
        // full NEWEST list.
        error.getChildAt(3).performClick();
        TestSupport.idleUntil(() -> home.items.size() == 17);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(NEWEST, layout(home.items));
    }
}
