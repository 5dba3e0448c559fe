/*
 * Runs the app's main screen: a five-page ViewPager kept in step with a bottom navigation bar, a
 * toolbar whose title and search action follow the current page, and a settings sheet with sort,
 * request, rate, share, privacy and more-apps actions. onCreate binds the views, starts a
 * background store-version check, collapses a zero-height bottom sheet, and wires two listeners:
 * the tab listener moves the pager, and the page listener checks the matching tab, retitles the
 * toolbar and rebuilds the options menu. Both listeners set sortHidden, which decides whether the
 * sheet offers sorting. A chosen sort order is saved in preferences and passed to the home page's
 * fragment.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.MoreAppActivity;
import com.pelrifen.tvserialvideostatus.PrivacyPolicyActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.SplashActivity;
import com.pelrifen.tvserialvideostatus.category.adapter.MainPagerAdapter;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse;
import com.pelrifen.tvserialvideostatus.search.TrendSearchActivity;
import com.pelrifen.tvserialvideostatus.status.StatusFragment;
import com.pelrifen.tvserialvideostatus.upload_video.UploadActivity;
import com.pelrifen.tvserialvideostatus.utils.PreferenceUtils;
import com.pelrifen.tvserialvideostatus.widget.BottomNavigationViewBehavior;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.bottom_view)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.product_clMainView)
    CoordinatorLayout mProductClMainView;
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * The tab that onPageSelected last checked; while it is null, that method unchecks menu item 0
     * instead.
     */
    MenuItem selectedMenuItem;
    /**
     * True on every page except home (index 1); showOptionsSheet leaves out the sort entry while
     * it is true.
     */
    boolean sortHidden;
    HomeFragment homeFragment;

    CategoryFragment categoryFragment;
    /**
     * Static, so every instance shares these lists, and each run of onCreate replaces both with
     * new empty lists.
     */
    public static ArrayList<CategoryResponse.Category> categoryList;
    public static ArrayList<CategoryResponse.Language> languageList;
    PopularFragment popularFragment;
    LibraryFragment libraryFragment;
    StatusFragment statusFragment;
    /**
     * sortOrder is the value stored in preferences and sortIndex is the dialog row; the two scales
     * swap 0 and 1 and agree on 2.
     */
    private int sortOrder;
    private int sortIndex;
    private boolean hideSearch;
    /**
     * Set by the first back press and cleared by a Runnable posted 2000 ms later.
     */
    boolean backPressedOnce = false;
    private BottomSheetBehavior bottomSheetBehavior;
    int sortSetting;

    //disable shifting mode of the bottom navigation items
    @SuppressLint("RestrictedApi")
    private void disableShiftMode(BottomNavigationView view) {
        // Reaches the private "mShiftingMode" field by reflection; if the field is missing or not
        // accessible, the exception is swallowed and the loop over the items is skipped.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the accessibility flag once the value is written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    //add fragments to viewpager
    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in the order categories 0, home 1, popular 2, library 3, status 4; the
        // tab and page listeners in onCreate depend on these indices, and the sort dialog reaches
        // homeFragment through its field.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        categoryFragment = new CategoryFragment();
        homeFragment = new HomeFragment();
        popularFragment = new PopularFragment();
        libraryFragment = new LibraryFragment();
        statusFragment = new StatusFragment();
        adapter.addFragment(categoryFragment);
        adapter.addFragment(homeFragment);
        adapter.addFragment(popularFragment);
        adapter.addFragment(libraryFragment);
        adapter.addFragment(statusFragment);
        viewPager.setAdapter(adapter);
        // Opens on the home page, matching the tab selected in onCreate.
        viewPager.setCurrentItem(1);
    }

    private void showBottomNavigation() {
        // Cancels any running animation and slides the bar back to its resting offset of 0 over
        // 200 ms.
        mBottomNavigationView.clearAnimation();
        mBottomNavigationView.animate().translationY(0).setDuration(200L);
    }

    private void showOptionsSheet() {
        // Menu ids 1 to 6 are the keys that onSheetItemSelected switches on; id 1 (sort) is added
        // only while sortHidden is false, so it appears only on the home page.
        Menu menu = new com.kennyc.bottomsheet.menu.BottomSheetMenu(this);
        if (!sortHidden)
            menu.add(0, 1, 0, R.string.sort_video).setIcon(R.drawable.ic_filter_sheet);
        menu.add(0, 2, 0, R.string.request_video).setIcon(R.drawable.ic_request_sheet);
        menu.add(0, 3, 0, R.string.rate_app).setIcon(R.drawable.ic_rate_app_sheet);
        menu.add(0, 4, 0, R.string.share_app).setIcon(R.drawable.ic_share_app_sheet);
        menu.add(0, 5, 0, R.string.privacy_policy).setIcon(R.drawable.ic_privacy_policy);
        menu.add(0, 6, 0, R.string.more_app).setIcon(R.drawable.ic_more_apps);

        new BottomSheet.Builder(this).setMenu(menu).setListener(new BottomSheetListener() {
            @Override
            public void onSheetDismissed(BottomSheet bottomSheet, Object data, int menuId) {

            }

            @Override
            public void onSheetShown(BottomSheet bottomSheet, Object data) {

            }

            @Override
            public void onSheetItemSelected(BottomSheet bottomSheet, MenuItem menuItem, Object data) {
                switch (menuItem.getItemId()) {
                    case 1:

                        // Reads the saved order, defaulting to 1 when none is stored, and converts
                        // it to a dialog row: stored 0 gives row 1, stored 1 gives row 0, and any
                        // other value gives row 2. With nothing saved, the first row is
                        // preselected.
                        sortSetting = PreferenceUtils.getInt(getApplicationContext(), "video_details", "select_sort", 1);
                        if (sortSetting == 0)
                            sortIndex = 1;
                        else if (sortSetting == 1)
                            sortIndex = 0;
                        else
                            sortIndex = 2;
                        new MaterialDialog.Builder(MainActivity.this)
                                .title(R.string.sort_video_by)
                                .items(R.array.sort)
                                .itemsColor(getResources().getColor(R.color.black))
                                .iconRes(R.drawable.ic_filter_sheet)
                                .itemsCallbackSingleChoice(sortIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                        // Inverse of the mapping above: row 0 saves 1, row 1 saves
                                        // 0 and row 2 saves 2, so reopening the dialog preselects
                                        // the row just picked.
                                        if (which == 0)
                                            sortOrder = 1;
                                        else if (which == 1)
                                            sortOrder = 0;
                                        else
                                            sortOrder = 2;

                                        PreferenceUtils.saveInt(getApplicationContext(), "video_details", "select_sort", sortOrder);
                                        // The home fragment reloads its videos in the new order as
                                        // soon as a row is chosen; returning true lets the dialog
                                        // accept the selection.
                                        homeFragment.refreshVideos(sortOrder);
                                        return true;
                                    }
                                })
                                .positiveText(R.string.done_capital).show();
                        break;
                    case 2:
                        // Builds a mailto address from a string resource with a fixed subject and
                        // lets the user pick the mail app through a chooser.
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email_id_for_mail), null));
                        i.putExtra(Intent.EXTRA_SUBJECT, "Request");
                        startActivity(Intent.createChooser(i, "Send email..."));
                        break;
                    case 3:
                        rateApp();
                        break;
                    case 4:
                        // Sends the share text as plain text and starts it directly, without a
                        // chooser.
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description));
                        share.setType("text/plain");
                        startActivity(share);
                        break;
                    case 5:
                        openActivity(PrivacyPolicyActivity.class);
                        break;
                    case 6:
                        openActivity(MoreAppActivity.class);
                        break;

                }
            }
        }).show();
    }

    /**
     * Reads the installed versionName and starts VersionCheckTask, which compares it with the
     * store's version off the main thread and may show the update dialog afterwards.
     */
    public void checkForUpdate() {
        String currentVersion = null;
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        currentVersion = info.versionName;
        // The empty argument array is passed through doInBackground, and fetchStoreVersion does
        // not read it.
        new VersionCheckTask(currentVersion, this).execute(new String[0]);
    }

    @Override
    public void onBackPressed() {
        // Exits only on a second press within 2000 ms of the first; otherwise it shows a hint and
        // arms the flag, which the delayed Runnable clears so that a later press starts over.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;

        showToast("Please click BACK again to exit");


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //initilize toolbar
        setupToolbar(mToolbar, getString(R.string.categories));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Started early, but the dialog can appear only after the fetch returns, and only if the
        // activity is not finishing.
        checkForUpdate();
        languageList = new ArrayList<>();
        categoryList = new ArrayList<>();
        // The container acts as a bottom sheet with a peek height of 0, so when collapsed it is
        // fully out of sight; of all the states, the callback acts only on STATE_EXPANDED, where
        // it sets that same state again.
        bottomSheetBehavior = BottomSheetBehavior.from(mContainer);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:

                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:

                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:

                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // Set before the listener below is attached, so this only marks the home tab and does not
        // move the pager.
        mBottomNavigationView.setSelectedItemId(R.id.menu_home);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Runs only on KitKat and above; earlier versions keep the default shifting items.
            disableShiftMode(mBottomNavigationView);
        }
        // Each tab moves the pager to its page index; the library case also slides the bar back
        // into view here, and each case sets sortHidden to true except home.
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_categories:
                        sortHidden = true;
                        mViewpager.setCurrentItem(0);
                        break;
                    case R.id.menu_home:
                        sortHidden = false;
                        mViewpager.setCurrentItem(1);
                        break;
                    case R.id.menu_popular:
                        sortHidden = true;
                        mViewpager.setCurrentItem(2);
                        break;
                    case R.id.menu_library:
                        sortHidden = true;
                        mViewpager.setCurrentItem(3);
                        mBottomNavigationView.clearAnimation();
                        mBottomNavigationView.animate().translationY(0).setDuration(200L);
                        break;
                    case R.id.menu_status:
                        sortHidden = true;
                        // Read by onCreateOptionsMenu to hide the search action; onPageSelected
                        // sets it for every page.
                        hideSearch = true;
                        mViewpager.setCurrentItem(4);
                        break;

                }
                if (mToolbar != null)
                    mToolbar.setTitle(item.getTitle());
                // Returning true marks the tapped tab as selected.
                return true;
            }
        });
        // A limit of 4 with five pages keeps every page attached from any position, so no fragment
        // is torn down when the user switches tabs.
        mViewpager.setOffscreenPageLimit(4);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unchecks the previously remembered tab and checks the one at the page's index,
                // which assumes the bottom menu lists its items in the same order as the pager
                // pages.
                MenuItem tabItem = selectedMenuItem != null ? selectedMenuItem : mBottomNavigationView.getMenu().getItem(0);
                tabItem.setChecked(false);
                mBottomNavigationView.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = mBottomNavigationView.getMenu().getItem(position);
                if (mToolbar != null)
                    mToolbar.setTitle(selectedMenuItem.getTitle());
                // Only the status page hides the search action; the menu is rebuilt to match.
                hideSearch = position == 4;
                // Makes the system call onCreateOptionsMenu again so the search action follows the
                // hideSearch value just set.
                invalidateOptionsMenu();
                // Pages 0, 2, 3 and 4 fall through to the same branch; only page 1 clears
                // sortHidden.
                switch (position) {
                    case 0:

                    case 2:

                    case 3:

                    case 4:
                        sortHidden = true;
                        showBottomNavigation();
                        break;
                    case 1:
                        sortHidden = false;
                        showBottomNavigation();
                }
            }
        });
        // Runs after both listeners are attached, so the pager's first selection passes through
        // onPageSelected.
        setupViewPager(mViewpager);
        // The cast needs the bar's parent to be a CoordinatorLayout; the custom behavior replaces
        // whatever behavior the layout declared.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mBottomNavigationView
                .getLayoutParams();
        BottomNavigationViewBehavior behavior = new BottomNavigationViewBehavior();
        layoutParams.setBehavior(behavior);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated fresh on each rebuild, so the search item's visibility is set from
        // hideSearch each time; returning true always shows the menu.
        getMenuInflater().inflate(R.menu.main_tab_menu, menu);
        MenuItem item = menu.findItem(R.id.main_search);
        if (hideSearch) {
            item.setVisible(false);
            return true;
        } else {
            item.setVisible(true);
            return true;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_search:
                // Opens the search screen with the extra "PagerType" set to 1, passing the
                // toolbar's search action view to openActivityFromView.
                openActivityFromView(TrendSearchActivity.class, findViewById(R.id.main_search), "PagerType", 1);
                return true;
            case R.id.main_upload:
                openActivity(UploadActivity.class);
                return true;
            case R.id.main_setting:
                showOptionsSheet();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground runs fetchStoreVersion off the main thread, and onPostExecute passes its
     * result to onVersionFetched on the main thread. The store version travels in the storeVersion
     * field, not in the returned object; context is the activity that started the task.
     */
    public class VersionCheckTask extends AsyncTask {

        private String storeVersion;
        private String currentVersion;
        private Context context;

        public VersionCheckTask(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }


        /**
         * On IOException, or when the selector matches nothing, storeVersion stays null and no
         * dialog is shown. The returned JSONObject is always empty.
         */
        protected JSONObject fetchStoreVersion(String... params) {

            try {

                // Loads the store page for this package with a 30-second timeout, takes the first
                // element matching the CSS selector, and keeps only that element's own text.
                storeVersion = org.jsoup.Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30 * 1000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .ownText();

            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }

            return new JSONObject();
        }

        protected void onVersionFetched(JSONObject jsonObject) {
            // Only a store version above the installed one triggers the dialog.
            if (storeVersion != null && isNewer(storeVersion, currentVersion)) {
                // The cast to Activity relies on context being an Activity; checkForUpdate always
                // passes the MainActivity itself.
                if (!(context instanceof SplashActivity))
                    if (!((Activity) context).isFinishing()) {
                        showUpdateDialog();
                    }

            }
            super.onPostExecute(jsonObject);
        }

        /**
         * Compares dotted numbers part by part; text that is not such a number is never newer.
         */
        private boolean isNewer(String store, String current) {
            // Missing parts count as 0. For example, "1.10" against "1.9" gives a difference of 0
            // at part 0 and 10 - 9 = 1 at part 1, so it returns true; "2.0" against "2" compares 2
            // with 2 and then 0 with the padded 0, so it falls through to false.
            String[] storeParts = store.trim().split("\\.");
            String[] currentParts = current.trim().split("\\.");
            try {
                for (int i = 0; i < Math.max(storeParts.length, currentParts.length); i++) {
                    int difference = (i < storeParts.length ? Integer.parseInt(storeParts[i]) : 0)
                            - (i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0);
                    if (difference != 0)
                        return difference > 0;
                }
            } catch (NumberFormatException e) {
                return false;
            }
            // Equal versions are not newer.
            return false;
        }


        public void showUpdateDialog() {
            // The dialog cannot be cancelled and has only an Update button; its message puts the
            // store version between two string resources.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));

            alertDialogBuilder
                    .setMessage(context.getString(R.string.youAreNotUpdatedMessage) + " " + storeVersion + context.getString(R.string.youAreNotUpdatedMessage1))
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Without a store app, the store's web page opens instead, as in rateApp.
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                            dialog.cancel();
                        }
                    });

            alertDialogBuilder.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast succeeds because checkForUpdate passes a String[] to execute.
            return fetchStoreVersion((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVersionFetched((JSONObject) result);
        }
    }

    private void rateApp() {
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task; if no app handles the
        // market: scheme, the store's web page opens instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }
}
