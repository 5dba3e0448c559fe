/*
 * Fills a CategoryAdapter.ViewHolder's logo and title fields from its inflated row view, and
 * clears them again on unbind. The constructor runs the lookups once for each holder. unbind may
 * run only once, because a second call finds target already null and throws.
 */
package com.pelrifen.tvserialvideostatus.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.ViewHolder target;

    public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the row layout lacks that id or the view
        // there is of another class, so a layout change surfaces as soon as a holder is built.
        target.mICategoryIvCategoryLogo = Utils.findRequiredViewAsType(source, R.id.iCategory_ivCategoryLogo, "field 'mICategoryIvCategoryLogo'", ImageView.class);
        target.mICategoryTxtCategoryTitle = Utils.findRequiredViewAsType(source, R.id.iCategory_txtCategoryTitle, "field 'mICategoryTxtCategoryTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mICategoryIvCategoryLogo = null;
        target.mICategoryTxtCategoryTitle = null;
    }
}
