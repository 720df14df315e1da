package com.calvobex.base.event;

/**
 * EventBus event: A lesson's state was saved.
 */
public class SaveLessonStateEvent {
}
