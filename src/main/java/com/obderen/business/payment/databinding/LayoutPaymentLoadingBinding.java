/*
 * Typed handle for the payment loading layout: a root FrameLayout holding a ProgressBar. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.layout_payment_loading.
 * Every bind overload casts the binding found for an existing view. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). Callers use the two final fields
 * to reach the container and the spinner.
 */
package com.obderen.business.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.payment.R;

public abstract class LayoutPaymentLoadingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout llLoading;

  @NonNull
  public final ProgressBar loading;

  /**
   * The constructor only stores views that the subclass has already located in the inflated tree;
   * it does no lookup of its own.
   */
  protected LayoutPaymentLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout llLoading, ProgressBar loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLoading = llLoading;
    this.loading = loading;
  }

  @NonNull
  public static LayoutPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater rules: when it is true, the inflated view is also added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPaymentLoadingBinding>inflateInternal(inflater, R.layout.layout_payment_loading, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPaymentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the view comes back detached and no parent
    // supplies its layout params.
    return ViewDataBinding.<LayoutPaymentLoadingBinding>inflateInternal(inflater, R.layout.layout_payment_loading, null, false, component);
  }

  public static LayoutPaymentLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPaymentLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view was inflated from layout_payment_loading, because bind resolves
    // the binding by that layout id.
    return (LayoutPaymentLoadingBinding)bind(component, view, R.layout.layout_payment_loading);
  }
}
