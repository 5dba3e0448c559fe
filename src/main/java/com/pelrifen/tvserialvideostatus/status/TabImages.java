/*
 * Fills a two-column grid with the files of one folder, newest first. loadFiles runs once when the
 * view is created and again on each pull-to-refresh. It empties the items list and lists either
 * the "folder" argument or the .Statuses folder under external storage. It then sorts and filters
 * the entries into items, stops the refresh spinner, shows or hides the error view and replays the
 * layout animation.
 */
package com.pelrifen.tvserialvideostatus.status;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the WhatsApp statuses, images or videos as the "videos" argument tells, or every file of
 * the folder given as the "folder" argument, newest first.
 */
public class TabImages extends Fragment {
    public static final String ARG_VIDEOS = "videos";
    public static final String ARG_FOLDER = "folder";

    @BindView(R.id.tImage_rvImagesList)
    RecyclerView mTImageRvImagesList;
    @BindView(R.id.tImage_srlImageView)
    SwipeRefreshLayout mTImageSrlImageView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    private Unbinder unbinder;
    /**
     * Refilled by every loadFiles call. It is the same list object that onCreateView hands to the
     * ImageAdapter.
     */
    ArrayList<MediaItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_images, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTImageRvImagesList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mTImageRvImagesList.setAdapter(new ImageAdapter(getActivity(), items));
        mTImageSrlImageView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFiles();
            }
        });
        loadFiles();
        return view;
    }

    private void loadFiles() {
        // Clearing first means a refresh never keeps entries that have since disappeared from the
        // folder.
        items.clear();
        String folder = getArguments().getString(ARG_FOLDER);
        // listFiles gives null when the folder is missing or cannot be read. That skips the loop,
        // leaves items empty and shows the "no file found" view.
        File[] files = (folder != null ? new File(folder)
                : new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b before a gives descending modification time. For example, times
                    // 100, 300 and 200 sort to 300, 200, 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                String name = file.getName().toLowerCase();
                boolean video = name.endsWith(".mp4");
                // A folder argument overrides the videos flag and keeps every entry. Without one,
                // the flag picks ".mp4" names or ".jpg" and ".png" names, matched
                // case-insensitively.
                if (folder != null || (getArguments().getBoolean(ARG_VIDEOS) ? video
                        : name.endsWith(".jpg") || name.endsWith(".png"))) {
                    items.add(new MediaItem(file.getPath()));
                }
            }
        }
        // Stops the spinner after both the first load and a swipe.
        mTImageSrlImageView.setRefreshing(false);
        if (items.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_file_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        } else {
            mErrorView.setVisibility(View.GONE);
        }
        BaseActivity.runLayoutAnimation(mTImageRvImagesList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. loadFiles touches them, so it must not run after this.
        unbinder.unbind();
    }
}
