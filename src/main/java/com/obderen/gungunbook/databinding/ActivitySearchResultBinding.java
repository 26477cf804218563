/*
 * Binds the activity_search_result layout: the search field with clear and cancel controls, a
 * result list, a suggestion list, and three included areas for loading, network error and no
 * result. Each area is wrapped in its own binding class, built from the one view found under its
 * id. bind supplies the default component and this layout id, casting the inherited result.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_search_result, written by hand the way the data binding compiler would.
 */
public class ActivitySearchResultBinding extends LookupBinding {
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivClear;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final RecyclerView rvResult;
    @NonNull
    public final RecyclerView rvSuggest;
    @NonNull
    public final LayoutListLoadingBinding layoutLoading;
    @NonNull
    public final LayoutListNetErrorBinding layoutNetError;
    @NonNull
    public final LayoutSearchNoResultBinding layoutNoResult;

    /**
     * The state bindings are created last, but since each reads only root, any order would give
     * the same fields.
     */
    public ActivitySearchResultBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        etSearch = root.findViewById(R.id.et_search);
        ivClear = root.findViewById(R.id.iv_clear);
        tvCancel = root.findViewById(R.id.tv_cancel);
        rvResult = root.findViewById(R.id.rv_result);
        rvSuggest = root.findViewById(R.id.rv_suggest);
        layoutLoading = new LayoutListLoadingBinding(root.findViewById(R.id.layout_loading));
        layoutNetError = new LayoutListNetErrorBinding(root.findViewById(R.id.layout_net_error));
        layoutNoResult = new LayoutSearchNoResultBinding(root.findViewById(R.id.layout_no_result));
    }

    public static ActivitySearchResultBinding bind(@NonNull View view) {
        return (ActivitySearchResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_search_result);
    }
}
