/*
 * Robolectric test of the launch path from the splash screen into the main screen, and of how the
 * bottom bar, the view pager and the toolbar title stay in step in both directions. The intent the
 * splash started is reused to build the main activity, so the main screen is created the way the
 * splash launched it. Selecting each bar item must move the pager to the same index and set the
 * toolbar title to that item's title. Moving the pager back down must check the matching bar item.
 */
package com.pelrifen.tvserialvideostatus.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainScreenWhoseBottomBarAndPagesFollowEachOther() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // By the end of setup the splash must already have started the main screen and be
        // finishing.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Running the main looper lets work posted during creation finish before the pager, bar
        // and toolbar are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView bar = main.findViewById(R.id.bottom_view);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Index i of this array must match bar menu item i, because the loops below pair them by
        // position.
        Class<?>[] pages = {CategoryFragment.class, HomeFragment.class, PopularFragment.class,
                LibraryFragment.class, com.pelrifen.tvserialvideostatus.status.StatusFragment.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        // The screen opens on index 1, the HomeFragment slot, not on the first page.
        assertEquals(1, pager.getCurrentItem());

        Menu menu = bar.getMenu();
        for (int i = 0; i < pages.length; i++) {
            // Selecting by item id goes through the bar's selection handling, and idling lets any
            // posted page change settle before the checks.
            bar.setSelectedItemId(menu.getItem(i).getItemId());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
            assertEquals(menu.getItem(i).getTitle(), toolbar.getTitle());
        }
        // In the reverse direction the pager is driven directly, and the bar's checked item and
        // the toolbar title must follow it.
        for (int i = pages.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            assertTrue(menu.getItem(i).isChecked());
            assertEquals(menu.getItem(i).getTitle(), toolbar.getTitle());
        }
    }
}
