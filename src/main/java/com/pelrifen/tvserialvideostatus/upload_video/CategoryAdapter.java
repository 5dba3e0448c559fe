/*
 * Supplies the rows of the category spinner on the upload screen. Each row comes from item_list,
 * and its textViewItem shows one category's name. The row count is the size of the list passed in.
 * UploadActivity passes MainActivity.categoryList, so a spinner position is also an index into
 * that list.
 */
package com.pelrifen.tvserialvideostatus.upload_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter
{
    Context context;
    LayoutInflater inflater;

    ArrayList<CategoryResponse.Category> items;

    /**
     * The list is kept as passed, not copied, and must not be null, since getCount calls size on
     * it.
     */
    public CategoryAdapter(Context applicationContext, ArrayList<CategoryResponse.Category> items)
    {
        this.context = applicationContext;
        this.items = items;
        inflater = LayoutInflater.from(applicationContext);
    }

    public int getCount()
    {
        return items.size();
    }
    public Object getItem(int i)
    {
        return null;
    }
    public long getItemId(int i)
    {
        return 0;
    }

    @SuppressLint("ViewHolder")
	@Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
	    // A fresh row is inflated on every call and the recycled view argument is replaced, so no
	    // row state carries over between positions.
	    view = inflater.inflate(R.layout.item_list, null);
        TextView textView = view.findViewById(R.id.textViewItem);
        // A null entry, or a null or empty name, skips setText, and the row keeps whatever text
        // item_list defines.
        if(items.get (i)!=null&&items.get (i).getCategoryName()!=null&&!items.get(i).getCategoryName
                ().equals(""))
        {
            textView.setText(items.get(i).getCategoryName());
        }

        return view;
    }
}
