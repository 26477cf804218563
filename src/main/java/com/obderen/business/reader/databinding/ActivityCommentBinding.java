/*
 * Declares typed, final handles to the views of layout activity_comment, plus static inflate and
 * bind entry points. Each entry point ends in ViewDataBinding's inflateInternal or bind, which
 * creates the concrete subclass. That subclass calls the protected constructor with the views
 * found in the tree, and the constructor stores them in the public fields.
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public abstract class ActivityCommentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCommentEmoji;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCommentInput;

  @NonNull
  public final UIContentLayout uiContentLayout;

  /**
   * _localFieldCount tells the parent how many observable fields the subclass tracks; the subclass
   * shown passes 0. The seven views are stored as given.
   */
  protected ActivityCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCommentEmoji, SmartRefreshLayout refreshLayout, RecyclerView rvComment,
      TextView title, Toolbar toolbar, TextView tvCommentInput, UIContentLayout uiContentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCommentEmoji = ivCommentEmoji;
    this.refreshLayout = refreshLayout;
    this.rvComment = rvComment;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCommentInput = tvCommentInput;
    this.uiContentLayout = uiContentLayout;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot false, root is used only to build
   * layout parameters for the new view.
   */
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overloads that take a parent end here; inflateInternal inflates activity_comment and returns
   * the binding for its root.
   */
  @NonNull
  @Deprecated
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentBinding>inflateInternal(inflater, R.layout.activity_comment, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view gets no LayoutParams until a container adds it.
   */
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentBinding>inflateInternal(inflater, R.layout.activity_comment, null, false, component);
  }

  /**
   * For a view already inflated from activity_comment, using the default component.
   */
  public static ActivityCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts what ViewDataBinding.bind returns for the activity_comment layout id; the view passed in
   * is expected to be that layout's root.
   */
  @Deprecated
  public static ActivityCommentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCommentBinding)bind(component, view, R.layout.activity_comment);
  }
}
