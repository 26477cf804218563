/*
 * Declares the callbacks StartPresenter uses to hand the launcher's results back to its screen:
 * one per request, plus loading and failure notices.
 */
package com.obderen.gungunbook.ui.start;

import com.obderen.framework.login.SystemTime;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.bean.Delete;
import com.obderen.gungunbook.bean.RealmSpace;
import com.obderen.gungunbook.bean.ScreenBean;

import java.util.ArrayList;

public class StartApi {
    public interface StartApiCallback {
        void onLoadStart();

        /**
         * Called for any failed request of StartPresenter.
         */
        void onRetry3();

        void onSystemTime(SystemTime systemTime);

        void onVisitorLogin(VisitorLogin login);

        void saveRealmSpaces(ArrayList<RealmSpace> realmSpaces);

        void onDeleteResult(Delete delete);

        void showScreen(ScreenBean screenBean);

        void showLoading();

        void hideLoading();
    }
}
