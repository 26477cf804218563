/*
 * Typed holder for the views of the R.layout.activity_ui_web layout, with each view exposed as a
 * final non-null field filled once through the constructor. The static inflate overloads create
 * the layout through ViewDataBinding.inflateInternal, and bind wraps a view tree that already
 * exists. The overloads without a component argument pass DataBindingUtil.getDefaultComponent(),
 * and a subclass supplies the actual view lookup.
 */
package com.obderen.business.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.web.R;
import com.obderen.business.web.widget.UIWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityUiWebBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbLoadProgress;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final UIWebView x5WebView;

  /**
   * _localFieldCount goes straight to ViewDataBinding, while the five views are stored exactly as
   * passed, so a subclass must hand them over in parameter order.
   */
  protected ActivityUiWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbLoadProgress, SmartRefreshLayout refreshLayout, TextView title, Toolbar toolbar,
      UIWebView x5WebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbLoadProgress = pbLoadProgress;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.toolbar = toolbar;
    this.x5WebView = x5WebView;
  }

  @NonNull
  public static ActivityUiWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUiWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout parameters, and the new view is added to it only if
    // attachToRoot is true.
    return ViewDataBinding.<ActivityUiWebBinding>inflateInternal(inflater, R.layout.activity_ui_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUiWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUiWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<ActivityUiWebBinding>inflateInternal(inflater, R.layout.activity_ui_web, null, false, component);
  }

  public static ActivityUiWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUiWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for view, and the result is cast
    // to this type.
    return (ActivityUiWebBinding)bind(component, view, R.layout.activity_ui_web);
  }
}
