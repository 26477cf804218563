package com.obderen.business.launch.ui.main;

import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.api.UserClient;

/**
 * Home presenter: on start it loads the reader's account (coin, coupons, membership, auto-buy).
 */
public class MainPresenter extends BasePresenter<MainView> {
    public void start() {
        UserClient.getInstance().refresh();
    }
}
