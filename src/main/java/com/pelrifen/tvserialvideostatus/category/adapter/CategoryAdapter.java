/*
 * Shows a list of categories as RecyclerView rows, each with the category name and a logo image
 * loaded through BaseActivity.loadImage. All rows share one view type. onCreateViewHolder inflates
 * the row layout and the ViewHolder has its two views bound by ButterKnife, then onBindViewHolder
 * fills them by position from the shared list.
 */
package com.pelrifen.tvserialvideostatus.category.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The list is kept by reference, not copied; its size is the row count, so changes made to it
     * from outside need a matching notify call on this adapter for the rows to stay in step.
     */
    private ArrayList<Category> categories;


    public CategoryAdapter(Activity activity, ArrayList<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mICategoryTxtCategoryTitle.setText(categories.get(position).getCategoryName());
        // The logo URL is a fixed base path followed by the category's logo value, and the
        // launcher icon is passed for both trailing image arguments.
        BaseActivity.loadImage(activity, viewHolder.mICategoryIvCategoryLogo, "http://videoserver.example/media/public/" + categories.get(position).getCategoryLogo(),
                R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params declared in the row XML take effect.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_categories, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iCategory_ivCategoryLogo)
        ImageView mICategoryIvCategoryLogo;
        @BindView(R.id.iCategory_txtCategoryTitle)
        TextView mICategoryTxtCategoryTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
