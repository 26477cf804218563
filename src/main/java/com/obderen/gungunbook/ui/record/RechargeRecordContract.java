package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.bean.RechargeRecord;

/**
 * The recharge records screen and its request.
 */
public interface RechargeRecordContract {
    interface Callback extends RecordContract.Records<RechargeRecord> {
    }
}
