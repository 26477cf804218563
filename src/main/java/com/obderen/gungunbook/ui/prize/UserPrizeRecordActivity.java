/*
 * Lists the user's prize records ten at a time through the presenter. The isExpire intent extra
 * chooses which set is loaded and which page counter advances. When the flag is 0, rows can be
 * tapped: a type-1 prize opens a payment dialog, and a type-3 prize posts tab-switch events and
 * closes the screen. A recharge button also opens the recharge screen in that case. A refresh
 * resets the page to 1 and load-more increments it, while onDataLoaded replaces or appends rows
 * and decides whether more pages exist. A PAY_SUCCESS event updates the last tapped row.
 */
package com.obderen.gungunbook.ui.prize;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import androidx.databinding.DataBindingUtil;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.DensityUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.PrizeAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.UserPrizeRecordBean;
import com.obderen.gungunbook.databinding.UserPrizeRecordBinding;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.pay.PayManager;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.obderen.gungunbook.utils.PreventRepeatedClickUtil;
import com.obderen.gungunbook.utils.TextFormat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UserPrizeRecordActivity extends BaseUI implements
        BaseQuickAdapter.RequestLoadMoreListener, UserPrizeRecordContract.ApiCallback, OnRefreshListener {

  private UserPrizeRecordBinding binding;
  private UserPrizeRecordPresenter presenter;
  private PrizeAdapter prizeAdapter;

  /**
   * One page counter per flag value; only the counter that matches expireFlag is read or advanced.
   */
  private int unusedPage, usedPage;
  /**
   * Set to 10 by onRefresh, so load-more and the paging checks rely on a refresh having run first.
   */
  private int pageSize;
  /**
   * Copied from the isExpire extra, defaulting to 0; the value 0 enables row clicks and the
   * recharge button.
   */
  private int expireFlag;
  private UserPrizeRecordBean selectedPrize;

  private int payType = 1;
  String payChannel = "wxPayApp";
  private TextView coinText;
  private Dialog confirmDialog;
  /**
   * Row index of the last tap, which onPaySuccess asks the adapter to update.
   */
  private int selectedPosition;
  private TextView moneyText;

  @Override
  protected void initView() {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_user_prize_record);
  }

  @Override
  protected void initListener() {
    initToolbarWithResId(binding.toolbar, true, R.string.str_prize_record_title);
    presenter = new UserPrizeRecordPresenter();
    presenter.attachView(this);
    // Read before initPrizeList and initRechargeButton, because both of them branch on it.
    expireFlag = getIntent().getIntExtra("isExpire", 0);
    initPrizeList();
    setLoadingAnimation();
    registerPaySuccessEvent();
    initRechargeButton();
  }

  private void initRechargeButton() {
    if (expireFlag == 0) {
      binding.rechargeButton.setVisibility(View.VISIBLE);
      binding.rechargeButton.setOnClickListener(this::onRechargeClick);
    } else {
      binding.rechargeButton.setVisibility(View.GONE);
    }
  }

  private void onRechargeClick(View view) {
    // Navigates only when isFastClick(1000) returns true.
    if (PreventRepeatedClickUtil.isFastClick(1000)) {
      Navigator.getInstance().openRecharge(this, 1);
    }
  }

  private void registerPaySuccessEvent() {
    helper.subscribe("PAY_SUCCESS", this::onPaySuccess);
  }

  private void onPaySuccess(Object s) {

    // Uses the application context and centers the toast on screen.
    Toast toast = Toast.makeText(getApplicationContext(), "充值成功!", Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    prizeAdapter.updateItem(selectedPosition);
  }

  @Override
  protected void initData() {
    startRefresh();
  }

  private void initPrizeList() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    binding.recyclerView.setLayoutManager(linearLayoutManager);
    // The adapter also receives the flag, and it starts with no data.
    prizeAdapter = new PrizeAdapter(null, expireFlag);
    binding.recyclerView.setAdapter(prizeAdapter);
    if (expireFlag == 0) {
      prizeAdapter.setOnItemClickListener((adapter, view, position) -> {
        selectedPosition = position;
        selectedPrize = prizeAdapter.getItem(position);
        // Type 1 opens the payment dialog with the prize's title and money. Type 2 does nothing.
        // Type 3 posts three events and closes this screen. Any other type is ignored.
        int productType = selectedPrize.getProductType();
        switch (productType) {
          case 1:
            if (confirmDialog == null) {
              createPayDialog();
            }
            coinText.setText(selectedPrize.getTitle());
            moneyText.setText(TextFormat.formatMoney(selectedPrize.getMoney()));
            confirmDialog.show();
            break;
          case 2:
            break;
          case 3: //VIP
            helper.post("prizeRecordFinish", "");
            helper.post("TAB_RECOMMEND", "");
            helper.post("TAB_VIP", "");
            finish();
            break;
        }
      });
    }
  }

  private void startRefresh() {
    // The listener is set before autoRefresh so that the automatic refresh reaches onRefresh,
    // which loads page 1.
    binding.refreshLayout.setOnRefreshListener(this);
    binding.refreshLayout.autoRefresh();
    prizeAdapter.setOnLoadMoreListener(this, binding.recyclerView);
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Only flags 0 and 1 load anything; any other value leaves the list empty.
    if (expireFlag == 0) {
      unusedPage = 1;
      pageSize = 10;
      presenter.loadPrizeRecords(expireFlag, unusedPage, pageSize);
    } else if (expireFlag == 1) {
      usedPage = 1;
      pageSize = 10;
      presenter.loadPrizeRecords(expireFlag, usedPage, pageSize);
    }
  }

  @Override
  public void onLoadMoreRequested() {
    // Any flag other than 0 advances usedPage.
    if (expireFlag == 0) {
      unusedPage = unusedPage + 1;
      presenter.loadPrizeRecords(expireFlag, unusedPage, pageSize);
    } else {
      usedPage = usedPage + 1;
      presenter.loadPrizeRecords(expireFlag, usedPage, pageSize);
    }
  }

  @Override
  public void onDataLoaded(ArrayList<UserPrizeRecordBean> data) {

    // Page 1 replaces the list. With pageSize 10, a first page of 7 rows gives 7 % 10 = 7, so
    // load-more is disabled; a full page of 10 leaves it unchanged.
    if ((expireFlag == 0 ? unusedPage : usedPage) == 1) {
      prizeAdapter.setNewData(data);
      if ((prizeAdapter.getData().size() % pageSize != 0) || data.size() == 0) {
        prizeAdapter.setEnableLoadMore(false);
      }
    } else {
      // Measured after addData, so the count includes the page being appended.
      prizeAdapter.addData(data);
      // A total that is not a multiple of pageSize, or an empty page, ends paging. For example, 20
      // rows followed by an empty third page stops at 20, and 20 followed by 5 gives 25 % 10 = 5,
      // which also stops.
      if ((prizeAdapter.getData().size() % pageSize != 0) || data.size() == 0) {
        prizeAdapter.setEnableLoadMore(false);
      } else {
        prizeAdapter.setEnableLoadMore(true);
      }
      prizeAdapter.loadMoreComplete();
    }
  }

  @Override
  public void onWeChatPayResult(PayWeChatParameter parameter) {
    if (parameter.status == 200) {
      PayManager.getInstance().pay(getActivity(), parameter);
    } else {
      new ToastBuilder(getActivity()).setMessage(parameter.message).show();
    }
    // The dialog closes whatever the status; this screen uses no loading dialog.
    confirmDialog.dismiss();
  }

  @Override
  public void onAliPayResult(PayAliParameter parameter) {
    if (parameter.status == 200) {
      PayManager.getInstance().pay(getActivity(), parameter);
    } else {
      new ToastBuilder(getActivity()).setMessage(parameter.message).show();
    }
    confirmDialog.dismiss();
  }

  @Override
  public void onLoadComplete() {
    finishLoading();
  }

  public void finishLoading() {
    // Hides the loading view, then ends both the pull-refresh and the load-more animations.
    hideViews(binding.loadingState.root);
    if (binding != null && binding.refreshLayout != null) {
      binding.refreshLayout.finishRefresh();
      binding.refreshLayout.finishLoadMore();
    }
  }

  @Override
  public void onLoadFailed() {

    hideViews(binding.loadingState.root);
    finishLoading();
    {
      // Any failure stops load-more, but the error view appears only when the first page failed,
      // so rows that were already loaded stay visible.
      prizeAdapter.setEnableLoadMore(false);
      if (expireFlag == 0 && unusedPage <= 1) {
        showViews(binding.errorState.root);
      }

      if (expireFlag == 1 && usedPage <= 1) {
        showViews(binding.errorState.root);
      }
    }
  }

  private void setLoadingAnimation() {
    // The loading image is set only on API 21 and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      binding.loadingView.setLoadingImage(R.drawable.vc_loading_gray);
    }
  }

  @Override
  protected void onDestroy() {
    // Detaches the presenter before calling super.
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }

  private void createPayDialog() {
    confirmDialog = new Dialog(this, R.style.BottomDialog);
    View view = View.inflate(this, R.layout.dialog_pay_one, null);
    confirmDialog.setContentView(view);

    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // The dialog width is the screen width less 18 dp on each side.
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

    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_pay_type);
    coinText = (TextView) view.findViewById(R.id.tv_dialog_pay_coin);
    ImageView close = (ImageView) view.findViewById(R.id.iv_pay_close);
    TextView pay = (TextView) view.findViewById(R.id.tv_pay_submit);
    moneyText = (TextView) view.findViewById(R.id.tv_dialog_pay_money);
    radioGroup.setOnCheckedChangeListener(this::onPayTypeChanged);
    pay.setOnClickListener(this::onPaySubmit);
    close.setOnClickListener(this::onDialogClose);
  }

  /**
   * An unknown id keeps the current pay type; payChannel changes together with payType.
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
    if (selectedPrize == null) {
      return;
    }


    if (payType == 1) {
      // Without the WeChat client only a toast is shown and no request is sent.
      if (!isWeChatInstalled(getActivity())) {
        new ToastBuilder(getActivity()).setMessage("请安装微信客户端").show();
        return;
      }
      // Sends the prize's product id, the fixed value "1" and the prize's charge activity id; the
      // answer arrives in onWeChatPayResult or onAliPayResult.
      presenter.requestWeChatPay(selectedPrize.getProductId(), "1", selectedPrize.getChargeActivityId());
    } else if (payType == 2) {
      presenter.requestAliPay(selectedPrize.getProductId(), "1", selectedPrize.getChargeActivityId());
    }

  }

  private void onDialogClose(View view) {
    confirmDialog.dismiss();
  }

  @Override
  protected int getTitleBarId() {
    return R.id.toolbar;
  }

  /**
   * 判断是否安装了微信
   */
  public boolean isWeChatInstalled(Context context) {
    // Scans every installed package for the WeChat client's package name and returns false when
    // the list is null or empty.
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

  @Override
  public void onEmptyRetry() {
    // A retry from the empty state ends loading and shows the error view.
    finishLoading();
    showViews(binding.errorState.root);
  }
}
