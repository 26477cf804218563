package com.obderen.component.common.utils;

import android.text.TextUtils;

import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.utils.SharedUtil;

/**
 * Today's daily-task flags of the current user (or visitor), as StartUI resets them each new day:
 * true while the task's reward is still to be claimed. Task types: 1 recommend, 2 share a book,
 * 3 pay, 4 download a book.
 */
public class TaskUtils {
    private static final TaskUtils instance = new TaskUtils();
    private static final String[] KEYS = {SharedUtil.IS_FIRST_GO_RECOMMEND_TASK, SharedUtil.IS_FIRST_SHARE_BOOK_TASK,
            SharedUtil.IS_FIRST_PAY_TASK, SharedUtil.IS_FIRST_DOWNLOAD_BOOK_TASK};

    public static TaskUtils getInstance() {
        return instance;
    }

    public boolean getRecommendTaskStatus() {
        return SharedUtil.getBoolean(owner() + SharedUtil.IS_FIRST_GO_RECOMMEND_TASK);
    }

    /** Marks the task of this type as done for today. */
    public void updateTaskStatus(int taskType) {
        if (taskType >= 1 && taskType <= KEYS.length) {
            SharedUtil.putBoolean(owner() + KEYS[taskType - 1], false);
        }
    }

    private static String owner() {
        String userId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getId() : null;
        return TextUtils.isEmpty(userId) ? VisitorLogin.getVisitorLogin().getVisitorId() : userId;
    }
}
