/*
 * Holds static slots for platform services; each may stay null, and GameScreen checks every slot
 * it uses for null before calling it.
 */
package com.rennovel.hoverup;

public class GameService {
    public static GamePlayService gamePlayService;
    public static GameMarket gameMarket;
    public static ImageTool imageTool;
    public static GameSharing gameSharing;
    public static GameInputHandler gameInputHandler;
    public static InAppPurchaseService inAppPurchaseService;
    public static GameAds gameAds;
    public static GameTracker tracker;
}
