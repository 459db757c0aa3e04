/*
 * Base for actors drawn with a ShapeRenderer during a Batch pass. When beginShape is set, it ends
 * the batch if it is drawing, enables alpha blending and begins the renderer in filled mode with
 * the batch's projection and transform. Afterward it reverses these steps so the batch resumes.
 */
package com.jaldevo.andgdx.actor.primitive;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jaldevo.andgdx.actor.Element;

public class GameShape extends Element {

    /**
     * When false, neither the batch nor the renderer is switched, so the caller must already have
     * begun the shared renderer before subclasses draw into it.
     */
    public boolean beginShape = true;
    ShapeRenderer shapeRenderer;

    public GameShape(ShapeRenderer renderer) {
        this.shapeRenderer = renderer;
    }

    @Override
    protected void beginDrawActor(Batch batch) {

        if (beginShape) {
            if (batch.isDrawing()) {
                batch.end();
            }
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        }
        super.beginDrawActor(batch);
    }

    @Override
    protected void endDrawActor(Batch batch) {
        if (beginShape) {
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            if (!batch.isDrawing()) {
                batch.begin();
            }
        }
        super.endDrawActor(batch);
    }
}
