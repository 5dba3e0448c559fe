/*
 * Robolectric tests for the Popular page, run against a stub HTTP server that is started per test
 * and stopped in finally. The first test reaches the page through HomeFragmentTest helpers, waits
 * for the list and its RecyclerView rows, and compares the layout with the most-viewed order. The
 * second test destroys the main screen while its requests are still pending and then lets the late
 * responses complete.
 */
package com.pelrifen.tvserialvideostatus.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TestSupport;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PopularFragmentTest {

    @Test
    public void popularListsMostViewedVideosWithBanners() {
        StubServer server = TestSupport.startServer();
        try {
            PopularFragment popular = HomeFragmentTest.page(HomeFragmentTest.startMain(), PopularFragment.class);
            // The wait needs both the expected 17 entries and at least three laid-out rows,
            // because findViewByPosition below returns null for a row that has not been laid out.
            TestSupport.idleUntil(() -> popular.items.size() == 17 && popular.mFPopularRvPopularList.getChildCount() > 2);
            assertEquals(HomeFragmentTest.MOST_VIEWED, HomeFragmentTest.layout(popular.items));
            View row = popular.mFPopularRvPopularList.getLayoutManager().findViewByPosition(1);
            // The label joins the category and the view count with a bullet.
            assertEquals("Comedy • 2300 views", ((TextView) row.findViewById(R.id.iVideo_txtCategoryAndViewCount)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void homeAndPopularDropResponsesThatArriveAfterTheScreenIsGone() {
        StubServer server = TestSupport.startServer();
        try {
            // The server answers only once the screen is gone.
            synchronized (server) {
                // The whole lifecycle, through destroy, runs while the server's monitor is held.
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            }
            okhttp3.Dispatcher calls = TheVideoStatusApp.getInstance().getHttpClient().dispatcher();
            // Waiting until OkHttp's dispatcher has no running calls means every delayed response
            // has been handled; idling the main looper afterwards runs any callbacks those
            // responses posted, and the test passes only if none of them throws.
            TestSupport.idleUntil(() -> calls.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
    }
}
