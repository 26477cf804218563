/*
 * Binds the activity_setting layout: a toolbar, a cache-size text, and four views typed only as
 * View for about, clearing the cache, rating and logging out. All are found once under the given
 * root. bind supplies the default component, which may be null, and this layout id, then casts
 * whatever the inherited bind returns.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_setting, written by hand the way the data binding compiler would.
 */
public class ActivitySettingBinding extends LookupBinding {
    @NonNull
    public final View aboutLayout;
    @NonNull
    public final TextView cacheSizeText;
    @NonNull
    public final View clearCacheLayout;
    @NonNull
    public final View logoutButton;
    @NonNull
    public final View rateLayout;
    @NonNull
    public final Toolbar toolbar;

    public ActivitySettingBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        aboutLayout = root.findViewById(R.id.about_layout);
        cacheSizeText = root.findViewById(R.id.cache_size_text);
        clearCacheLayout = root.findViewById(R.id.clear_cache_layout);
        logoutButton = root.findViewById(R.id.logout_button);
        rateLayout = root.findViewById(R.id.rate_layout);
        toolbar = root.findViewById(R.id.toolbar);
    }

    /**
     * The cast throws ClassCastException if the inherited bind yields a binding of another class.
     */
    public static ActivitySettingBinding bind(@NonNull View view) {
        return (ActivitySettingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_setting);
    }
}
