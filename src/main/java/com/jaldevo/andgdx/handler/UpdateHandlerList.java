/*
 * An array of update handlers that forwards onUpdate and reset to each element, walking from the
 * last index down to the first.
 */
package com.jaldevo.andgdx.handler;

import com.badlogic.gdx.utils.Array;

public class UpdateHandlerList extends Array<IUpdateHandler> {
    public UpdateHandlerList() {
    }

    public UpdateHandlerList(int pCapacity) {
        super(pCapacity);
    }

    public void onUpdate(float pSecondsElapsed) {
        for(int i = this.size - 1; i >= 0; --i) {
            this.get(i).onUpdate(pSecondsElapsed);
        }

    }

    public void reset() {
        for(int i = this.size - 1; i >= 0; --i) {
            this.get(i).reset();
        }

    }
}
