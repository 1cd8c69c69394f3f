package com.belririo.smartbedsleep.util;

/**
 * The EventBus event that carries a reply or a screen signal: its type, a status (0 is success)
 * and a message, which is a String or, in CommonUtils.sendEvent2's form, a Map.
 */
public class MessageEvent {
    private int eventType;
    private int status;
    private Object message;

    public MessageEvent() {
    }

    public MessageEvent(int eventType, int status, Object message) {
        this.eventType = eventType;
        this.status = status;
        this.message = message;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
