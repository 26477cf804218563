/*
 * Queues report events and uploads them in batches as JSON through RxHttp POSTs, driven by Handler
 * messages. There are two independent queues with their own message codes: data batches of maxSize
 * and item batches of maxItemSize (three times maxSize). Adding to a queue either schedules a
 * delayed flush after mInterval or, once the queue reaches its batch size, replaces that with an
 * immediate flush. init must be called before queuing, since the sizes and interval start at zero.
 */
package com.obderen.component.common.report;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;
import com.obderen.component.common.rxhttp.request.PostRequest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A no-argument Handler binds to the Looper of the thread that constructs it, so handleMessage and
 * the flushes it triggers run on that thread.
 */
public class MobReportWorker extends Handler {
    private static final int INTERVAL_REPORT_CODE = 99;
    private static final int INTERVAL_REPORT_ITEM_CODE = 98;

    private final LinkedList<MobReportData> mQueue = new LinkedList<>();
    private final LinkedList<MobReportData> mQueueItem = new LinkedList<>();
    private long mInterval;
    private int maxSize;
    private int maxItemSize;

    public void init(long interval, int max) {
        mInterval = interval;
        maxSize = max;
        // With max 10, data batches hold 10 items and item batches hold 30.
        maxItemSize = max * 3;
    }

    /**
     * Exceptions from a flush are printed and swallowed, so one failed upload does not break later
     * messages.
     */
    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == INTERVAL_REPORT_CODE) {
                updateReportData();
            }

            if (msg.what == INTERVAL_REPORT_ITEM_CODE) {
                updateReportItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with maxSize 10: a tenth add makes size 10, so timelyReportData swaps any delayed
     * flush for an immediate one, and intervalReportData then sees that message and schedules
     * nothing more. A third add only posts a 90-second delay if none is pending.
     */
    public synchronized void reportData(MobReportData data) {
        mQueue.add(data);
        if (waitReportData()) {
            intervalReportData();
        }
    }

    public synchronized void reportItem(MobReportData data) {
        mQueueItem.add(data);
        Log.e("reportItem", "reportItem" + mQueueItem.size());
        if (waitReportItem()) {
            intervalReportItem();
        }
    }

    /**
     * Loops exactly maxSize times and removes an item only while the queue is non-empty, so it
     * takes up to maxSize items from the head in FIFO order. The remainder waits for the next
     * call.
     */
    public synchronized void updateReportData() throws Exception {
        List<MobReportData> dataList = new ArrayList<>();
        for (int i = 0; i < maxSize; i++) {
            if (mQueue.size() > 0) {
                dataList.add(mQueue.removeFirst());
            }
        }
        if (dataList.size() > 0) {
            // The batch is sent as one form field named params that holds a JSON array.
            String params = new Gson().toJson(dataList);
            ((PostRequest) RxHttp.post("api-mobile/behaviour/user").addParams("params", params)).execute(null, String.class, new ConvertDataCallback<String>() {
                @Override
                protected void onSuccess(String s) {

                }

                @Override
                protected boolean onFail(int code, String message) {
                    return true;
                }
            });
        }
    }

    /**
     * Same batching as updateReportData, but over the item queue with maxItemSize.
     */
    public synchronized void updateReportItem() throws Exception {
        List<MobReportData> dataList = new ArrayList<>();
        for (int i = 0; i < maxItemSize; i++) {
            if (mQueueItem.size() > 0) {
                dataList.add(mQueueItem.removeFirst());
            }
        }
        if (dataList.size() > 0) {
            String params = new Gson().toJson(dataList);
            ((PostRequest) RxHttp.post("api-mobile/behaviour/user").addParams("params", params)).execute(null, String.class, new ConvertDataCallback<String>() {
                @Override
                protected void onSuccess(String s) {

                }

                @Override
                protected boolean onFail(int code, String message) {
                    return true;
                }
            });
        }
    }

    /**
     * Removing first ensures that at most one flush message for this code is queued.
     */
    public void timelyReportData() {
        removeMessages(INTERVAL_REPORT_CODE);
        sendEmptyMessage(INTERVAL_REPORT_CODE);
    }

    public void timelyReportItem() {
        removeMessages(INTERVAL_REPORT_ITEM_CODE);
        sendEmptyMessage(INTERVAL_REPORT_ITEM_CODE);
    }

    private boolean waitReportData() {
        if (mQueue.size() < maxSize) {
            return true;
        }
        timelyReportData();
        return true;
    }

    private boolean waitReportItem() {
        if (mQueueItem.size() < maxItemSize) {
            return true;
        }
        timelyReportItem();
        return true;
    }

    /**
     * The hasMessages check keeps adds arriving within one interval from pushing the flush further
     * back.
     */
    private void intervalReportData() {
        if (hasMessages(INTERVAL_REPORT_CODE)) {
            return;
        }
        sendEmptyMessageDelayed(INTERVAL_REPORT_CODE, mInterval);
    }

    private void intervalReportItem() {
        if (hasMessages(INTERVAL_REPORT_ITEM_CODE)) {
            return;
        }

        sendEmptyMessageDelayed(INTERVAL_REPORT_ITEM_CODE, mInterval);
    }

    /**
     * Unlike getFirst, which throws NoSuchElementException on an empty queue, this returns null.
     */
    public MobReportData consume() {
        return mQueue.isEmpty() ? null : mQueue.removeFirst();
    }

    public MobReportData getFirst() {
        return mQueue.getFirst();
    }

    public synchronized boolean isEmpty() {
        return mQueue.isEmpty();
    }

    public int getLength() {
        return mQueue.size();
    }

    /**
     * Clears only the data queue and removes every pending message and callback on this handler.
     */
    public synchronized void destroy() {
        mQueue.clear();
        removeCallbacksAndMessages(null);
    }

    /**
     * Retrofit form-encoded POST declaration for the same endpoint that the RxHttp calls above
     * use.
     */
    public interface ReportDataService {
        @FormUrlEncoded
        @POST("/api-mobile/behaviour/user")
        Observable<Object> reportData(@FieldMap Map<String, Object> params);
    }
}
