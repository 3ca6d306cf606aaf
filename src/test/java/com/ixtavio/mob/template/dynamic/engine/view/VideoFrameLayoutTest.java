/*
 * Drives VideoFrameLayout through Robolectric's MediaPlayer shadow, checking the player's state
 * and data source after each call.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.view.TextureView;
import android.view.ViewGroup;

import com.ixtavio.mob.template.dynamic.engine.EngineHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class VideoFrameLayoutTest {

    private static final String A = "http://localhost/a.mp4";
    private static final String B = "http://localhost/b.mp4";

    private static void assertPlayer(State state, String url, ShadowMediaPlayer player) {
        assertEquals(state, player.getState());
        assertEquals(toDataSource(url), player.getDataSource());
    }

    @Test
    public void playsSwitchesPausesStopsAndPlaysAgain() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created is recorded so the test can reach the frame's player, the first
        // one created.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        // Both URLs get a 10-second clip with no preparation delay, so idling the looper completes
        // prepareAsync.
        ShadowMediaPlayer.addMediaInfo(toDataSource(A), new MediaInfo(10000, 0));
        ShadowMediaPlayer.addMediaInfo(toDataSource(B), new MediaInfo(10000, 0));
        // The frame takes its player from EngineHolder, which needs an application context before
        // that.
        EngineHolder.getInstance().init(RuntimeEnvironment.getApplication());

        VideoFrameLayout frame = new VideoFrameLayout(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer player = players.get(0);
        TextureView video = (TextureView) frame.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        // The frame's video view fills it, and the player starts muted.
        assertEquals(0.0F, player.getLeftVolume(), 0.0F);

        frame.setVideoUrl(A);
        idleMainLooper();
        assertPlayer(State.STARTED, A, player);
        // Setting the URL already playing, or an empty one, leaves playback as it is; a different
        // URL switches the same player over, still muted.
        frame.setVideoUrl(A);
        frame.setVideoUrl("");
        assertPlayer(State.STARTED, A, player);
        frame.setVideoUrl(B);
        idleMainLooper();
        assertPlayer(State.STARTED, B, player);
        assertEquals(0.0F, player.getLeftVolume(), 0.0F);
        frame.pausePlayback();
        assertPlayer(State.PAUSED, B, player);
        frame.stopPlayback();
        assertEquals(State.IDLE, player.getState());
        // After stopPlayback, setting a URL again starts playback, unlike repeating the URL while
        // it plays.
        frame.setVideoUrl(B);
        idleMainLooper();
        assertPlayer(State.STARTED, B, player);
    }
}
