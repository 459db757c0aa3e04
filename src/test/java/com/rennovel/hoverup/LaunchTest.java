/*
 * Launches the game without a stored best and checks the start screen: the title and hint labels
 * show, a GameRectangle is the top HUD actor, and 30 frames later it is gone while the kite is
 * alive and has risen. The camera follows the rise to within one pixel, and the first scene child,
 * a BubbleManager, already has bubbles. The test then disposes the app and launches a second
 * GlHost to see that the title comes back.
 */
package com.rennovel.hoverup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldevo.andgdx.actor.primitive.GameRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTitleAndTheKiteRises() {
        GlHost host = new GlHost();
        host.frames(3);
        assertTrue(host.labels().contains("HAPPY KITE"));
        assertTrue(host.labels().contains("tap to change direction"));
        // peek() gives the last HUD child, the one drawn on top, so this finds the start-up flash
        // while it still covers the screen.
        assertTrue(host.screen().hud.getRoot().getChildren().peek() instanceof GameRectangle);
        MainCharacter kite = host.kite();
        float y = kite.getY();
        float cameraY = host.screen().getEngine().getCamera().position.y;
        host.frames(30);
        assertTrue(kite.isAlive());
        assertFalse(host.screen().hud.getRoot().getChildren().peek() instanceof GameRectangle);
        assertTrue(kite.getY() > y);
        // The kite's rise and the camera's rise over the same 30 frames must match within 1 unit,
        // so the camera keeps the kite at a fixed height on screen.
        assertEquals(kite.getY() - y, host.screen().getEngine().getCamera().position.y - cameraY, 1f);
        assertTrue(host.screen().scene.getChildren().get(0) instanceof BubbleManager);
        assertTrue(((BubbleManager) host.screen().scene.getChildren().get(0)).getChildren().size > 0);
        // the process outlives the app's dispose, and a new launch builds the start screen again
        host.activity.getApplicationListener().dispose();
        assertTrue(new GlHost().labels().contains("HAPPY KITE"));
    }
}
