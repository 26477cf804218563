/*
 * Looks up the message center's views once, by id under the root passed in, and keeps them in
 * final fields for the screen to use, while the superclass receives the component and root.
 */
package com.obderen.business.push.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.business.push.R;
import com.obderen.component.ui.UIContentLayout;
import com.obderen.gungunbook.databinding.LookupBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_push_message, written by hand the way the data binding compiler would.
 */
public class ActivityPushMessageBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAllRead;
    @NonNull
    public final UIContentLayout uiContentLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvMessage;

    public ActivityPushMessageBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        // findViewById searches the root's subtree and returns null for an id the layout lacks, so
        // these NonNull fields rely on the inflated layout holding every one of these ids.
        toolbar = root.findViewById(R.id.toolbar);
        tvAllRead = root.findViewById(R.id.tv_all_read);
        uiContentLayout = root.findViewById(R.id.ui_content_layout);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        rvMessage = root.findViewById(R.id.rv_message);
    }
}
