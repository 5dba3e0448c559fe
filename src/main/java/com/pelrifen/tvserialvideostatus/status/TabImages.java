package com.pelrifen.tvserialvideostatus.status;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.pelrifen.tvserialvideostatus.widget.ErrorView;

public class TabImages extends Fragment {
    RecyclerView mTImageRvImagesList;
    SwipeRefreshLayout mTImageSrlImageView;
    ErrorView mErrorView;
}
