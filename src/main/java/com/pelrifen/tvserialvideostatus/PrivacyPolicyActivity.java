package com.pelrifen.tvserialvideostatus;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Shows the privacy policy page under a toolbar with an up arrow.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.privacy_policy));
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }
}
