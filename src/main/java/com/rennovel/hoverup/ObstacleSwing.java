/*
 * A circular obstacle that falls at a steady speed while swinging sideways between minX and maxX.
 * While alive, each frame turns the horizontal acceleration at the bounds, integrates position,
 * and posts a bubble event every 0.13 seconds through its observer. setDie stops that motion and
 * starts a 0.4-second grow-and-fade. reset, called by the manager after each obtain, picks a
 * random swing direction and restores the circle's opacity.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldevo.andgdx.actor.primitive.GameCircle;
import com.jaldevo.andgdx.observer.GameObservable;
import com.jaldevo.andgdx.observer.GameObserver;

public class ObstacleSwing extends ObstacleManager.Obstacle {
	private GameCircle circle;
	float minX, maxX, bubble;
	Vector2 velocity = new Vector2(), acceleration = new Vector2();
	GameObserver observer = new GameObserver();
	boolean die = false;

	public ObstacleSwing(float minX, float maxX, ShapeRenderer renderer) {
		circle = new GameCircle(0, 0, 15, Color.BLACK, ShapeRenderer.ShapeType.Filled, renderer);
		addActor(circle);
		// The group is twice the circle's size, so the bubble centre computed from the group
		// bounds is its middle.
		setSize(circle.getWidth() * 2, circle.getHeight() * 2);
		circle.setPosition(getWidth() / 2, getHeight() / 2);
		setColor(circle.getColor());
		this.minX = minX;
		this.maxX = maxX;
		// These starting values are replaced by reset, which sets the fall speed to 50 per second.
		velocity.set(0, -200);
		acceleration.set(-300, 0);
	}

	@Override
	public void reset() {
		velocity.set(0, -50);
		acceleration.set(MathUtils.randomBoolean() ? -300 : 300, 0);
		die = false;
		// A freed dying obstacle comes back with its circle faded out by setDie.
		circle.clearActions();
		circle.getColor().a = 1.0f;
		super.reset();
	}

	@Override
	public void act(float deltatime) {
		if (!die) {
			// Bounds are checked before moving, so the acceleration used in this frame's step
			// already reflects the turn.
			turnAtBounds(deltatime);
			move(deltatime);
			bubble(deltatime);
		}
		super.act(deltatime);
	}

	public void register(GameObservable observable) {
		observer.addBridge(observable);
	}

	@Override
	public void setDie() {
		die = true;
		addAction(Actions.scaleTo(2, 2, 0.4f));
		circle.addAction(Actions.alpha(0, 0.4f));
	}

	private void bubble(float deltatime) {
		bubble -= deltatime;
		if (bubble <= 0) {
			// bubble starts at 0, so the first event is posted on the first live frame.
			bubble = 0.13f;
			BubbleParameter param = BubbleParameter.getInstance();
			param.color.set(getColor());
			param.radius = 15;
			param.x = getX() + getWidth() / 2;
			param.y = getY() + getHeight() / 2;
			observer.post(param);
		}
	}

	public void flip() {
		// Only flips while strictly between the bounds, leaving edge handling to turnAtBounds.
		if (getX() > minX && getX() < maxX)
			acceleration.x *= -1;
	}

	private void turnAtBounds(float deltatime) {
		// At or past minX while still moving left, acceleration grows by 200 each frame until the
		// velocity turns; once moving right, it is set to 300 so it keeps heading back inside.
		if (getX() <= minX) {
			if (velocity.x < 0)
				acceleration.x += 200;
			else
				acceleration.x = 300;
		} else if (getX() >= maxX) {
			if (velocity.x > 0)
				acceleration.x -= 200;
			else
				acceleration.x = -300;
		}
	}

	public void move(float deltaTime) {
		float x = getX(), y = getY();
		// Constant-acceleration step, e.g. vx 0, ax 300, dt 0.1 moves x by 1.5 and leaves vx at
		// 30.
		x += velocity.x * deltaTime + (acceleration.x * deltaTime * deltaTime) / 2;
		velocity.x += acceleration.x * deltaTime;
		setX(x);
		// acceleration.y stays 0, so the vertical motion is a steady fall at velocity.y.
		y += velocity.y * deltaTime + (acceleration.y * deltaTime * deltaTime) / 2;
		velocity.y += acceleration.y * deltaTime;
		setY(y);
	}

}
