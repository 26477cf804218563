/*
 * Holds one described user action as plain fields, set and read through paired setters and
 * getters. Nothing ties the name, type and target group to the operation and params group, so
 * either group or both may be filled.
 */
package com.obderen.gungunbook.ui;

import java.util.Map;

/** A user action described for the behaviour report: its name, type and target, or the operation and its parameters. */
public class EventMessage {
    private String eventName;
    private String eventType;
    private String eventTarget;
    private String operation;
    private Map<String, String> params;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventTarget(String eventTarget) {
        this.eventTarget = eventTarget;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * The map is kept by reference, so later changes made by the caller show through getParams.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventTarget() {
        return eventTarget;
    }

    public String getOperation() {
        return operation;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
