/*
 * Draws a circle actor through a shared ShapeRenderer in the actor's color, with the actor's
 * position as the center.
 */
package com.jaldevo.andgdx.actor.primitive;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GameCircle extends GameShape {

    protected ShapeRenderer.ShapeType shapeType;

    public GameCircle(float x, float y, float radius, Color color,
                      ShapeRenderer.ShapeType shapeType, ShapeRenderer renderer) {
        super(renderer);
        setPosition(x, y);
        // The radius is stored as both width and height, but onDraw reads only the width.
        setSize(radius, radius);
        setColor(color);
        this.shapeType = shapeType;
    }

    @Override
    public void onDraw(Batch batch) {
        shapeRenderer.setColor(getColor());
        // The radius is width times the horizontal scale, drawn with 50 segments: radius 10 at
        // scale 1.5 draws radius 15.
        shapeRenderer.circle(getX(), getY(), getWidth() * getScaleX(), 50);

    }

    public void setShapeType(ShapeRenderer.ShapeType type) {
        shapeType = type;
    }
}
