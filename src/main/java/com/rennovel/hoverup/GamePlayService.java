/*
 * Platform hook for scores, achievements by id and the leaderboard.
 */
package com.rennovel.hoverup;

public interface GamePlayService {
	public void submitScore(int score);
	public void unlockAchievement(String achievementId);
	public void viewLeaderBoard();
}
