/*
 * Shows the running score as a label centred near the top of its group, and adds one to it when an
 * observed GameEvent reports an obstacle pass. The score itself lives in the shared GameData
 * instance; this class adds to it, redraws the text and re-centres the label. After each increment
 * it compares the score with the stored best and plays the high-score sound the first time that
 * best is passed.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jaldevo.andgdx.actor.GroupElement;
import com.jaldevo.andgdx.observer.GameObservable;
import com.jaldevo.andgdx.observer.GameObserver;

public class GameScore extends GroupElement implements GameObservable {

    Label scoreLabel = new Label("0",
            new Label.LabelStyle(FontManager.getInstance().getFont(FontManager.Font_Style.ROBO_BOLD_30),
            new Color(1f, 0.39215687f, 0.39215687f, 1f))
    );
    int best;
    boolean newHighScore;

    public GameScore(float width, float height) {
        super();
        addActor(scoreLabel);
        setSize(width, height);
        scoreLabel.setPosition(getWidth() / 2 - scoreLabel.getPrefWidth() / 2,
                getHeight() - 20 - scoreLabel.getPrefHeight());
        // With no stored best (zero or less), the flag starts true, so a first game never plays
        // the high-score sound.
        best = GamePreferences.getInstance().getHighScore();
        if (best<=0)
            newHighScore = true;
    }

    @Override
    public void listen(GameObserver observer, Object data) {
        if (data instanceof GameEvent) {
            process((GameEvent) data);
        }
    }

    private void addScore(int value) {
        GameData.getInstance().score += value;
        scoreLabel.setText(GameData.getInstance().score + "");
        scoreLabel.setPosition(getWidth() / 2 - scoreLabel.getPrefWidth() / 2,
                getHeight() - 20 - scoreLabel.getPrefHeight());
        if (!newHighScore && GameData.getInstance().score > best) {
            newHighScore = true;
            SoundManager.getInstance().playSound(SoundManager.SoundName.NEW_HIGHSCORE);
        }
    }

    private void process(GameEvent data) {
        switch (data) {
            case OBSTACLE_PASS:
                addScore(1);
                break;
        }
    }
}
