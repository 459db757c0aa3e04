package com.jaldevo.andgdx.actor.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

/**
 * Background of a GameScene, covering the area last given to reset.
 */
public abstract class GameSceneBackground {
    /**
     * Zero-sized until reset is first called. Subclasses draw exactly this rectangle.
     */
    protected Rectangle area = new Rectangle();

    public void reset(float x, float y, float width, float height) {
        area.set(x, y, width, height);
    }

    public abstract void draw(Batch batch);
}
