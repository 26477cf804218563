/*
 * Draws each category as a pill and toggles its selection on tap. The flag is changed on the
 * Category object itself, so the screen reads the choices back from the same list.
 */
package com.obderen.gungunbook.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.Category;

import java.util.List;

/**
 * The guide's category grid: a tap selects or deselects a category (Category.isSelect).
 */
public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    public CategoryAdapter(List<Category> data) {
        super(R.layout.item_guide_category, data);
        setOnItemClickListener((adapter, view, position) -> {
            // The item object is changed in place, so whoever holds the list sees the new
            // selection.
            getItem(position).isSelect = !getItem(position).isSelect;
            // Only the tapped cell is rebound.
            notifyItemChanged(position);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        // A selected category gets the selected background and white text; otherwise the normal
        // background and dark grey text.
        helper.setText(R.id.category_name, item.categoryName)
                .setBackgroundRes(R.id.category_name, item.isSelect ? R.drawable.category_selected : R.drawable.category_normal)
                .setTextColor(R.id.category_name, ContextCompat.getColor(mContext, item.isSelect ? R.color.white : R.color.gray_333333));
    }
}
