package com.pelrifen.tvserialvideostatus.search;

import com.pelrifen.tvserialvideostatus.BaseActivity;

public class SearchVideoActivity extends BaseActivity {
}
