/*
 * Robolectric tests for a category's video list and its two sort columns, run against a stub
 * server that is started before each test and stopped after it. Setup opens the list for category
 * 2, named Sad, and waits for the first load. Each tap on a column then waits for items again
 * before anything reads it. assertSort checks in one place the latest toast, both column labels,
 * which column is highlighted, the arrow's vertical scale and the resulting title order.
 */
package com.pelrifen.tvserialvideostatus.category;

import static com.pelrifen.tvserialvideostatus.category.CategoryFragmentTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.TestSupport;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * These are the titles of the three Sad videos the stub server returns; the tests compare
     * different orderings of them.
     */
    private static final String LONELY = "Lonely Evening Walk", TEARS = "Tears of the Mother", GOODBYE = "Goodbye at the Station";
    private StubServer server;
    private VideoListActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("category_id", 2).putExtra("category_name", "Sad");
        activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // items is filled asynchronously, so the test waits for a non-empty list before making any
        // assertion.
        TestSupport.idleUntil(() -> !activity.items.isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks a sort column, then waits as setUp does until items is non-empty before the caller
     * reads it.
     */
    private void tap(View column) {
        column.performClick();
        TestSupport.idleUntil(() -> !activity.items.isEmpty());
    }

    @Test
    public void popularityToggleReordersList() {
        assertEquals(Arrays.asList(LONELY, TEARS, GOODBYE), titles(activity.items));
        tap(activity.layoutSortByDownload);
        assertEquals(Arrays.asList(GOODBYE, LONELY, TEARS), titles(activity.items));
    }

    @Test
    public void toggleSequenceFromStart() {
        // Initial state: the new/old column is active, sorting new to old, with its arrow at scale
        // 1.
        assertSort("New to old", "New to old", activity.txtSortNewAndOld, activity.imgArrowNewAndOld, 1, LONELY, TEARS, GOODBYE);
        tap(activity.layoutSortByNewAndOld);
        // Tapping the same column again reverses the order, shows Old to new and flips its arrow
        // to scale -1.
        assertSort("Old to new", "Old to new", activity.txtSortNewAndOld, activity.imgArrowNewAndOld, -1, GOODBYE, TEARS, LONELY);
        tap(activity.layoutSortByDownload);
        // Switching to the popularity column starts at Most popular with its arrow at 1, while the
        // new/old label keeps Old to new.
        assertSort("Most popular", "Old to new", activity.txtSortDownload, activity.imgArrowDownload, 1, GOODBYE, LONELY, TEARS);
        tap(activity.layoutSortByDownload);
        assertSort("Least popular", "Old to new", activity.txtSortDownload, activity.imgArrowDownload, -1, TEARS, LONELY, GOODBYE);
        // the new/old column remembers old-to-new and flips back
        tap(activity.layoutSortByNewAndOld);
        assertSort("New to old", "New to old", activity.txtSortNewAndOld, activity.imgArrowNewAndOld, 1, LONELY, TEARS, GOODBYE);
    }

    /**
     * The arrow scale is compared with a delta of zero, so it must be exactly 1 or -1. The
     * popularity label reads Most popular in every state, even when the toast says Least popular.
     */
    private void assertSort(String toast, String newOldLabel, TextView active, ImageView arrow, float arrowScale, String... titles) {
        TextView other = active == activity.txtSortDownload ? activity.txtSortNewAndOld : activity.txtSortDownload;
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(newOldLabel, activity.txtSortNewAndOld.getText().toString());
        assertEquals("Most popular", activity.txtSortDownload.getText().toString());
        // The active column takes the darker color and the other column the lighter one.
        assertEquals(Color.parseColor("#152227"), active.getCurrentTextColor());
        assertEquals(Color.parseColor("#9fa4a6"), other.getCurrentTextColor());
        assertEquals(arrowScale, arrow.getScaleY(), 0);
        assertEquals(Arrays.asList(titles), titles(activity.items));
    }
}
