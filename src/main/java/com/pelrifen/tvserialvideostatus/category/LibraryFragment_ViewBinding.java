/*
 * Attaches debounced click listeners to the watch-history and download labels, and both forward to
 * LibraryFragment.onViewClicked. The fragment has no bound fields, so unbind only removes these
 * listeners.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;

public class LibraryFragment_ViewBinding implements Unbinder {
    private LibraryFragment target;
    /**
     * Both views are kept so that unbind can remove their listeners.
     */
    private View watchHistoryView;
    private View downloadView;

    public LibraryFragment_ViewBinding(final LibraryFragment libraryFragment, View source) {
        this.target = libraryFragment;
        // The lookup throws if the label id is absent from the inflated layout.
        View view = Utils.findRequiredView(source, R.id.fLibrary_lblWatchHistory, "method 'onViewClicked'");
        this.watchHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                libraryFragment.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.fLibrary_lblDownload, "method 'onViewClicked'");
        this.downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                libraryFragment.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding works only once, and a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            watchHistoryView.setOnClickListener(null);
            watchHistoryView = null;
            downloadView.setOnClickListener(null);
            downloadView = null;
        }
    }
}
