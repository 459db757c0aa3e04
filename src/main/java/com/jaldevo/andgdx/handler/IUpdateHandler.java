/*
 * Callback for a per-tick update with elapsed seconds, plus a reset hook.
 */
package com.jaldevo.andgdx.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
