/*
 * Looks up a store channel page's content layout, refresh layout and book list under the root and
 * keeps them in final fields. bind wraps an already inflated view, naming
 * fragment_book_store_multi_item and the default data binding component.
 */
package com.obderen.business.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.business.reader.R;
import com.obderen.component.ui.UIContentLayout;
import com.obderen.gungunbook.databinding.LookupBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_book_store_multi_item, written by hand the way the data binding compiler would.
 */
public class FragmentBookStoreMultiItemBinding extends LookupBinding {
    @NonNull
    public final UIContentLayout uiContentLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvBookStore;

    public FragmentBookStoreMultiItemBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        uiContentLayout = root.findViewById(R.id.ui_content_layout);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        rvBookStore = root.findViewById(R.id.rv_book_store);
    }

    public static FragmentBookStoreMultiItemBinding bind(@NonNull View view) {
        // The superclass's bind returns its general binding type, so the result is cast to this
        // class.
        return (FragmentBookStoreMultiItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_book_store_multi_item);
    }
}
