package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.bean.RechargeRecord;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.PayService;

/**
 * Loads one page of the caller's recharges, newest first.
 */
public class RechargeRecordPresenter extends RecordPagePresenter<RechargeRecord> {

    public RechargeRecordPresenter() {
        super((page, pageSize) -> ApiManager.create(PayService.class).rechargeRecords(page, pageSize));
    }
}
