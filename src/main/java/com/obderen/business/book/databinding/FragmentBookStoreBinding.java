package com.obderen.business.book.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obderen.business.book.R;
import com.obderen.gungunbook.databinding.LookupBinding;

/**
 * Binding for fragment_book_store as the book module's store fragment sees it, written by hand the
 * way the data binding compiler would.
 */
public class FragmentBookStoreBinding extends LookupBinding {
    @Nullable
    public final View btnStoreBookSearch;

    public FragmentBookStoreBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        btnStoreBookSearch = root.findViewById(R.id.btn_store_book_search);
    }

    public static FragmentBookStoreBinding bind(@NonNull View view) {
        return (FragmentBookStoreBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_book_store);
    }
}
