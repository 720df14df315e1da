package com.calvobex.playbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A view over the video that follows the player's events. Its group stays known after unbind, so
 * a late message still finds the group values.
 */
public abstract class BaseCover implements Receiver {
    private final View view;
    private ReceiverGroup group;

    public BaseCover(Context context) {
        view = createView(context);
    }

    protected abstract View createView(Context context);

    @Override
    public View getView() {
        return view;
    }

    public void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Covers lie in level order: lowLevelOf under levelOf.
     */
    protected int levelOf(int level) {
        return 32 + level;
    }

    protected int lowLevelOf(int level) {
        return level;
    }

    @Override
    public void bind(ReceiverGroup group) {
        this.group = group;
        onBindReceiver();
        onDataUpdated();
    }

    @Override
    public void unbind() {
        onUnbindReceiver();
    }

    public void onBindReceiver() {
    }

    public void onUnbindReceiver() {
    }

    /**
     * Called once bound, when the player's state is there to read.
     */
    protected void onDataUpdated() {
    }

    public GroupValue getReceiverGroup() {
        return group.getGroupValue();
    }

    public PlayerStateView getPlayerState() {
        return group.player;
    }

    protected void sendReceiverEvent(int eventCode, Bundle bundle) {
        if (group.player != null) {
            group.player.sendReceiverEvent(eventCode, bundle);
        }
    }
}
