package com.jaldevo.andgdx.handler;

/**
 * Called once per tick by the engine loop; reset is called by UpdateHandlerList.reset.
 */
public abstract interface IUpdateHandler {
    public abstract void onUpdate(float pSecondsElapsed);

    public abstract void reset();
}
