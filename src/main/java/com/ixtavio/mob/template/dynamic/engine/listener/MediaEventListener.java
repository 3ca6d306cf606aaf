package com.ixtavio.mob.template.dynamic.engine.listener;

/**
 * Receives the engine's media events.
 */
public interface MediaEventListener {
}
