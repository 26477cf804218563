package com.obderen.gungunbook.ui.report;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.ReportService;

/**
 * Sends a chapter error report: the checked error types and the optional description.
 */
public class ReportPresenter extends FeedBackPresenter {
    public void submit(int bookId, int chapterId, String feedback, String errorType) {
        send(ApiManager.create(ReportService.class).chapterReport(bookId, chapterId, feedback, errorType));
    }
}
