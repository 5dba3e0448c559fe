/*
 * Calls onHide or onShow only when the visible state actually flips. scrolledDistance adds up only
 * scrolling in the direction that would flip the state, and it restarts at 0 after each flip.
 */
package com.pelrifen.tvserialvideostatus.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onHide once the list has scrolled down past a threshold and onShow once it has scrolled
 * back up past it, or reached the top again.
 */
public abstract class FabScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private LinearLayoutManager layoutManager;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public FabScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Scrolling up while the first row is on screen shows the controls at once, without
        // waiting for the threshold.
        if (layoutManager.findFirstVisibleItemPosition() == 0 && dy < 0) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }
            scrolledDistance = 0;
            return;
        }
        // Example: while visible, scrolls of 15 and then 10 add up to 25. That passes 20, so
        // onHide fires and the sum restarts at 0.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
