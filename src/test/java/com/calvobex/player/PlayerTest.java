package com.calvobex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.calvobex.playbase.event.PlayerEventListener;
import com.calvobex.playbase.event.PlayerStateListener;
import com.calvobex.playbase.receiver.ReceiverEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private abstract static class HomeLikeListener implements PlayerEventListener, PlayerStateListener, ReceiverEventListener {
        @Override
        public void onPlayerStateChanged(int playState, Bundle bundle) {
        }

        @Override
        public void onPlayerProgress(int eventCode, Bundle bundle) {
        }
    }

    private static final String URL = "http://127.0.0.1:18321/video/clip.mp4";

    @Test
    public void playsToCompleteOnceAndLoopsWhenAsked() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        KeepScreenOnReceiver player = new KeepScreenOnReceiver(RuntimeEnvironment.getApplication());
        List<Integer> events = new ArrayList<>();
        // registered as the home tab does: three names, one listener, complete seen in onPlayerInfo
        HomeLikeListener listener = new HomeLikeListener() {
            @Override
            public void onPlayerInfo(int eventCode, Bundle bundle) {
                events.add(eventCode);
            }
        };
        player.addEventListener(listener);
        player.addStateListener(listener);
        player.addReceiverListener(listener);

        player.play(new media.DataSource(URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, events.stream().filter(code -> code == -99004).count());
        assertEquals(-99016, (int) events.get(events.size() - 1));
        assertEquals(6, player.getState());

        events.clear();
        player.setLooping(true);
        player.play(new media.DataSource(URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(events.contains(-99004));
        assertFalse(events.contains(-99016));
        assertEquals(3, player.getState());
    }
}
