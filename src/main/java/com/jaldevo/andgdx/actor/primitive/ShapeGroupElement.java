/*
 * Group version of GameShape's drawing switch. It always ends the batch, enables alpha blending
 * and begins the shared renderer in filled mode with the batch's matrices, then restores the batch
 * afterward.
 */
package com.jaldevo.andgdx.actor.primitive;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jaldevo.andgdx.actor.GroupElement;

public class ShapeGroupElement extends GroupElement {
    protected ShapeRenderer renderer;

    public ShapeGroupElement(ShapeRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void beginDrawActor(Batch batch) {
        // There is no isDrawing check here, so the batch must be drawing when this runs and must
        // not be drawing when endDrawActor calls begin.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        super.beginDrawActor(batch);
    }

    @Override
    protected void endDrawActor(Batch batch) {
        renderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();
        super.endDrawActor(batch);
    }
}
