/*
 * Profile screen that shows the avatar, nickname, signature, id, phone and WeChat/QQ binding
 * state, all taken from the saved UserLogin. Nickname and signature edits open a separate editor,
 * and the avatar is picked and cropped with PictureSelector and uploaded to Qiniu. The resulting
 * URL is sent through the presenter. QQ and WeChat binding first fetch the account ids through the
 * UMeng share SDK, then call bindThirdParty, and onBindResult writes the new id into the saved
 * login. The saved login is the shared state: each successful reply writes it back, and
 * refreshUserInfo and onUserInfoResult redraw the rows from it.
 */
package com.obderen.gungunbook.ui.mine.info;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obderen.framework.base.Base;
import com.obderen.framework.glide.GlideEngine;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.third.QQLogin;
import com.obderen.gungunbook.bean.third.WechatLogin;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.databinding.ActivityUserInfoBinding;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.utils.qiniu.Auth;
import com.obderen.gungunbook.utils.qiniu.QiNiuInitialize;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public class UserInfoUI extends BaseUI implements
        UserInfoContract.UserInfoView {

    private ActivityUserInfoBinding binding;

    private UserInfoPresenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    @Override
    protected void initData() {
        // Draws the saved login through the same handler that server replies use. A saved login
        // whose status is not 200 therefore shows its message as a toast instead of filling the
        // rows.
        onUserInfoResult(UserLogin.getUserLogin());
        refreshUserInfo();
    }

    @Override
    protected void initListener() {
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        initToolbar(binding.toolbar, true, "编辑个人资料");
        initClickListeners();
        // Posted by `EditUserInfoUI` after a successful save and by `InputCodeUI` after a phone is
        // bound. The saved login is reloaded so the new nickname, signature or phone shows.
        helper.subscribe("CHANGE_SUCCESS", o -> onChangeSuccess(o));
        // Handled only while the screen is not paused and still has an activity.
        helper.subscribe("TIME_OVER", o -> onTimeOver(o));
    }

    private void onChangeSuccess(Object o) {
        onUserInfoResult(UserLogin.getUserLogin());
        refreshUserInfo();
    }

    private void onTimeOver(Object o) {
        if (!paused && getActivity() != null) ActivityHelper.handleTimeOver(getActivity());
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
    }

    private void onChooseAvatar(View view) {
        // The camera permission is requested alongside storage because the picker offers a camera
        // entry (isCamera(true)). If either permission is denied, only a toast is shown.
        AndPermission.with(getActivity()).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .onGranted(list -> openPictureSelector(list))
                .onDenied(list -> onPermissionDenied(list))
                .start();
    }

    private void initClickListeners() {
        binding.layoutAvatar.setOnClickListener(view -> onChooseAvatar(view));
        binding.layoutNickname.setOnClickListener(view -> onNicknameClick(view));
        binding.layoutSignature.setOnClickListener(view -> onSignatureClick(view));
        binding.layoutId.setOnLongClickListener(view -> onIdLongClick(view));
        binding.layoutPhone.setOnClickListener(view -> onPhoneClick(view));
        binding.layoutWechat.setOnClickListener(view -> onWechatClick(view));
        binding.layoutQq.setOnClickListener(view -> onQqClick(view));
    }

    private void openPictureSelector(List<String> list) {
        // One image, cropped with a 1:1 aspect ratio and compressed. Files under the minimum
        // compress size stay uncompressed, which is why onActivityResult checks isCompressed. The
        // result returns under CHOOSE_REQUEST.
        PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .imageSpanCount(3)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void onPermissionDenied(List<String> list) {
        new ToastBuilder(getActivity()).setText("获取权限失败").show();
    }

    private void onNicknameClick(View view) {
        // Index 0 here and 1 in onSignatureClick choose which field the editor changes. The shown
        // text is passed as the starting value, so an unset nickname passes the "not set" label
        // text.
        Navigator.getInstance().openEditUserInfo(getActivity(), 0, binding.tvNickname.getText().toString().trim());
    }

    private void onSignatureClick(View view) {
        Navigator.getInstance().openEditUserInfo(getActivity(), 1, binding.tvSignature.getText().toString().trim());
    }

    private boolean onIdLongClick(View view) {
        // Vibrates for 100 ms and copies the shown id. Returning false leaves the long click
        // unconsumed.
        Vibrator mVibrator = (Vibrator) view.getContext().getSystemService(VIBRATOR_SERVICE);
        mVibrator.vibrate(100);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", binding.tvId.getText().toString());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        new ToastBuilder(getActivity()).setText(getResources().getString(R.string.copy_success)).show();
        return false;
    }

    private void onPhoneClick(View view) {
        // Both branches open the same phone login screen. Only the logged click event differs
        // between changing and binding a phone.
        if (UserLogin.bindPhone()) {
            Navigator.getInstance().openPhoneLogin(getActivity(), false);
            LogControlManager.getInstance().insertOrUpdateAppChangePhoneClick();
        } else {
            Navigator.getInstance().openPhoneLogin(getActivity(), false);
            LogControlManager.getInstance().insertOrUpdateAppBindPhoneClick();
        }
    }

    private void onWechatClick(View view) {
        // An already bound WeChat or QQ account does nothing on tap.
        if (!UserLogin.bindWechat()) authWechat();
    }

    private void onQqClick(View view) {
        if (!UserLogin.bindQQ()) {
            authQq();
        }
    }

    private void authQq() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The SDK's string map is turned into a typed object through a JSON round trip, to
                // read openid and unionid. The bind request is sent first, and then the SDK's
                // stored QQ authorization is deleted, with its callbacks ignored.
                QQLogin login = JSONObject.parseObject(JSONObject.toJSONString(map),
                        QQLogin.class);

                presenter.bindThirdParty("QQ", login.openid, login.unionid);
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

            // Authorization errors and cancels are silent: no toast and no request.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    private void authWechat() {
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(),
                SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i,
                                           Map<String, String> map) {
                        WechatLogin login = JSONObject.parseObject(JSONObject.
                                        toJSONString(map),
                                WechatLogin.class);
                        // Same flow as authQq: bind with the WeChat ids, then delete the SDK's
                        // WeChat authorization.
                        presenter.bindThirdParty("WECHAT", login.openid, login.unionid);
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
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
    }

    @Override
    public void onUserInfoResult(UserLogin login) {
        // Empty fields fall back to the "not set" label for the nickname and to blank for the
        // signature. The default drawable serves as both placeholder and error image for the
        // avatar. The login is saved back, so a server reply also updates the stored copy.
        if (login.status == 200) {
            GlideHelper.loadAvatar(getActivity(),
                    R.drawable.user_default, R.drawable.user_default,
                    login.getAvatar(), binding.ivAvatar);
            binding.tvNickname.setText(TextUtils.isEmpty(login.getNickname()) ?
                    getString(R.string.not_set) : login.getNickname());
            binding.tvSignature.setText(TextUtils.isEmpty(login.getSignature()) ? "" :
                    login.getSignature());
            UserLogin.saveUserLogin(login);
        } else {
            new ToastBuilder(getActivity()).setText(login.message).show();
        }
    }

    @Override
    public void onBindResult(Base base, String platform, String key) {
        // The key returned with the result is stored as the QQ or WeChat id in the saved login.
        // refreshUserInfo then redraws the binding rows from it.
        if (base.status == 200) {
            if ("QQ".equals(platform)) {
                UserLogin login = UserLogin.getUserLogin();
                login.setQqId(key);
                UserLogin.saveUserLogin(login);
            } else if ("WECHAT".equals(platform)) {
                UserLogin loginWechat = UserLogin.getUserLogin();
                loginWechat.setWxId(key);
                UserLogin.saveUserLogin(loginWechat);
            }
            refreshUserInfo();
        } else {
            new ToastBuilder(this).setText(base.message).show();
        }
    }

    private void refreshUserInfo() {
        // Every row here is read from the saved login, not from the server reply, so it reflects
        // whatever was last saved.
        binding.tvId.setText(UserLogin.getUserLogin().getId());

        if (UserLogin.bindPhone()) {
            String phone = UserLogin.getUserLogin().getPhone();
            // hide the middle digits of the phone number
            String substring = phone.substring(0, 3) + "****" + phone.substring(7);
            binding.tvPhone.setText(substring);
        } else {
            binding.tvPhone.setText(getString(R.string.no_bind));
        }
        if (UserLogin.bindWechat()) {
            binding.tvWechat.setText(getString(R.string.has_bind));
        } else {
            binding.tvWechat.setText(getString(R.string.no_bind));
        }
        if (UserLogin.bindQQ()) {
            binding.tvQq.setText(getString(R.string.has_bind));
        } else {
            binding.tvQq.setText(getString(R.string.no_bind));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted picker result is handled. A cancelled picker, or a result list that
        // does not have exactly one item, uploads nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias != null && localMedias.size() == 1) {
                if (localMedias.get(0).isCompressed()) {
                    uploadImage(localMedias.get(0).getCompressPath());
                } else {
                    uploadImage(localMedias.get(0).getPath());
                }
            }
        }
    }

    /**
     * Creates the Qiniu upload token.
     */
    public String getThemeKey() {
        Auth create = Auth.create("QINIU_ACCESS_KEY_PLACEHOLDER",
                "QINIU_SECRET_KEY_PLACEHOLDER");
        return create.uploadToken("hkapp");
    }

    public byte[] compressImageToBytes(String imagePath) {
        // Decodes the whole image at full size and re-encodes it as JPEG at quality 80. If the
        // file cannot be decoded, compress fails, the catch in uploadImage takes the exception,
        // and nothing is uploaded or shown.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }

    /**
     * Upload image.
     *
     * @param path the path
     */
    public void uploadImage(String path) {
        UpCompletionHandler listener = (qKey, info, res) -> onUploadComplete(qKey, info, res);
        // The progress callback does nothing, and the cancel signal always answers false, so the
        // upload is never cancelled from here.
        UploadOptions option = new UploadOptions(null, null, false, (key, percent) -> onUploadProgress(key, percent),
                () -> isUploadCancelled());
        try {
            String getThemeKey = getThemeKey();
            // The object key is the current time in milliseconds plus ".jpg", so each upload gets
            // its own name unless two uploads fall in the same millisecond.
            QiNiuInitialize.getSingleton().upload(compressImageToBytes(path),
                    System.currentTimeMillis() + ".jpg", getThemeKey, listener, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUploadComplete(String Qkey, ResponseInfo info, org.json.JSONObject res) {
        // A missing or failed response only shows a toast. On success the public URL is built as
        // qiniuHost + "/" + key and sent as the first argument of updateUserInfo, the avatar slot.
        if (info == null || !info.isOK()) {
            new ToastBuilder(getActivity()).setText("上传失败").show();
            return;
        }
        if (presenter != null) {
            presenter.updateUserInfo(ApiConfig.qiniuHost + "/" + Qkey, "", "",
                    "", 0L, "");
        }
    }

    private static void onUploadProgress(String key, double percent) {

    }

    private static boolean isUploadCancelled() {
        return false;
    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }
}
