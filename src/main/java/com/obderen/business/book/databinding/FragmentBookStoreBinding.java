package com.obderen.business.book.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.book.R;

/**
 * Binding for fragment_book_store as the book module's store fragment sees it, written by hand the
 * way the data binding compiler would.
 */
public class FragmentBookStoreBinding extends ViewDataBinding {
    @Nullable
    public final View btnStoreBookSearch;

    public FragmentBookStoreBinding(@Nullable Object component, @NonNull View root) {
        super(component, root, 0);
        btnStoreBookSearch = root.findViewById(R.id.btn_store_book_search);
        setRootTag(root);
    }

    public static FragmentBookStoreBinding bind(@NonNull View view) {
        return (FragmentBookStoreBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_book_store);
    }

    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
