package com.pelrifen.tvserialvideostatus.search;

import com.pelrifen.tvserialvideostatus.BaseActivity;

public class TrendSearchActivity extends BaseActivity {
}
