/*
 * Covers MainActivity's toolbar actions and options sheet: the intents each option starts, the
 * store web page used when no app takes the market link, the exit that needs a second back press,
 * the update dialog, and the bottom bar that slides away on scroll. Setup makes AsyncTasks run on
 * the calling thread and idles the main looper, so the activity's version check has finished
 * before each test begins. Helpers open the sheet from the settings menu item, read its rows as
 * TextViews, and click the row whose text matches a string resource, returning the next started
 * intent.
 */
package com.pelrifen.tvserialvideostatus.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.MoreAppActivity;
import com.pelrifen.tvserialvideostatus.PrivacyPolicyActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.search.TrendSearchActivity;
import com.pelrifen.tvserialvideostatus.upload_video.UploadActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOptionsTest {

    /**
     * Shared by the market URI and the web store URL, so both forms are checked against the same
     * app id.
     */
    private static final String STORE = "details?id=com.pelrifen.tvserialvideostatus";
    private MainActivity main;

    @Before
    public void setUp() {
        // The update check's store fetch runs on the calling thread, so it has ended when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the main looper has due now, without moving its clock.
        idle(0);
    }

    private void idle(long ms) {
        // idleFor moves the paused looper's clock forward and runs what falls due; the back-press
        // and scroll tests rely on it to pass time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent next() {
        // Each call takes the next started intent off the shadow's queue, or returns null if none
        // is left.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the options sheet from the toolbar and returns its rows. */
    private List<TextView> openSheet() {
        shadowOf(main).clickMenuItem(R.id.main_setting);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The rows are the children of the content view's first child; each is cast to TextView,
        // so any other child type would throw.
        ViewGroup list = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Reopens the sheet on every call and matches the row by its resource text, so row order does
     * not matter.
     */
    private Intent choose(int title) {
        for (TextView row : openSheet()) {
            if (row.getText().toString().equals(main.getString(title))) {
                row.performClick();
                return next();
            }
        }
        throw new AssertionError("no row " + main.getString(title));
    }

    @Test
    public void toolbarOpensSearchUploadAndOptions() {
        shadowOf(main).clickMenuItem(R.id.main_search);
        Intent search = next();
        assertEquals(TrendSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search action passes PagerType 1 to TrendSearchActivity.
        assertEquals(1, search.getIntExtra("PagerType", 0));
        shadowOf(main).clickMenuItem(R.id.main_upload);
        assertEquals(UploadActivity.class.getName(), next().getComponent().getClassName());
        // On the Home page the sheet has six rows.
        assertEquals(6, openSheet().size());
    }

    @Test
    public void sortIsOfferedOnHomePageOnly() {
        assertEquals(main.getString(R.string.sort_video), openSheet().get(0).getText().toString());
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        List<TextView> rows = openSheet();
        // Moving to page 2 drops the sort row, leaving five rows with request_video first.
        assertEquals(5, rows.size());
        assertEquals(main.getString(R.string.request_video), rows.get(0).getText().toString());
    }

    @Test
    public void optionsStartTheirIntents() {
        // The request option wraps a mailto SENDTO intent in a chooser; the inner intent is read
        // from EXTRA_INTENT.
        Intent chooser = choose(R.string.request_video);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(main.getString(R.string.email_id_for_mail), mail.getData().getSchemeSpecificPart());

        // Without the browser-only setup, the rate option's market URI is started directly.
        assertEquals("market://" + STORE, choose(R.string.rate_app).getData().toString());

        Intent share = choose(R.string.share_app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_description), share.getStringExtra(Intent.EXTRA_TEXT));

        Intent privacy = choose(R.string.privacy_policy);
        // Building PrivacyPolicyActivity from the started intent checks that its WebView loads the
        // URL resource, and that the home button finishes it.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());

        Intent more = choose(R.string.more_app);
        MoreAppActivity apps = Robolectric.buildActivity(MoreAppActivity.class, more).setup().get();
        web = apps.findViewById(R.id.web_view);
        assertEquals(main.getString(R.string.more_app_url), shadowOf(web).getLastLoadedUrl());
    }

    /** Leaves a browser as the only app: the market scheme no longer resolves. */
    private Uri withoutStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException, as the market URI now does, while the http store URL resolves
        // to the added browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        return web.getData();
    }

    @Test
    public void rateAppFallsBackToStoreWebPageWithoutStoreApp() {
        Uri web = withoutStoreApp();
        // The rate option must start the web store URL in place of the market one.
        assertEquals(web, choose(R.string.rate_app).getData());
    }

    @Test
    public void backLeavesOnlyOnSecondPressWithinTwoSeconds() {
        main.onBackPressed();
        // The first press only shows the toast and keeps the activity open.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms passes, more than the two seconds, so the next press counts as a first press
        // again.
        idle(2100);
        ShadowToast.reset();
        main.onBackPressed();
        // After the reset, exactly one toast means this press showed the warning again without
        // exiting.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        idle(1500);
        main.onBackPressed();
        // This press comes 1500 ms after the previous one, within two seconds, so the activity
        // finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckWithoutStoreShowsNoDialog() {
        // The version check already ran in setup on the calling thread, and it left no alert
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDialogNamesStoreVersionAndOpensStore() throws Exception {
        // storeVersion is private, so reflection sets it before each onVersionFetched call; the
        // task is given "1.0" as the current version.
        MainActivity.VersionCheckTask task = main.new VersionCheckTask("1.0", main);
        Field store = MainActivity.VersionCheckTask.class.getDeclaredField("storeVersion");
        store.setAccessible(true);
        // Neither "0.9" nor the text "Varies with device" may raise the dialog against "1.0".
        for (String notNewer : new String[]{"0.9", "Varies with device"}) {
            store.set(task, notNewer);
            task.onVersionFetched(new JSONObject());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        store.set(task, "2.5");
        task.onVersionFetched(new JSONObject());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // The dialog cannot be cancelled, and its message carries the store version with a space
        // on each side.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(" 2.5 "));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's store launch runs through the main looper, so it is idled before the intent
        // is read.
        idle(0);
        assertEquals("market://" + STORE, next().getData().toString());

        Uri web = withoutStoreApp();
        // Shown again with the store app gone, the same button must open the web store URL.
        task.showUpdateDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(web, next().getData());
    }

    @Test
    public void bottomBarSlidesWithScrollAndReturnsOnPageChange() {
        CoordinatorLayout layout = main.findViewById(R.id.product_clMainView);
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationView bar = main.findViewById(R.id.bottom_view);
        // The layout accepts a vertical nested scroll from the pager, so the bar's behavior
        // receives the scroll deltas below.
        assertTrue(layout.onStartNestedScroll(pager, pager, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        int[] consumed = new int[2];
        layout.onNestedPreScroll(pager, 0, 20, consumed, ViewCompat.TYPE_TOUCH);
        // A 20 px downward scroll moves the bar down by 20 px.
        assertEquals(20f, bar.getTranslationY(), 0f);
        layout.onNestedPreScroll(pager, 0, 1000, consumed, ViewCompat.TYPE_TOUCH);
        // A 1000 px scroll is clamped to the bar's height, so the bar is fully hidden but no
        // further.
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0f);
        layout.onNestedPreScroll(pager, 0, -1000, consumed, ViewCompat.TYPE_TOUCH);
        // Scrolling back clamps to 0, so the bar is fully shown.
        assertEquals(0f, bar.getTranslationY(), 0f);
        layout.onNestedPreScroll(pager, 0, 1000, consumed, ViewCompat.TYPE_TOUCH);
        pager.setCurrentItem(2);
        idle(300);
        // Changing page brings the bar back; 300 ms is idled so the return can finish before the
        // check.
        assertEquals(0f, bar.getTranslationY(), 0f);
    }
}
