package com.pelrifen.tvserialvideostatus.status;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class StatusPagerAdapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public StatusPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new TabImages();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
