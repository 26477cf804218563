package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.weight.VerificationCodeEditText;

/**
 * Binding for activity_input_code, written by hand the way the data binding compiler would.
 */
public class InputCodeBinding extends ViewDataBinding {
    @NonNull
    public final VerificationCodeEditText codeEditText;
    @NonNull
    public final TextView sendCodeButton;
    @NonNull
    public final Toolbar toolbar;

    public InputCodeBinding(@Nullable Object component, @NonNull View root) {
        super(component, root, 0);
        codeEditText = root.findViewById(R.id.code_edit_text);
        sendCodeButton = root.findViewById(R.id.send_code_button);
        toolbar = root.findViewById(R.id.toolbar);
        setRootTag(root);
    }

    public static InputCodeBinding bind(@NonNull View view) {
        return (InputCodeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_input_code);
    }

    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
