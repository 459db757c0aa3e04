/*
 * Spawns obstacles just above the camera's top edge at random intervals, recycles them through a
 * pool and frees any that are hidden or have scrolled fully below the camera's bottom edge. Each
 * frame, act runs generate, then expire, then the children's own act, unless mIgnoreUpdate is set.
 * The pool builds each new obstacle as an ObstacleSwing registered with the shared observable. On
 * free it resets the display state that setDie changes. A spawned obstacle is obtained,
 * positioned, reset and then added, so its motion state is fresh before its first act.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.jaldevo.andgdx.actor.GroupElement;
import com.jaldevo.andgdx.observer.GameObservable;

public class ObstacleManager extends GroupElement {
	/**
	 * Countdown in seconds to the next spawn: the first obstacle comes after 3 seconds, later ones
	 * after a random 0.5 to 3 seconds.
	 */
	float timing = 3;
	float minX, maxX;
	ShapeRenderer renderer;
	GameObservable observable;
	Pool<Obstacle> pool = new Pool<ObstacleManager.Obstacle>() {
		@Override
		protected Obstacle newObject() {
			ObstacleSwing swing = new ObstacleSwing(minX, maxX, renderer);
			swing.register(observable);
			return swing;
		}
		// Detaches the obstacle, stops its pending actions and undoes the scale and fade left by
		// setDie (the swing's reset restores its circle), so an obtained obstacle starts visible
		// at full size and opacity.
		public void free(Obstacle object) {
			object.remove();
			object.clearActions();
			object.setVisible(true);
			object.setScale(1.0f);
			object.getColor().a = 1.0f;
			super.free(object);
		}
	};

	public ObstacleManager(float minX, float maxX, ShapeRenderer renderer, GameObservable observable) {
		this.minX = minX;
		this.maxX = maxX;
		this.renderer = renderer;
		this.observable = observable;
	}

	@Override
	public void act(float deltatime) {
		if(!mIgnoreUpdate){
			generate(deltatime);
			expire();
			super.act(deltatime);
		}
	}

	private void expire() {
		// Bottom edge of the visible area, e.g. camera y 400 with viewport height 800 gives 0.
		float y = getStage().getCamera().position.y - getStage().getCamera().viewportHeight / 2;
		// The begin/end snapshot and the size read up front let free remove children inside the
		// loop without skipping or shifting entries.
		Actor[] actors = getChildren().begin();
		int size = getChildren().size;
		for (int i = 0; i < size; i++) {
			Actor actor = actors[i];
			if (!actor.isVisible()) {
				pool.free((Obstacle) actor);
			} else if (actor.getY() + actor.getHeight() < y) {
				pool.free((Obstacle) actor);
			}
		}
		getChildren().end();
	}

	private void generate(float deltaTime) {
		timing -= deltaTime;
		if (timing <= 0) {
			timing = MathUtils.random(0.5f, 3.0f);
			Camera camera = getStage().getCamera();
			float width = 40, begin = 20;
			// Keeps a 40-wide obstacle with a 20 margin on both sides, e.g. viewport width 480
			// gives x between 20 and 420.
			float x = MathUtils.random(begin, camera.viewportWidth - begin - width);
			// Spawns 20 units above the top edge so the obstacle enters from off screen.
			float y = camera.position.y + camera.viewportHeight / 2 + begin;
			Obstacle obstacle = pool.obtain();
			obstacle.setPosition(x, y);
			// Reset must follow obtain, because free clears only display state and leaves passed,
			// velocity and die as they were.
			obstacle.reset();
			addActor(obstacle);
		}

	}

	/**
	 * Base for pooled obstacles: passed is cleared by reset, and setDie is the hook for the death
	 * effect.
	 */
	public static abstract class Obstacle extends GroupElement {
		public boolean passed;

		public void reset() {
			passed = false;
		}

		abstract public void setDie();
	}
}
