/*
 * Group that acts as a button: while pressed it scales to bottomScale, and on release back to
 * topScale, each over 0.1 seconds. A click runs the given callback and then plays the click sound.
 * The origin is the centre, so scaling shrinks and grows around the middle.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jaldevo.andgdx.actor.GroupElement;

public class GameButtonAbstract extends GroupElement {

	public static abstract class ButtonClicked {
		public abstract void clicked();
	}

	float topScale = 1;
	float bottomScale = .8f;
	ButtonClicked listener;

	public GameButtonAbstract(float width, float height, float pTop, float pBot, ButtonClicked pListener) {
		listener = pListener;
		topScale = pTop;
		bottomScale = pBot;
		setScale(topScale);
		setSize(width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The callback runs before the sound; a null listener throws here.
				listener.clicked();
				SoundManager.getInstance().playSound(SoundManager.SoundName.BUTTON_CLICK);
				super.clicked(event, x, y);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				GameButtonAbstract.this.addAction(Actions.scaleTo(topScale, topScale, .1f));
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The shrink only starts when the ClickListener accepted the press, while touchUp
				// restores topScale every time.
				boolean pressed = super.touchDown(event, x, y, pointer, button);
				if (pressed) {
					GameButtonAbstract.this.addAction(Actions.scaleTo(bottomScale, bottomScale, .1f));
				}
				return pressed;
			}
		});
	}

	/**
	 * Defaults are full size at rest and 0.8 while pressed.
	 */
	public GameButtonAbstract(float width, float height, ButtonClicked pListener) {
		this(width, height, 1, .8f, pListener);
	}
}
