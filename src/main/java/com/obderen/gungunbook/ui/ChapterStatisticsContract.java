package com.obderen.gungunbook.ui;

public class ChapterStatisticsContract {
    /** A screen whose events ChapterStatistics reports. */
    public interface BuyChapterView {
    }
}
