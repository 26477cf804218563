/*
 * Gives typed access to the views of the activity_coupons_expires layout: a toolbar, its title, a
 * UIContentLayout, a RecyclerView and a LinearLayout named as an empty view. The static inflate
 * and bind methods create or attach an instance for this layout. The overloads without a component
 * argument supply DataBindingUtil's default component and call the ones with it, which give
 * R.layout.activity_coupons_expires to ViewDataBinding.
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

public abstract class ActivityCouponsExpiresBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout flEmptyView;

  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final UIContentLayout uiContentLayout;

  /**
   * Subclasses supply the views already found in the inflated layout; _localFieldCount is
   * forwarded unchanged to ViewDataBinding.
   */
  protected ActivityCouponsExpiresBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout flEmptyView, RecyclerView rvCoupons, TextView title,
      Toolbar toolbar, UIContentLayout uiContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flEmptyView = flEmptyView;
    this.rvCoupons = rvCoupons;
    this.title = title;
    this.toolbar = toolbar;
    this.uiContentLayout = uiContentLayout;
  }

  @NonNull
  public static ActivityCouponsExpiresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_coupons_expires, root, attach, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCouponsExpiresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_coupons_expires, attaching it to root only if attachToRoot is
    // true, and returns the binding for the new views.
    return ViewDataBinding.<ActivityCouponsExpiresBinding>inflateInternal(inflater, R.layout.activity_coupons_expires, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCouponsExpiresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_coupons_expires, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCouponsExpiresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with no attaching, so the caller places the binding's root in a
    // hierarchy.
    return ViewDataBinding.<ActivityCouponsExpiresBinding>inflateInternal(inflater, R.layout.activity_coupons_expires, null, false, component);
  }

  public static ActivityCouponsExpiresBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityCouponsExpiresBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view inflated from activity_coupons_expires; the cast
    // depends on the view coming from that layout.
    return (ActivityCouponsExpiresBinding)bind(component, view, R.layout.activity_coupons_expires);
  }
}
