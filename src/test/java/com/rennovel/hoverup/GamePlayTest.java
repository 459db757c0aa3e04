/*
 * Robolectric tests that launch the activity through GlHost with a given stored best score. They
 * drive the game by taps, touches and frame steps. The checks read the singletons (GameData,
 * SoundManager, GamePreferences), HUD actors by child index, the labels shown, the calls recorded
 * on the ads and play-service objects in GameService, and tracking events received by the test
 * server.
 */
package com.rennovel.hoverup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jaldevo.andgdx.actor.sprite.GameSprite;
import com.rennovel.hoverup.stub.StandInAds;
import com.rennovel.hoverup.stub.StandInPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The game played through AndroidLauncher: buttons, start, steering, obstacles, score, loss and summary. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    GlHost host;

    void launch(int best) {
        host = GlHost.launch(best);
    }

    @Test
    public void soundAndMusicButtonsToggleTheirSwitchAndIcon() {
        launch(0);
        SoundManager sound = SoundManager.getInstance();
        Music music = sound.musics.get(SoundManager.MusicName.MAGIC_DREAM);
        // The sound button is the fifth HUD child, and its icon sprite is that group's first
        // child. The test therefore depends on the HUD's building order.
        GameSprite soundIcon = (GameSprite) ((Group) host.screen().hud.getRoot().getChildren().get(4)).getChildren().first();
        assertTrue(sound.sound && sound.music && music.isPlaying());
        // A tap at (278, 426) hits the sound button and one at (202, 426) the music button, as the
        // assertions after each show.
        host.tap(278, 426);
        assertFalse(sound.sound);
        assertEquals("icon_soundoff", ((com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion) soundIcon.getRegion()).name);
        host.tap(202, 426);
        // Switching music off stops the track itself, not just the flag.
        assertFalse(sound.music || music.isPlaying());
        host.tap(278, 426);
        host.tap(202, 426);
        // The second pair of taps switches both back on. turnMusic plays MAGIC_DREAM when switched
        // on, so the track plays again and the icon returns to on.
        assertTrue(sound.sound && sound.music && music.isPlaying());
        assertEquals("icon_soundon", ((com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion) soundIcon.getRegion()).name);
    }

    @Test
    public void aTapStartsTheRunAndObstaclesComeAfterThreeSeconds() {
        launch(0);
        // The count is taken from whatever launch leaves, since total_turn need not start at zero.
        int turns = GameData.getInstance().total_turn;
        host.start();
        host.frames(30);
        assertEquals(turns + 1, GameData.getInstance().total_turn);
        // After the start, the run count rises by exactly one and the only label is the score 0.
        assertEquals(Arrays.asList("0"), host.labels());
        assertEquals(0, host.obstacles().getChildren().size);
        host.frames(150);
        // No obstacle exists after 30 frames, and exactly one after 180 frames in total.
        assertEquals(1, host.obstacles().getChildren().size);
    }

    @Test
    public void eachNewFirstFingerPressFlipsTheKite() {
        launch(0);
        MainCharacter kite = host.kite();
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.frames(1);
        // A press before the start doesn't flip. The first release then starts with a sideways
        // acceleration of 300.
        assertEquals("no flip before the start", 0, kite.acceleration.x, 0);
        host.touch(MotionEvent.ACTION_UP, 240, 700);
        host.frames(1);
        assertEquals(300, kite.acceleration.x, 0);
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.frames(1);
        // Each new first-finger press negates the acceleration, so 300 becomes -300.
        assertEquals(-300, kite.acceleration.x, 0);
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.frames(1);
        // A second DOWN with no UP in between counts as another finger and is ignored.
        assertEquals("a second finger does not flip", -300, kite.acceleration.x, 0);
        host.touch(MotionEvent.ACTION_UP, 240, 700);
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.frames(1);
        // After an UP, the next DOWN is a first-finger press again and flips back to 300.
        assertEquals(300, kite.acceleration.x, 0);
    }

    @Test
    public void obstaclesSpawnAboveSwingInViewDriftDownAndAreRecycled() {
        launch(0);
        host.start();
        ObstacleManager manager = host.obstacles();
        Camera camera = host.screen().getEngine().getCamera();
        while (manager.getChildren().size == 0) host.frames(1);
        ObstacleManager.Obstacle obstacle = (ObstacleManager.Obstacle) manager.getChildren().first();
        // It spawns above the view's top edge, which is the camera centre plus half the viewport
        // height.
        assertTrue(obstacle.getY() > camera.position.y + camera.viewportHeight / 2);
        float y = obstacle.getY();
        // The obstacle is followed for at most 600 frames or until it leaves the group. Every
        // frame its x must stay within -20 to 390.
        for (int i = 0; obstacle.getParent() != null && i < 600; i++) {
            host.frames(1);
            // turned back past its bounds, 80 and 290, before it runs much beyond them
            assertTrue(obstacle.getX() > -20 && obstacle.getX() < 390);
        }
        // It was removed, and it ended lower than where it spawned.
        assertTrue(obstacle.getParent() == null && obstacle.getY() < y);
        // At removal its top edge lies below the view's bottom edge.
        assertTrue(obstacle.getY() + obstacle.getHeight() < camera.position.y - camera.viewportHeight / 2);
        // The removed obstacle either waits in the pool or has already been reused as a child.
        assertTrue(manager.pool.getFree() > 0 || manager.getChildren().contains(obstacle, true));
    }

    @Test
    public void passingAnObstacleScoresOnceAndANewBestIsFlaggedOnce() {
        // The stored best is 1, so a score of 2 is the first new best.
        launch(1);
        host.start();
        // Sideways acceleration is set to 0 so the kite doesn't steer during the check.
        host.kite().acceleration.x = 0;
        GameScore score = (GameScore) host.screen().hud.getRoot().getChildren().first();
        ObstacleManager.Obstacle first = host.obstacle(-60);
        host.frames(2);
        assertEquals(1, GameData.getInstance().score);
        assertTrue(first.passed);
        // A score of 1 only equals the best of 1, so no new best is flagged yet.
        assertFalse(score.newHighScore);
        host.obstacle(-60);
        host.frames(2);
        assertEquals(2, GameData.getInstance().score);
        assertTrue(host.labels().contains("2"));
        // The second pass makes the score 2, above the best of 1, which raises the flag and shows
        // label 2.
        assertTrue(score.newHighScore);
    }

    @Test
    public void aCollisionLosesSavesTheBestAndShowsTheSummary() throws Exception {
        launch(0);
        host.start();
        // The score is set directly so the loss saves a known value of 12.
        GameData.getInstance().score = 12;
        host.obstacle(0);
        host.frames(2);
        // obstacle(0) hits the kite within two frames.
        assertFalse(host.kite().isAlive());
        // Seventy frames let the loss run through to the summary.
        host.frames(70);
        assertEquals(12, GamePreferences.getInstance().getHighScore());
        assertEquals(12, ((StandInPlayService) GameService.gamePlayService).best);
        assertEquals(Arrays.asList("ACHIEVEMENT_ID_STARTER"),
                Arrays.asList(((StandInPlayService) GameService.gamePlayService).achievements.toArray()));
        // The loss saves 12 locally and at the play service, unlocks only the starter achievement
        // and loads the ad once.
        assertEquals(1, ((StandInAds) GameService.gameAds).loads);
        List<String> labels = host.labels();
        assertTrue(labels.containsAll(Arrays.asList("12", "points", "best : 12", "new", "play", "share", "rate")));
        // The tracking server received a score event whose value is 12.
        assertEquals("12", GlHost.event("category", GameTrackerEvent.CATEGORY_SCORE, "value", "12").get("value"));
    }

    @Test
    public void summaryButtonsPlayShareRateAndLeaderboard() throws Exception {
        launch(0);
        host.start();
        GameData.getInstance().score = 3;
        host.frames(150);
        // Without steering, the kite is lost within 150 frames, as leavingTheViewSidewaysLoses
        // also shows, and the summary shows best 3.
        assertTrue(host.labels().contains("best : 3"));
        // The events are cleared so the checks below see only the summary buttons' events.
        GlHost.server.events.clear();
        // A tap at (384, 622) is share. The started activity is a chooser that wraps a send intent
        // carrying the store link.
        host.tap(384, 622);
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        // The expected link is the server's store URL plus the package name, the same form
        // storeLink builds.
        String link = GlHost.server.storeUrl() + "com.mirotia.happykite";
        assertEquals(link, share.getStringExtra(android.content.Intent.EXTRA_TEXT));
        assertTrue(GlHost.event("category", GameTrackerEvent.CATEGORY_SHARE, "value", "1") != null);
        // A tap at (240, 622) is rate. The view intent's data is the same link.
        host.tap(240, 622);
        assertEquals(link, org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity().getDataString());
        // A tap at (240, 538) is the leaderboard. A dialog shows the best score and a
        // view-leaderboard event is tracked.
        host.tap(240, 538);
        assertEquals("Best: 3", org.robolectric.Shadows.shadowOf(
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(GlHost.event("category", GameTrackerEvent.CATEGORY_VIEW_LEADERBOARD, "value", "1") != null);
        MainCharacter kite = host.kite();
        // A tap at (96, 622) is play. After one frame a new, living kite has replaced the old one
        // and the start hint is back.
        host.tap(96, 622);
        host.frames(1);
        assertNotSame(kite, host.kite());
        assertTrue(host.kite().isAlive());
        assertTrue(host.labels().contains("tap to change direction"));
    }
}
