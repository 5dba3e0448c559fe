package com.pelrifen.tvserialvideostatus.local;

import com.pelrifen.tvserialvideostatus.BaseActivity;

public class DownloadActivity extends BaseActivity {
}
