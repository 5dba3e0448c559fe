/*
 * Shows a mixed feed of video rows and banner ads in a RecyclerView. The view type comes from
 * position alone, so the caller must fill the items list with an AdView at indices 0, 4, 8 and so
 * on and a VideoResponse.Video everywhere else. onCreateViewHolder inflates the layout matching
 * that type, and onBindViewHolder casts the item for that slot. Video rows get a title, a
 * category-and-views line, the language, a video-of-the-day label and a thumbnail. Banner rows
 * take the prepared AdView and move it into their own container.
 */
package com.pelrifen.tvserialvideostatus.category.adapter;

import android.app.Activity;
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
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    /**
     * The list is typed Object because it mixes the two item kinds, placed by the index rule in
     * getItemViewType.
     */
    private ArrayList<Object> items;

    public VideoAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // every fourth position is a banner ad (type 1), the rest are videos (type 0)
    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 4 and 8 give 1 while 1, 2, 3 and 5 give 0, so ten items hold
        // three ads. A wrong item kind at any slot fails later with a ClassCastException in
        // onBindViewHolder.
        return position % 4 == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Any type other than 0 is treated as a banner, which covers the only two values
        // getItemViewType returns.
        if (viewType != 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.banner_ads, parent, false);
            viewHolder = new BannerViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_video_new, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from position rather than read from the holder; both agree
        // because getItemViewType depends on position alone.
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder holder = (ViewHolder) viewHolder;

                VideoResponse.Video video = (VideoResponse.Video) items.get(position);

                holder.mIVideoTxtVideoTitle.setText(video.getTitle());
                // The view count is a String from the server and is inserted as it is; category
                // Drama with views 1200 gives "Drama • 1200 views".
                holder.mIVideoTxtCategoryAndViewCount.setText(String.format("%s • %s views", video.getCategoryName(), video.getViews()));
                holder.mIVideoTxtLanguageTitle.setText(video.getLanguageName());
                // Both branches are needed because holders are recycled: without the GONE case, a
                // label shown for one video would stay visible on a later one.
                if (video.getVideoOfDay() == 1) {
                    holder.mIVideoLblVideoOfTheDay.setVisibility(View.VISIBLE);
                } else {
                    holder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
                }
                // The thumbnail URL is the same fixed base path plus the video's thumbnail value,
                // with image_placeholder passed for both trailing image arguments.
                BaseActivity.loadImage(activity, holder.mIVideoIvThumbVideo, "http://videoserver.example/media/public/" + video.getThumbnail(),
                        R.drawable.image_placeholder, R.drawable.image_placeholder);
                break;
            case 1:
                BannerViewHolder bannerHolder = (BannerViewHolder) viewHolder;
                AdView adView = (AdView) items.get(position);
                // The row's root view serves as the container, so the banner layout's root must be
                // a ViewGroup or this cast fails.
                ViewGroup adCardView = (ViewGroup)bannerHolder.itemView;
                // A recycled banner row may still hold an ad from an earlier binding, so the
                // container is emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view may have only one parent, so if this AdView is still attached to another
                // row, addView would throw IllegalStateException; it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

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

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        AdView adView;

        BannerViewHolder(View itemView) {
            super(itemView);
            adView = this.itemView.findViewById(R.id.adView);
        }
    }

}
