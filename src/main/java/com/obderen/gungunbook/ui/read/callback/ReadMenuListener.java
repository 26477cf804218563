package com.obderen.gungunbook.ui.read.callback;

/**
 * The reader menu's entries.
 */
public interface ReadMenuListener {
    void onCatalogMenuClick();

    void onSettingsMenuClick();

    void onShareMenuClick();
}
