package com.pelrifen.tvserialvideostatus;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Shows the page of the maker's other apps under a toolbar with an up arrow.
 */
public class MoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.more_app));
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getString(R.string.more_app_url));
    }
}
