package com.obderen.component.common.api;

import com.obderen.component.common.base.BaseApplication;

/**
 * The Application of the supplier apps. The launcher calls onAppPrivacyGranted once the user has
 * agreed to the privacy terms; subclasses start there what must wait for consent.
 */
public class SupplierApplication extends BaseApplication {
    public void onAppPrivacyGranted() {
    }
}
