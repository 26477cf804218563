/*
 * Runs the VIP purchase screen. On each resume the presenter reloads the user's profile and the
 * VIP plan list, which come back through onUserInfoLoaded and onVipListLoaded to fill the header
 * card and a three-column plan grid. The first plan is preselected, and tapping a grid cell
 * replaces selectedVip. Once the agreement box is checked, the recharge button opens a confirm
 * dialog, built on first use, whose radio group picks WeChat or Alipay. Submitting asks the
 * presenter for an order, and the pay-result callbacks hand the returned parameters to PayManager.
 * A later PAY_SUCCESS event shows a toast and is rebroadcast as BUY_VIP_SUCCESS on EventBus.
 */
package com.obderen.gungunbook.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import androidx.databinding.DataBindingUtil;
import android.graphics.Paint;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.VipAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.RechargeVipBean;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.RechargeVipBinding;
import com.obderen.gungunbook.dialog.DialogUtils;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.pay.PayManager;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.obderen.gungunbook.utils.TextFormat;

import java.util.ArrayList;
import java.util.List;

public class RechargeVipUI extends BaseUI implements RechargeVipContract.RechargeVipView {

    private RechargeVipBinding binding;

    private RechargeVipPresenter presenter;

    /**
     * Built once by createPayDialog on the first recharge tap and reused after that; both
     * pay-result callbacks dismiss it.
     */
    private Dialog confirmDialog;

    private VipAdapter vipAdapter;

    /**
     * In onPaySubmit, 1 sends the WeChat request and 2 the Alipay request; it starts at 1, so
     * WeChat is used until the radio group changes.
     */
    private int payType = 1;
    private int selectedIndex;
    /**
     * The plan sent in the pay request; it is null until the list loads or a cell is tapped, and
     * both click handlers return early while it is null.
     */
    private RechargeVipBean selectedVip;
    /**
     * Belongs to the confirm dialog, like moneyText, so both are null until createPayDialog runs.
     */
    private TextView coinText;
    /**
     * Created on the first submit and shown again on later ones; the pay callbacks dismiss it when
     * it exists.
     */
    private Dialog loadingDialog;
    private double price;
    /**
     * Order id from the last pay request that came back with status 200.
     */
    private String orderId;
    private TextView moneyText;

    @Override
    protected void initView() {
        // Every other method reaches its views through binding, so they depend on this having run.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recharge_vip);
        presenter = new RechargeVipPresenter();
        presenter.attachView(this);
    }

    /**
     * 如果登录了,加载头像和昵称
     */
    private void getThemeKey() {
        if (!TextUtils.isEmpty(UserLogin.getUserLogin().getAvatar())) {
            GlideHelper.loadAvatar(getActivity(), R.drawable.user_default, R.drawable.user_default,
                    UserLogin.getUserLogin().getAvatar(), binding.avatarImage);
        }
        if (!TextUtils.isEmpty(UserLogin.getUserLogin().getNickname())) {
            binding.nicknameText.setText(UserLogin.getUserLogin().getNickname());
        } else {
            // With no nickname, the fallback is the user id when the phone is empty; otherwise the
            // first seven characters of the phone are dropped, so an 11-digit number shows its
            // last four digits.
            if (TextUtils.isEmpty(UserLogin.getUserLogin().getPhone())) {
                binding.nicknameText.setText("用户" + UserLogin.getUserLogin().getUserId());
            } else {
                binding.nicknameText.setText("用户" + UserLogin.getUserLogin().getPhone().substring(7));
            }
        }
    }

    /**
     * 游客用户,设置默认头像和id
     */
    private void showVisitorInfo() {
        binding.avatarImage.setImageResource(R.drawable.user_default);
        binding.nicknameText.setText("用户" + VisitorLogin.getVisitorLogin().getVisitorId());
    }

    @Override
    protected void initListener() {
        initToolbarWithResId(binding.toolbar, true, R.string.vip_recharge);
        presenter = new RechargeVipPresenter();
        presenter.attachView(this);
        binding.rechargeButton.setOnClickListener(this::onVipRechargeClick);
        // Subscribes through the base class helper, so onPaySuccess runs whenever a PAY_SUCCESS
        // event arrives.
        registerPaySuccessEvent();
        bindAgreementLinks();
    }

    private void onVipRechargeClick(View view) {
        if (selectedVip == null) {
            return;
        }
        // The agreement checkbox gates the dialog; while it is unchecked, a tap only shows a
        // toast.
        if (binding.agreementCheck.isChecked()) {
            // The dialog and its text views are created on the first tap, so coinText and
            // moneyText can only be filled after this.
            if (confirmDialog == null) {
                createPayDialog();
            }

            // The dialog text is refreshed on every tap because the selected plan may have changed
            // since the dialog was built.
            coinText.setText("开通" + selectedVip.getTerm() + "会员");
            moneyText.setText(TextFormat.formatMoney(selectedVip.getDiscountPrice()));
            confirmDialog.show();

        } else {
            Toast.makeText(getActivity(), "请先同意VIP会员协议", Toast.LENGTH_LONG).show();
        }
    }

    private void bindAgreementLinks() {
        // setFlags replaces the paint's flags with underline plus anti-alias, so the agreement
        // link is drawn underlined.
        binding.agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        binding.agreementLink.getPaint().setAntiAlias(true);

        // Both links open an in-app web page with an empty parameter map and their own title
        // string.
        binding.explainLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.getInstance().openWeb(RechargeVipUI.this,
                        "https://pages.example/signIn/vipExplain.html",
                        new SerializableMap(),
                        "VIP说明");
            }
        });

        binding.agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.getInstance().openWeb(RechargeVipUI.this,
                        "https://pages.example/signIn/vipAgreement.html",
                        new SerializableMap(),
                        "VIP会员协议");
            }
        });
    }

    private void registerPaySuccessEvent() {
        helper.subscribe("PAY_SUCCESS", this::onPaySuccess);
    }

    private void onPaySuccess(Object s) {
        Toast.makeText(getActivity(), "购买成功", Toast.LENGTH_SHORT).show();
        // Rebroadcasts the purchase on EventBus with an empty payload for any subscriber to
        // BUY_VIP_SUCCESS.
        EventBus.getInstance().post("BUY_VIP_SUCCESS", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once, so membership status and plans are fetched
        // again each time the screen returns to the foreground.
        presenter.loadUserInfo();
        presenter.loadVipList();
    }

    @Override
    protected void initData() {
        // Pull-up loading is off because the plans arrive in a single onVipListLoaded call.
        binding.refreshLayout.setEnableLoadMore(false);
        initVipList();
    }

    private void initVipList() {
        // Three columns with vertical scrolling disabled, so the grid never scrolls on its own.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

        binding.vipRecyclerView.setLayoutManager(gridLayoutManager);
        // Starts with no data; onVipListLoaded supplies the plans.
        vipAdapter = new VipAdapter(null);
        binding.vipRecyclerView.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the tapped cell and makes that plan the one used by the next recharge
                // and submit.
                vipAdapter.setSelectedPosition(position);
                selectedIndex = position;
                selectedVip = vipAdapter.getItem(position);
            }
        });
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // Logged-in users get their avatar and nickname; visitors get the default avatar and their
        // visitor id.
        if (UserLogin.hasLogin()) {
            getThemeKey();
        } else {
            showVisitorInfo();
        }

        // isMember 1 with an end date shows the expiry and the selected button style. isMember 1
        // without an end date is shown as expired. Any other value is shown as not opened.
        if (userInfo.isMember == 1) {
            if (!TextUtils.isEmpty(userInfo.memberEndTime)) {
                binding.cardView.setBackgroundResource(R.drawable.bg_recharge_vip);
                binding.expireText.setText("有效期至" + userInfo.memberEndTime);
                binding.rechargeButton.setBackgroundResource(R.drawable.btn_vip_recharge_selected);
            } else {
                binding.expireText.setText("Vip已过期");
                binding.rechargeButton.setBackgroundResource(R.drawable.btn_vip_recharge);
            }
        } else {
            binding.expireText.setText("未开通Vip");
        }

        // Caches the profile in AppConfig under the user id when logged in, or under the visitor
        // id otherwise.
        if (UserLogin.hasLogin()) {
            LogUtils.INSTANCE.d("我的:当前是登录状态,保存用户信息.当前是否是会员:" + userInfo.isMember);
            AppConfig.getInstance().saveUserInfo(UserLogin.getUserLogin().getUserId(), userInfo);
        } else {
            LogUtils.INSTANCE.d("我的:当前是游客状态,保存用户信息.当前是否是会员:" + userInfo.isMember);
            AppConfig.getInstance().saveUserInfo(VisitorLogin.getVisitorLogin().getVisitorId(), userInfo);
        }
    }

    @Override
    public void onVipListLoaded(ArrayList<RechargeVipBean> vip) {
        hideViews(binding.loadingState.root);
        vipAdapter.setNewData(vip);

        // Preselects the first plan so recharge works without a tap; a null or empty list leaves
        // any earlier selection in place.
        if (vip != null && !vip.isEmpty()) {
            price = vip.get(0).getDiscountPrice();
            selectedVip = vip.get(0);
            vipAdapter.setSelectedPosition(0);
        }
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onWeChatPayResult(PayWeChatParameter parameter) {
        // Status 200 sends the parameters to PayManager to start payment and keeps the order id;
        // any other status shows the server message as a toast.
        if (parameter.status == 200) {
            PayManager.getInstance().pay(getActivity(), parameter);
            orderId = parameter.getOrderId();

        } else {
            new ToastBuilder(getActivity()).setMessage(parameter.message).show();
        }

        // The confirm dialog is closed whatever the status, and the loading dialog too if one was
        // created.
        confirmDialog.dismiss();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAliPayResult(PayAliParameter parameter) {
        if (parameter.status == 200) {

            // Handled the same way as the WeChat result, except that the order id is stored before
            // PayManager is called.
            orderId = parameter.getOrderId();

            PayManager.getInstance().pay(getActivity(), parameter);

        } else {
            new ToastBuilder(getActivity()).setMessage(parameter.message).show();
        }
        confirmDialog.dismiss();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void createPayDialog() {
        confirmDialog = new Dialog(this, R.style.BottomDialog);
        View view = View.inflate(this, R.layout.dialog_pay_one, null);
        confirmDialog.setContentView(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width is the screen width minus 18 dp on each side; for example, a 1080 px screen at
        // density 3 gives 1080 - 2 × 54 = 972 px.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - 2 * DensityUtils.getInstance().dp2px(getActivity(), 18.0F);
        view.setLayoutParams(layoutParams);

        //获得dialog的window窗口
        if (confirmDialog.getWindow() != null) {
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
        }
        //点击dialog外部时可取消
        confirmDialog.setCanceledOnTouchOutside(true);

        //设置窗口的动画效果
        confirmDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        RadioGroup radioGroup = view.findViewById(R.id.rg_pay_type);
        coinText = view.findViewById(R.id.tv_dialog_pay_coin);
        ImageView close = view.findViewById(R.id.iv_pay_close);
        TextView pay = view.findViewById(R.id.tv_pay_submit);
        moneyText = view.findViewById(R.id.tv_dialog_pay_money);
        // The radio group chooses the pay type, the submit text sends the request, and the close
        // icon only dismisses the dialog.
        radioGroup.setOnCheckedChangeListener(this::onPayTypeChanged);
        pay.setOnClickListener(this::onPaySubmit);
        close.setOnClickListener(this::onDialogClose);
    }

    /**
     * An unknown id leaves both payType and payChannel unchanged.
     */
    private void onPayTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_pay_wechat) {
            payType = 1;
            payChannel = "wxPayApp";
        } else if (checkedId == R.id.rb_pay_alipay) {
            payType = 2;
            payChannel = "aliPayApp";
        }
    }

    private void onPaySubmit(View view) {
        if (selectedVip == null) {
            return;
        }


        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(getActivity());
        } else {
            DialogUtils.showDialog(loadingDialog);
        }

        // WeChat needs its client installed; without it the loading dialog is closed, a toast is
        // shown and no request is sent.
        if (payType == 1) {
            if (!isWeChatInstalled(getActivity())) {
                DialogUtils.dismissDialog(loadingDialog);
                new ToastBuilder(getActivity()).setMessage("请安装微信客户端").show();
                return;
            }
            // The plan id is sent as a string together with the fixed value "2"; the answer
            // arrives in onWeChatPayResult or onAliPayResult.
            presenter.requestWeChatPay(selectedVip.getId() + "", "2");
        } else if (payType == 2) {
            presenter.requestAliPay(selectedVip.getId() + "", "2");
        }

        // Logged after the request is made; the missing-client path returns before this point, so
        // that case is not counted.
        Analytics.CacheManager.onEvent("mine_wallet_pay_confirm");
    }

    String payChannel = "wxPayApp";

    private void onDialogClose(View view) {
        confirmDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches only if a presenter was created, and only after super.onDestroy has run.
            presenter.detachView();
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    /**
     * 判断是否安装了微信
     */
    public boolean isWeChatInstalled(Context context) {
        // Scans every installed package for the WeChat client's package name; flag 0 asks for
        // basic package info only, and a null or empty list gives false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if ("com.tencent.mm".equals(packageName))
                    return true;
            }
        }
        return false;
    }
}
