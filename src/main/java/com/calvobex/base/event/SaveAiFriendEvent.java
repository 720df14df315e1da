package com.calvobex.base.event;

/**
 * EventBus event: the user chose the AI partner robotId.
 */
public class SaveAiFriendEvent {
    public int robotId;

    public SaveAiFriendEvent(int robotId) {
        this.robotId = robotId;
    }
}
