/*
 * Binds the activity_news_book layout: a toolbar, a tab strip of the XTabLayout type and a
 * ViewPager, each found once under the root. Nothing here connects the tabs to the pager. bind
 * passes the default component and this layout id to the inherited bind and casts the result.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.weight.tablayout.XTabLayout;

/**
 * Binding for activity_news_book, written by hand the way the data binding compiler would.
 */
public class ActivityNewsBookBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final XTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public ActivityNewsBookBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityNewsBookBinding bind(@NonNull View view) {
        return (ActivityNewsBookBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_news_book);
    }
}
