/*
 * Full-size white panel showing the title, score, best score and four buttons: play, share, rate
 * and leaderboard. Each button click posts a GameEvent through the view's observer, which reaches
 * an observable only after addBridge. The constructor builds all actors and places only the title.
 * reset fills the labels and lays out everything below the title, because those positions depend
 * on the measured label sizes, so it must run before the panel is shown.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaldevo.andgdx.actor.GroupElement;
import com.jaldevo.andgdx.actor.primitive.GameRectangle;
import com.jaldevo.andgdx.actor.sprite.GameSprite;
import com.jaldevo.andgdx.observer.GameObservable;
import com.jaldevo.andgdx.observer.GameObserver;

public class SummaryView extends GroupElement {
	GameObserver observer = new GameObserver();
	GameRectangle background;
	private Label gameName;
	Label points, pointsText, best;
	GameButton playBg, shareBg, rateBg;
	GameButtonAbstract rankBg;

	public SummaryView(float width, float height, ShapeRenderer renderer) {
		setSize(width, height);
		background = new GameRectangle(0, 0, width, height, renderer);
		background.setColor(Color.WHITE);

		points = new Label("", new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_65), Color.BLACK));
		pointsText = new Label("", new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_35), Color.BLACK));
		best = new Label("", new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_35), Color.BLACK));
		gameName = new Label("HAPPY KITE", new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_65), Color.BLACK));
		// The label is invalidated and sized to its preferred size so its width matches the text,
		// which the centring below needs.
		gameName.invalidate();
		gameName.setSize(gameName.getPrefWidth(), gameName.getPrefHeight());
		// Centres the title horizontally, with its middle at three quarters of the panel height.
		gameName.setPosition(getWidth()/2-gameName.getWidth()/2, getHeight()*3.0f/4.0f-gameName.getHeight()/2);
		playBg = new GameButton(100, 50, "play", renderer, new GameButtonAbstract.ButtonClicked() {

			@Override
			public void clicked() {
				observer.post(GameEvent.RESTART);
			}
		});
		shareBg = new GameButton(100, 50, "share", renderer, new GameButtonAbstract.ButtonClicked() {

			@Override
			public void clicked() {
				observer.post(GameEvent.SHAREIMAGE);
			}
		});

		rateBg = new GameButton(100, 50, "rate", renderer, new GameButtonAbstract.ButtonClicked() {

			@Override
			public void clicked() {
				observer.post(GameEvent.RATE_APP);
			}
		});

		GameSprite rankSprite = new GameSprite(0, 0,
				GameAssets.getInstance().fetch(GameAssets.TextureAtlasName.FIGURE).findRegion("xephang"));
		// The leaderboard button takes the sprite's size, and the sprite is added to it as its
		// visible content.
		rankBg = new GameButtonAbstract(rankSprite.getWidth(), rankSprite.getHeight(), new GameButtonAbstract.ButtonClicked() {
			@Override
			public void clicked() {
				observer.post(GameEvent.VIEW_LEADERBOARD);
			}
		});
		rankBg.addActor(rankSprite);

		Color buttonColor = new Color(147.0f / 255.0f, 1, 147.0f / 255.0f, 1);
		playBg.setBackgroundColor(buttonColor);
		buttonColor = new Color(147.0f / 255.0f, 147.0f / 255.0f, 1, 1);
		shareBg.setBackgroundColor(buttonColor);
		buttonColor = new Color(1, 147.0f / 255.0f, 147.0f / 255.0f, 1);
		rateBg.setBackgroundColor(buttonColor);

		// Add order is draw order, so the background goes first and everything else draws over it.
		addActor(background);
		addActor(gameName);
		addActor(points);
		addActor(pointsText);
		addActor(best);
		addActor(playBg);
		addActor(shareBg);
		addActor(rateBg);
		addActor(rankBg);
	}

	public void addBridge(GameObservable observable) {
		observer.addBridge(observable);
	}

	public void reset(int pPoints, int pBest, boolean newHS) {
		points.setText("" + pPoints);
		best.setText("best : " + pBest);
		// Scores of 0 and 1 use the singular word.
		if (pPoints <= 1)
			pointsText.setText("point");
		else
			pointsText.setText("points");

		points.invalidate();
		pointsText.invalidate();
		best.invalidate();

		points.setSize(points.getPrefWidth(), points.getPrefHeight());
		pointsText.setSize(pointsText.getPrefWidth(), pointsText.getPrefHeight());
		best.setSize(best.getPrefWidth(), best.getPrefHeight());
		// Centres the score and its word as one block with a 15 gap, e.g. panel 480, score 60 wide
		// and word 80 wide gives width 155 and the score at x 162.5.
		float width = points.getWidth() + pointsText.getWidth() + 15;
		float y = gameName.getY() - 95;
		points.setPosition(getWidth() / 2 - width / 2, y);
		pointsText.setPosition(points.getX() + points.getWidth() + 15, y);
		best.setPosition(getWidth() / 2 - best.getWidth() / 2, y - 40 - best.getHeight());

		// The leaderboard button sits 40 below the best label, and the button row is 110 below it,
		// with rate in the middle.
		rankBg.setPosition(getWidth() / 2 - rankBg.getWidth() / 2, best.getY() - rankBg.getHeight() - 40);
		rateBg.setPosition(getWidth() / 2 - rateBg.getWidth() / 2, best.getY() - 110 - rateBg.getHeight());
		// Play goes left and share right of rate, each with a 20 gap, all on rate's baseline.
		playBg.setPosition(rateBg.getX() - 20 - playBg.getWidth(), rateBg.getY());
		shareBg.setPosition(rateBg.getX() + rateBg.getWidth() + 20, rateBg.getY());
		// Each call with newHS creates and adds a fresh label.
		if(newHS){
			Label newLabel = new Label("new", new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_THIN_35), Color.RED));
			newLabel.invalidate();
			newLabel.setSize(newLabel.getPrefWidth(), newLabel.getPrefHeight());
			addActor(newLabel);
			newLabel.setPosition(points.getX()-2-newLabel.getWidth(), points.getY());
			// Placed 2 units left of the score, the label blinks forever, hidden and shown for 0.4
			// seconds each.
			newLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(0.4f),Actions.visible(false),Actions.delay(0.4f),Actions.visible(true))));
		}
	}

}
