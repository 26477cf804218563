/*
 * Holds typed references to the views of the activity_read_complete layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Every inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * layout id. The data binding library then builds the concrete subclass, which looks up the views
 * and calls the protected constructor. Overloads without a component argument only add
 * DataBindingUtil.getDefaultComponent() as that argument.
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.R;
import com.obderen.component.ui.UIContentLayout;

/**
 * Abstract, so instances reach the constructor only through a subclass that resolves the views
 * from the layout; the fields are final and set once, so a binding keeps the same view objects for
 * its whole life.
 */
public abstract class ActivityReadCompleteBinding extends ViewDataBinding {
    @NonNull
    public final TextView addShelfReadComplete;

    @NonNull
    public final TextView authorReadComplete;

    @NonNull
    public final TextView categoryReadComplete;

    @NonNull
    public final TextView contentReadComplete;

    @NonNull
    public final TextView continueReadComplete;

    @NonNull
    public final CardView coverCardReadComplete;

    @NonNull
    public final ImageView coverReadComplete;

    @NonNull
    public final TextView descReadComplete;

    @NonNull
    public final TextView finishStatusReadComplete;

    @NonNull
    public final LinearLayout llRefreshReadComplete;

    @NonNull
    public final TextView nameReadComplete;

    @NonNull
    public final TextView numReadComplete;

    @NonNull
    public final TextView refreshShelfRecommend;

    @NonNull
    public final RelativeLayout rlCompleteNext;

    @NonNull
    public final TextView shelfReadComplete;

    @NonNull
    public final TextView titleReadComplete;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final UIContentLayout uiContentLayout;

    @NonNull
    public final View vMeng;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track. The subclass
     * supplies each view parameter as a positional cast from its bindings array, so the argument
     * order must match exactly; swapping two TextView arguments would still compile but wire the
     * wrong views.
     */
    protected ActivityReadCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView addShelfReadComplete, TextView authorReadComplete, TextView categoryReadComplete,
        TextView contentReadComplete, TextView continueReadComplete, CardView coverCardReadComplete,
        ImageView coverReadComplete, TextView descReadComplete, TextView finishStatusReadComplete,
        LinearLayout llRefreshReadComplete, TextView nameReadComplete, TextView numReadComplete,
        TextView refreshShelfRecommend, RelativeLayout rlCompleteNext, TextView shelfReadComplete,
        TextView titleReadComplete, Toolbar toolbar, UIContentLayout uiContentLayout, View vMeng) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addShelfReadComplete = addShelfReadComplete;
        this.authorReadComplete = authorReadComplete;
        this.categoryReadComplete = categoryReadComplete;
        this.contentReadComplete = contentReadComplete;
        this.continueReadComplete = continueReadComplete;
        this.coverCardReadComplete = coverCardReadComplete;
        this.coverReadComplete = coverReadComplete;
        this.descReadComplete = descReadComplete;
        this.finishStatusReadComplete = finishStatusReadComplete;
        this.llRefreshReadComplete = llRefreshReadComplete;
        this.nameReadComplete = nameReadComplete;
        this.numReadComplete = numReadComplete;
        this.refreshShelfRecommend = refreshShelfRecommend;
        this.rlCompleteNext = rlCompleteNext;
        this.shelfReadComplete = shelfReadComplete;
        this.titleReadComplete = titleReadComplete;
        this.toolbar = toolbar;
        this.uiContentLayout = uiContentLayout;
        this.vMeng = vMeng;
    }

    /**
     * root supplies layout parameters for the inflated tree; with attachToRoot true the tree is
     * also added to root, with false it stays detached.
     */
    @NonNull
    public static ActivityReadCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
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
    public static ActivityReadCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityReadCompleteBinding>inflateInternal(inflater,
                R.layout.activity_read_complete, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and no attachment, so the returned root gets no layout
     * parameters from a container.
     */
    @NonNull
    public static ActivityReadCompleteBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ActivityReadCompleteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityReadCompleteBinding>inflateInternal(inflater,
                R.layout.activity_read_complete, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from activity_read_complete instead of inflating a new
     * one; the view must come from that layout for the library to produce this binding type.
     */
    public static ActivityReadCompleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and
     * is used by the binding adapters to pass the DataBindingComponent instance.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ActivityReadCompleteBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because bind looks up the binding class registered for
        // R.layout.activity_read_complete.
        return (ActivityReadCompleteBinding)bind(component, view, R.layout.activity_read_complete);
    }
}
