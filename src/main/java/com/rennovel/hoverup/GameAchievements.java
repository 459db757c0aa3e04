/*
 * Pairs each achievement's id key with an int score, rising from 10 up to 150.
 */
package com.rennovel.hoverup;

public enum GameAchievements {
	Starter("ACHIEVEMENT_ID_STARTER", 10),
	Amateur("ACHIEVEMENT_ID_AMATEUR", 20),
	Pro("ACHIEVEMENT_ID_PRO", 50),
	Master("ACHIEVEMENT_ID_MASTER", 100),
	Legend("ACHIEVEMENT_ID_LEGEND", 150);
	
	public String id;
	public int score;
	
	GameAchievements(String id, int score) {
		this.id = id;
		this.score = score;
	}
	
}
