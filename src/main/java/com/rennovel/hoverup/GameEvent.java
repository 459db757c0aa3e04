/*
 * Events posted between game parts, such as LOSE from collisions.
 */
package com.rennovel.hoverup;

public enum GameEvent {
	WIN, LOSE, RESTART, OBSTACLE_PASS, SHAREIMAGE, VIEW_LEADERBOARD, RATE_APP
}
