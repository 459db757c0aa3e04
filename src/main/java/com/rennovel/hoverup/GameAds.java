/*
 * Platform hook to show or hide ads and handle full ads.
 */
package com.rennovel.hoverup;

public interface GameAds {
	public void showAds(boolean show);
	public void loadFullAds();
	public boolean showFullAdsLoaded();
}
