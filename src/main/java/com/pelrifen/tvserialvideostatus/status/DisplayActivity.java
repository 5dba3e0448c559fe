package com.pelrifen.tvserialvideostatus.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.pelrifen.tvserialvideostatus.BaseActivity;

public class DisplayActivity extends BaseActivity {
    ImageView mAGalleryIvThumbnail;
    VideoView mAGalleryVvThumbnailVideo;

    public void onViewClicked(View view) {
    }
}
