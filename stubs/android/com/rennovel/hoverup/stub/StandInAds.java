// Stand-in for the ad network behind GameAds (no ad service is run here): it counts what it is
// asked and shows a toast where a full-screen ad would appear.
package com.rennovel.hoverup.stub;

import android.app.Activity;
import android.widget.Toast;

import com.rennovel.hoverup.GameAds;

public class StandInAds implements GameAds {
    private final Activity activity;
    public boolean bannerShown;
    public boolean loaded;
    public int loads;
    public int shows;

    public StandInAds(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showAds(boolean show) {
        bannerShown = show;
    }

    @Override
    public void loadFullAds() {
        loads++;
        loaded = true;
    }

    @Override
    public boolean showFullAdsLoaded() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shows++;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Full-screen ad", Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }
}
