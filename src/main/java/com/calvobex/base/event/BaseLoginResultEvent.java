package com.calvobex.base.event;

/**
 * EventBus event: The signed-in user changed: signed in, signed out or account removed.
 */
public class BaseLoginResultEvent {
}
