/*
 * Binds the activity_report layout and exposes five CheckBoxes, an EditText with its FrameLayout
 * container, a NestedScrollView, a Toolbar and four TextViews as public final fields. Instances
 * come only from the static inflate and bind overloads, which pass the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The library then builds the layout's
 * concrete subclass, which supplies the views to the protected constructor. Overloads without a
 * component argument use DataBindingUtil.getDefaultComponent().
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.R;

public abstract class ActivityReportBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbReport1;

    @NonNull
    public final CheckBox cbReport2;

    @NonNull
    public final CheckBox cbReport3;

    @NonNull
    public final CheckBox cbReport4;

    @NonNull
    public final CheckBox cbReport5;

    @NonNull
    public final EditText et;

    @NonNull
    public final FrameLayout flEt;

    @NonNull
    public final NestedScrollView nsv;

    @NonNull
    public final TextView title;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvChapter;

    @NonNull
    public final TextView tvEtLength;

    @NonNull
    public final TextView tvSubmit;

    /**
     * Five CheckBox parameters of the same type sit side by side, so the caller must pass them in
     * the order cbReport1 to cbReport5; the compiler would accept any permutation.
     */
    protected ActivityReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox cbReport1, CheckBox cbReport2, CheckBox cbReport3, CheckBox cbReport4,
        CheckBox cbReport5, EditText et, FrameLayout flEt, NestedScrollView nsv, TextView title,
        Toolbar toolbar, TextView tvChapter, TextView tvEtLength, TextView tvSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbReport1 = cbReport1;
        this.cbReport2 = cbReport2;
        this.cbReport3 = cbReport3;
        this.cbReport4 = cbReport4;
        this.cbReport5 = cbReport5;
        this.et = et;
        this.flEt = flEt;
        this.nsv = nsv;
        this.title = title;
        this.toolbar = toolbar;
        this.tvChapter = tvChapter;
        this.tvEtLength = tvEtLength;
        this.tvSubmit = tvSubmit;
    }

    /**
     * root may be null, in which case the inflated root gets no layout parameters from a container
     * and nothing is attached.
     */
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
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
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityReportBinding>inflateInternal(inflater, R.layout.activity_report, root, attachToRoot, component);
    }

    /**
     * Same as inflating with no parent and no attachment.
     */
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityReportBinding>inflateInternal(inflater, R.layout.activity_report, null, false, component);
    }

    /**
     * Wraps an existing view tree instead of inflating a new one; the view must have been inflated
     * from activity_report.
     */
    public static ActivityReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and
     * is used by the binding adapters to pass the DataBindingComponent instance.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ActivityReportBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library mapping R.layout.activity_report to this binding class.
        return (ActivityReportBinding)bind(component, view, R.layout.activity_report);
    }
}
