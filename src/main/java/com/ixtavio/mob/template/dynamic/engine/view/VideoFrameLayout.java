/*
 * Hosts a video player taken from the engine's shared holder, with the player's view filling the
 * frame, and starts it at volume zero. setVideoUrl switches to a new source and plays it.
 * stopPlayback stops and forgets the source, while pausePlayback pauses and keeps it.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixtavio.mob.template.dynamic.engine.EngineHolder;
import com.ixtavio.mob.template.dynamic.engine.listener.MediaEventListener;
import com.ixtavio.mob.template.dynamic.engine.media.VideoPlayer;

public class VideoFrameLayout extends FrameLayout {

    private VideoPlayer player;

    /**
     * Last URL sent to the player; an empty string means none.
     */
    private String currentUrl = "";

    public VideoFrameLayout(Context context) {
        this(context, null);
    }

    public VideoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        player = EngineHolder.getInstance().getVideoPlayer();
        player.setMode(0);
        player.setRenderMode(3);
        player.setVolume(0.0F);
        addView(player.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public void setEventListener(MediaEventListener listener) {
    }

    public void setVideoUrl(String url) {
        // Empty URLs and the URL already set are ignored, so a repeated call does not restart
        // playback. After pausePlayback, passing the same URL again does not resume it.
        if (player != null && !TextUtils.isEmpty(url) && !url.equals(currentUrl)) {
            player.stop();
            player.setUrl(url);
            player.play();
            currentUrl = url;
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            // Clearing the URL lets the same URL start again on the next setVideoUrl call.
            currentUrl = "";
        }
    }
}
