package com.obderen.business.launch.ui.main;

import com.obderen.component.base.mvp.BasePresenter;

/**
 * Home presenter. The home itself loads nothing: each tab fragment loads its own content.
 */
public class MainPresenter extends BasePresenter<MainView> {
    public void start() {
    }
}
