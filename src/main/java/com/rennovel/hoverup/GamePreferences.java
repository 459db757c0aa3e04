/*
 * A singleton that reads and writes the best score under one key in the app's libGDX preferences.
 * Reading gives 0 when no score is stored.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The stored best score, kept in libGDX preferences.
 */
public class GamePreferences {
	private static GamePreferences instance;

	public static GamePreferences getInstance() {
		if (instance == null)
			instance = new GamePreferences();
		return instance;
	}

	private static final String HIGH_SCORE = "high_score";

	private Preferences preferences() {
		return Gdx.app.getPreferences("HappyKite");
	}

	public int getHighScore() {
		return preferences().getInteger(HIGH_SCORE, 0);
	}

	public void setHighScore(int score, boolean flush) {
		Preferences preferences = preferences();
		preferences.putInteger(HIGH_SCORE, score);
		// Without flush, the score stays only in the in-memory preferences until something flushes
		// them.
		if (flush)
			preferences.flush();
	}
}
