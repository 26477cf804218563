/*
 * Binds the activity_search layout, which holds four RecyclerViews: rvSearchKey, rvHistory, and
 * the two hot-search lists rvHotSearch and rvHotSearchGrid, kept as separate fields. Around them
 * sit the search field with its clear and cancel controls, the content, history and refresh
 * containers, and the clear-history and refresh icons. The thirteen lookups run once in the
 * constructor. bind supplies the default component and this layout id.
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
 * Binding for activity_search, written by hand the way the data binding compiler would.
 */
public class ActivitySearchBinding extends LookupBinding {
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivClearText;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final RecyclerView rvSearchKey;
    @NonNull
    public final View layoutSearchContent;
    @NonNull
    public final View layoutHistory;
    @NonNull
    public final ImageView ivClearHistory;
    @NonNull
    public final RecyclerView rvHistory;
    @NonNull
    public final TextView tvHotTitle;
    @NonNull
    public final View layoutRefresh;
    @NonNull
    public final ImageView ivRefresh;
    @NonNull
    public final RecyclerView rvHotSearch;
    @NonNull
    public final RecyclerView rvHotSearchGrid;

    /**
     * root must contain all thirteen ids. Because lookups search root's whole subtree, a view
     * nested inside one of the containers is still found directly from root.
     */
    public ActivitySearchBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        etSearch = root.findViewById(R.id.et_search);
        ivClearText = root.findViewById(R.id.iv_clear_text);
        tvCancel = root.findViewById(R.id.tv_cancel);
        rvSearchKey = root.findViewById(R.id.rv_search_key);
        layoutSearchContent = root.findViewById(R.id.layout_search_content);
        layoutHistory = root.findViewById(R.id.layout_history);
        ivClearHistory = root.findViewById(R.id.iv_clear_history);
        rvHistory = root.findViewById(R.id.rv_history);
        tvHotTitle = root.findViewById(R.id.tv_hot_title);
        layoutRefresh = root.findViewById(R.id.layout_refresh);
        ivRefresh = root.findViewById(R.id.iv_refresh);
        rvHotSearch = root.findViewById(R.id.rv_hot_search);
        rvHotSearchGrid = root.findViewById(R.id.rv_hot_search_grid);
    }

    public static ActivitySearchBinding bind(@NonNull View view) {
        return (ActivitySearchBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_search);
    }
}
