package com.obderen.component.common.report;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One behaviour event as the server receives it (a Gson JSON object in the "params" array):
 * what happened (PAGE, CLICK, SLIDE), on which page, toward which target, with which value.
 */
public class MobReportData implements Serializable {
    public String eventType;
    public String pageCode;
    public String pageTarget;
    public String actionValue;
    public HashMap<String, String> params = new HashMap<>();
    public long time = System.currentTimeMillis();
}
