/*
 * Gives typed access to the views of the activity_coupons layout: a toolbar and title, two
 * TextViews named for coupons and expired coupons, a UIContentLayout, a RecyclerView and a
 * LinearLayout named as an empty view. The static inflate and bind overloads create an instance
 * for this layout or attach one to existing views. The shorter overloads supply DataBindingUtil's
 * default component and hand off to the longer ones, which pass R.layout.activity_coupons to
 * ViewDataBinding.
 */
package com.obderen.business.payment.databinding;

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

import com.obderen.business.payment.R;
import com.obderen.component.ui.UIContentLayout;

public abstract class ActivityCouponsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout flEmptyView;

  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCoupons;

  @NonNull
  public final TextView tvCouponsExpires;

  @NonNull
  public final UIContentLayout uiContentLayout;

  /**
   * Receives views already looked up by a subclass and stores each in its final field;
   * _localFieldCount goes to ViewDataBinding as is.
   */
  protected ActivityCouponsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout flEmptyView, RecyclerView rvCoupons, TextView title, Toolbar toolbar,
      TextView tvCoupons, TextView tvCouponsExpires, UIContentLayout uiContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flEmptyView = flEmptyView;
    this.rvCoupons = rvCoupons;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCoupons = tvCoupons;
    this.tvCouponsExpires = tvCouponsExpires;
    this.uiContentLayout = uiContentLayout;
  }

  @NonNull
  public static ActivityCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_coupons, root, attach, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_coupons into root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<ActivityCouponsBinding>inflateInternal(inflater, R.layout.activity_coupons, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_coupons, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attaching, so the result's root must be added to a hierarchy by
    // the caller.
    return ViewDataBinding.<ActivityCouponsBinding>inflateInternal(inflater, R.layout.activity_coupons, null, false, component);
  }

  public static ActivityCouponsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityCouponsBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from activity_coupons; the cast assumes the view
    // came from that layout.
    return (ActivityCouponsBinding)bind(component, view, R.layout.activity_coupons);
  }
}
