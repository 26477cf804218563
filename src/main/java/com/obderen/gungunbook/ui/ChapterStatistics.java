package com.obderen.gungunbook.ui;

import com.obderen.gungunbook.net.ApiManager;

import io.reactivex.schedulers.Schedulers;

/**
 * Reports a screen's named events to the server (api-mobile/record/event).
 */
public class ChapterStatistics {
    private ChapterStatisticsContract.BuyChapterView view;

    public void attachView(ChapterStatisticsContract.BuyChapterView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void reportEvent(String eventName) {
        ApiManager.getService().event(eventName)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, Throwable::printStackTrace);
    }
}
