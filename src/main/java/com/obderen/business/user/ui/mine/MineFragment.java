package com.obderen.business.user.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.business.book.R;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.base.utils.PreferencesUtils;
import com.obderen.component.common.api.bean.BaseUserData;
import com.obderen.component.common.api.bean.UserAccountBean;
import com.obderen.component.common.base.BaseFragment;
import com.obderen.component.common.image.GlideImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The mine tab (/user/mine): the reader (avatar, name, id), coin and coupon balances and membership,
 * reloaded each time the tab is shown. Unread messages set the tab's badge (message 202) and the
 * MESSAGE_UNREAD_FLAG the home reads at start.
 */
@CreatePresenter(MinePresenter.class)
public class MineFragment extends BaseFragment<MinePresenter> implements MineView {

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initData() {
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getPresenter() != null) load();
    }

    private void load() {
        getPresenter().getUserInfo();
        getPresenter().getUnreadMessages();
    }

    @Override
    public void showUserInfo(BaseUserData user) {
        boolean visitor = TextUtils.isEmpty(user.getUserId());
        ((TextView) mRootView.findViewById(R.id.tv_user_name)).setText(user.getNickname());
        ((TextView) mRootView.findViewById(R.id.tv_user_id)).setText(visitor ? "游客 ID：" + user.getId() : "ID：" + user.getUserId());
        GlideLoader.with().loadImage(getContext(), user.getAvatar(), GlideImageOptions.USER_ICON_OPTIONS)
                .into((ImageView) mRootView.findViewById(R.id.iv_user_avatar));
    }

    @Override
    public void showAccount(UserAccountBean account) {
        ((TextView) mRootView.findViewById(R.id.tv_user_coin)).setText(account.coin + "\n书币");
        ((TextView) mRootView.findViewById(R.id.tv_user_coupons)).setText(account.couponAmount + "\n书券");
        String vip = "未开通会员";
        if (account.isVip) {
            vip = "会员";
            if (!TextUtils.isEmpty(account.memberEndTime) && TextUtils.isDigitsOnly(account.memberEndTime)) {
                vip += " 有效期至 " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(account.memberEndTime)));
            }
        }
        ((TextView) mRootView.findViewById(R.id.tv_user_vip)).setText(vip);
    }

    @Override
    public void showUnreadMessages(int unread) {
        PreferencesUtils.putBoolean("MESSAGE_UNREAD_FLAG", unread > 0);
        sendMessageEventToActivity(202, unread > 0);
    }
}
