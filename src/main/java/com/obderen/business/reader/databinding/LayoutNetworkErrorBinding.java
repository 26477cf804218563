/*
 * Typed view binding for the network error layout, holding its FrameLayout root and its retry
 * TextView. The static factories either inflate R.layout.layout_network_error or wrap a view that
 * was already inflated from it. Each inflate or bind overload without a component argument
 * supplies DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin, which calls
 * into ViewDataBinding and casts the returned instance to this type.
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.R;

public abstract class LayoutNetworkErrorBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout llError;
    @NonNull
    public final TextView tvErrorRetery;

    /**
     * Only subclasses call this, passing views already found in the layout; both fields are final,
     * so these views stay fixed for the life of the binding.
     */
    protected LayoutNetworkErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout llError, TextView tvErrorRetery) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llError = llError;
        this.tvErrorRetery = tvErrorRetery;
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds
        // binding.getRoot() to a parent itself.
        return ViewDataBinding.<LayoutNetworkErrorBinding>inflateInternal(inflater, R.layout.layout_network_error, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false leaves the inflated tree detached and without
        // parent layout parameters.
        return ViewDataBinding.<LayoutNetworkErrorBinding>inflateInternal(inflater, R.layout.layout_network_error, null, false, component);
    }

    public static LayoutNetworkErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutNetworkErrorBinding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed by the layout id, so the view passed in should be the root of this
        // layout.
        return (LayoutNetworkErrorBinding)bind(component, view, R.layout.layout_network_error);
    }
}
