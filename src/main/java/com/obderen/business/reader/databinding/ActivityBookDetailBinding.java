/*
 * Exposes typed, final references to the views of the activity_book_detail layout, plus one nested
 * binding for an included error layout, and static factories that inflate that layout or bind to
 * an existing hierarchy. The constructor receives each view already located and stores it
 * unchanged. It also registers the nested LayoutErrorBinding with setContainedBinding, so a rebind
 * that binding requests is routed through this one. Every factory overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_book_detail, and the shorter
 * overloads fill in DataBindingUtil.getDefaultComponent().
 */
package com.obderen.business.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.business.reader.R;
import com.obderen.business.reader.widget.UIBookOfflineView;

public abstract class ActivityBookDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorBookDetail;

  @NonNull
  public final ConstraintLayout authorModule;

  @NonNull
  public final TextView bookDescAuthorModule;

  @NonNull
  public final TextView bookNameAuthorModule;

  @NonNull
  public final CardView cardAuthorModule;

  @NonNull
  public final TextView categoryAuthorModule;

  @NonNull
  public final TextView categoryBookDetail;

  @NonNull
  public final TextView clickNumBookDetail;

  @NonNull
  public final TextView contentFistChapterBookDetail;

  @NonNull
  public final ImageView coverAuthorModule;

  @NonNull
  public final ImageView coverBookDetail;

  @NonNull
  public final TextView descBookDetil;

  @NonNull
  public final TextView downloadBookDetail;

  @NonNull
  public final ImageView expandBookDetail;

  @NonNull
  public final TextView finishAuthorModule;

  @NonNull
  public final TextView finishStatusBookDetail;

  @NonNull
  public final TextView finishStatusDirectoryBookDetail;

  @NonNull
  public final FrameLayout flDesc;

  @NonNull
  public final TextView flagVipBookDetail;

  @NonNull
  public final TextView goReadOokDetail;

  @NonNull
  public final TextView gradeBookDetail;

  @NonNull
  public final ImageView headAuthorModule;

  @NonNull
  public final ImageView iconLikeBookDetail;

  /**
   * Unlike the other fields, this holds a binding rather than a view. Reach the error layout's
   * views through its own fields, and its top view through getRoot().
   */
  @NonNull
  public final LayoutErrorBinding includeError;

  @NonNull
  public final TextView lastChapterBookDetail;

  @NonNull
  public final TextView lastTimeBookDetail;

  @NonNull
  public final LinearLayout likeBookDetail;

  @NonNull
  public final LinearLayout llAuthorPage;

  @NonNull
  public final LinearLayout llBookDetailTools;

  @NonNull
  public final LinearLayout llDirectoryBookDetail;

  @NonNull
  public final LinearLayout llDirectoryTitleBookDetail;

  @NonNull
  public final TextView nameAuthorModule;

  @NonNull
  public final TextView nameBookDetail;

  @NonNull
  public final TextView nextChapterBookDetail;

  @NonNull
  public final NestedScrollView nsvBookDetail;

  @NonNull
  public final LinearLayout recommendAuthorModule;

  @NonNull
  public final RelativeLayout rlCompleteNext;

  @NonNull
  public final RecyclerView rvBookDetail;

  @NonNull
  public final ImageView shareBookDetail;

  @NonNull
  public final TextView showDirectoryHeadBookDetail;

  @NonNull
  public final TextView timeUpdateHeadBookDetail;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleFirstChapterBookDetail;

  @NonNull
  public final TextView titleRecommendBookDetail;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBookAdd;

  @NonNull
  public final TextView tvLikeBookDetail;

  @NonNull
  public final UIBookOfflineView uiBookOfflineView;

  @NonNull
  public final TextView updateHeadBookDetail;

  @NonNull
  public final View vMeng;

  @NonNull
  public final TextView wordsAuthorModule;

  @NonNull
  public final TextView wordsBookDetail;

  /**
   * The parameters are sorted by field name, not by position in the layout. A subclass must pass
   * each view in exactly this position, because many neighbours share a type and a swap would
   * compile but wire the wrong view; for example, nameAuthorModule and nameBookDetail are both
   * TextView, as are the adjacent tvBookAdd and tvLikeBookDetail.
   */
  protected ActivityBookDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorBookDetail, ConstraintLayout authorModule, TextView bookDescAuthorModule,
      TextView bookNameAuthorModule, CardView cardAuthorModule, TextView categoryAuthorModule,
      TextView categoryBookDetail, TextView clickNumBookDetail,
      TextView contentFistChapterBookDetail, ImageView coverAuthorModule, ImageView coverBookDetail,
      TextView descBookDetil, TextView downloadBookDetail, ImageView expandBookDetail,
      TextView finishAuthorModule, TextView finishStatusBookDetail,
      TextView finishStatusDirectoryBookDetail, FrameLayout flDesc, TextView flagVipBookDetail,
      TextView goReadOokDetail, TextView gradeBookDetail, ImageView headAuthorModule,
      ImageView iconLikeBookDetail, LayoutErrorBinding includeError,
      TextView lastChapterBookDetail, TextView lastTimeBookDetail, LinearLayout likeBookDetail,
      LinearLayout llAuthorPage, LinearLayout llBookDetailTools, LinearLayout llDirectoryBookDetail,
      LinearLayout llDirectoryTitleBookDetail, TextView nameAuthorModule, TextView nameBookDetail,
      TextView nextChapterBookDetail, NestedScrollView nsvBookDetail,
      LinearLayout recommendAuthorModule, RelativeLayout rlCompleteNext, RecyclerView rvBookDetail,
      ImageView shareBookDetail, TextView showDirectoryHeadBookDetail,
      TextView timeUpdateHeadBookDetail, TextView title, TextView titleFirstChapterBookDetail,
      TextView titleRecommendBookDetail, Toolbar toolbar, TextView tvBookAdd,
      TextView tvLikeBookDetail, UIBookOfflineView uiBookOfflineView,
      TextView updateHeadBookDetail, View vMeng, TextView wordsAuthorModule,
      TextView wordsBookDetail) {
    // _localFieldCount tells the base class how many observable fields it must track listeners
    // for.
    super(_bindingComponent, _root, _localFieldCount);
    this.authorBookDetail = authorBookDetail;
    this.authorModule = authorModule;
    this.bookDescAuthorModule = bookDescAuthorModule;
    this.bookNameAuthorModule = bookNameAuthorModule;
    this.cardAuthorModule = cardAuthorModule;
    this.categoryAuthorModule = categoryAuthorModule;
    this.categoryBookDetail = categoryBookDetail;
    this.clickNumBookDetail = clickNumBookDetail;
    this.contentFistChapterBookDetail = contentFistChapterBookDetail;
    this.coverAuthorModule = coverAuthorModule;
    this.coverBookDetail = coverBookDetail;
    this.descBookDetil = descBookDetil;
    this.downloadBookDetail = downloadBookDetail;
    this.expandBookDetail = expandBookDetail;
    this.finishAuthorModule = finishAuthorModule;
    this.finishStatusBookDetail = finishStatusBookDetail;
    this.finishStatusDirectoryBookDetail = finishStatusDirectoryBookDetail;
    this.flDesc = flDesc;
    this.flagVipBookDetail = flagVipBookDetail;
    this.goReadOokDetail = goReadOokDetail;
    this.gradeBookDetail = gradeBookDetail;
    this.headAuthorModule = headAuthorModule;
    this.iconLikeBookDetail = iconLikeBookDetail;
    this.includeError = includeError;
    // Must run after the field is assigned. It marks includeError as contained in this binding, so
    // a rebind requested by the nested binding goes through this binding instead of being
    // scheduled on its own.
    setContainedBinding(this.includeError);
    this.lastChapterBookDetail = lastChapterBookDetail;
    this.lastTimeBookDetail = lastTimeBookDetail;
    this.likeBookDetail = likeBookDetail;
    this.llAuthorPage = llAuthorPage;
    this.llBookDetailTools = llBookDetailTools;
    this.llDirectoryBookDetail = llDirectoryBookDetail;
    this.llDirectoryTitleBookDetail = llDirectoryTitleBookDetail;
    this.nameAuthorModule = nameAuthorModule;
    this.nameBookDetail = nameBookDetail;
    this.nextChapterBookDetail = nextChapterBookDetail;
    this.nsvBookDetail = nsvBookDetail;
    this.recommendAuthorModule = recommendAuthorModule;
    this.rlCompleteNext = rlCompleteNext;
    this.rvBookDetail = rvBookDetail;
    this.shareBookDetail = shareBookDetail;
    this.showDirectoryHeadBookDetail = showDirectoryHeadBookDetail;
    this.timeUpdateHeadBookDetail = timeUpdateHeadBookDetail;
    this.title = title;
    this.titleFirstChapterBookDetail = titleFirstChapterBookDetail;
    this.titleRecommendBookDetail = titleRecommendBookDetail;
    this.toolbar = toolbar;
    this.tvBookAdd = tvBookAdd;
    this.tvLikeBookDetail = tvLikeBookDetail;
    this.uiBookOfflineView = uiBookOfflineView;
    this.updateHeadBookDetail = updateHeadBookDetail;
    this.vMeng = vMeng;
    this.wordsAuthorModule = wordsAuthorModule;
    this.wordsBookDetail = wordsBookDetail;
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. When root is non-null and
   * attachToRoot is false, root is still used to build the top element's layout params. When root
   * is null, those params are not resolved against any parent.
   */
  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the static return type. Which class is instantiated is decided
    // by the layout-id lookup, so the result is a subclass of ActivityBookDetailBinding.
    return ViewDataBinding.<ActivityBookDetailBinding>inflateInternal(inflater, R.layout.activity_book_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the root view
    // itself, for example with setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Takes the same path as the four-argument form, with root null and attachToRoot false.
    return ViewDataBinding.<ActivityBookDetailBinding>inflateInternal(inflater, R.layout.activity_book_detail, null, false, component);
  }

  /**
   * For a hierarchy inflated elsewhere, such as by setContentView with the layout id. The view
   * passed must be the root of an activity_book_detail hierarchy.
   */
  public static ActivityBookDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityBookDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the layout id maps to a subclass of this type. Passing a view
    // from a different layout does not yield an ActivityBookDetailBinding.
    return (ActivityBookDetailBinding)bind(component, view, R.layout.activity_book_detail);
  }
}
