/*
 * Robolectric tests for video search from two entry points, the search action on a video list's
 * toolbar and the trend search screen, each run against a stub server started and stopped around
 * every test. submit types into the MaterialSearchView, fires the keyboard's search action, builds
 * the results screen from the intent that was started, and waits for its items. Every caller
 * therefore relies on that started intent being the search results. Further tests cover opening a
 * result's details, recent searches offered as suggestions, a search with no match, and the back
 * key closing an open search first.
 */
package com.pelrifen.tvserialvideostatus.search;

import static com.pelrifen.tvserialvideostatus.category.CategoryFragmentTest.tap;
import static com.pelrifen.tvserialvideostatus.category.CategoryFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TestSupport;
import com.pelrifen.tvserialvideostatus.category.VideoListActivity;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse.Video;
import com.pelrifen.tvserialvideostatus.search.model.SearchData.SearchRequest;
import com.pelrifen.tvserialvideostatus.videodetails.VideoDetailsActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a VideoListActivity without category extras, waits for the toolbar menu to contain
     * the search item, then triggers that item so the search view opens.
     */
    private static VideoListActivity openVideoListSearch() {
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)).setup().get();
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // findItem returns null until the menu holds the item, so the test polls for it instead of
        // looking it up once.
        TestSupport.idleUntil(() -> toolbar.getMenu().findItem(R.id.search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        return list;
    }

    /** Types the query into the search box and presses the keyboard's search key. */
    private static SearchVideoActivity submit(Activity screen, String query) {
        // The text box is taken as the search view's first child, which depends on how the library
        // lays out its view.
        EditText box = (EditText) ((MaterialSearchView) screen.findViewById(R.id.search_view)).getChildAt(0);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action must have started an activity; the results screen is built from that
        // intent, and its action bar title must equal the query.
        Intent next = shadowOf(screen).getNextStartedActivity();
        SearchVideoActivity results = Robolectric.buildActivity(SearchVideoActivity.class, next).setup().get();
        // items is expected to become non-empty even for a query with no match, because the zebra
        // test goes through this wait and then finds no titles.
        TestSupport.idleUntil(() -> !results.items.isEmpty());
        assertEquals(query, results.getSupportActionBar().getTitle());
        return results;
    }

    @Test
    public void videoListSearchListsMatchingVideos() {
        // from a Sad list, a Comedy video matches too: the search spans every category
        SearchVideoActivity results = submit(openVideoListSearch(), "mother");
        // The Comedy title comes first, ahead of the Sad one.
        assertEquals(Arrays.asList("Mother-in-law Strikes Again", "Tears of the Mother"), titles(results.items));
    }

    @Test
    public void trendSearchIsOpenAndListsMatchingVideosThatOpenDetails() {
        TrendSearchActivity trend = Robolectric.buildActivity(TrendSearchActivity.class).setup().get();
        // The trend screen opens with its search view already expanded.
        assertTrue(((MaterialSearchView) trend.findViewById(R.id.search_view)).isSearchOpen());
        SearchVideoActivity results = submit(trend, "temple");
        assertEquals(Collections.singletonList("Temple Bells at Dusk"), titles(results.items));
        TestSupport.idleUntil(() -> results.mASearchVideoRvVideoList.getChildCount() > 1);
        // Tapping adapter position 1 opens the first result, and the details intent carries that
        // same position as VIDEO_POSITION.
        tap(results.mASearchVideoRvVideoList, 1);
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Temple Bells at Dusk", ((Video) details.getSerializableExtra("pass_video_data")).getTitle());
        assertEquals(1, details.getIntExtra("VIDEO_POSITION", -1));
    }

    @Test
    public void trendSearchListsTrendingVideosAndSubmitsRecentSearches() {
        // A first search for temple runs on a separate trend screen, so the second trend screen
        // built below can offer it as a recent search.
        submit(Robolectric.buildActivity(TrendSearchActivity.class).setup().get(), "temple");
        TrendSearchActivity trend = Robolectric.buildActivity(TrendSearchActivity.class).setup().get();
        TestSupport.idleUntil(() -> !trend.items.isEmpty());
        assertEquals(Arrays.asList("Mother-in-law Strikes Again", "The Wrong Groom"), titles(trend.items).subList(0, 2));
        // The search view's second child is taken as its suggestion list, and it must end up
        // holding exactly one entry, the earlier query.
        ListView suggestions = (ListView) ((MaterialSearchView) trend.findViewById(R.id.search_view)).getChildAt(1);
        TestSupport.idleUntil(() -> suggestions.getCount() == 1);
        // Clicking suggestion 0 must start a search whose SearchRequest extra carries that query.
        suggestions.performItemClick(null, 0, 0);
        Intent results = shadowOf(trend).getNextStartedActivity();
        assertEquals("temple", ((SearchRequest) results.getSerializableExtra("search_data")).getQuery());
    }

    @Test
    public void searchFindingNothingShowsNoVideoView() {
        SearchVideoActivity results = submit(Robolectric.buildActivity(TrendSearchActivity.class).setup().get(), "zebra");
        assertEquals(Collections.emptyList(), titles(results.items));
        // A search with no match shows the error view, and its message sits in child 1.
        assertEquals(View.VISIBLE, results.mErrorView.getVisibility());
        assertEquals("No videos found", ((TextView) results.mErrorView.getChildAt(1)).getText().toString());
    }

    @Test
    public void backClosesOpenSearchFirst() {
        VideoListActivity list = openVideoListSearch();
        MaterialSearchView search = list.findViewById(R.id.search_view);
        assertTrue(search.isSearchOpen());
        // The first back press only closes the search view and leaves the screen open; the second
        // one finishes it.
        list.onBackPressed();
        assertFalse(search.isSearchOpen());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
