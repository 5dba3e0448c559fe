/*
 * Streams the video passed as "pass_video_data" from a fixed server base plus the video's path. It
 * records the video in the local history and sends a "view" with the device's ANDROID_ID, raising
 * the shown count by one once the server reports success. Related videos load asynchronously into
 * the list that BaseActivity sets up. The menu sends a typed reason as a report. finish always
 * hands the opener its row position and the count as it stands at that moment.
 */
package com.pelrifen.tvserialvideostatus.videodetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.api.ViewLikeRequest;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.database.HistoryDatabase;
import com.pelrifen.tvserialvideostatus.videodetails.model.RelatedVideosRequest;
import com.pelrifen.tvserialvideostatus.videodetails.model.ReportRequest;
import com.pelrifen.tvserialvideostatus.widget.ApiResponse;
import com.afollestad.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Plays the video passed as "pass_video_data", counts the view and returns the row position
 * ("POS") with the new view count ("VIDEOPOS") to the list that opened it. Below it, the related
 * videos; its menu reports the video.
 */
public class VideoDetailsActivity extends BaseActivity {
    private TextView mTxtViews;
    /**
     * Kept as the string the server sent. saveView parses it to add one, and finish returns it.
     * The opener therefore sees the raised count only if the view request succeeded before the
     * screen closed.
     */
    private String views;
    private VideoResponse.Video video;
    /**
     * Rows of the related list, handed to setupVideoList and later filled by showVideoRows.
     */
    ArrayList<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        video = (VideoResponse.Video) getIntent().getSerializableExtra("pass_video_data");
        views = video.getViews();
        setupToolbar((Toolbar) findViewById(R.id.toolbar), video.getTitle());
        ((TextView) findViewById(R.id.aVideoDetails_txtTitle)).setText(video.getTitle());
        ((TextView) findViewById(R.id.aVideoDetails_txtCategory)).setText(video.getCategoryName());
        mTxtViews = findViewById(R.id.aVideoDetails_txtViews);
        // Shows the count that came with the video before the view request has answered.
        showViews();

        VideoView videoView = findViewById(R.id.aVideoDetails_videoView);
        videoView.setVideoURI(Uri.parse("http://videoserver.example/media/public/" + video.getPath()));
        videoView.start();

        // The history entry is written on every open, whatever the view request's outcome.
        new HistoryDatabase(this).addHistory(video);
        saveView(video.getVideoId());

        RecyclerView relatedList = findViewById(R.id.aVideoDetails_rvRelatedVideos);
        setupVideoList(relatedList, items);
        // Runs after setupVideoList, so the list is set up before any result arrives.
        loadRelatedVideos(relatedList);
    }

    private void loadRelatedVideos(final RecyclerView relatedList) {
        apiService.getRelatedVideos(new RelatedVideosRequest(video.getVideoId())).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                // A failure or an unsuccessful reply leaves the related list empty, with no
                // message.
                if (response.body() != null && response.body().isSuccess()) {
                    showVideoRows(relatedList, items, response.body().getVideos());
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.report) {
            // The report button stays disabled while the reason is empty.
            new MaterialDialog.Builder(this)
                    .title(R.string.report)
                    .input(R.string.report_reason, 0, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // Runs when the report button is pressed. Because empty input is not
                            // allowed, the reason is never empty here.
                            reportVideo(input.toString());
                        }
                    })
                    .positiveText(R.string.report)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void reportVideo(String reason) {
        // The same per-device id that saveView sends with the view.
        String phoneId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        apiService.reportVideo(new ReportRequest(video.getVideoId(), phoneId, reason)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null) {
                    // The server's message is shown whether the report succeeded or not. Only a
                    // missing body or a failed call shows the generic error.
                    showMessage(response.body().getMessage());
                } else {
                    showMessage(getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showMessage(getString(R.string.something_went_wrong));
            }
        });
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
                    // Example: "12" becomes "13". This happens only after a successful reply, so a
                    // failed request leaves the count unchanged.
                    views = String.valueOf(Integer.parseInt(views) + 1);
                    // Keeps the label equal to the value finish will return.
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
        // -1 when the opener passed no "VIDEO_POSITION".
        result.putExtra("POS", getIntent().getIntExtra("VIDEO_POSITION", -1));
        // Returned as a string under "VIDEOPOS", so the opener must read a String extra.
        result.putExtra("VIDEOPOS", views);
        setResult(RESULT_OK, result);
        super.finish();
    }
}
