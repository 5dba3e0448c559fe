package com.pelrifen.tvserialvideostatus.category;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PopularFragmentTest {

    @Test
    public void popularListsMostViewedVideosWithBanners() {
        StubServer server = TestSupport.startServer();
        try {
            PopularFragment popular = HomeFragmentTest.page(HomeFragmentTest.startMain(), PopularFragment.class);
            TestSupport.idleUntil(() -> popular.items.size() == 17 && popular.mFPopularRvPopularList.getChildCount() > 2);
            assertEquals(HomeFragmentTest.MOST_VIEWED, HomeFragmentTest.layout(popular.items));
            View row = popular.mFPopularRvPopularList.getLayoutManager().findViewByPosition(1);
            assertEquals("Comedy • 2300 views", ((TextView) row.findViewById(R.id.iVideo_txtCategoryAndViewCount)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
