/*
 * Shows the locally stored watch history as a vertical list of videos with banner ads mixed in.
 * loadHistory reads every row from HistoryDatabase into the shared items list and hands that list
 * to WatchHistoryAdapter. It then inserts an AdView at each multiple-of-four index and loads those
 * ads one after another, starting at index 0. The adapter relies on the same layout and treats
 * each index divisible by four as an ad. A removal from the adapter deletes the entry from the
 * database and rebuilds the whole list, and the lifecycle callbacks pause, resume and destroy each
 * AdView still in the list.
 */
package com.pelrifen.tvserialvideostatus.local;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.database.HistoryDatabase;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.widget.DividerItemDecoration;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class WatchHistoryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mAVideoListRvVideoList;
    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mAVideoListSrlVideoView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.aVideoList_flView)
    FrameLayout mAVideoMainView;

    /**
     * Mixed list of VideoResponse.Video entries and AdView slots; the adapter holds this same
     * object, so any change made here is what it reads.
     */
    ArrayList<Object> items;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    HistoryDatabase historyDatabase;
    /**
     * Holder for the row being read in loadHistory; a new instance is made for each row, so every
     * list entry is a separate object.
     */
    VideoResponse.Video currentVideo;

    // Loads the banner at the given position; once it loads or fails, the next banner slot is loaded.
    private void loadBannerAd(final int itemPosition) {
        // Ends the chain: with 5 items (ad, three videos, ad), loading goes to 0, then 4, and 8
        // stops here.
        if (itemPosition >= items.size()) {
            return;
        }

        Object item = items.get(itemPosition);
        // Stepping by four only works while every multiple-of-four index holds an AdView, as
        // insertAdSlots arranges; anything else aborts with ClassCastException.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + itemPosition
                    + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Both outcomes continue the chain, so one failed ad does not stop later slots from
        // loading, and loads run one at a time rather than all at once.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(itemPosition + 4);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(itemPosition + 4);
            }
        });

        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadHistory() {
        destroyAds(items);
        // The list is emptied so that a reload after a removal starts over instead of appending to
        // the old entries.
        items.clear();
        Cursor cursor = historyDatabase.getAllHistory();
        // An empty history shows a message-only error view, with no image, subtitle or retry
        // button.
        if (cursor.getCount() == 0) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_watch_history_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                currentVideo = new VideoResponse.Video();
                // v_id, v_language_id and v_video_of_day are read as text and parsed here; a value
                // that is not an integer makes parseInt throw NumberFormatException.
                currentVideo.setVideoId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("v_id"))));
                currentVideo.setThumbnail(cursor.getString(cursor.getColumnIndex("v_thumbnail")));
                currentVideo.setPath(cursor.getString(cursor.getColumnIndex("v_path")));
                currentVideo.setSize(cursor.getString(cursor.getColumnIndex("v_size")));
                currentVideo.setViews(cursor.getString(cursor.getColumnIndex("v_view")));
                currentVideo.setCategoryName(cursor.getString(cursor.getColumnIndex("v_category")));
                currentVideo.setTitle(cursor.getString(cursor.getColumnIndex("v_title")));
                currentVideo.setLanguageName(cursor.getString(cursor.getColumnIndex("v_language")));
                currentVideo.setLanguageId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("v_language_id"))));
                currentVideo.setVideoOfDay(Integer.parseInt(cursor.getString(cursor.getColumnIndex("v_video_of_day"))));
                items.add(currentVideo);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // The adapter is built before the ad slots are added, but it keeps a reference to this
        // same list, so the slots end up in what it reads.
        adapter = new WatchHistoryAdapter(this, items);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(mLayoutManager);
        mAVideoListRvVideoList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mAVideoListRvVideoList
                .getItemAnimator();
        // With change animations off, a changed row is rebound in place without the cross-fade
        // animation.
        itemAnimator.setSupportsChangeAnimations(false);
        mAVideoListRvVideoList.setAdapter(adapter);
        runLayoutAnimation(mAVideoListRvVideoList);

        insertAdSlots();

        // Started only after the slots exist, because loadBannerAd(0) expects an AdView at index
        // 0.
        startAdLoading();
    }

    private void startAdLoading() {
        loadBannerAd(0);
    }

    // Puts a banner ad at every fourth position, starting at the top of the list.
    private void insertAdSlots() {
        // The bound re-reads items.size() as ads are added: with 3 videos, inserting at 0 makes
        // size 4, inserting at 4 makes size 5, and 8 > 5 stops the loop. An empty history still
        // gets one ad at index 0.
        for (int i = 0; i <= items.size(); i += 4) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // Every slot uses the same banner ad unit id from resources.
            adView.setAdUnitId(getResources().getString(R.string.banner));
            items.add(i, adView);
        }
    }

    public void removeFromHistory(VideoResponse.Video video) {
        // A history row is matched by video id, category name and title together; the list is then
        // rebuilt in full, with newly created ad slots.
        historyDatabase.deleteHistory(String.valueOf(video.getVideoId()), video.getCategoryName(), video.getTitle());
        loadHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);
        mAVideoMainView.setVisibility(View.GONE);
        setupToolbar(mToolbar, getString(R.string.watch_history));
        mAVideoListSrlVideoView.setRefreshing(false);
        // Pull-to-refresh is switched off; here the list changes only when an entry is removed.
        mAVideoListSrlVideoView.setEnabled(false);
        // The database and the list must exist before loadHistory runs, because it uses both.
        historyDatabase = new HistoryDatabase(this);
        items = new ArrayList<>();
        loadHistory();
    }

    @Override
    public void onDestroy() {
        // Each banner still in the list is destroyed before the activity's own teardown.
        for (Object item : items) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Each banner is paused along with the activity and resumed again in onResume.
        for (Object item : items) {
            if (item instanceof AdView) {
                ((AdView) item).pause();
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        for (Object item : items) {
            if (item instanceof AdView) {
                ((AdView) item).resume();
            }
        }

        super.onResume();
    }

}
