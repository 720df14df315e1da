package com.calvobex.base.event;

/**
 * EventBus event: The launch ad finished.
 */
public class LaunchAdResultEvent {
}
