package com.pelrifen.tvserialvideostatus.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.search.model.SearchData.SearchRequest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * The main screen's search: a search box, open from the start, whose query opens
 * SearchVideoActivity over all categories.
 */
public class TrendSearchActivity extends BaseActivity {
    Toolbar mToolbar;
    MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_search);
        mToolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.search_view);
        setupToolbar(mToolbar, getString(R.string.search));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchRequest searchRequest = new SearchRequest();
                searchRequest.setCategoryId(-1);
                searchRequest.setQuery(query);
                Intent intent = new Intent(TrendSearchActivity.this, SearchVideoActivity.class);
                intent.putExtra("search_data", searchRequest);
                startActivity(intent);
                // true keeps the box open for the next query when the results are closed.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.showSearch();
    }
}
