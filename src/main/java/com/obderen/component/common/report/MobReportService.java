/*
 * Receives report events as enqueued work and passes each MobReportData to a MobReportWorker,
 * which batches them and uploads them on a timer. The worker is set up in onCreate with a
 * 90-second interval and a batch size of 10. When the service is destroyed, the queue is drained
 * in batches before pending timers are removed.
 */
package com.obderen.component.common.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.Serializable;

public class MobReportService extends JobIntentService {
    /**
     * JobIntentService expects the same job id on every enqueue for this service class.
     */
    private static final int JOB_ID = 1008;
    protected final MobReportWorker mReportWorker = new MobReportWorker();

    public static void enqueueWork(@NonNull Context context, @NonNull Intent work) {
        // The payload must be stored in the intent extras under a key equal to the intent's
        // action.
        enqueueWork(context, MobReportService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mReportWorker.init(90 * 1000L, 10);
    }

    @Override
    public void onDestroy() {
        // Sends what is still queued, then clears the pending flushes.
        try {
            while (!mReportWorker.isEmpty()) mReportWorker.updateReportData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopReport();
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        if (null != action && null != data) {
            // A missing action or missing extras drops the intent silently.
            startReport(action, data.getSerializable(action));
        }
    }

    protected void startReport(String action, Serializable data) {
        // Values that are not MobReportData, including null, are ignored.
        if (null != data && data instanceof MobReportData) {
            MobReportData mobData = (MobReportData) data;
            mReportWorker.reportData(mobData);
        }
    }

    protected void stopReport() {
        mReportWorker.destroy();
    }

}
