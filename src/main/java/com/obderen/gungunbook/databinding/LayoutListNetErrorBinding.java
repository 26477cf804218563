package com.obderen.gungunbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.obderen.gungunbook.R;

/** The included layout_list_net_error: its root and the retry button. */
public class LayoutListNetErrorBinding {
    @NonNull
    public final View container;
    @NonNull
    public final View btnRetry;

    public LayoutListNetErrorBinding(@NonNull View root) {
        container = root;
        btnRetry = root.findViewById(R.id.btn_retry);
    }
}
