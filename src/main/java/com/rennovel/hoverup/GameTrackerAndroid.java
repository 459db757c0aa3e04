/*
 * Android GameTracker that pairs a Google Analytics tracker with calls on the launcher activity.
 */
package com.rennovel.hoverup;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GameTrackerAndroid implements GameTracker {

    private AndroidLauncher launcher;

    private static final String TRACK_ID = "UA-00000000-0";
    private Tracker tracker;

    public GameTrackerAndroid(AndroidLauncher launcher) {
        tracker = GoogleAnalytics.getInstance(launcher).newTracker(TRACK_ID);
        this.launcher = launcher;
    }

    @Override
    public void sendEvent(String category, String action, String label, Long value) {
        // Events skip the Analytics tracker and go only to the launcher's
        // sendTrackingAppBoosEvent.
        launcher.sendTrackingAppBoosEvent(category, action, label, value);
    }

    @Override
    public void sendScreenName(String screenName) {
        // Screen names go to both. The tracker's screen is set before the view hit is built and
        // sent, then the launcher is called with "Screen" as its first argument.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        launcher.sendTrackingSoldavioEvent("Screen" , screenName);
    }
}
