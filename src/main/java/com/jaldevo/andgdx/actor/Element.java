/*
 * A scene2d actor that runs its registered update handlers each act, then the base actor's
 * actions. Drawing is split into three hooks called in a fixed order: beginDrawActor tints the
 * batch, onDraw draws, and endDrawActor finishes. draw stores the parent alpha first so that
 * beginDrawActor can fold it into the tint.
 */
package com.jaldevo.andgdx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jaldevo.andgdx.handler.IUpdateHandler;
import com.jaldevo.andgdx.handler.UpdateHandlerList;

/**
 * Actor with update handlers and draw hooks: beginDrawActor, onDraw, endDrawActor.
 */
public class Element extends Actor {
    protected UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
    protected float mParentAlpha = 1;

    public void registerUpdateHandler(IUpdateHandler handler) {
        mUpdateHandlers.add(handler);
    }

    @Override
    public void act(float delta) {
        // Handlers run before super.act, so they see this frame's delta before any action moves
        // the actor.
        mUpdateHandlers.onUpdate(delta);
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // beginDrawActor reads this. For example, a parent alpha of 0.5 and an actor alpha of 0.8
        // give a batch alpha of 0.4.
        mParentAlpha = parentAlpha;
        beginDrawActor(batch);
        onDraw(batch);
        endDrawActor(batch);
    }

    /**
     * Tints the batch with the actor's colour, its alpha times the parent's.
     */
    protected void beginDrawActor(Batch batch) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * mParentAlpha);
    }

    public void onDraw(Batch batch) {
    }

    protected void endDrawActor(Batch batch) {
    }
}
