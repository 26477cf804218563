/*
 * Looks up three views of the activity_gift layout under the root: a RecyclerView and two buttons
 * kept as plain View, so only View methods apply to them without a cast. bind passes the default
 * component and this layout id to the inherited bind.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_gift, written by hand the way the data binding compiler would.
 */
public class ActivityGiftBinding extends LookupBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View btnAddShelf;
    @NonNull
    public final View btnToMall;

    public ActivityGiftBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        btnAddShelf = root.findViewById(R.id.btn_add_shelf);
        btnToMall = root.findViewById(R.id.btn_to_mall);
    }

    public static ActivityGiftBinding bind(@NonNull View view) {
        return (ActivityGiftBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_gift);
    }
}
