package com.pelrifen.tvserialvideostatus;

public class PrivacyPolicyActivity extends BaseActivity {
}
