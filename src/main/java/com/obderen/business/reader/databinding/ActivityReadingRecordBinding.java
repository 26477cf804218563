/*
 * Gives typed access to eight views of the activity_reading_record layout, among them a
 * SmartRefreshLayout, a RecyclerView and a Toolbar, through public final fields that the
 * constructor sets once. All static inflate and bind overloads resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. Those library calls
 * choose the subclass that finds the views and invokes the constructor. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public abstract class ActivityReadingRecordBinding extends ViewDataBinding {
    @NonNull
    public final TextView clearReadRecord;

    @NonNull
    public final LinearLayout emptyReadRecord;

    @NonNull
    public final TextView findReadingRecord;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvReadRecord;

    @NonNull
    public final TextView title;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final UIContentLayout uiContentLayout;

    /**
     * Views arrive in the order the subclass reads them from its bindings array; several
     * parameters share the TextView type, so the compiler cannot catch a reordering.
     */
    protected ActivityReadingRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView clearReadRecord, LinearLayout emptyReadRecord, TextView findReadingRecord,
        SmartRefreshLayout refreshLayout, RecyclerView rvReadRecord, TextView title, Toolbar toolbar,
        UIContentLayout uiContentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearReadRecord = clearReadRecord;
        this.emptyReadRecord = emptyReadRecord;
        this.findReadingRecord = findReadingRecord;
        this.refreshLayout = refreshLayout;
        this.rvReadRecord = rvReadRecord;
        this.title = title;
        this.toolbar = toolbar;
        this.uiContentLayout = uiContentLayout;
    }

    /**
     * With attachToRoot false, root still shapes the layout parameters of the inflated view, but
     * the view is not added to it.
     */
    @NonNull
    public static ActivityReadingRecordBinding inflate(@NonNull LayoutInflater inflater,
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
    public static ActivityReadingRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityReadingRecordBinding>inflateInternal(inflater, R.layout.activity_reading_record, root, attachToRoot, component);
    }

    /**
     * Equivalent to passing a null parent and false, so the returned binding's root has no parent.
     */
    @NonNull
    public static ActivityReadingRecordBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ActivityReadingRecordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityReadingRecordBinding>inflateInternal(inflater, R.layout.activity_reading_record, null, false, component);
    }

    /**
     * Binds an existing tree instead of inflating; the view must have been inflated from
     * activity_reading_record for the library to return this binding type.
     */
    public static ActivityReadingRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object and
     * is used by the binding adapters to pass the DataBindingComponent instance.
     *
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ActivityReadingRecordBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Delegates to ViewDataBinding's static bind with this layout id; the cast relies on that
        // id mapping to this binding class.
        return (ActivityReadingRecordBinding)bind(component, view, R.layout.activity_reading_record);
    }
}
