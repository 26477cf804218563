/*
 * View type for the home screen with no callbacks of its own; MainPresenter is typed on it.
 */
package com.obderen.business.launch.ui.main;

import com.obderen.component.base.mvp.BaseView;

public interface MainView extends BaseView {
}
