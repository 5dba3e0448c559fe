/*
 * Lists the saved statuses by placing a TabImages fragment, pointed at getSavedFolder's path,
 * under a Downloads toolbar.
 */
package com.pelrifen.tvserialvideostatus.local;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.status.TabImages;

/**
 * The statuses saved with saveFile, listed by the Status page's TabImages.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.downloads));
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            TabImages tab = new TabImages();
            Bundle args = new Bundle();
            args.putString(TabImages.ARG_FOLDER, getSavedFolder().getPath());
            tab.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.aDownload_flContainer, tab).commit();
        }
    }
}
