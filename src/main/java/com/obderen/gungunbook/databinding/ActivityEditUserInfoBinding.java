/*
 * Finds the six views of the edit-profile screen under a given root and holds them in final
 * fields, so each lookup happens once per binding. The static bind supplies the default component
 * from DataBindingUtil, which is null when none has been set, along with the
 * activity_edit_user_info layout id. It then casts what the inherited bind returns.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_edit_user_info, written by hand the way the data binding compiler would.
 */
public class ActivityEditUserInfoBinding extends LookupBinding {
    @NonNull
    public final EditText etContent;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvMaxLength;
    @NonNull
    public final TextView tvSave;

    /**
     * Each id must exist under root; otherwise findViewById leaves its field null despite the
     * annotation.
     */
    public ActivityEditUserInfoBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        etContent = root.findViewById(R.id.et_content);
        toolbar = root.findViewById(R.id.toolbar);
        tvCount = root.findViewById(R.id.tv_count);
        tvHint = root.findViewById(R.id.tv_hint);
        tvMaxLength = root.findViewById(R.id.tv_max_length);
        tvSave = root.findViewById(R.id.tv_save);
    }

    public static ActivityEditUserInfoBinding bind(@NonNull View view) {
        return (ActivityEditUserInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_edit_user_info);
    }
}
