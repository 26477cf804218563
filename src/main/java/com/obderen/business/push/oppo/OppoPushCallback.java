package com.obderen.business.push.oppo;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.obderen.business.push.api.MobPushConfig;
import com.obderen.business.push.utils.MobPushLogger;

/**
 * Answers of the Heytap push service: a successful registration stores its register id as the
 * push token (type 4, OPPO).
 */
public class OppoPushCallback implements ICallBackResultService {
    @Override
    public void onRegister(int responseCode, String registerID) {
        MobPushLogger.d("OPPO register: code=" + responseCode + ", id=" + registerID);
        if (responseCode == 0) MobPushConfig.getInstance().setPushToken(4, registerID);
    }

    @Override
    public void onUnRegister(int responseCode) {
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
    }
}
