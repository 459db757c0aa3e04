/*
 * A shape group that listens for observed events. For each BubbleParameter it takes a circle from
 * a pool, places, sizes and colours it from the parameter, and animates it. Over LIFE seconds the
 * circle scales to zero while fading out, is then removed from the group, and finally goes back to
 * the pool. Any other data is ignored.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.jaldevo.andgdx.actor.primitive.GameCircle;
import com.jaldevo.andgdx.actor.primitive.ShapeGroupElement;
import com.jaldevo.andgdx.observer.GameObservable;
import com.jaldevo.andgdx.observer.GameObserver;

/**
 * Spawns a pooled circle for each posted BubbleParameter; it shrinks and fades, then is recycled.
 */
public class BubbleManager extends ShapeGroupElement implements GameObservable {
	static final float LIFE = 0.6f;

	Pool<GameCircle> pool = new Pool<GameCircle>() {
		@Override
		protected GameCircle newObject() {
			GameCircle circle = new GameCircle(0, 0, 0, new Color(),
					ShapeRenderer.ShapeType.Filled, renderer);
			circle.beginShape = false;
			return circle;
		}
	};

	public BubbleManager(ShapeRenderer renderer) {
		super(renderer);
	}

	@Override
	public void listen(GameObserver observer, Object data) {
		if (data instanceof BubbleParameter) {
			BubbleParameter param = (BubbleParameter) data;
			final GameCircle circle = pool.obtain();
			circle.setPosition(param.x, param.y);
			// The radius is used as both width and height.
			circle.setSize(param.radius, param.radius);
			// A recycled circle comes back at scale 0 from its last animation, so the scale is
			// reset here.
			circle.setScale(1);
			// setColor copies the colour, restoring the alpha the fade left at 0, so the shared
			// parameter can be refilled right away.
			circle.setColor(param.color);
			addActor(circle);
			circle.addAction(Actions.sequence(
					Actions.parallel(Actions.scaleTo(0, 0, LIFE), Actions.alpha(0, LIFE)),
					Actions.removeActor(),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The circle is freed only after removeActor has run, so a pooled
							// circle is never still a child of the group.
							pool.free(circle);
						}
					})));
		}
	}
}
