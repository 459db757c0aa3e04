/*
 * Robolectric tests of the rules. Most launch through GlHost as GamePlayTest does; the rest check
 * GameScene's fixed steps, the engine tick and its queued runnables, and ObstacleSwing directly.
 * lose forces a loss by setting the score and posting GameEvent.LOSE to the screen. That lets the
 * best-score, achievement and ad rules be checked without playing a run.
 */
package com.rennovel.hoverup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.jaldevo.andgdx.actor.GroupElement;
import com.jaldevo.andgdx.actor.scene.GameScene;
import com.jaldevo.andgdx.engine.Engine;
import com.rennovel.hoverup.stub.StandInAds;
import com.rennovel.hoverup.stub.StandInPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game rules behind the start, steering, obstacles, score and loss. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    GlHost host;

    void launch(int best) {
        host = GlHost.launch(best);
    }

    void lose(int score) {
        GameData.getInstance().score = score;
        host.screen().listen(null, GameEvent.LOSE);
        // Two frames give the loss time to be processed before the caller asserts.
        host.frames(2);
    }

    @Test
    public void collisionEndsTheRunOnceWhileAPassedObstacleScoresOnce() {
        launch(0);
        host.start();
        host.kite().acceleration.x = 0;
        // One obstacle is placed to be passed and one to be hit, in the same run.
        host.obstacle(-60);
        ObstacleManager.Obstacle hit = host.obstacle(0);
        host.frames(120);
        // Over 120 frames the kite passes one obstacle and hits the other. A score of 1 means the
        // pass counted once and nothing scored after the hit.
        assertEquals(1, GameData.getInstance().score);
        host.obstacles().pool.free(hit);
        // Freeing the hit obstacle and placing again returns the same object, with its first
        // child's alpha back at 1, so reuse resets its look.
        assertSame(hit, host.obstacle(0));
        assertEquals(1, hit.getChildren().first().getColor().a, 0);
        assertEquals(1, ((StandInAds) GameService.gameAds).loads);
        int summaries = 0;
        for (Actor actor : host.screen().hud.getRoot().getChildren()) {
            if (actor instanceof SummaryView) summaries++;
        }
        // One ad load and one SummaryView show the loss was handled only once.
        assertEquals(1, summaries);
    }

    @Test
    public void theBestIsSavedOnlyWhenBeatenAndAchievementsUnlockAtTheirThresholds() {
        launch(20);
        StandInPlayService play = (StandInPlayService) GameService.gamePlayService;
        lose(15);
        assertEquals(20, GamePreferences.getInstance().getHighScore());
        assertEquals(20, play.best);
        // With a best of 20, a loss at 15 keeps 20 locally and at the play service. It unlocks
        // only the starter achievement and shows no new label.
        assertEquals(Arrays.asList("ACHIEVEMENT_ID_STARTER"), new ArrayList<>(play.achievements));
        assertFalse(host.labels().contains("new"));
        host.screen().listen(null, GameEvent.RESTART);
        host.frames(2);
        lose(50);
        assertEquals(50, GamePreferences.getInstance().getHighScore());
        assertEquals(Arrays.asList("ACHIEVEMENT_ID_STARTER", "ACHIEVEMENT_ID_AMATEUR", "ACHIEVEMENT_ID_PRO"),
                new ArrayList<>(play.achievements));
        assertTrue(host.labels().containsAll(Arrays.asList("50", "best : 50", "new")));
    }

    @Test
    public void theAdLoadsOnLossesOneAndTwoAndShowsOnTheThird() {
        launch(0);
        StandInAds ads = (StandInAds) GameService.gameAds;
        lose(0);
        lose(0);
        assertEquals(2, ads.loads);
        lose(0);
        assertEquals(0, ads.shows);
        host.frames(40);
        assertEquals(1, ads.shows);
        // Losses one and two each load the ad. Forty frames after the third loss the ad is shown
        // once, signalled by a toast.
        assertEquals("Full-screen ad", ShadowToast.getTextOfLatestToast());
        lose(0);
        // By the fourth loss, three loads have been counted.
        assertEquals(3, ads.loads);
    }

    @Test
    public void aRestartClearsTheOldRun() throws Exception {
        launch(0);
        host.start();
        // Without steering, these 150 frames end in a loss before the restart.
        host.frames(150);
        host.screen().listen(null, GameEvent.RESTART);
        host.frames(2);
        GameScreen screen = host.screen();
        // After the restart the scene has 4 children, the HUD 7 and the input multiplexer 3 with
        // the new kite first. Leftovers from the old run would raise these counts.
        assertEquals(4, screen.scene.getChildren().size);
        assertEquals(7, screen.hud.getRoot().getChildren().size);
        assertEquals(3, screen.inputMultiplexer.size());
        assertSame(host.kite(), screen.inputMultiplexer.getProcessors().first());
        // mUpdateHandlers is protected, so it is read by reflection. The scene must hold exactly
        // one handler after the restart.
        Field handlers = GroupElement.class.getDeclaredField("mUpdateHandlers");
        handlers.setAccessible(true);
        assertEquals(1, ((Array<?>) handlers.get(screen.scene)).size);
        assertEquals(0, GameData.getInstance().score);
    }

    @Test
    public void leavingTheViewSidewaysLoses() {
        launch(0);
        host.start();
        host.frames(150);
        assertFalse(host.kite().isAlive());
        // With no taps the kite drifts right past x 400 and is lost, and the summary shows best 0.
        assertTrue(host.kite().getX() > 400);
        assertTrue(host.labels().contains("best : 0"));
        host.screen().listen(null, GameEvent.RESTART);
        // Thirty-two frames after the restart, a start and one press send the kite left until its
        // right edge is below 0.
        host.frames(32);
        host.start();
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        host.frames(150);
        assertFalse(host.kite().isAlive());
        assertTrue(host.kite().getX() + host.kite().getWidth() < 0);
    }

    @Test
    public void sceneStepsAndTheEngineTickAndRunnables() {
        final List<Float> steps = new ArrayList<>();
        // With steps of 0.02, an act of 0.05 runs as 0.02, 0.02 and a remainder of 0.01.
        GameScene scene = new GameScene(0.02f);
        scene.addActor(new Actor() {
            @Override
            public void act(float delta) {
                steps.add(delta);
            }
        });
        scene.act(0.05f);
        assertEquals(3, steps.size());
        assertEquals(0.02f, steps.get(1), 1e-6);
        assertEquals(0.01f, steps.get(2), 1e-6);

        launch(0);
        final Engine engine = host.screen().getEngine();
        GameData data = GameData.getInstance();
        float time = data.total_time;
        engine.onTickUpdate(0.1f);
        // A tick of 0.1 adds only 1/30 to total_time, and a tick of 0.001 adds 1/60. Large ticks
        // are capped and small ones raised.
        assertEquals(time + 1 / 30f, data.total_time, 1e-5);
        engine.onTickUpdate(0.001f);
        assertEquals(time + 1 / 30f + 1 / 60f, data.total_time, 1e-5);
        engine.stop();
        engine.onTickUpdate(0.02f);
        // A stopped engine adds no time.
        assertEquals(time + 1 / 30f + 1 / 60f, data.total_time, 1e-5);
        engine.start();
        final int[] ran = new int[2];
        engine.runOnUpdateThread(() -> {
            ran[0]++;
            engine.runOnUpdateThread(() -> ran[1]++);
        });
        engine.onTickUpdate(0.02f);
        // A posted runnable doesn't run on the first tick after posting but on the second. The
        // runnable it posts waits one tick more.
        assertEquals(0, ran[0]);
        engine.onTickUpdate(0.02f);
        assertEquals(1, ran[0]);
        assertEquals(0, ran[1]);
        engine.onTickUpdate(0.02f);
        assertEquals(1, ran[1]);
    }

    @Test
    public void anObstacleIsTurnedBackAtItsBoundsAndFlipsOnlyBetweenThem() {
        // The bounds are 80 and 290.
        ObstacleSwing swing = new ObstacleSwing(80, 290, null);
        // Starting at 300 moving right, then at 70 moving left, the swing acts until its velocity
        // changes sign and then once more. By then acceleration points back inside: -300 past the
        // right bound, 300 past the left.
        for (float x : new float[] {300, 70}) {
            swing.reset();
            swing.setX(x);
            swing.velocity.x = x > 80 ? 100 : -100;
            float start = swing.velocity.x;
            for (int i = 0; i < 30 && Math.signum(swing.velocity.x) == Math.signum(start); i++) swing.act(1 / 60f);
            swing.act(1 / 60f);
            assertEquals(x > 80 ? -300 : 300, swing.acceleration.x, 0);
        }
        swing.setX(300);
        // At 300, beyond the bound, flip leaves the 300 from the last case. At 100, between the
        // bounds, flip negates it to -300.
        swing.flip();
        assertEquals(300, swing.acceleration.x, 0);
        swing.setX(100);
        swing.flip();
        assertEquals(-300, swing.acceleration.x, 0);
    }
}
