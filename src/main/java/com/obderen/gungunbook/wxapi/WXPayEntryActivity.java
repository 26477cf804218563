package com.obderen.gungunbook.wxapi;

import android.content.Intent;

import com.obderen.component.common.base.BaseActivity;
import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.component.mob.MOB_PLATFORM;
import com.obderen.component.mob.MobPlatformConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns payment results to this exact class name in the wxapi package, so do not rename
 * or move it.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI WXApi;

    @Override
    protected int toolbar() {
        return 0;
    }

    @Override
    protected void setContentView() {
        WXApi = WXAPIFactory.createWXAPI(this, MobPlatformConfig.getAppId(MOB_PLATFORM.WEIXIN_PAY));
        // Dispatches the launch intent to onReq or onResp on this handler.
        WXApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest result when the activity is reused.
        setIntent(intent);
        if (WXApi != null) {
            WXApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Nothing is shown here, so close at once. The events below do not depend on the activity
        // still being open.
        finish();

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // 208: pay success, 209: pay error, 210: pay cancelled
            if (resp.errCode == 0) {
                EventBus.getDefault().post(new RxEvent(208, ""));
            } else if (resp.errCode == -1) {
                EventBus.getDefault().post(new RxEvent(209, ""));
            } else if (resp.errCode == -2) {
                EventBus.getDefault().post(new RxEvent(210, ""));
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (WXApi != null) {
            // Detach the SDK from this activity before it is destroyed.
            WXApi.detach();
        }
        super.onDestroy();
    }


}
