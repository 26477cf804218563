package com.obderen.gungunbook.helper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.function.IntConsumer;

/**
 * The prompt a new reader gets on the first back from a free chapter: 0 leave the reader, 1 see
 * the book list.
 */
public class PageController {
    private Activity activity;
    private IntConsumer listener;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setOnActionListener(IntConsumer listener) {
        this.listener = listener;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("还有更多好书等你来读，去书单看看？")
                .setNegativeButton("退出阅读", (d, w) -> act(0))
                .setPositiveButton("去看看", (d, w) -> act(1))
                .show();
    }

    private void act(int action) {
        if (listener != null) {
            listener.accept(action);
        }
    }
}
