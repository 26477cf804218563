/*
 * Typed view binding for the toast layout used around buying, exposing its LinearLayout root and
 * its TextView. Static inflate overloads create the tree from R.layout.layout_toast_buy, and the
 * bind overloads wrap a view already inflated from that layout. The overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, and those
 * obtain the concrete instance through ViewDataBinding and cast it to this type.
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.R;

public abstract class LayoutToastBuyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llToastBuy;
    @NonNull
    public final TextView tvToastBuy;

    /**
     * Only subclasses call this, with views already located in the inflated layout; the final
     * fields keep them fixed afterwards.
     */
    protected LayoutToastBuyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llToastBuy, TextView tvToastBuy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llToastBuy = llToastBuy;
        this.tvToastBuy = tvToastBuy;
    }

    @NonNull
    public static LayoutToastBuyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutToastBuyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root is used only for layout parameters and the caller must
        // add the returned root view itself.
        return ViewDataBinding.<LayoutToastBuyBinding>inflateInternal(inflater, R.layout.layout_toast_buy, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutToastBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutToastBuyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and no attaching, so the result gets no parent layout
        // parameters.
        return ViewDataBinding.<LayoutToastBuyBinding>inflateInternal(inflater, R.layout.layout_toast_buy, null, false, component);
    }

    public static LayoutToastBuyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutToastBuyBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding resolves the binding by this layout id, so the view should come from
        // layout_toast_buy.
        return (LayoutToastBuyBinding)bind(component, view, R.layout.layout_toast_buy);
    }
}
