package com.pelrifen.tvserialvideostatus;

public class MoreAppActivity extends BaseActivity {
}
