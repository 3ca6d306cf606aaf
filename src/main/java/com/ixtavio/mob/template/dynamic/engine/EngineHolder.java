package com.ixtavio.mob.template.dynamic.engine;

import android.content.Context;

import com.ixtavio.mob.template.dynamic.engine.media.VideoPlayer;

/**
 * The engine's singleton. The app calls init once at start-up, before any engine view is made.
 */
public final class EngineHolder {

    private static final EngineHolder INSTANCE = new EngineHolder();

    private Context appContext;

    private EngineHolder() {
    }

    public static EngineHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * A new player for each caller, since its view can have only one parent.
     */
    public VideoPlayer getVideoPlayer() {
        return new VideoPlayer(appContext);
    }
}
