/*
 * Draws a rectangle actor in its color through a shared ShapeRenderer, scaling it about its center
 * rather than its corner.
 */
package com.jaldevo.andgdx.actor.primitive;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GameRectangle extends GameShape {

    public GameRectangle(float posX, float posY, float width, float height, ShapeRenderer renderer) {
        super(renderer);
        setPosition(posX, posY);
        setWidth(width);
        setHeight(height);
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void onDraw(Batch batch) {
        Color color = getColor();
        shapeRenderer.setColor(color);
        float w = getWidth();
        float h = getHeight();
        // For example, x 0, width 100 and scaleX 0.5 give a left edge of 0 + 50 * 0.5 = 25 and a
        // width of 50, so the center stays at 50.
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // scale around the center
        shapeRenderer.rect(
                getX() + w / 2 * (1 - scaleX),
                getY() + h / 2 * (1 - scaleY),
                getWidth() * scaleX,
                getHeight() * scaleY);
    }
}
