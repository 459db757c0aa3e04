/*
 * Fluent builder that creates the scene's actors and wires them together; each create method adds
 * its actors to the given group and returns the builder. Order matters: the obstacle manager needs
 * the bubble manager from createMainCharacter, the collision handler needs the character and the
 * obstacle manager, and the score needs the collision handler. The full-screen tap actor starts
 * play by unlocking the obstacle manager, activating the character, fading out the title, hint and
 * buttons and showing the score.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldevo.andgdx.actor.Element;
import com.jaldevo.andgdx.actor.GroupElement;
import com.jaldevo.andgdx.actor.primitive.GameRectangle;
import com.jaldevo.andgdx.actor.sprite.GameSprite;
import com.jaldevo.andgdx.camera.GameOrthographicCamera;
import com.jaldevo.andgdx.observer.GameObservable;

public class GameBuilder {
	Element cameraActor;
	ObstacleManager obstacleManager;
	CollisionHandler collisionHandler;
	MainCharacter mainCharacter;
	BubbleManager bubbleManager;
	GameScore gameScore;
	Actor tapPlay;
	Label start;
	Label gameName;
	GameButtonAbstract soundButton;
	GameButtonAbstract musicButton;

	public GameBuilder createMainCharacter(final Group scene, ShapeRenderer shapeRenderer,
			InputMultiplexer inputMultiplexer, GameObservable gameScreen) {
		mainCharacter = new MainCharacter(50, scene.getWidth() - 80, shapeRenderer);
		// Centred across the scene at a quarter of its height; in a 480 by 800 scene, a 40-wide
		// character lands at 220, 200.
		mainCharacter.setPosition(scene.getWidth() / 2 - mainCharacter.getWidth() / 2, scene.getHeight() / 4);
		bubbleManager = new BubbleManager(shapeRenderer);
		mainCharacter.register(bubbleManager);
		mainCharacter.register(gameScreen);
		scene.addActor(bubbleManager);
		scene.addActor(mainCharacter);
		// Scene touch is off for both; the character gets its taps as an input processor on the
		// multiplexer instead.
		bubbleManager.setTouchable(Touchable.disabled);
		mainCharacter.setTouchable(Touchable.disabled);
		inputMultiplexer.addProcessor(mainCharacter);
		return this;
	}

	public GameBuilder createCameraHandler(Group scene, GameOrthographicCamera camera) {
		cameraActor = new Element();
		scene.addActor(cameraActor);
		// An empty actor whose only job is to carry the camera handler in the scene.
		cameraActor.registerUpdateHandler(new CameraHandler(camera));
		cameraActor.setTouchable(Touchable.disabled);
		return this;
	}

	public GameBuilder createObstacleManager(Group scene, ShapeRenderer shapeRenderer) {
		// Uses bubbleManager, so createMainCharacter must run first; the second value is the scene
		// width minus 110, so 370 on a 480-wide scene.
		obstacleManager = new ObstacleManager(80, scene.getWidth() - 130 + 20, shapeRenderer, bubbleManager);
		scene.addActor(obstacleManager);
		// no updates until the player taps to start
		obstacleManager.setIgnoreUpdate(true);
		obstacleManager.setTouchable(Touchable.disabled);
		return this;
	}

	public GameBuilder createCollisionManager(GroupElement scene, GameObservable gameScreen) {
		// Needs mainCharacter and obstacleManager, so both earlier create methods must already
		// have run.
		collisionHandler = new CollisionHandler(mainCharacter, obstacleManager);
		scene.registerUpdateHandler(collisionHandler);
		collisionHandler.addBridge(gameScreen);
		return this;
	}

	public GameBuilder createScoreManager(Group scene) {
		gameScore = new GameScore(scene.getWidth(), scene.getHeight());
		scene.addActor(gameScore);
		// Joined to the collision handler's observer so its posts reach the score;
		// createCollisionManager must run first.
		collisionHandler.addBridge(gameScore);
		gameScore.setTouchable(Touchable.disabled);
		// Stays hidden until the start tap shows it.
		gameScore.setVisible(false);
		return this;
	}
	
	public GameBuilder createStartButton(final Group scene) {
		start = new Label("tap to change direction",
				new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_35), Color.BLACK));
		// Invalidate, then take the preferred size, so the label's size fits its text before it is
		// centred.
		start.invalidate();
		start.setSize(start.getPrefWidth(), start.getPrefHeight());
		gameName = new Label("HAPPY KITE",
				new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_65), Color.BLACK));
		gameName.invalidate();
		gameName.setSize(gameName.getPrefWidth(), gameName.getPrefHeight());
		gameName.setPosition(scene.getWidth() / 2 - gameName.getWidth() / 2,
				scene.getHeight() - 120 - gameName.getHeight());

		// Blank actor covering the whole scene that catches the start tap; it is added after the
		// labels and before the buttons, so the buttons sit above it and keep their own taps.
		tapPlay = new Actor();
		tapPlay.setSize(scene.getWidth(), scene.getHeight());

		final TextureRegion soundOn = GameAssets.getInstance().fetch(GameAssets.TextureAtlasName.FIGURE)
				.findRegion("icon_soundon");
		final TextureRegion soundOff = GameAssets.getInstance().fetch(GameAssets.TextureAtlasName.FIGURE)
				.findRegion("icon_soundoff");
		// The icon starts from the current sound setting and is swapped after each toggle to match
		// the new one.
		final GameSprite soundSprite = new GameSprite(0, 0,
				SoundManager.getInstance().sound ? soundOn : soundOff);
		soundButton = new GameButtonAbstract(soundSprite.getWidth(), soundSprite.getHeight(), .8f, .6f,
				new GameButtonAbstract.ButtonClicked() {
					@Override
					public void clicked() {
						SoundManager.getInstance().turnSound();
						if (SoundManager.getInstance().sound)
							soundSprite.changeRegion(soundOn);
						else
							soundSprite.changeRegion(soundOff);
					}
				});
		soundButton.addActor(soundSprite);

		
		final TextureRegion musicOn = GameAssets.getInstance().fetch(GameAssets.TextureAtlasName.FIGURE)
				.findRegion("icon_musicon");
		final TextureRegion musicOff = GameAssets.getInstance().fetch(GameAssets.TextureAtlasName.FIGURE)
				.findRegion("icon_musicoff");
		final GameSprite musicSprite = new GameSprite(0, 0,
				SoundManager.getInstance().music ? musicOn : musicOff);
		musicButton = new GameButtonAbstract(musicSprite.getWidth(), musicSprite.getHeight(), .8f,.6f, new GameButtonAbstract.ButtonClicked() {
			@Override
			public void clicked() {
				SoundManager.getInstance().turnMusic();
				if (SoundManager.getInstance().music)
					musicSprite.changeRegion(musicOn);
				else
					musicSprite.changeRegion(musicOff);
			}
		});
		musicButton.addActor(musicSprite);

		scene.addActor(start);
		scene.addActor(gameName);
		scene.addActor(tapPlay);
		scene.addActor(soundButton);
		scene.addActor(musicButton);
		gameName.setTouchable(Touchable.disabled);
		// The hint is centred at height divided by 2.8, so about 286 on an 800-high scene.
		start.setPosition(scene.getWidth() / 2 - start.getWidth() / 2, scene.getHeight() / 2.8f - start.getHeight() / 2);
		// The sound button's left edge sits at the centre with the music button just left of it,
		// both 20 above the hint; at width 480 the sound button starts at x 240.
		soundButton.setPosition(scene.getWidth() / 2, start.getY() + start.getHeight() + 20);
		musicButton.setPosition(scene.getWidth() / 2 - soundButton.getWidth(),
				start.getY() + start.getHeight() + 20);
		gameName.setPosition(scene.getWidth() / 2 - gameName.getPrefWidth() / 2,
				scene.getHeight() * 3 / 4 - gameName.getPrefHeight() / 2);

		tapPlay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each start tap counts one turn in GameData.
				GameData.getInstance().total_turn++;
				
				SoundManager.getInstance().playSound(SoundManager.SoundName.PLOOOP);
				// Everything is made untouchable, so the start tap fires once and the fading
				// buttons can no longer be pressed.
				tapPlay.setTouchable(Touchable.disabled);
				start.setTouchable(Touchable.disabled);
				gameName.setTouchable(Touchable.disabled);
				soundButton.setTouchable(Touchable.disabled);
				musicButton.setTouchable(Touchable.disabled);
				
				// The click reads gameScore, so createScoreManager must have run before the first
				// tap.
				obstacleManager.setIgnoreUpdate(false);
				mainCharacter.active();
				// Each fade takes 0.3 seconds, then hides the actor.
				start.addAction(Actions.sequence(Actions.alpha(0, .3f), Actions.visible(false)));
				gameName.addAction(Actions.sequence(Actions.alpha(0, .3f), Actions.visible(false)));
				
				gameScore.setVisible(true);
				soundButton.addAction(Actions.sequence(Actions.alpha(0, .3f), Actions.visible(false)));
				musicButton.addAction(Actions.sequence(Actions.alpha(0, .3f), Actions.visible(false)));
				super.clicked(event, x, y);
			}
		});
		return this;
	}

	public GameBuilder createSplash(final Group scene, final ShapeRenderer shapeRenderer) {
		GameRectangle shape = new GameRectangle(0, 0, scene.getWidth(), scene.getHeight(), shapeRenderer);
		shape.setColor(Color.WHITE);
		scene.addActor(shape);

		// White cover over the whole scene that fades out over 0.3 seconds and then removes
		// itself.
		shape.addAction(Actions.sequence(Actions.show(), Actions.alpha(0, .3f), Actions.visible(false), Actions.removeActor()));
		return this;
	}

}
