/*
 * Plays a URL through Android's MediaPlayer into a TextureView whose surface callbacks attach and
 * detach the player's surface. A state field tracks the MediaPlayer so play, pause and stop only
 * make calls that fit its state. The call order is setUrl, then play, which prepares
 * asynchronously; onPrepared starts playback unless pause or stop cleared playWhenPrepared
 * meanwhile. stop resets to IDLE so a new setUrl can follow.
 */
package com.ixtavio.mob.template.dynamic.engine.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

/**
 * The engine's video player: Android's MediaPlayer drawing into a TextureView.
 */
public class VideoPlayer implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {

    /**
     * The MediaPlayer's states as this class tracks them; play, pause and onPrepared read them to
     * decide which MediaPlayer call is allowed.
     */
    private static final int IDLE = 0;
    private static final int HAS_SOURCE = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final TextureView textureView;
    private int state = IDLE;
    /**
     * Set by play and cleared by pause and stop, so onPrepared starts playback only if play was
     * the last of these calls.
     */
    private boolean playWhenPrepared;
    private float volume = 1.0F;
    // The engine's codes, kept as given.
    private int mode;
    private int renderMode;

    public VideoPlayer(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    public View getView() {
        return textureView;
    }

    /**
     * Takes the URL to play; the caller stops the player first, which lets go of the old one.
     */
    public void setUrl(String url) {
        try {
            // setDataSource needs an idle MediaPlayer, hence stop before a new URL. On an
            // IOException the state stays as it was, so from IDLE a later play does nothing.
            mediaPlayer.setDataSource(url);
            mediaPlayer.setVolume(volume, volume);
            state = HAS_SOURCE;
        } catch (IOException e) {
            Log.w("VideoPlayer", "can't open " + url, e);
        }
    }

    /**
     * Starts the URL that was set, once it is prepared, or resumes it after a pause.
     */
    public void play() {
        // The flag is set even while PREPARING, so onPrepared will start playback; a second play
        // doesn't prepare again because the state has left HAS_SOURCE.
        playWhenPrepared = true;
        if (state == HAS_SOURCE) {
            state = PREPARING;
            mediaPlayer.prepareAsync();
        } else if (state == PREPARED) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        // In earlier states, clearing the flag is enough to keep onPrepared from starting
        // playback.
        if (state == PREPARED && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stops playback and lets go of the URL.
     */
    public void stop() {
        playWhenPrepared = false;
        // reset drops the data source and returns the MediaPlayer to idle, so setUrl may be called
        // again.
        mediaPlayer.reset();
        state = IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = PREPARED;
        if (playWhenPrepared) {
            mp.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mediaPlayer.setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mediaPlayer.setSurface(null);
        // Returning true lets the TextureView release its SurfaceTexture; the player is detached
        // from it first.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
