/*
 * Lists languages as one-line RecyclerView rows that show each language's name. onCreateViewHolder
 * inflates the row, and ButterKnife binds its title view inside the ViewHolder. onBindViewHolder
 * then sets the text for the given position from the shared list, and every row uses the same view
 * type.
 */
package com.pelrifen.tvserialvideostatus.category.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse.Language;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The list is kept by reference and its size is the row count, so a null list makes
     * getItemCount throw and outside changes need a notify call on this adapter.
     */
    private ArrayList<Language> languages;


    public LanguageAdapter(Activity activity, ArrayList<Language> languages) {
        this.activity = activity;
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mILanguageTxtTitle.setText(languages.get(position).getLanguageName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, which leaves the RecyclerView
        // to add it while the row XML's layout params still apply.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_language, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iLanguage_txtLangTitle)
        TextView mILanguageTxtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
