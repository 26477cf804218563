package com.obderen.component.common.report;

import android.content.Context;
import android.content.Intent;

import com.obderen.component.common.base.BaseApplication;
import com.obderen.gungunbook.ui.EventMessage;

/**
 * Behaviour reports (pages, clicks, slides) of the app, handed to MobReportService, whose worker
 * posts them in batches. Nothing is reported before init.
 */
public class MobReport {
    public enum ReportType {
        MOB_NORMAL
    }

    /** The intent action, and the key of the MobReportData extra, that MobReportService reads. */
    public static final String ACTION = "com.obderen.component.common.report.MOB_REPORT";

    private static ReportType reportType;

    public static void init(ReportType type) {
        reportType = type;
    }

    public static void reportPage(String pageCode, String pageTarget) {
        new Builder("PAGE", pageCode, pageTarget).report();
    }

    public static void reportClick(String pageCode, String pageTarget, String actionValue) {
        new Builder("CLICK", pageCode, pageTarget).setActionValue(actionValue).report();
    }

    /** An old screen's event: its type, its name as the page code, its target, its operation as the value, its params. */
    public static void report(EventMessage event) {
        Builder report = new Builder(event.getEventType(), event.getEventName(), event.getEventTarget()).setActionValue(event.getOperation());
        event.getParams().forEach(report::addParams);
        report.report();
    }

    public static Builder createClick(String pageCode, String pageTarget) {
        return new Builder("CLICK", pageCode, pageTarget);
    }

    public static Builder createSlide(String pageCode, String pageTarget) {
        return new Builder("SLIDE", pageCode, pageTarget);
    }

    public static class Builder {
        private final MobReportData data = new MobReportData();

        Builder(String eventType, String pageCode, String pageTarget) {
            data.eventType = eventType;
            data.pageCode = pageCode;
            data.pageTarget = pageTarget;
        }

        public Builder setActionValue(String actionValue) {
            data.actionValue = actionValue;
            return this;
        }

        /** The value is kept as text: 12 becomes "12". */
        public Builder addParams(String key, Object value) {
            data.params.put(key, String.valueOf(value));
            return this;
        }

        public void report() {
            Context context = BaseApplication.getInstance();
            if (reportType == null || context == null) return;
            MobReportService.enqueueWork(context, new Intent(ACTION).putExtra(ACTION, data));
        }
    }
}
