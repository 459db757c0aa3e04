/*
 * Each frame, checks whether the character's box overlaps any obstacle's box. The first overlap
 * kills both, stops all further checks and posts LOSE one second later. An obstacle the character
 * has risen above instead posts OBSTACLE_PASS and plays the score sound. Posts go to every
 * observable joined through addBridge.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldevo.andgdx.handler.IUpdateHandler;
import com.jaldevo.andgdx.observer.GameObservable;
import com.jaldevo.andgdx.observer.GameObserver;

public class CollisionHandler implements IUpdateHandler {
	/**
	 * Cleared on the first collision and never set back here, so onUpdate does nothing after a
	 * loss; reset leaves it alone.
	 */
	boolean active = true;
	MainCharacter character;
	GameObserver observer = new GameObserver();
	ObstacleManager obstacleManager;
	/**
	 * Two boxes reused on every check, so the loop allocates nothing.
	 */
	Rectangle r1 = new Rectangle();
	Rectangle r2 = new Rectangle();
	
	public CollisionHandler(MainCharacter character, ObstacleManager obstacleManager) {
		this.character = character; 
		this.obstacleManager = obstacleManager;
	}
	
	@Override
	public void reset() {
		
	}

	@Override
	public void onUpdate(float deltaTime) {
		if (!active) return ; 
		
		if (!character.isAlive()) {
			return ; 
		}
		
		// begin hands out the child array as it stands until end, so changes to the children
		// during the loop don't shift what is read; the break path still reaches end.
		Actor actors[] = obstacleManager.getChildren().begin();
		int n = obstacleManager.getChildren().size;
		
		for (int i=0;i<n;i++) {
			Actor actor = actors[i];
			r1.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()); 
			r2.set(character.getX(), character.getY(), character.getWidth(), character.getHeight());
			// Every child of the obstacle manager is assumed to be an Obstacle; any other actor
			// type throws here.
			ObstacleManager.Obstacle obstacle = (ObstacleManager.Obstacle) actor;
			if (r1.overlaps(r2)) {
				SoundManager.getInstance().playSound(SoundManager.SoundName.COLLAPSE);
				character.setDie();
				obstacle.setDie();
				active = false;
				// The LOSE post is queued as a delayed action on the character rather than sent at
				// once.
				character.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
					@Override
					public void run() {
						observer.post(GameEvent.LOSE);
					}
				})));
				break;
			} else if (obstacle.passed == false && character.getY() > actor.getY() + actor.getHeight()) {
				obstacle.passed = true;
				observer.post(GameEvent.OBSTACLE_PASS);
				SoundManager.getInstance().playSound(SoundManager.SoundName.SCORE);
			}
		}
		obstacleManager.getChildren().end();
	}

	public void addBridge(GameObservable gameScreen) {
		observer.addBridge(gameScreen);
	}
}
