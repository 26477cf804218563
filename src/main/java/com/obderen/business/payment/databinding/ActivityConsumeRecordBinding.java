/*
 * Gives typed access to the views of the activity_consume_record layout: a toolbar, its title, a
 * UIContentLayout and a RecyclerView. The static inflate and bind methods create an instance for
 * that layout or attach one to views already inflated from it. The short overloads fill in
 * DataBindingUtil's default component and pass to the longer ones, which give the layout id to
 * ViewDataBinding.
 */
package com.obderen.business.payment.databinding;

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

import com.obderen.business.payment.R;
import com.obderen.component.ui.UIContentLayout;

public abstract class ActivityConsumeRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final UIContentLayout uiContentLayout;

  /**
   * Subclasses pass in views already found in the inflated layout; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ActivityConsumeRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvCoupons, TextView title, Toolbar toolbar, UIContentLayout uiContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCoupons = rvCoupons;
    this.title = title;
    this.toolbar = toolbar;
    this.uiContentLayout = uiContentLayout;
  }

  @NonNull
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_consume_record, root, attach, component)
   */
  @NonNull
  @Deprecated
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_consume_record, attaches it to root only when
    // attachToRoot is true, and returns the binding made for it.
    return ViewDataBinding.<ActivityConsumeRecordBinding>inflateInternal(inflater, R.layout.activity_consume_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_consume_record, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityConsumeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Has no parent and does not attach, so the caller must add getRoot() to a view hierarchy
    // itself.
    return ViewDataBinding.<ActivityConsumeRecordBinding>inflateInternal(inflater, R.layout.activity_consume_record, null, false, component);
  }

  public static ActivityConsumeRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityConsumeRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from this layout; the cast
    // relies on the view coming from activity_consume_record.
    return (ActivityConsumeRecordBinding)bind(component, view, R.layout.activity_consume_record);
  }
}
