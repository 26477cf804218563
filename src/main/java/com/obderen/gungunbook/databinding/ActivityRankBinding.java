/*
 * Binds the activity_rank layout: a toolbar, a search view, an XTabLayout and the ViewPager
 * vpRank. The search entry is typed as plain View, so it exposes only View behaviour without a
 * cast. bind passes the default component, null if none was set, and this layout id to the
 * inherited bind.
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
 * Binding for activity_rank, written by hand the way the data binding compiler would.
 */
public class ActivityRankBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View search;
    @NonNull
    public final XTabLayout tabLayout;
    @NonNull
    public final ViewPager vpRank;

    public ActivityRankBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        search = root.findViewById(R.id.search);
        tabLayout = root.findViewById(R.id.tab_layout);
        vpRank = root.findViewById(R.id.vp_rank);
    }

    public static ActivityRankBinding bind(@NonNull View view) {
        return (ActivityRankBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_rank);
    }
}
