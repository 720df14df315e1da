package com.calvobex.base.event;

/**
 * EventBus event: An order was paid and the user info saved.
 */
public class BasePaySuccessEvent {
}
