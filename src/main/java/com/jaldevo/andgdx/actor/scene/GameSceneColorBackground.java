/*
 * Draws the background as one filled rectangle over the area last given to reset. It ends the
 * sprite batch so a ShapeRenderer can draw with the batch's projection and transform matrices,
 * then begins the batch again for the caller.
 */
package com.jaldevo.andgdx.actor.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Fills the background area with one colour.
 */
public class GameSceneColorBackground extends GameSceneBackground {
    private Color color;
    private ShapeRenderer renderer;

    public GameSceneColorBackground(Color color, ShapeRenderer renderer) {
        // The colour is copied, so later changes to the caller's Color object don't change the
        // fill.
        this.color = new Color(color);
        this.renderer = renderer;
    }

    @Override
    public void draw(Batch batch) {
        // Batch and ShapeRenderer can't draw at the same time, so the batch is paused here and
        // resumed below.
        batch.end();
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(color);
        renderer.rect(area.x, area.y, area.width, area.height);
        renderer.end();
        batch.begin();
    }
}
