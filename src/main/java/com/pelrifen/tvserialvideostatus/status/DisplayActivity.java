/*
 * Shows one MediaItem, taken from the "images" extra, full screen. A path ending in ".mp4" is
 * played in the VideoView with the ImageView hidden, and any other path is loaded into the
 * ImageView through loadImage with a placeholder. Each button handler works on that same path.
 */
package com.pelrifen.tvserialvideostatus.status;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;

import java.io.File;

/**
 * One status in full: the image, or the video playing, with send, WhatsApp, save and back.
 */
public class DisplayActivity extends BaseActivity {
    @BindView(R.id.aGallery_ivThumbnail)
    ImageView mAGalleryIvThumbnail;
    @BindView(R.id.aGallery_vvThumbnailVideo)
    VideoView mAGalleryVvThumbnailVideo;
    /**
     * Set once in onCreate. Every click handler reads its path, so clicks rely on onCreate having
     * run first.
     */
    MediaItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        // Binding has to happen before the bound views are touched below.
        ButterKnife.bind(this);
        item = (MediaItem) getIntent().getSerializableExtra("images");
        // Lower-casing makes "CLIP.MP4" play as a video too. Any other extension takes the image
        // branch.
        if (item.getPath().toLowerCase().endsWith(".mp4")) {
            mAGalleryIvThumbnail.setVisibility(View.GONE);
            mAGalleryVvThumbnailVideo.setVisibility(View.VISIBLE);
            mAGalleryVvThumbnailVideo.setVideoPath(item.getPath());
            mAGalleryVvThumbnailVideo.start();
        } else {
            loadImage(this, mAGalleryIvThumbnail, item.getPath(), R.drawable.status_placeholder, R.drawable.status_placeholder);
        }
    }

    @OnClick({R.id.aGallery_ivSend, R.id.aGallery_ivWhatsapp, R.id.aGallery_ivSave, R.id.aGallery_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aGallery_ivSend:
                shareFile(new File(item.getPath()));
                break;
            case R.id.aGallery_ivWhatsapp:
                // When the check reports the app missing, a message is shown and nothing is
                // shared.
                if (ImageAdapter.isAppInstalled(this, "com.whatsapp")) {
                    shareOnWhatsApp(item.getPath());
                } else {
                    showMessage(getString(R.string.whatsapp_not_installed));
                }
                break;
            case R.id.aGallery_ivSave:
                saveFile(item.getPath());
                break;
            case R.id.aGallery_ivBack:
                finish();
                break;
        }
    }
}
