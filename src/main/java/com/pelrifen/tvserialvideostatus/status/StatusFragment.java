/*
 * Hosts two tabs, Images and Videos, over a ViewPager and keeps them in step both ways: a swipe
 * selects the matching tab and a tab tap moves the pager. Views are bound in onCreateView and
 * released in onDestroyView. onCreate turns on options-menu callbacks so the fragment can hide the
 * search item while it is shown.
 */
package com.pelrifen.tvserialvideostatus.status;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrifen.tvserialvideostatus.R;

public class StatusFragment extends Fragment {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mPager;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        // The returned Unbinder is kept for onDestroyView. The bound fields are used right after
        // this line, so binding must come first.
        unbinder = ButterKnife.bind(this, view);
        // Create tabs.
        mTabLayout.addTab(mTabLayout.newTab().setText("Images"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Videos"));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Passes the tab count, two at this point, so both tabs must be added before this line.
        final StatusPagerAdapter adapter = new StatusPagerAdapter(getFragmentManager(),
                mTabLayout.getTabCount());
        mPager.setAdapter(adapter);
        // This listener mirrors page swipes onto the tab strip, and the tab listener below does
        // the reverse.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null when the menu has no main_search item, so the host's menu must
        // contain it.
        menu.findItem(R.id.main_search).setVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mTabLayout and mPager, so nothing may use them after this point.
        unbinder.unbind();
    }
}
