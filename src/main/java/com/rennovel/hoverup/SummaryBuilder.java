/*
 * Puts the end-of-game summary on the root group, sized to it and filled with the current score,
 * stored high score and new-record flag, then bridges its button events to the observable.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldevo.andgdx.observer.GameObservable;

public class SummaryBuilder {
	public SummaryBuilder createSummaryView(Group root, ShapeRenderer renderer, GameObservable observable, boolean newHS) {
		SummaryView summaryView = new SummaryView(root.getWidth(), root.getHeight(), renderer);
		root.addActor(summaryView);
		summaryView.reset(GameData.getInstance().score, GamePreferences.getInstance().getHighScore(), newHS);
		// Alpha is zeroed first so the 0.3-second action fades the panel in from invisible.
		summaryView.getColor().a = 0;
		summaryView.addAction(Actions.alpha(1.0f,0.3f));
		summaryView.addBridge(observable);
		return this;
	}
}
