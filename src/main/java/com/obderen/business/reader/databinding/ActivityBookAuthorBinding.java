/*
 * Holds typed references to the fifteen views of the activity_book_author layout, and static
 * factories that either inflate that layout or attach to a view tree that is already inflated.
 * Every inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_book_author, so the data binding library's lookup for that layout id decides
 * which concrete subclass is built. The fields are final and set once in the constructor, so
 * callers read views straight from the binding instead of calling findViewById. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated forms,
 * which take the component as an Object.
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public abstract class ActivityBookAuthorBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFollowed;

  @NonNull
  public final ImageView ivAuthorAvatar;

  @NonNull
  public final ImageView ivBookBg;

  @NonNull
  public final LinearLayout llAuthor;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvAuthorBooks;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAuthorBookCount;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvAuthorType;

  @NonNull
  public final TextView tvAuthorWords;

  @NonNull
  public final TextView tvFollowedStatus;

  @NonNull
  public final UIContentLayout uiContentLayout;

  @NonNull
  public final View vBookBg;

  /**
   * The binding component, the root and the count of observable local fields go straight to
   * ViewDataBinding. The other arguments are views already found in the root's hierarchy and are
   * stored as given, so each one must be passed in exactly the field's position.
   */
  protected ActivityBookAuthorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flFollowed, ImageView ivAuthorAvatar, ImageView ivBookBg, LinearLayout llAuthor,
      SmartRefreshLayout refreshLayout, RecyclerView rvAuthorBooks, TextView title,
      Toolbar toolbar, TextView tvAuthorBookCount, TextView tvAuthorName, TextView tvAuthorType,
      TextView tvAuthorWords, TextView tvFollowedStatus, UIContentLayout uiContentLayout,
      View vBookBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flFollowed = flFollowed;
    this.ivAuthorAvatar = ivAuthorAvatar;
    this.ivBookBg = ivBookBg;
    this.llAuthor = llAuthor;
    this.refreshLayout = refreshLayout;
    this.rvAuthorBooks = rvAuthorBooks;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAuthorBookCount = tvAuthorBookCount;
    this.tvAuthorName = tvAuthorName;
    this.tvAuthorType = tvAuthorType;
    this.tvAuthorWords = tvAuthorWords;
    this.tvFollowedStatus = tvFollowedStatus;
    this.uiContentLayout = uiContentLayout;
    this.vBookBg = vBookBg;
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. When root is non-null and
   * attachToRoot is false, root is still used to build the layout params of the layout's top
   * element.
   */
  @NonNull
  public static ActivityBookAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityBookAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the static return type. The layout id decides which class is
    // actually instantiated.
    return ViewDataBinding.<ActivityBookAuthorBinding>inflateInternal(inflater, R.layout.activity_book_author, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view, for example with setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityBookAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the root element's layout params are not resolved against any
    // parent.
    return ViewDataBinding.<ActivityBookAuthorBinding>inflateInternal(inflater, R.layout.activity_book_author, null, false, component);
  }

  /**
   * For a hierarchy inflated elsewhere. The view passed must be the root of an
   * activity_book_author hierarchy.
   */
  public static ActivityBookAuthorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityBookAuthorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the layout id maps to a subclass of this type.
    return (ActivityBookAuthorBinding)bind(component, view, R.layout.activity_book_author);
  }
}
