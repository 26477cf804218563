/*
 * The callbacks MinePresenter uses to show the profile, balances and unread count, each called
 * only on a success with a non-null result.
 */
package com.obderen.business.user.ui.mine;

import com.obderen.component.base.mvp.BaseView;
import com.obderen.component.common.api.bean.BaseUserData;
import com.obderen.component.common.api.bean.UserAccountBean;

public interface MineView extends BaseView {
    void showUserInfo(BaseUserData user);

    void showAccount(UserAccountBean account);

    void showUnreadMessages(int unread);
}
