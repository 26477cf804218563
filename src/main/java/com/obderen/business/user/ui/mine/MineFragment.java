/*
 * Fills the mine page from MinePresenter's callbacks and wires each row to its screen. Fetching
 * follows visibility: onResume reloads only while the fragment is not hidden, and onHiddenChanged
 * reloads when it is shown again. The unread count leaves through MessageUnread, and the entry's
 * dot changes only when the hosting activity sends event 202 back with a Boolean.
 */
package com.obderen.business.user.ui.mine;

import android.content.Intent;
import com.obderen.business.payment.ui.account.AccountActivity;
import com.obderen.component.common.router.RouteClient;
import com.obderen.gungunbook.ui.mine.info.UserInfoUI;
import com.obderen.gungunbook.ui.set.SettingUI;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.business.book.R;
import com.obderen.business.push.api.MessageUnread;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.api.bean.BaseUserData;
import com.obderen.component.common.api.bean.UserAccountBean;
import com.obderen.component.common.base.BaseFragment;
import com.obderen.component.common.image.GlideImageOptions;
import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.navigation.Navigator;

/**
 * The mine tab (/user/mine): the reader (avatar, name, id), coin and coupon balances and membership,
 * reloaded each time the tab is shown, and the messages entry (MessageUI); a visitor's tap on the header
 * opens the phone login. The unread count sets the
 * tab's badge and the entry's dot (event 202, MessageUnread).
 */
@CreatePresenter(MinePresenter.class)
public class MineFragment extends BaseFragment<MinePresenter> implements MineView {

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void configView() {
        mRootView.findViewById(R.id.tv_mine_message).setOnClickListener(v -> Navigator.getInstance().openMessage(getActivity()));
        mRootView.findViewById(R.id.ll_mine_user).setOnClickListener(v -> {
            // UserLogin.hasLogin is read at tap time, so a login finished elsewhere changes where
            // the header leads without rebinding the listener.
            if (!UserLogin.hasLogin()) Navigator.getInstance().openPhoneLogin(getActivity(), false);
            else startActivity(new Intent(getActivity(), UserInfoUI.class));
        });
        mRootView.findViewById(R.id.tv_mine_account).setOnClickListener(v -> startActivity(new Intent(getActivity(), AccountActivity.class)));
        mRootView.findViewById(R.id.tv_mine_recharge).setOnClickListener(v -> RouteClient.getInstance().gotoRecharge(getActivity(), "MINE"));
        mRootView.findViewById(R.id.tv_mine_coupons).setOnClickListener(v -> RouteClient.getInstance().gotoCoupons(getActivity()));
        mRootView.findViewById(R.id.tv_mine_recharge_record).setOnClickListener(v -> RouteClient.getInstance().gotoRechargeRecord(getActivity()));
        mRootView.findViewById(R.id.tv_mine_buy_record).setOnClickListener(v -> RouteClient.getInstance().gotoPurchaseRecord(getActivity()));
        mRootView.findViewById(R.id.tv_mine_feedback).setOnClickListener(v -> Navigator.getInstance().openFeedBack(getActivity()));
        mRootView.findViewById(R.id.tv_mine_setting).setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingUI.class)));
    }

    /** The badge is set from the start; the rest loads whenever the tab is shown. */
    @Override
    protected void initData() {
        // Only the unread count is requested here; the profile and account wait for load().
        getPresenter().getUnreadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden inside a tab host still receives onResume with its activity, so the
        // isHidden check keeps a hidden tab from fetching.
        if (!isHidden()) load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips loading while no presenter exists yet.
        if (!hidden && getPresenter() != null) load();
    }

    private void load() {
        // getUserInfo starts two requests (profile and account), so each showing sends three
        // requests in all.
        getPresenter().getUserInfo();
        getPresenter().getUnreadMessages();
    }

    @Override
    public void showUserInfo(BaseUserData user) {
        // A reader with an empty userId counts as a visitor and is shown by getId with the visitor
        // label. Otherwise getUserId is shown.
        boolean visitor = TextUtils.isEmpty(user.getUserId());
        ((TextView) mRootView.findViewById(R.id.tv_user_name)).setText(user.getNickname());
        ((TextView) mRootView.findViewById(R.id.tv_user_id)).setText(visitor ? "游客 ID：" + user.getId() : "ID：" + user.getUserId());
        GlideLoader.with().loadImage(getContext(), user.getAvatar(), GlideImageOptions.USER_ICON_OPTIONS)
                .into((ImageView) mRootView.findViewById(R.id.iv_user_avatar));
    }

    @Override
    public void showAccount(UserAccountBean account) {
        ((TextView) mRootView.findViewById(R.id.tv_user_coin)).setText(account.coin + "\n金币");
        ((TextView) mRootView.findViewById(R.id.tv_user_coupons)).setText(account.couponAmount + "\n海券");
        // There are three outcomes: a non-member gets the no-membership text, a member without an
        // end time gets the member text, and a member with an end time also gets the expiry
        // appended.
        String vip = "未开通会员";
        if (account.isVip) {
            vip = "会员";
            if (!TextUtils.isEmpty(account.memberEndTime)) {
                vip += " 有效期至 " + account.memberEndTime;
            }
        }
        ((TextView) mRootView.findViewById(R.id.tv_user_vip)).setText(vip);
    }

    @Override
    public void showUnreadMessages(int unread) {
        // The count is not shown here. It is posted through MessageUnread, and this fragment's dot
        // waits for event 202 to come back.
        MessageUnread.post(unread);
    }

    @Override
    public boolean onReceiveMessageEventFromActivity(int eventType, Object data) {
        // Only event 202 carrying a Boolean changes the dot. mRootView may still be null when an
        // event arrives, so it is checked first.
        if (eventType == 202 && data instanceof Boolean && mRootView != null) {
            mRootView.findViewById(R.id.iv_mine_message_unread).setVisibility((Boolean) data ? View.VISIBLE : View.GONE);
        }
        return false;
    }
}
