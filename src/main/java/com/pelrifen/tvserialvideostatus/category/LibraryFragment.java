/*
 * Library screen that links to watch history and downloads, shows a banner ad and makes the search
 * menu item visible. Clicks reach onViewClicked through the generated binding, and each one opens
 * its activity through the host BaseActivity.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.local.DownloadActivity;
import com.pelrifen.tvserialvideostatus.local.WatchHistoryActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LibraryFragment extends Fragment {

    Unbinder unbinder;

    public LibraryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_library, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The ad view is looked up directly rather than bound, and its request is built with one
        // test device registered.
        AdView mAdView = rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.main_search);
        item.setVisible(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the two label click listeners set up by the binding.
        unbinder.unbind();
    }

    @OnClick({R.id.fLibrary_lblWatchHistory, R.id.fLibrary_lblDownload})
    public void onViewClicked(View view) {
        // Both labels share this handler, which tells them apart by view id. getActivity is null
        // once the fragment is detached, and the click is then ignored.
        switch (view.getId()) {
            case R.id.fLibrary_lblWatchHistory:
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).openActivity(WatchHistoryActivity.class);
                }
                break;

            case R.id.fLibrary_lblDownload:
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).openActivity(DownloadActivity.class);
                }
                break;
        }
    }
}
