/*
 * Binds the second guide screen: a category list, confirm and skip buttons, a toolbar, and two
 * included state panels wrapped in State. Each State first takes its container from the screen
 * root and then searches only inside that container for retry_button. The loading and error panels
 * therefore each get their own, independent retry lookup.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_guide_two, written by hand the way the data binding compiler would.
 */
public class GuideTwoBinding extends LookupBinding {
    @NonNull
    public final RecyclerView categoryList;
    @NonNull
    public final View confirmButton;
    @NonNull
    public final View skipButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final State loadingLayout;
    @NonNull
    public final State errorLayout;

    public GuideTwoBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        categoryList = root.findViewById(R.id.category_list);
        confirmButton = root.findViewById(R.id.confirm_button);
        skipButton = root.findViewById(R.id.skip_button);
        toolbar = root.findViewById(R.id.toolbar);
        // If loading_layout or error_layout is absent, null is passed in and State's constructor
        // throws NullPointerException at container.findViewById.
        loadingLayout = new State(root.findViewById(R.id.loading_layout));
        errorLayout = new State(root.findViewById(R.id.error_layout));
    }

    public static GuideTwoBinding bind(@NonNull View view) {
        return (GuideTwoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_guide_two);
    }

    /** An included loading or error state: its root and, in the error state, the retry button. */
    public static class State {
        @NonNull
        public final View container;
        @Nullable
        public final View retryButton;

        /**
         * The search starts at container, which findViewById also checks itself, so a retry_button
         * elsewhere on the screen is never picked up.
         */
        State(View container) {
            this.container = container;
            retryButton = container.findViewById(R.id.retry_button);
        }
    }
}
