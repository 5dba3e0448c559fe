package com.pelrifen.tvserialvideostatus.videodetails;

import com.pelrifen.tvserialvideostatus.BaseActivity;

public class VideoDetailsActivity extends BaseActivity {
}
