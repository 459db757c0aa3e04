/*
 * Receives each object posted by a GameObserver, together with the observer that posted it.
 */
package com.jaldevo.andgdx.observer;

/**
 * 被观察者.
 */

public interface GameObservable {
    void listen(GameObserver observer, Object data);
}
