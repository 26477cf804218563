/*
 * Declares typed, final handles to the views of layout activity_categoty_stroe and the static ways
 * to obtain them. Callers either inflate the layout or bind a view already inflated from it. Each
 * path ends in ViewDataBinding's inflateInternal or bind, which builds the concrete subclass. That
 * subclass passes the views into the protected constructor, which stores them in the public
 * fields.
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.business.reader.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class ActivityCategotyStroeBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView rvCategoryState;

  @NonNull
  public final RecyclerView rvCategoryType;

  @NonNull
  public final RecyclerView rvCategoryWords;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TagFlowLayout uiCategoryFlowTags;

  @NonNull
  public final View uiCategoryStoreSpace;

  @NonNull
  public final FrameLayout vpCategorySortContainer;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the subclass shown
   * passes 0. Each view argument is stored as given in the field of the same name.
   */
  protected ActivityCategotyStroeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, RecyclerView rvCategoryState, RecyclerView rvCategoryType,
      RecyclerView rvCategoryWords, TextView title, Toolbar toolbar,
      TagFlowLayout uiCategoryFlowTags, View uiCategoryStoreSpace,
      FrameLayout vpCategorySortContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.rvCategoryState = rvCategoryState;
    this.rvCategoryType = rvCategoryType;
    this.rvCategoryWords = rvCategoryWords;
    this.title = title;
    this.toolbar = toolbar;
    this.uiCategoryFlowTags = uiCategoryFlowTags;
    this.uiCategoryStoreSpace = uiCategoryStoreSpace;
    this.vpCategorySortContainer = vpCategorySortContainer;
  }

  /**
   * Uses the default DataBindingComponent. When attachToRoot is false, root only supplies layout
   * parameters for the inflated view.
   */
  @NonNull
  public static ActivityCategotyStroeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload with a parent ends here; inflateInternal inflates the layout and
   * returns the binding built for its root.
   */
  @NonNull
  @Deprecated
  public static ActivityCategotyStroeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCategotyStroeBinding>inflateInternal(inflater, R.layout.activity_categoty_stroe, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no LayoutParams are created for the layout's root view until it is
   * added to a container.
   */
  @NonNull
  public static ActivityCategotyStroeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCategotyStroeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, the same as the one-argument form.
    return ViewDataBinding.<ActivityCategotyStroeBinding>inflateInternal(inflater, R.layout.activity_categoty_stroe, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component.
   */
  public static ActivityCategotyStroeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout id; the view is expected to be the
   * root of activity_categoty_stroe.
   */
  @Deprecated
  public static ActivityCategotyStroeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCategotyStroeBinding)bind(component, view, R.layout.activity_categoty_stroe);
  }
}
