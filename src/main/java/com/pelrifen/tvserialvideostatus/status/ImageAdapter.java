/*
 * Shows status images in a RecyclerView, one item_status row per MediaItem, and turns taps on each
 * row into actions on the host activity. onCreateViewHolder inflates a row and binds its views.
 * onBindViewHolder hides the play icon, loads the thumbnail from the item's path and sets four
 * click listeners. Share, save and WhatsApp taps pass the path to BaseActivity helpers, and the
 * WhatsApp tap only does so when that app is installed. A thumbnail tap opens DisplayActivity with
 * the MediaItem when a network is available. The host must be a BaseActivity, since the listeners
 * cast to it.
 */
package com.pelrifen.tvserialvideostatus.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter displays a list of status images and handles save, share, and
 * WhatsApp click listeners for each image.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * This is the caller's list itself, not a copy. getItemCount and every click read from it, so
     * it must not be null.
     */
    public ArrayList<MediaItem> items;

    public ImageAdapter(Activity activity, ArrayList<MediaItem> items) {
        this.activity = activity;

        this.items = items;
    }

    /**
     * Returns true when PackageManager has an entry for packageName and false when
     * getApplicationInfo throws NameNotFoundException. For example, com.whatsapp on a device
     * without WhatsApp gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Hidden on every bind, so a recycled row never shows the play icon in this image list.
        viewHolder.mIStatusIvPlay.setVisibility(View.GONE);
        viewHolder.bind(position);
    }

    /**
     * Passes attachToRoot as false because RecyclerView attaches the row itself. The parent is
     * still passed so the row's layout params are resolved against it.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.item_status, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iStatus_ivLogo)
        ImageView mIStatusIvLogo;
        @BindView(R.id.iStatus_ivShare)
        ImageView mIStatusIvShare;
        @BindView(R.id.iStatus_ivWhatsapp)
        ImageView mIStatusIvWhatsapp;
        @BindView(R.id.iStatus_ivSave)
        ImageView mIStatusIvSave;
        @BindView(R.id.iStatus_ivPlay)
        ImageView mIStatusIvPlay;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each listener captures position and reads items.get(position) when tapped, not when
         * bound. A view keeps one OnClickListener, so these replace the listeners from the row's
         * previous binding.
         */
        void bind(final int position) {
            BaseActivity.loadImage(activity, mIStatusIvLogo, items.get(position).getPath(),
                    R.drawable.status_placeholder, R.drawable.status_placeholder);
            mIStatusIvWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the package first, so a missing WhatsApp gives a message instead of a
                    // share attempt.
                    if (ImageAdapter.isAppInstalled(activity, "com.whatsapp")) {
                        ((BaseActivity) activity).shareOnWhatsApp(items.get(position).getPath());
                    } else {
                        ((BaseActivity) activity).showMessage(activity.getResources().getString(R.string.whatsapp_not_installed));
                    }
                }
            });
            mIStatusIvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) activity).saveFile(items.get(position).getPath());
                }
            });
            mIStatusIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Building a File does not check that the path exists, so shareFile receives
                    // it either way.
                    File file = new File(items.get(position).getPath());
                    ((BaseActivity) activity).shareFile(file);
                }
            });
            mIStatusIvLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the application instance for the network check. With no network, a
                    // short toast is shown and nothing opens.
                    if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                        Intent intent = new Intent(activity, DisplayActivity.class);
                        // Passes the whole MediaItem under the key images, not just its path.
                        intent.putExtra("images", items.get(position));
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.error_network_no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
