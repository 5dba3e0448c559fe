/*
 * Tests MainActivity's category page: the category and language lists filled from the stub server,
 * the video list opened by tapping a row, and the offline error view with its retry. openPage
 * builds MainActivity and keeps the page's two RecyclerViews in fields for the other helpers.
 * openTapped waits on the main looper until the language list shows its three rows before it taps,
 * because rows exist only after the server reply is bound. The intent the tap started is then
 * replayed into a VideoListActivity, whose items are also awaited.
 */
package com.pelrifen.tvserialvideostatus.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TestSupport;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse.Video;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    private StubServer server;
    private MainActivity main;
    private RecyclerView categories;
    private RecyclerView languages;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View openPage() {
        // setup() drives create, start and resume, so the fragment's view exists. openPage must
        // run before openTapped, which reads main and languages.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = main.categoryFragment.getView();
        categories = page.findViewById(R.id.fCategory_rvCategories);
        languages = page.findViewById(R.id.fCategory_rvLanguages);
        return page;
    }

    private VideoListActivity openTapped(RecyclerView list, int position) {
        // tap uses findViewByPosition, which returns null for rows not yet laid out, so the lists
        // must be filled first.
        TestSupport.idleUntil(() -> languages.getChildCount() == 3);
        tap(list, position);
        // getNextStartedActivity hands over the intent the tap started. Building the activity from
        // it gives VideoListActivity the extras the page put there.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The video list loads asynchronously; items is empty until the server's reply arrives.
        TestSupport.idleUntil(() -> !activity.items.isEmpty());
        return activity;
    }

    @Test
    public void pageShowsServerListsAndCategoryTapListsOnlyItsVideos() {
        openPage();
        // Position 2 is "Comedy" in the category order asserted below, so the opened list is
        // titled Comedy.
        VideoListActivity list = openTapped(categories, 2);
        assertEquals(Arrays.asList("Romantic", "Sad", "Comedy", "Devotional"), texts(categories, R.id.iCategory_txtCategoryTitle));
        assertEquals(Arrays.asList("Hindi", "Gujarati", "English"), texts(languages, R.id.iLanguage_txtLangTitle));
        // the upload screen's spinners read these
        assertEquals(4, MainActivity.categoryList.size());
        // These are static fields on MainActivity, so their values are shared beyond this activity
        // instance.
        assertEquals(3, MainActivity.languageList.size());
        assertEquals("Comedy", list.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("The Wrong Groom", "Mother-in-law Strikes Again", "The Wedding Dance"), titles(list.items));
    }

    @Test
    public void languageTapListsOnlyItsVideos() {
        openPage();
        // Position 1 of the language list is "Gujarati", so the list shows that language's four
        // videos.
        VideoListActivity list = openTapped(languages, 1);
        assertEquals("Gujarati", list.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Love Letter in the Diary", "Tears of the Mother", "Morning Aarti", "The Wedding Dance"), titles(list.items));
    }

    @Test
    public void offlinePageShowsNoInternetAndRetryLoads() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored before the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes the page report no connection on its first load.
        shadowOf(manager).setActiveNetworkInfo(null);
        ErrorView error = openPage().findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Child 1 of ErrorView is read as the message text and child 3 as the retry control.
        assertEquals("No internet connection", ((TextView) error.getChildAt(1)).getText().toString());
        shadowOf(manager).setActiveNetworkInfo(online);
        error.getChildAt(3).performClick();
        // Retry reloads asynchronously; the error view must be hidden once the three language rows
        // are back.
        TestSupport.idleUntil(() -> languages.getChildCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * Reads only the children currently attached to the RecyclerView, so rows scrolled out of view
     * are not included.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /**
     * Items that are not Video are skipped, so only video titles are compared.
     */
    public static List<String> titles(List<Object> items) {
        List<String> titles = new ArrayList<>();
        for (Object item : items)
            if (item instanceof Video)
                titles.add(((Video) item).getTitle());
        return titles;
    }

    /** A finger down and up on the row, as RecyclerItemClickListener reads a tap. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // row left and top are in the RecyclerView's coordinates, so the centre point is too; this
        // is where the events are dispatched.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the pair reads as an instant tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
