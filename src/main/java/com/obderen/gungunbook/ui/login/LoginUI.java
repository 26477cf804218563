/*
 * Presents the sign-in screen: QQ and WeChat login, an entry to phone login, and links to the user
 * agreement and privacy policy. A third-party tap shows a shared loading dialog and asks the Umeng
 * share SDK for the platform profile. fastjson maps that profile into a bean, which goes to
 * InputCodePresenter along with locally stored preferences. The presenter answers through the
 * LoginContract.LoginView callbacks, mainly onUserLogin. On success the screen saves the user and
 * visitor records, updates reading preferences, posts events and closes; on failure it only
 * dismisses the dialog or shows a toast. Activity results are forwarded to the SDK so its
 * listeners can fire.
 */
package com.obderen.gungunbook.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import androidx.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.bean.third.QQLogin;
import com.obderen.gungunbook.bean.third.WechatLogin;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivityLoginBinding;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.preference.UserPreferences;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.dialog.DialogUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginUI extends BaseUI implements LoginContract.LoginView {

    /**
     * Set in initView; bindListeners dereferences it, so it must be assigned before initData runs.
     */
    private ActivityLoginBinding binding;
    private InputCodePresenter presenter;
    /**
     * Read from the launching intent, defaulting to false. It is passed on to phone login and,
     * after a successful login, decides whether an extra ISACTIVITY event is posted.
     */
    private boolean isActivity;

    @Override
    protected void initData() {
        isActivity = getIntent().getBooleanExtra("isActivity", false);
        bindListeners();
    }

    @Override
    protected void initListener() {
        // Paired with detachView in onDestroy; the presenter reports back to this view through the
        // LoginView callbacks.
        presenter = new InputCodePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
    }



    private void bindListeners() {
        binding.btnQqLogin.setOnClickListener(this::onQqLoginClick);
        binding.btnWechatLogin.setOnClickListener(this::onWechatLoginClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.tvSkip.setOnClickListener(this::onSkipClick);
        binding.tvUserAgreement.setOnClickListener(this::onUserAgreementClick);
        binding.tvPrivacyPolicy.setOnClickListener(this::onPrivacyPolicyClick);
    }

    /**
     * One loading dialog shared by both third-party buttons and the presenter callbacks. It is
     * created lazily on the first tap and reshown on later taps. It is dismissed on SDK error or
     * cancel, in onLoadFailed and hideLoading, and after a status-200 login.
     */
    Dialog dialog;

    /**
     * The dialog is shown before authorization starts, so it covers both the SDK round trip and
     * the presenter request that follows.
     */
    private void onQqLoginClick(View v) {
        if (dialog == null) {
            dialog = DialogUtils.showLoadingDialog(getActivity());
        } else {
            DialogUtils.showDialog(dialog);
        }
        loginWithQq();
    }

    private void onWechatLoginClick(View v) {
        if (dialog == null) {
            dialog = DialogUtils.showLoadingDialog(getActivity());
        } else {
            DialogUtils.showDialog(dialog);
        }
        loginWithWechat();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onSkipClick(View v) {
        // Opens phone login and hands on the same isActivity flag; this screen is not finished
        // here.
        Navigator.getInstance().openPhoneLogin(getActivity(), isActivity);
    }

    private void onUserAgreementClick(View v) {
        Navigator.getInstance().openWeb(getActivity(), AppConfig.getUserAgreementUrl(), new SerializableMap(), getString(R.string.protocol));
    }

    private void onPrivacyPolicyClick(View v) {
        Navigator.getInstance().openWeb(getActivity(), AppConfig.getPrivacyPolicyUrl(), new SerializableMap(), "隐私政策");
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    // 微信登录
    private void loginWithWechat() {
        // The install check runs first. When it fails, the toast is shown and the dialog opened by
        // the click is closed here, because the method returns before any SDK listener is
        // registered.
        if (!isWeChatInstalled(getActivity())) {
            new ToastBuilder(getActivity()).setMessage("请安装微信客户端").show();
            DialogUtils.dismissDialog(dialog);
            return;
        }
        // getPlatformInfo delivers the profile map to onComplete; onError and onCancel only close
        // the dialog, leaving the user on this screen without a message.
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Serializes the SDK's string map to JSON text and parses it back, so fastjson can
                // bind keys such as openid, unionid and screen_name onto the bean's fields.
                WechatLogin wechatLogin = JSONObject.parseObject(JSONObject.toJSONString(data), WechatLogin.class);
                MobclickAgent.onEvent(getActivity(), "click_wechat_login");
                // Arguments in order: platform tag, open id, union id, avatar URL, nickname,
                // gender code, stored sex preference as text (2 when never saved), stored
                // category-id string (empty when unset), an empty string, and city. The response
                // arrives later through the view callbacks.
                presenter.thirdPartyLogin("WECHAT", wechatLogin.openid, wechatLogin.unionid, wechatLogin.profile_image_url, wechatLogin.screen_name, genderToCode(wechatLogin.gender),
                        String.valueOf(getStoredSex()), getThemeKey(), "", wechatLogin.city);
                // Removes the SDK's stored authorization for this platform right after the profile
                // is read. All four callbacks are empty, so the outcome does not affect the login.
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable error) {
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    //qq登录
    private void loginWithQq() {
        // Same flow as loginWithWechat, except that no install check runs before the request.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                //这是获取用户基本信息的回调
                QQLogin qqLogin = JSONObject.parseObject(JSONObject.toJSONString(data), QQLogin.class);
                MobclickAgent.onEvent(getActivity(), "click_QQ_login");
                // Same argument order as the WeChat call, tagged QQ and filled from the QQ bean.
                presenter.thirdPartyLogin("QQ", qqLogin.openid, qqLogin.unionid, qqLogin.profile_image_url, qqLogin.screen_name, genderToCode(qqLogin.gender),
                        String.valueOf(getStoredSex()), getThemeKey(), "", qqLogin.city);
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable error) {
                //失败
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //取消
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Scans every package the package manager returns (flags 0) for an exact package-name match; a
     * null list counts as not installed. It runs on the calling thread, and its cost grows with
     * the number of installed apps.
     */
    public boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if ("com.tencent.mm".equals(packageInfos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts the platform's gender text to the server code: only the exact string 男 yields 0,
     * while null, empty or any other text yields 1.
     */
    private String genderToCode(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return "1";
        }
        if ("男".equals(gender)) {
            return "0";
        } else {
            return "1";
        }
    }

    @Override
    public void onUserLogin(UserLogin login) {
        // Only status 200 counts as success; any other status shows the server message as a toast
        // and keeps the screen open.
        if (login.status == 200) {
            UserLogin.saveUserLogin(login);
            // Copies the new visitor id, message and status into the stored visitor record, so the
            // saved user and visitor records agree after login.
            VisitorLogin visitorLogin = VisitorLogin.getVisitorLogin();
            visitorLogin.setVisitorId(login.getVisitorId());
            visitorLogin.message = login.message;
            visitorLogin.status = login.status;
            VisitorLogin.saveVisitorLogin(visitorLogin);
            UserPreferences.getInstance().setReadTaste(login.getReadTaste());
            UserPreferences.getInstance().setCategoryIds(login.getCategoryIds());
            DialogUtils.dismissDialog(dialog);
            finish();
            // Subscribers elsewhere react to LOGIN; ISACTIVITY is posted as well only when this
            // screen was opened with the isActivity flag.
            EventBus.getInstance().post("LOGIN", "");
            if (isActivity) {
                EventBus.getInstance().post("ISACTIVITY", "");
            }
            // When isLogin() is true, a __register analytics event carrying the user id is sent;
            // the profile sign-in below runs for every status-200 login.
            if (login.isLogin()) {
                // 统计注册用户
                Map<String, String> value = new HashMap<>(1);
                value.put("userid", login.getUserId());
                MobclickAgent.onEvent(getActivity(), "__register", value);
            }
            MobclickAgent.onProfileSignIn(login.getUserId());
            // Reads the id back from the saved login record rather than from the login argument.
            Analytics.INSTANCE.setUserId(UserLogin.getUserLogin().getUserId());
        } else {
            new ToastBuilder(this).setMessage(login.message).show();
        }
    }

    @Override
    public void onCodeSent(Base base) {

    }

    @Override
    public void onBaseError(Base base) {

    }

    @Override
    public void onLoadFailed() {
        // Closes the dialog when the presenter reports a failed load; no message is shown.
        DialogUtils.dismissDialog(dialog);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // In this view only hideLoading and onLoadFailed close the dialog, while showLoading and
        // dismissLoading are empty; the click handlers show the dialog directly.
        DialogUtils.dismissDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens when the presenter was never created.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onCancel() {

    }

    private int getStoredSex() {
        // Reads an int preference, returning 2 when the key has never been written; the caller
        // sends it as a decimal string.
        return MMKV.defaultMMKV().decodeInt(getSexKey(), 2);
    }

    private String getSexKey() {
        return "-keySex";
    }

    public String getThemeKey() {
        // Reads the string stored under the category-ids key, or an empty string when it is
        // absent.
        return MMKV.defaultMMKV().decodeString(getCategoryIdsKey(), "");
    }

    private String getCategoryIdsKey() {
        return "-keyCategoryIds";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the share SDK, which needs it to deliver the platform app's
        // authorization outcome to the listeners above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
