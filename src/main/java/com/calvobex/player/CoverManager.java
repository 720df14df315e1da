/*
 * Builds and fills ReceiverGroup sets of player covers (loading, error and controller overlays)
 * under fixed string keys, through one lazily created shared instance. The create methods make a
 * fresh group on every call. The bind methods add only the covers that a given ReceiverEvents
 * lacks, so a receiver a caller has already registered under one of those keys is kept.
 */
package com.calvobex.player;

import android.content.Context;

import com.calvobex.playbase.receiver.GroupValue;
import com.calvobex.playbase.receiver.ReceiverEvents;
import com.calvobex.playbase.receiver.ReceiverGroup;
import com.calvobex.player.cover.ControllerCover;
import com.calvobex.player.cover.ErrorCover;
import com.calvobex.player.cover.LoadingCover;
import com.calvobex.player.cover.NoDoubleTapCover;

/**
 * Holds no fields, so the single instance can be shared by every caller.
 */
public class CoverManager {

    private CoverManager() {
    }

    public static CoverManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so JVM class initialization
     * creates INSTANCE lazily and exactly once, with no explicit locking.
     */
    private static final class SingletonHolder {
        private static final CoverManager INSTANCE = new CoverManager();
    }

    /**
     * Shortest form: passes no group value and no seeking listener to the full overload.
     */
    public ReceiverGroup createCovers(Context context) {
        return createCovers(context, null, null);
    }

    public ReceiverGroup createCovers(Context context, ControllerCover.OnSeekingListener seekingListener) {
        return createCovers(context, null, seekingListener);
    }

    /**
     * Wraps the given GroupValue, which is null when reached from the shorter overloads, and
     * registers three covers. Only the controller receives the seeking listener, which may also be
     * null.
     */
    public ReceiverGroup createCovers(Context context, GroupValue receiverGroup, ControllerCover.OnSeekingListener seekingListener) {
        ReceiverGroup covers = new ReceiverGroup(receiverGroup);
        covers.addReceiver("loading_cover", new LoadingCover(context));
        covers.addReceiver("error_cover", new ErrorCover(context));
        covers.addReceiver("controller_cover", new ControllerCover(context, true, seekingListener));
        return covers;
    }

    /**
     * Uses the same three keys as createCovers, but controller_cover holds a NoDoubleTapCover, and
     * no seeking listener or group value is taken.
     */
    public ReceiverGroup createControllerCovers(Context context) {
        ReceiverGroup covers = new ReceiverGroup(null);
        covers.addReceiver("loading_cover", new LoadingCover(context));
        covers.addReceiver("controller_cover", new NoDoubleTapCover(context));
        covers.addReceiver("error_cover", new ErrorCover(context));
        return covers;
    }

    /**
     * Returns a group holding the error cover alone; no loading or controller cover is registered.
     */
    public ReceiverGroup createErrorCover(Context context) {
        ReceiverGroup covers = new ReceiverGroup(null);
        covers.addReceiver("error_cover", new ErrorCover(context));
        return covers;
    }

    /**
     * A null covers argument returns silently. Each key is checked on its own, so a group that
     * already holds, for example, a custom controller_cover gets only the loading and error covers
     * added.
     */
    public void bindCovers(Context context, ReceiverEvents covers, ControllerCover.OnSeekingListener seekingListener) {
        if (covers == null) {
            return;
        }
        if (covers.getReceiver("loading_cover") == null) {
            covers.addReceiver("loading_cover", new LoadingCover(context));
        }
        if (covers.getReceiver("error_cover") == null) {
            covers.addReceiver("error_cover", new ErrorCover(context));
        }
        if (covers.getReceiver("controller_cover") == null) {
            covers.addReceiver("controller_cover", new ControllerCover(context, true, seekingListener));
        }
    }

    /**
     * Follows the same missing-key rule as bindCovers, but fills controller_cover with a
     * NoDoubleTapCover and takes no seeking listener.
     */
    public void bindDefaultCovers(Context context, ReceiverEvents covers) {
        if (covers == null) {
            return;
        }
        if (covers.getReceiver("loading_cover") == null) {
            covers.addReceiver("loading_cover", new LoadingCover(context));
        }
        if (covers.getReceiver("controller_cover") == null) {
            covers.addReceiver("controller_cover", new NoDoubleTapCover(context));
        }
        if (covers.getReceiver("error_cover") == null) {
            covers.addReceiver("error_cover", new ErrorCover(context));
        }
    }
}
