// Stand-in for the play-games service behind GamePlayService (no sign-in service is run here): it
// keeps the best submitted score and the unlocked achievements, and shows them.
package com.rennovel.hoverup.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.rennovel.hoverup.GamePlayService;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Nothing leaves this object, unlike a real play-games service: the best score and the unlocked
 * set start empty with each instance and are lost with it.
 */
public class StandInPlayService implements GamePlayService {
    private final Activity activity;
    public int best;
    public final Set<String> achievements = new LinkedHashSet<String>();

    public StandInPlayService(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void submitScore(int score) {
        best = Math.max(best, score);
    }

    @Override
    public void unlockAchievement(final String achievementId) {
        if (achievements.add(achievementId)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Achievement unlocked: " + achievementId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void viewLeaderBoard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("Leaderboard")
                        .setMessage("Best: " + best).setPositiveButton("OK", null).show();
            }
        });
    }
}
