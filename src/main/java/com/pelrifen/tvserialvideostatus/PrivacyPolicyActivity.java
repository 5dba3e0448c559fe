package com.pelrifen.tvserialvideostatus;

import android.os.Bundle;

/**
 * Shows the privacy policy page under a toolbar with an up arrow.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebPage(R.string.privacy_policy, R.string.privacy_policy_url);
    }
}
