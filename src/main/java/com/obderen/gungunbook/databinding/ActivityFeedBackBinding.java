/*
 * Holds the five views of the feedback form, looked up by id under the given root: the toolbar,
 * the content field with its character counter, the phone field and the submit button. The
 * component goes to the superclass untouched; only root is searched here.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_feed_back, written by hand the way the data binding compiler would.
 */
public class ActivityFeedBackBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final Button btnSubmit;

    public ActivityFeedBackBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        etContent = root.findViewById(R.id.et_content);
        tvCount = root.findViewById(R.id.tv_count);
        etPhone = root.findViewById(R.id.et_phone);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
