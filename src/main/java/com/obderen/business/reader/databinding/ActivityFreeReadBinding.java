/*
 * Declares typed, final handles to the views of layout activity_free_read, along with static
 * inflate and bind entry points. The entry points end in ViewDataBinding's inflateInternal or
 * bind, which build the concrete subclass. That subclass calls the protected constructor with the
 * views it located, and the constructor stores them in the public fields.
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

public abstract class ActivityFreeReadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout parentTimeFreeRead;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvFreeRead;

  @NonNull
  public final TextView timeFreeRead;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final UIContentLayout uiContentLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, passed straight to
   * the parent. The seven views are stored as given in the fields of the same name.
   */
  protected ActivityFreeReadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout parentTimeFreeRead, SmartRefreshLayout refreshLayout, RecyclerView rvFreeRead,
      TextView timeFreeRead, TextView title, Toolbar toolbar, UIContentLayout uiContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentTimeFreeRead = parentTimeFreeRead;
    this.refreshLayout = refreshLayout;
    this.rvFreeRead = rvFreeRead;
    this.timeFreeRead = timeFreeRead;
    this.title = title;
    this.toolbar = toolbar;
    this.uiContentLayout = uiContentLayout;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
   * parameters for the inflated view.
   */
  @NonNull
  public static ActivityFreeReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overloads that take a parent end here; inflateInternal inflates activity_free_read and returns
   * the binding created for its root.
   */
  @NonNull
  @Deprecated
  public static ActivityFreeReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFreeReadBinding>inflateInternal(inflater, R.layout.activity_free_read, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view has no LayoutParams until it is added to a
   * container.
   */
  @NonNull
  public static ActivityFreeReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFreeReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFreeReadBinding>inflateInternal(inflater, R.layout.activity_free_read, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_free_read, using the default component.
   */
  public static ActivityFreeReadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts what ViewDataBinding.bind returns for the activity_free_read layout id; the view is
   * expected to be that layout's root.
   */
  @Deprecated
  public static ActivityFreeReadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFreeReadBinding)bind(component, view, R.layout.activity_free_read);
  }
}
