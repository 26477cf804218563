/*
 * Pairs a fixed int code with data that can be given at construction or later through the chaining
 * setEventData. BaseActivity.EventReceiver reads both when the event is posted.
 */
package com.obderen.component.common.rxbus;

/**
 * An event posted on the EventBus: a code and optional data.
 */
public class RxEvent {
    private final int eventCode;
    /**
     * Stays null when the one-argument constructor is used and setEventData is never called.
     */
    private Object eventData;

    public RxEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public RxEvent(int eventCode, Object eventData) {
        this.eventCode = eventCode;
        this.eventData = eventData;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getEventData() {
        return eventData;
    }

    /**
     * Returns this, so new RxEvent(code).setEventData(x) builds and fills an event in one
     * expression.
     */
    public RxEvent setEventData(Object eventData) {
        this.eventData = eventData;
        return this;
    }
}
