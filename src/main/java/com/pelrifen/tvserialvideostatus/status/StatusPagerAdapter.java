/*
 * Supplies the pager's fragments. Each call builds a fresh TabImages whose "videos" argument is
 * true only at position 1, so tab 0 lists images and tab 1 lists videos.
 */
package com.pelrifen.tvserialvideostatus.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Both tabs are a TabImages: tab 0 lists the images, tab 1 the videos.
 */
public class StatusPagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public StatusPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        TabImages tab = new TabImages();
        Bundle args = new Bundle();
        // Every position other than 1 lists images, including any beyond 1 when the caller passes
        // more than two tabs.
        args.putBoolean(TabImages.ARG_VIDEOS, position == 1);
        tab.setArguments(args);
        return tab;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
