package com.rennovel.hoverup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static List<String> labels(GameScreen screen) {
        List<String> texts = new ArrayList<>();
        for (Actor actor : screen.hud.getRoot().getChildren()) {
            if (actor instanceof Label && actor.isVisible()) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void launchShowsTitleAndTheKiteRises() {
        GlHost host = new GlHost();
        host.frames(3);
        GameScreen screen = host.screen();
        assertTrue(labels(screen).contains("HAPPY KITE"));
        assertTrue(labels(screen).contains("tap to change direction"));
        MainCharacter kite = (MainCharacter) screen.scene.getChildren().get(1);
        float y = kite.getY();
        float cameraY = screen.getEngine().getCamera().position.y;
        host.frames(30);
        assertTrue(kite.isAlive());
        assertTrue(kite.getY() > y);
        assertTrue(screen.getEngine().getCamera().position.y > cameraY);
        assertEquals(kite.getY() - y, screen.getEngine().getCamera().position.y - cameraY, 1f);
    }
}
