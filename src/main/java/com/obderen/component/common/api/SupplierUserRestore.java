package com.obderen.component.common.api;

import android.app.Activity;

/**
 * Restores a user scene saved by an earlier run when the home opens. This build saves none, so
 * there is nothing to restore.
 */
public class SupplierUserRestore {
    public static void restore(Activity activity) {
    }
}
