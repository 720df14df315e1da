/*
 * Keeps covers by key in insertion order, plus one shared GroupValue. setPlayer moves the whole
 * set between players: covers leave the old player's view and are unbound, then each is bound to
 * this group and re-added in ascending level order. addReceiver does the same for a single cover
 * while a player is set. Without a player, covers are only stored and get bound later. The many
 * getters return the same GroupValue, and the clear methods are all one call.
 */
package com.calvobex.playbase.receiver;

import android.view.ViewGroup;

import com.calvobex.player.BasePlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Covers by key and their shared values. While a player shows the group, every cover is bound
 * and its view lies over the video, higher levels on top.
 */
public class ReceiverGroup implements CoverReceiverGroup {
    private final Map<String, Receiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    /**
     * Package-private so BaseCover can read it directly. It is null while no player shows the
     * group.
     */
    BasePlayer player;

    public ReceiverGroup(GroupValue groupValue) {
        // A null argument gets a fresh GroupValue, so getGroupValue never returns null.
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    @Override
    public Receiver getReceiver(String key) {
        return receivers.get(key);
    }

    @Override
    public void addReceiver(String key, Receiver receiver) {
        Receiver old = receivers.put(key, receiver);
        if (player != null) {
            // Re-adding the same cover rebinds it without taking it off. A replaced cover is
            // removed from the player's view and unbound first.
            if (old != null && old != receiver) {
                ((ViewGroup) player.getView()).removeView(old.getView());
                old.unbind();
            }
            receiver.bind(this);
            // Re-lays every cover, not just the new one, so the stacking by level stays right.
            layoutCovers();
        }
    }

    public void addCover(String key, Receiver receiver) {
        addReceiver(key, receiver);
    }

    public Collection<Receiver> getReceivers() {
        // Returns a copy, so a player can loop over it while covers are added or removed during
        // event handling.
        return new ArrayList<>(receivers.values());
    }

    /**
     * The player that shows this group, or null: covers are bound to it, or unbound and taken off.
     */
    public void setPlayer(BasePlayer player) {
        // Must run before the field changes, because it removes views from the current player's
        // view.
        takeOffCovers();
        this.player = player;
        if (player != null) {
            for (Receiver receiver : receivers.values()) {
                receiver.bind(this);
            }
            layoutCovers();
        }
    }

    private void takeOffCovers() {
        if (player == null) {
            return;
        }
        for (Receiver receiver : receivers.values()) {
            ((ViewGroup) player.getView()).removeView(receiver.getView());
            receiver.unbind();
        }
    }

    private void layoutCovers() {
        ViewGroup root = (ViewGroup) player.getView();
        List<Receiver> covers = new ArrayList<>(receivers.values());
        // Stable sort: equal levels keep their insertion order. Views added later draw above
        // earlier ones, so the highest level ends up on top.
        Collections.sort(covers, (a, b) -> Integer.compare(a.getCoverLevel(), b.getCoverLevel()));
        for (Receiver cover : covers) {
            // Removing the view first lets an attached view be moved to the end; addView throws
            // for a view that already has a parent.
            root.removeView(cover.getView());
            root.addView(cover.getView(), new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public GroupValue getGroupValues() {
        return groupValue;
    }

    public GroupValue getCover() {
        return groupValue;
    }

    public GroupValue getPrimaryCover() {
        return groupValue;
    }

    public GroupValue getMainReceiver() {
        return groupValue;
    }

    /**
     * Unbinds and drops every cover; the callers' other names for it follow.
     */
    public void clearReceivers() {
        takeOffCovers();
        receivers.clear();
    }

    public void clear() {
        clearReceivers();
    }

    public void unbindAll() {
        clearReceivers();
    }
}
