/*
 * Keeps a list of GameObservable listeners and hands each posted object to all of them, in the
 * order they were added.
 */
package com.jaldevo.andgdx.observer;

import com.badlogic.gdx.utils.Array;

/**
 * 观察者.
 */

public class GameObserver {

    Array<GameObservable> listeners = new Array<GameObservable>();

    public void addBridge(GameObservable listener){
        // Duplicates are checked by identity, so one instance is registered only once.
        if(!listeners.contains(listener,true)){
            listeners.add(listener);
        }
    }

    public void post(Object data){

        for (int i = 0, len = listeners.size; i < len; ++i) {
            listeners.get(i).listen(this,data);
        }
    }

    public void clear(){
        listeners.clear();
    }
}
