// Stand-in for Google Analytics' Tracker: keeps each hit it is sent, with the screen name set
// before it, and logs it. Only the members GameTrackerAndroid calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("tid", trackingId);
        hit.put("cd", screenName);
        // Hits only stay in this list and the log; the library's Tracker sends them to Analytics.
        hits.add(hit);
        Log.i("Analytics", hit.toString());
    }
}
