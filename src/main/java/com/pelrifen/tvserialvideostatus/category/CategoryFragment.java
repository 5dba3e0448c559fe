/*
 * Fragment that loads categories and languages in one request and shows them, the categories in a
 * two-column grid and the languages in a vertical list. Both adapters read MainActivity's static
 * lists, so a successful response is appended to those lists and the adapters are told to redraw.
 * A tap opens VideoListActivity with either the category's id and name or the language's id and
 * name as extras. A Loader shows while loading. Offline, server and network errors go to the
 * ErrorView, whose retry hides the view and repeats the request.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.api.ApiClient;
import com.pelrifen.tvserialvideostatus.api.ApiService;
import com.pelrifen.tvserialvideostatus.category.adapter.CategoryAdapter;
import com.pelrifen.tvserialvideostatus.category.adapter.LanguageAdapter;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.utils.RecyclerItemClickListener;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;

import retrofit2.Response;

/**
 * Shows the categories in a grid and the languages below them. The received items go into
 * MainActivity's lists, which the adapters show and UploadActivity's spinners read.
 */
public class CategoryFragment extends Fragment {
    /**
     * Created in onCreateView, and every request of this fragment goes through it.
     */
    public ApiService categoryApi;
    RecyclerView mFCategoryRvCategories;
    RecyclerView mFCategoryRvLanguages;
    ErrorView mErrorView;
    Loader mLoader;
    CategoryAdapter categoryAdapter;
    LanguageAdapter languageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        mFCategoryRvCategories = rootView.findViewById(R.id.fCategory_rvCategories);
        mFCategoryRvLanguages = rootView.findViewById(R.id.fCategory_rvLanguages);
        mErrorView = rootView.findViewById(R.id.error_view);
        mLoader = rootView.findViewById(R.id.loader);
        categoryApi = ApiClient.createApi();

        categoryAdapter = new CategoryAdapter(getActivity(), MainActivity.categoryList);
        mFCategoryRvCategories.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Nested scrolling is off so that the grid and the list scroll with the page that holds
        // both, not on their own.
        mFCategoryRvCategories.setNestedScrollingEnabled(false);
        mFCategoryRvCategories.setAdapter(categoryAdapter);
        mFCategoryRvCategories.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                // The position indexes the same static list the adapter draws, so the extras
                // describe the tapped cell.
                intent.putExtra("category_id", MainActivity.categoryList.get(position).getCategoryId());
                intent.putExtra("category_name", MainActivity.categoryList.get(position).getCategoryName());
                startActivity(intent);
            }
        }));

        languageAdapter = new LanguageAdapter(getActivity(), MainActivity.languageList);
        mFCategoryRvLanguages.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mFCategoryRvLanguages.setNestedScrollingEnabled(false);
        mFCategoryRvLanguages.setAdapter(languageAdapter);
        mFCategoryRvLanguages.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                // Language taps set language_id and language_name instead of the category keys.
                intent.putExtra("language_id", MainActivity.languageList.get(position).getLanguageId());
                intent.putExtra("language_name", MainActivity.languageList.get(position).getLanguageName());
                startActivity(intent);
            }
        }));

        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The view is hidden first so that the loader alone shows while the request runs.
                mErrorView.setVisibility(View.GONE);
                loadCategories();
            }
        });
        loadCategories();
        return rootView;
    }

    public void loadCategories() {
        // Offline, no request is made and the offline error view appears at once.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            mLoader.setVisibility(View.VISIBLE);
            categoryApi.getCategoryLanguages().enqueue(new retrofit2.Callback<CategoryResponse>() {
                @Override
                public void onResponse(retrofit2.Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    // Retrofit gives no parsed body for an HTTP error status, so that case gets
                    // the generic message.
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            showCategories(response.body());
                        } else {
                            // A parsed reply that reports failure shows the server's own message.
                            showError(response.body().getMessage());
                        }
                    } else {
                        showError(getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CategoryResponse> call, Throwable t) {
                    // A request that never got a reply, such as one that timed out or lost its
                    // connection, ends here with the client error text.
                    showError(TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }

    public void showCategories(CategoryResponse response) {
        hideLoading();
        // The items are appended rather than replacing the old ones, and both lists fill from the
        // single response.
        MainActivity.categoryList.addAll(response.getCategories());
        MainActivity.languageList.addAll(response.getLanguages());
        categoryAdapter.notifyDataSetChanged();
        languageAdapter.notifyDataSetChanged();
    }

    public void showError(String message) {
        // hideLoading also hides the error view, which the next line shows again.
        hideLoading();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImageVisibility(View.GONE);
        mErrorView.setTitle(message);
        // The subtitle is blanked so that no text from an earlier state stays on screen.
        mErrorView.setSubtitle("");
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        // The retry button fires the listener set in onCreateView, which reloads.
        mErrorView.showRetryButton(true);
    }

    public void showNoInternet() {
        hideLoading();
        mErrorView.showNoInternet();
    }

    public void hideLoading() {
        mLoader.setVisibility(View.GONE);
        // Hiding the error view here lets each result method start with neither view showing
        // before it shows its own.
        mErrorView.setVisibility(View.GONE);
    }
}
