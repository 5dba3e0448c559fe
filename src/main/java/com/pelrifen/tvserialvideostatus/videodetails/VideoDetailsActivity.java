package com.pelrifen.tvserialvideostatus.videodetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.api.ViewLikeRequest;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.database.HistoryDatabase;
import com.pelrifen.tvserialvideostatus.widget.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays the video passed as "pass_video_data", counts the view and returns the row position
 * ("POS") with the new view count ("VIDEOPOS") to the list that opened it.
 */
public class VideoDetailsActivity extends BaseActivity {
    private TextView mTxtViews;
    private String views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        VideoResponse.Video video = (VideoResponse.Video) getIntent().getSerializableExtra("pass_video_data");
        views = video.getViews();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), video.getTitle());
        ((TextView) findViewById(R.id.aVideoDetails_txtTitle)).setText(video.getTitle());
        ((TextView) findViewById(R.id.aVideoDetails_txtCategory)).setText(video.getCategoryName());
        mTxtViews = findViewById(R.id.aVideoDetails_txtViews);
        showViews();

        VideoView videoView = findViewById(R.id.aVideoDetails_videoView);
        videoView.setVideoURI(Uri.parse("http://videoserver.example/media/public/" + video.getPath()));
        videoView.start();

        new HistoryDatabase(this).addHistory(video);
        saveView(video.getVideoId());
    }

    private void saveView(int videoId) {
        ViewLikeRequest request = new ViewLikeRequest();
        request.setVideoId(videoId);
        request.setPhoneId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        request.setType("view");
        apiService.saveViewLike(request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    views = String.valueOf(Integer.parseInt(views) + 1);
                    showViews();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    private void showViews() {
        mTxtViews.setText(String.format("%s views", views));
    }

    // Back and the up arrow both end here.
    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("POS", getIntent().getIntExtra("VIDEO_POSITION", -1));
        result.putExtra("VIDEOPOS", views);
        setResult(RESULT_OK, result);
        super.finish();
    }
}
