/*
 * Gives the code-entry screen its verification code field, the send-code button typed as a
 * TextView so its text can be set, and the toolbar. Each is found by id once when the binding is
 * made.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.weight.VerificationCodeEditText;

/**
 * Binding for activity_input_code, written by hand the way the data binding compiler would.
 */
public class InputCodeBinding extends LookupBinding {
    /**
     * The lookup casts to the app's VerificationCodeEditText, so the view under code_edit_text
     * must be that class or a subclass, or construction throws ClassCastException.
     */
    @NonNull
    public final VerificationCodeEditText codeEditText;
    @NonNull
    public final TextView sendCodeButton;
    @NonNull
    public final Toolbar toolbar;

    public InputCodeBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        codeEditText = root.findViewById(R.id.code_edit_text);
        sendCodeButton = root.findViewById(R.id.send_code_button);
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static InputCodeBinding bind(@NonNull View view) {
        // Fails with ClassCastException if the mapper returns another binding type.
        return (InputCodeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_input_code);
    }
}
