/*
 * Builds its children in code as a centred vertical column: image, title, subtitle, then the retry
 * button. Each setter changes one part, while showNoInternet fills every part and makes the whole
 * view visible. Callers showing other states set the parts themselves, as TabImages does to hide
 * the image and retry button.
 */
package com.pelrifen.tvserialvideostatus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.R;

/**
 * An image, a title, a subtitle and a retry button, shown in place of a list that could not be
 * filled.
 */
public class ErrorView extends LinearLayout {
    private ImageView image;
    private TextView title;
    private TextView subtitle;
    private Button retryButton;
    /**
     * Null until set. A later setOnRetryListener replaces the earlier listener, so only one is
     * called.
     */
    private OnRetryListener onRetryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        title = new TextView(context);
        // setTextSize with a plain number is in sp.
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        subtitle = new TextView(context);
        subtitle.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText(R.string.error_view_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a retry tap does nothing.
                if (onRetryListener != null)
                    onRetryListener.onRetry();
            }
        });
        addView(image);
        addView(title);
        addView(subtitle);
        addView(retryButton);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void setImage(int resId) {
        image.setImageResource(resId);
        // Setting an image also makes it visible again after an earlier setImageVisibility(GONE).
        image.setVisibility(VISIBLE);
    }

    public void setImageVisibility(int visibility) {
        image.setVisibility(visibility);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void setRetryButtonText(int resId) {
        retryButton.setText(resId);
    }

    public void showRetryButton(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space in the column.
        retryButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows the no-internet image and texts, with the retry button.
     */
    public void showNoInternet() {
        setVisibility(VISIBLE);
        setImage(R.drawable.no_internet_connection);
        setTitle(R.string.error_network_no_internet);
        subtitle.setText(R.string.no_internet_connection);
        showRetryButton(true);
    }
}
