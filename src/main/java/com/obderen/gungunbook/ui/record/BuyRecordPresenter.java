package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.bean.BuyRecord;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.PayService;

/**
 * Loads one page of the caller's chapter purchases, newest first.
 */
public class BuyRecordPresenter extends RecordPagePresenter<BuyRecord> {

    public BuyRecordPresenter() {
        super((page, pageSize) -> ApiManager.create(PayService.class).buyRecords(page, pageSize));
    }
}
