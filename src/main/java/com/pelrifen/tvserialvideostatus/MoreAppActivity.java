package com.pelrifen.tvserialvideostatus;

import android.os.Bundle;

/**
 * Shows the page of the maker's other apps under a toolbar with an up arrow.
 */
public class MoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebPage(R.string.more_app, R.string.more_app_url);
    }
}
