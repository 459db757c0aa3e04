/*
 * A scene2d group with the same update-handler list and begin, onDraw and end hooks as Element,
 * plus a switch that freezes it. While mIgnoreUpdate is set, neither the handlers nor the group's
 * actions and children advance. draw wraps the hooks and the children in the group's own transform
 * when transform is on, so they share one matrix.
 */
package com.jaldevo.andgdx.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jaldevo.andgdx.handler.IUpdateHandler;
import com.jaldevo.andgdx.handler.UpdateHandlerList;

/**
 * Group with update handlers, an ignore-update switch and the draw hooks of Element around its
 * children.
 */
public class GroupElement extends Group {
    protected UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
    protected boolean mIgnoreUpdate;
    protected float mParentAlpha = 1;

    public void registerUpdateHandler(IUpdateHandler handler) {
        mUpdateHandlers.add(handler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    public void setIgnoreUpdate(boolean ignoreUpdate) {
        mIgnoreUpdate = ignoreUpdate;
    }

    @Override
    public void act(float delta) {
        // Skipping super.act as well as the handlers pauses every child's actions too, not just
        // this group's handlers.
        if (!mIgnoreUpdate) {
            mUpdateHandlers.onUpdate(delta);
            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        mParentAlpha = parentAlpha;
        // The transform is applied first so the hooks see the group's own matrix.
        if (isTransform()) applyTransform(batch, computeTransform());
        beginDrawActor(batch);
        onDraw(batch);
        // Children draw after onDraw, so anything onDraw draws lies beneath them. endDrawActor
        // still runs inside the transform.
        drawChildren(batch, parentAlpha);
        endDrawActor(batch);
        // The reset is paired with the apply above, so isTransform must not change between the two
        // checks.
        if (isTransform()) resetTransform(batch);
    }

    protected void beginDrawActor(Batch batch) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * mParentAlpha);
    }

    public void onDraw(Batch batch) {
    }

    protected void endDrawActor(Batch batch) {
    }
}
