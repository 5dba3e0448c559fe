package com.pelrifen.tvserialvideostatus.status;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.j;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrifen.tvserialvideostatus.R;

public class StatusFragment extends j {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mPager;
    private Unbinder unbinder;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Create tabs.
        mTabLayout.a(mTabLayout.a().a("Images"));
        // The adapter below is sized from getTabCount, so both tabs must exist before it is built;
        // with these two it receives 2.
        mTabLayout.a(mTabLayout.a().a("Videos"));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final StatusPagerAdapter adapter = new StatusPagerAdapter(m(),
                mTabLayout.getTabCount());
        mPager.setAdapter(adapter);
        mPager.a(new TabLayout.f(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.b_2() {
            @Override
            public void a(TabLayout.e tab) {
                mPager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.e tab) {
            }

            @Override
            public void c(TabLayout.e tab) {
            }
        });
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);
    }

    @Override
    public void a(Menu menu) {
        super.a(menu);
        // FindItem returns null if the menu has no main_search item, so this line requires that
        // item to be present.
        menu.findItem(R.id.main_search).setVisible(false);
    }

    @Override
    public void f() {
        super.f();
        // Unbinding nulls mTabLayout and mPager and throws if repeated, so neither view may be
        // used after this call.
        unbinder.unbind();
    }
}
