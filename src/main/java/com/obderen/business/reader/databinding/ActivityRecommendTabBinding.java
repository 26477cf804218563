package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.business.reader.R;
import com.obderen.component.ui.UIContentLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Holds a direct reference to each view with an id in activity_recommend_tab. Each field is final
 * and set only in the constructor.
 */
public abstract class ActivityRecommendTabBinding extends ViewDataBinding {
    @NonNull
    public final ClassicsHeader headRefresh;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvBookStoreContent;

    @NonNull
    public final TextView title;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final UIContentLayout uiContentLayout;

    /**
     * Parameter order is fixed by the subclass, which passes array slots in this order. Changing
     * one side without the other miscasts views.
     */
    protected ActivityRecommendTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ClassicsHeader headRefresh, SmartRefreshLayout refreshLayout, RecyclerView rvBookStoreContent,
        TextView title, Toolbar toolbar, UIContentLayout uiContentLayout) {
        // Base state is set up before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.headRefresh = headRefresh;
        this.refreshLayout = refreshLayout;
        this.rvBookStoreContent = rvBookStoreContent;
        this.title = title;
        this.toolbar = toolbar;
        this.uiContentLayout = uiContentLayout;
    }

    /**
     * With attachToRoot false, root only provides layout parameters and the view is returned
     * unattached.
     */
    @NonNull
    public static ActivityRecommendTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and
     * is used by the binding adapters to pass the DataBindingComponent instance.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static ActivityRecommendTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityRecommendTabBinding>inflateInternal(inflater, R.layout.activity_recommend_tab, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the root view gets no parent layout parameters.
     */
    @NonNull
    public static ActivityRecommendTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and
     * is used by the binding adapters to pass the DataBindingComponent instance.
     *
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static ActivityRecommendTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root with attachToRoot false returns a detached root view.
        return ViewDataBinding.<ActivityRecommendTabBinding>inflateInternal(inflater, R.layout.activity_recommend_tab, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_recommend_tab layout, since the result is
     * cast to this type.
     */
    public static ActivityRecommendTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and
     * is used by the binding adapters to pass the DataBindingComponent instance.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ActivityRecommendTabBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityRecommendTabBinding)bind(component, view, R.layout.activity_recommend_tab);
    }
}
