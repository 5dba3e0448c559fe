/*
 * Shows WatchHistoryActivity's shared list in a RecyclerView, with each index divisible by four
 * shown as a banner ad and every other index as a watched video. Video rows reuse a general video
 * item layout: the category/view-count and video-of-the-day labels are hidden, and the language
 * label becomes a remove action that calls back into the activity. Tapping a thumbnail opens
 * VideoDetailsActivity with that video, but only when a network is available. Ad rows host the
 * AdView object stored in the list itself and move it into whichever holder is being bound.
 */
package com.pelrifen.tvserialvideostatus.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.videodetails.VideoDetailsActivity;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class WatchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The same list object that the activity fills and rebuilds; the constructor does not copy it,
     * so the item count follows the activity's current list.
     */
    private ArrayList<Object> items;

    public WatchHistoryAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Every fourth position holds a banner ad (type 1); the rest are videos (type 0).
    @Override
    public int getItemViewType(int position) {
        // This must agree with the activity's insertAdSlots: with 9 items, indexes 0, 4 and 8 are
        // ads and the other six are videos.
        if (position % 4 == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets the banner container layout.
        if (viewType != 0) {
            View bannerLayoutView = LayoutInflater.from(activity).inflate(
                    R.layout.banner_ads, parent, false);
            return new BannerViewHolder(bannerLayoutView);
        }

        View recyclerViewItem = LayoutInflater.from(activity)
                .inflate(R.layout.list_item_video_new, parent, false);

        return new ViewHolder(recyclerViewItem);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        switch (getItemViewType(position)) {
            case 0:
                final ViewHolder mainHolder = (ViewHolder) holder;
                // The cast depends on the activity's layout: an index that is not a multiple of
                // four must hold a Video, or ClassCastException is thrown.
                final VideoResponse.Video video = (VideoResponse.Video) items.get(position);
                mainHolder.mIVideoTxtVideoTitle.setText(video.getTitle());
                mainHolder.mIVideoTxtCategoryAndViewCount.setVisibility(View.GONE);
                // The language field is reused as the label of the remove action.
                mainHolder.mIVideoTxtLanguageTitle.setText(R.string.remove);
                mainHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
                // The thumbnail address is a fixed base address followed by the stored thumbnail
                // value.
                BaseActivity.loadImage(activity, mainHolder.mIVideoIvThumbVideo, "http://images.example/public/" + video.getThumbnail(), R.drawable.image_placeholder, R.drawable.image_placeholder);
                // The removal call casts the activity, so this adapter only works inside
                // WatchHistoryActivity, which then deletes the row and rebuilds the list.
                mainHolder.mIVideoTxtLanguageTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((WatchHistoryActivity) activity).removeFromHistory(video);
                    }
                });
                mainHolder.mIVideoFlVideoThumbImgHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is checked again, so an ad index
                        // never opens the details screen.
                        if (position % 4 == 0) return;
                        // Without a connection, a message is shown instead; otherwise
                        // VideoDetailsActivity receives the whole Video under the pass_video_data
                        // extra.
                        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                            Intent intent = new Intent(activity, VideoDetailsActivity.class);
                            intent.putExtra("pass_video_data", video);
                            activity.startActivity(intent);
                        } else {
                            ((BaseActivity) activity).showMessage(activity.getString(R.string.error_network_no_internet));
                        }
                    }
                });
                break;
            case 1:
                BannerViewHolder bannerHolder = (BannerViewHolder) holder;
                // The ad view lives in the list rather than in the holder, so the same AdView
                // keeps its loaded ad when rows are recycled.
                AdView adView = (AdView) items.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                // The container is emptied first, so a recycled holder never shows two ads.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent, so an AdView still attached to an earlier
                // holder is detached here; otherwise addView would throw IllegalStateException.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
        }
    }

    /**
     * Holds only the inflated banner container; its content is placed in onBindViewHolder.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, through the generated
     * ViewHolder binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iVideo_ivThumbVideo)
        ImageView mIVideoIvThumbVideo;
        @BindView(R.id.iVideo_lblVideoOfTheDay)
        TextView mIVideoLblVideoOfTheDay;
        @BindView(R.id.iVideo_flVideoThumbImgHolder)
        FrameLayout mIVideoFlVideoThumbImgHolder;
        @BindView(R.id.iVideo_txtVideoTitle)
        TextView mIVideoTxtVideoTitle;
        @BindView(R.id.iVideo_txtCategoryAndViewCount)
        TextView mIVideoTxtCategoryAndViewCount;
        @BindView(R.id.iVideo_txtLanguageTitle)
        TextView mIVideoTxtLanguageTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
