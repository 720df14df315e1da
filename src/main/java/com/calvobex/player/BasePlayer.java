/*
 * Wraps one MediaPlayer at a time inside a FrameLayout that holds a TextureView and the covers.
 * setDataSource releases the old player, then builds and prepares a new one, and its callbacks
 * drive setState. setState sends -99031 with the new state, then the step's own code. Each event
 * goes out in a fixed order: first the group's covers, then the subclass method, then the listener
 * list, matched by instanceof. The surface comes and goes with the TextureView and is handed to
 * whichever MediaPlayer exists.
 */
package com.calvobex.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvobex.playbase.assist.PlayerAssist;
import com.calvobex.playbase.event.ErrorEventListener;
import com.calvobex.playbase.event.ExtraEventListener;
import com.calvobex.playbase.event.OnPlayerEventListener;
import com.calvobex.playbase.event.PlayerEventListener;
import com.calvobex.playbase.event.PlayerStateListener;
import com.calvobex.playbase.event.StatusEventListener;
import com.calvobex.playbase.receiver.CoverReceiver;
import com.calvobex.playbase.receiver.PlayerStateView;
import com.calvobex.playbase.receiver.Receiver;
import com.calvobex.playbase.receiver.ReceiverEventListener;
import com.calvobex.playbase.receiver.ReceiverGroup;

import java.util.concurrent.CopyOnWriteArrayList;

import media.MediaData;

/**
 * Plays one source at a time through Android's MediaPlayer into a TextureView, with the covers
 * of its receiver group above it, and tells covers and listeners what happens:
 * player events -99001 source set, -99004 start, -99005 pause, -99006 resume, -99007 stop,
 * -99010/-99011 buffering start/end, -99015 render start, -99016 complete, -99031 state change
 * ("int_data" = state, see PlayerStateView); error event -100; cover events as the covers send them.
 * The callers use several names for one call: each group of names below does the same.
 */
public abstract class BasePlayer implements PlayerStateView {
    private final Context context;
    private final FrameLayout view;
    private final PlayerAssist assist;
    /**
     * Every listener once, whichever add method took it; it gets the events of each interface it
     * implements.
     */
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private ReceiverGroup receiverGroup;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Codes as in PlayerStateView, starting at 0. pause and resume act only from the states they
     * check.
     */
    private int state;
    /**
     * True once the current MediaPlayer has finished preparing. pause and resume call into
     * MediaPlayer only then, since calling earlier is an illegal state for it.
     */
    private boolean prepared;
    private boolean buffering;
    private boolean looping;

    public BasePlayer(Context context) {
        this.context = context;
        view = new FrameLayout(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                // The surface may arrive before or after a source is set. Each side checks for the
                // other, so the video gets the surface either way.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    // Detaches the surface from the player before releasing it, so nothing renders
                    // into a released surface.
                    mediaPlayer.setSurface(null);
                }
                surface.release();
                surface = null;
                // Returning true tells TextureView that the SurfaceTexture may be released now.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        view.addView(textureView, new ViewGroup.LayoutParams(-1, -1));
        // The subclass supplies the assistant that sendReceiverEvent hands cover requests to.
        assist = createAssistant(context);
    }

    protected abstract void onPlayerEvent(int eventCode, Bundle bundle);

    protected abstract void onErrorEvent(int eventCode, Bundle bundle);

    protected abstract void onReceiverEvent(int eventCode, Bundle bundle);

    protected abstract void onSetMediaData(MediaData data);

    protected abstract PlayerAssist createAssistant(Context context);

    /**
     * The video with its covers; it is what the containers hold.
     */
    public View getView() {
        return view;
    }

    /**
     * Moves the video into the container; null takes it out.
     */
    public void attachContainer(ViewGroup container) {
        // Nothing to do if the view is already in this container. This also makes a null container
        // a no-op when the view has no parent.
        if (view.getParent() == container) {
            return;
        }
        // A view can have only one parent, so it leaves the old container first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (container != null) {
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void setContainer(ViewGroup container) {
        attachContainer(container);
    }

    public void setRenderView(ViewGroup container) {
        attachContainer(container);
    }

    /**
     * Applies to the sources set after it. A looping source never completes.
     */
    public void setLooping(boolean looping) {
        // Only stored here; setDataSource copies it into each new MediaPlayer.
        this.looping = looping;
    }

    /**
     * Plays the source from its start.
     */
    public void setDataSource(MediaData data) {
        // Releases the previous source before the new one, which also resets prepared and
        // buffering to false.
        releaseMedia();
        onSetMediaData(data);
        MediaPlayer player = mediaPlayer = new MediaPlayer();
        player.setLooping(looping);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            // From here on, pause and resume may call into MediaPlayer.
            prepared = true;
            // paused while preparing: resume() starts it
            if (state != 4) {
                mp.start();
                setState(3, -99004);
            }
        });
        // Completion moves to state 6 but keeps the MediaPlayer, so a later stop still releases it
        // and sends -99007.
        player.setOnCompletionListener(mp -> setState(6, -99016));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                dispatchPlayerEvent(-99015, null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // One flag serves both codes: start sets it, end clears it, and isLoading reports
                // it.
                buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
                dispatchPlayerEvent(buffering ? -99010 : -99011, null);
            }
            // Returning false leaves the info to MediaPlayer's default handling.
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            // If setTo or prepareAsync throws, the error path runs and the state never reaches 1.
            data.setTo(context, player);
            player.prepareAsync();
        } catch (Exception e) {
            onError();
            return;
        }
        // State 1 is set once preparation has begun. pause accepts this state, so pausing here
        // keeps the source from starting when it is ready.
        setState(1, -99001);
    }

    public void play(MediaData data) {
        setDataSource(data);
    }

    public void pause() {
        // Pausing works while preparing (1) as well as while playing (3). MediaPlayer.pause runs
        // only once prepared; otherwise the prepared callback sees state 4 and does not start.
        if (state == 3 || state == 1) {
            if (prepared) {
                mediaPlayer.pause();
            }
            setState(4, -99005);
        }
    }

    public void resume() {
        // Works only from state 4. If preparing has not ended, only the state changes to 3; the
        // prepared callback then starts playback, because the state is no longer 4.
        if (state == 4) {
            if (prepared) {
                mediaPlayer.start();
            }
            setState(3, -99006);
        }
    }

    public void stop() {
        // Without a player nothing is sent, so stopping twice gives a single -99007.
        if (mediaPlayer != null) {
            releaseMedia();
            setState(5, -99007);
        }
    }

    public void reset() {
        releaseMedia();
        // Code 0 means only the -99031 state change goes out.
        setState(0, 0);
    }

    /**
     * Ends playing for good: onAttach, destroy and release are the callers' names for it.
     */
    public void onAttach() {
        releaseMedia();
        // Set directly, so no -99031 or other event goes out for the end state.
        state = -2;
    }

    public void destroy() {
        onAttach();
    }

    public void release() {
        onAttach();
    }

    private void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        buffering = false;
    }

    private void onError() {
        releaseMedia();
        // State -1 goes out as -99031 first. Then the error reaches covers, the subclass and the
        // listeners, in that order.
        setState(-1, 0);
        if (receiverGroup != null) {
            for (Receiver receiver : receiverGroup.getReceivers()) {
                receiver.onStatusEvent(-100, null);
            }
        }
        onErrorEvent(-100, null);
        // A listener that implements both error interfaces gets the error twice, once under each
        // name.
        for (Object listener : listeners) {
            if (listener instanceof ErrorEventListener) {
                ((ErrorEventListener) listener).onErrorEvent(-100, null);
            }
            if (listener instanceof StatusEventListener) {
                ((StatusEventListener) listener).onStatusEvent(-100, null);
            }
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isLoading() {
        // True between buffering start and end of the current source, and reset whenever the media
        // is released.
        return buffering;
    }

    private void setState(int state, int eventCode) {
        this.state = state;
        Bundle bundle = new Bundle();
        // Every state change carries the new state under int_data. For example, pause sends -99031
        // with 4, then -99005.
        bundle.putInt("int_data", state);
        dispatchPlayerEvent(-99031, bundle);
        if (eventCode != 0) {
            dispatchPlayerEvent(eventCode, null);
        }
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            // Covers hear each event before the subclass and the listeners. getReceivers hands
            // over a copy of the covers.
            for (Receiver receiver : receiverGroup.getReceivers()) {
                receiver.onReceiverEvent(eventCode, bundle);
            }
        }
        onPlayerEvent(eventCode, bundle);
        // The list is copy-on-write, so a listener may add or remove listeners during the call
        // without disturbing this loop.
        for (Object listener : listeners) {
            if (listener instanceof PlayerEventListener) {
                ((PlayerEventListener) listener).onPlayerEvent(eventCode, bundle);
            }
            // A PlayerStateListener gets player events only through onPlayerInfo.
            if (listener instanceof PlayerStateListener) {
                ((PlayerStateListener) listener).onPlayerInfo(eventCode, bundle);
            }
            if (listener instanceof ReceiverEventListener) {
                ((ReceiverEventListener) listener).onReceiverEvent(eventCode, bundle);
            }
        }
    }

    /**
     * From the covers: requests (pause, resume) go to the assistant, every event to the covers
     * and the extra listeners.
     */
    public void sendReceiverEvent(int eventCode, Bundle bundle) {
        // The assistant sees every code first and acts only on pause and resume. So those requests
        // change state, and send their player events, before covers hear the request itself.
        assist.handle(this, eventCode);
        if (receiverGroup != null) {
            for (Receiver receiver : receiverGroup.getReceivers()) {
                receiver.onExtraEvent(eventCode, bundle);
            }
        }
        onReceiverEvent(eventCode, bundle);
        for (Object listener : listeners) {
            if (listener instanceof ExtraEventListener) {
                ((ExtraEventListener) listener).onExtraEvent(eventCode, bundle);
            }
        }
    }

    public ReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    /**
     * The covers shown over the video; null takes them off.
     */
    public void setReceiverGroup(CoverReceiver group) {
        // Detaches the old group first, so its covers leave this view and are unbound.
        if (receiverGroup != null) {
            receiverGroup.setPlayer(null);
        }
        // The cast requires a ReceiverGroup; any other CoverReceiver throws ClassCastException.
        receiverGroup = (ReceiverGroup) group;
        if (receiverGroup != null) {
            receiverGroup.setPlayer(this);
        }
    }

    public void addReceiver(CoverReceiver group) {
        setReceiverGroup(group);
    }

    public void setPlayerConfig(video.PlayerConfig config) {
    }

    private void addListener(Object listener) {
        // Keeps one entry per object even if it is added under several interfaces. It then gets
        // each event once per interface it implements, never twice through the same one.
        listeners.addIfAbsent(listener);
    }

    private void removeListener(Object listener) {
        // Any remove method drops the listener for all its interfaces, since there is only one
        // entry.
        listeners.remove(listener);
    }

    public void addEventListener(PlayerEventListener listener) {
        addListener(listener);
    }

    public void removeEventListener(PlayerEventListener listener) {
        removeListener(listener);
    }

    public void addPlayerEventListener(PlayerEventListener listener) {
        addListener(listener);
    }

    public void removePlayerEventListener(PlayerEventListener listener) {
        removeListener(listener);
    }

    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        addListener(listener);
    }

    public void removeOnPlayerEventListener(OnPlayerEventListener listener) {
        removeListener(listener);
    }

    public void addStateListener(PlayerStateListener listener) {
        addListener(listener);
    }

    public void removeStateListener(PlayerStateListener listener) {
        removeListener(listener);
    }

    public void addReceiverListener(ReceiverEventListener listener) {
        addListener(listener);
    }

    public void removeReceiverListener(ReceiverEventListener listener) {
        removeListener(listener);
    }

    public void addReceiverEventListener(ReceiverEventListener listener) {
        addListener(listener);
    }

    public void removeReceiverEventListener(ReceiverEventListener listener) {
        removeListener(listener);
    }

    public void addErrorEventListener(ErrorEventListener listener) {
        addListener(listener);
    }

    public void removeErrorEventListener(ErrorEventListener listener) {
        removeListener(listener);
    }

    public void addStatusListener(StatusEventListener listener) {
        addListener(listener);
    }

    public void removeStatusListener(StatusEventListener listener) {
        removeListener(listener);
    }

    public void addExtraListener(ExtraEventListener listener) {
        addListener(listener);
    }

    public void removeExtraListener(ExtraEventListener listener) {
        removeListener(listener);
    }
}
