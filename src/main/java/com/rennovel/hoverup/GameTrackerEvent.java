/*
 * String constants for tracker events, grouped as category, action and label triples; each value
 * equals its constant's name.
 */
package com.rennovel.hoverup;

public class GameTrackerEvent {
    /**
     * Score triple: sent when a round is lost, with the score as the value.
     */
    public static final String CATEGORY_SCORE = "CATEGORY_SCORE";
    public static final String EVENT_SCORE = "EVENT_SCORE";
    public static final String LABEL_SCORE = "LABEL_SCORE";


    /**
     * Total time triple: sent together with the turn totals just before the app exits.
     */
    public static final String CATEGORY_TOTAL_TIME = "CATEGORY_TOTAL_TIME";
    public static final String EVENT_TOTAL_TIME = "EVENT_TOTAL_TIME";
    public static final String LABEL_TOTAL_TIME = "LABEL_TOTAL_TIME";

    /**
     * Share and leaderboard triples: sent with the value 1 on each use.
     */
    public static final String CATEGORY_SHARE = "CATEGORY_SHARE";
    public static final String EVENT_SHARE = "EVENT_SHARE";
    public static final String LABEL_SHARE = "LABEL_SHARE";

    public static final String CATEGORY_VIEW_LEADERBOARD = "CATEGORY_VIEW_LEADERBOARD";
    public static final String EVENT_VIEW_LEADERBOARD = "EVENT_VIEW_LEADERBOARD";
    public static final String LABEL_VIEW_LEADERBOARD = "LABEL_VIEW_LEADERBOARD";


    public static final String CATEGORY_TOTAL_TURN = "CATEGORY_TOTAL_TURN";
    public static final String EVENT_TOTAL_TURN = "EVENT_TOTAL_TURN";
    public static final String LABEL_TOTAL_TURN = "LABEL_TOTAL_TURN";
}
