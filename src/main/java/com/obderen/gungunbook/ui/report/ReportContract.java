/*
 * Gives the chapter report screen the same callbacks as feedback.
 */
package com.obderen.gungunbook.ui.report;

public interface ReportContract {
    interface ReportView extends FeedBackContract.FeedBackView {
    }
}
