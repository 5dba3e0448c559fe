/*
 * A FrameLayout holding one wrap-sized ProgressBar at its centre. Being clickable, it takes taps
 * that land on it, so views beneath it do not receive them.
 */
package com.pelrifen.tvserialvideostatus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner centred over the screen while a request runs.
 */
public class Loader extends FrameLayout {

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }
}
