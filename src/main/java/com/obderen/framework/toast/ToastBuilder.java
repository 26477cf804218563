/*
 * Fluent holder of one text that show() displays as a short toast; setText and setMessage write
 * the same field.
 */
package com.obderen.framework.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastBuilder {
    private final Context context;
    private String text;

    /**
     * The context is kept until show, so a builder that is held on to keeps that context alive.
     */
    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setMessage(String message) {
        return setText(message);
    }

    public void show() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
