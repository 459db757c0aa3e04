/*
 * Draws one prebuilt SpriteCache entry in the middle of a batch pass. It ends the batch, draws the
 * cache with the batch's matrices and color, then starts the batch again.
 */
package com.jaldevo.andgdx.actor.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.jaldevo.andgdx.actor.Element;

public class CacheSprite extends Element {

    private SpriteCache _cache;
    private int _id;

    public CacheSprite(SpriteCache pCache, int pId){
        this._cache = pCache;
        this._id = pId;
    }

    @Override
    public void onDraw(Batch batch) {
        // The batch is ended before the cache begins, so its queued sprites land beneath the cache
        // output. The cache takes the batch's projection, transform and tint so the cached sprites
        // match the rest of the scene.
        batch.flush();
        batch.end();
        _cache.setProjectionMatrix(batch.getProjectionMatrix());
        _cache.setTransformMatrix(batch.getTransformMatrix());

        _cache.setColor(batch.getColor());
        _cache.begin();

        Gdx.gl.glEnable(GL20.GL_BLEND);
        _cache.draw(_id);
        _cache.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Restarting the batch lets the caller keep drawing as if the batch had never stopped.
        batch.begin();
    }

    public void dispose(){
        _cache.dispose();
    }
}
