package com.calvobex.base.event;

/**
 * EventBus event: a phone binding ended, successfully or not.
 */
public class BindPhoneEvent {
    public boolean success;

    public BindPhoneEvent(boolean success) {
        this.success = success;
    }
}
