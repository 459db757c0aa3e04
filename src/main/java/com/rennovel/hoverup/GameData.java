/*
 * Singleton holding the run's score, turn count and elapsed time; onUpdate adds each frame's delta
 * to total_time, reset zeroes all three, and resetScore zeroes only the score.
 */
package com.rennovel.hoverup;

import com.jaldevo.andgdx.handler.IUpdateHandler;

public class GameData implements IUpdateHandler {
	private static GameData instance;

	public static GameData getInstance() {
		if (instance == null)
			instance = new GameData();
		return instance;
	}

	private GameData() {

	}

	public int score;
	public int total_turn;
	public float total_time;

	@Override
	public void reset() {
		score = 0;
		total_turn = 0;
		total_time = 0;
	}

	@Override
	public void onUpdate(float deltaTime) {
		total_time += deltaTime;
	}

	public void resetScore() {
		score = 0;
	}
}
