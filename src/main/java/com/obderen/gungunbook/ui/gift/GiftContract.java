/*
 * Callbacks for the gift screen: loading shown and hidden around each request, the gift list or
 * its emptiness, a shelf-add success, and failures.
 */
package com.obderen.gungunbook.ui.gift;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.Gif;

import java.util.ArrayList;

/** What GiftPresenter answers. */
public interface GiftContract {
    interface ApiCallback {
        void showLoading();

        void hideLoading();

        void onGifsLoaded(ArrayList<Gif> gifs);

        void onAddSuccess(Base base);

        void onEmpty();

        void onError();
    }
}
