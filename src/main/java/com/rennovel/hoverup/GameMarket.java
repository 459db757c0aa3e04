/*
 * Platform hook the game calls to rate the app.
 */
package com.rennovel.hoverup;

public interface GameMarket {
	public void rateApp();
}
