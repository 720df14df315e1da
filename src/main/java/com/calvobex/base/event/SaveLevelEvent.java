package com.calvobex.base.event;

/**
 * EventBus event: The user's level was saved.
 */
public class SaveLevelEvent {
}
