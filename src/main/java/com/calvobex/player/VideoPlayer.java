/*
 * Contract for a video player. It covers playback control (start, pause, resume, seek, stop,
 * reset), state and position queries, render surface and container attachment, and the
 * registration of state, event, cover and error listeners, along with receivers in a group.
 */
package com.calvobex.player;

import android.view.ViewGroup;

import com.calvobex.playbase.event.ErrorEventListener;
import com.calvobex.playbase.event.PlayerEventListener;
import com.calvobex.playbase.provider.DataProvider;
import com.calvobex.playbase.receiver.GroupValue;
import com.calvobex.playbase.receiver.Receiver;
import com.calvobex.playbase.receiver.ReceiverEvents;
import com.calvobex.playbase.receiver.StateListener;

import media.MediaData;

public interface VideoPlayer {

    void setProgressListener(DataProvider listener);

    void resume();

    /**
     * The position argument is in milliseconds, as the parameter name states.
     */
    void seekTo(int msec);

    void setVolume(float leftVolume, float rightVolume);

    void reset();

    boolean removeStateListener(StateListener listener);

    GroupValue getReceiverGroup();

    void setRenderSurface(int surface);

    void addReceiver(String key, Receiver receiver);

    boolean isBuffering();

    void setDataSource(String dataSource);

    int getCurrentPosition();

    int getDuration();

    int getState();

    void addStateListener(StateListener listener);

    void addCoverListener(ReceiverEvents cover);

    void addEventListener(PlayerEventListener listener);

    boolean isPlaying();

    void start();

    boolean removeEventListener(PlayerEventListener listener);

    void pause();

    void stop();

    void setLooping(boolean looping);

    void attachContainer(ViewGroup container);

    /**
     * Unlike dispatchCoverEvent, this takes no async choice.
     */
    void addCoverEvent(MediaData event);

    void addCoverObserver(ReceiverEvents.EventListener observer);

    void removeCoverObserver(ReceiverEvents.EventListener observer);

    ReceiverEvents getCoverGroup();

    void putExtra(String key, Object value);

    /**
     * Paired with removeEvent for error-event listeners.
     */
    boolean hasEvent(ErrorEventListener event);

    void dispatchCoverEvent(MediaData event, boolean async);

    void removeEvent(ErrorEventListener event);

}
