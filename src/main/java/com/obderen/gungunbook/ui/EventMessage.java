package com.obderen.gungunbook.ui;

/** A user action described for the behaviour report: its name, type and target. */
public class EventMessage {
    private String eventName;
    private String eventType;
    private String eventTarget;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventTarget(String eventTarget) {
        this.eventTarget = eventTarget;
    }
}
