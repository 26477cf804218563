package com.obderen.component.common.report;

/**
 * Behaviour reports (pages, clicks, slides) of the app, handed to MobReportService.
 */
public class MobReport {
    public enum ReportType {
        MOB_NORMAL
    }

    private static ReportType reportType;

    public static void init(ReportType type) {
        reportType = type;
    }
}
