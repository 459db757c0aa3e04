package com.rennovel.hoverup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.rennovel.hoverup.host.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * Does the GL thread's part for AndroidLauncher under Robolectric: creates the surface once, then
 * draws a frame per call; taps and keys go to the GL view and reach the game on the next frame.
 */
public class GlHost {
    /** The store listing and tracking stand-in; every launch points the two settings at it. */
    public static final StandInServer server;

    /**
     * Private field of AndroidGraphics, read by reflection so that each frame's start time can be
     * set back.
     */
    private static final Field LAST_FRAME_TIME;

    static {
        try {
            server = new StandInServer("1.0");
            LAST_FRAME_TIME = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            LAST_FRAME_TIME.setAccessible(true);
        } catch (NoSuchFieldException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    /**
     * Answers glGetString with "OpenGL ES 2.0" and every other call with null. A GL call with a
     * primitive result would throw when that null is unboxed.
     */
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    public GlHost() {
        // These are set before setup() so that the launch it runs already points at the server.
        CheckVersionUpdate.storeUrl = server.storeUrl();
        AndroidLauncher.trackingUrl = server.url("/track");
        // Every media source reports a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        // These are the calls the GL thread would make: create the surface once, then set a 480 by
        // 800 portrait size, which the tap coordinates assume.
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, 480, 800);
    }

    public GameScreen screen() {
        return ((HoverUpGame) activity.getApplicationListener()).gameScreen;
    }

    public MainCharacter kite() {
        // Scene children by index are 0 bubbles, 1 kite and 2 obstacles. Any other order breaks
        // these casts.
        return (MainCharacter) screen().scene.getChildren().get(1);
    }

    public ObstacleManager obstacles() {
        return (ObstacleManager) screen().scene.getChildren().get(2);
    }

    /** The texts of the visible HUD labels, nested ones included. */
    public List<String> labels() {
        List<String> labels = new ArrayList<>();
        collect(screen().hud.getRoot(), labels);
        return labels;
    }

    private static void collect(Group group, List<String> labels) {
        for (Actor actor : group.getChildren()) {
            // Hidden or fully transparent actors are skipped, and so are all their children.
            if (!actor.isVisible() || actor.getColor().a == 0) continue;
            if (actor instanceof Label) labels.add(((Label) actor).getText().toString());
            if (actor instanceof Group) collect((Group) actor, labels);
        }
    }

    /** Waits for a tracking event with these key, value pairs, skipping others. */
    public static Map<String, String> event(String... pairs) throws InterruptedException {
        Map<String, String> event;
        boolean match;
        do {
            // Waits up to 10 s for each event and gives null after 10 silent seconds. Events that
            // don't match are taken off the queue and lost.
            event = server.events.poll(10, TimeUnit.SECONDS);
            match = event != null;
            // The pairs alternate key and value, so ("category", "Screen") needs
            // event.get("category") to equal "Screen".
            for (int i = 0; match && i < pairs.length; i += 2) match = pairs[i + 1].equals(event.get(pairs[i]));
        } while (event != null && !match);
        return event;
    }

    /** Launches with that stored best, past the start-up flash. */
    public static GlHost launch(int best) {
        // commit() writes at once, so the game reads the best score during launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("HappyKite", 0).edit()
                .putInt("high_score", best).commit();
        GlHost host = new GlHost();
        // 30 frames at 60 Hz is half a second.
        host.frames(30);
        return host;
    }

    public void start() {
        // Lower centre of the 480 by 800 surface.
        tap(240, 700);
    }

    /** An obstacle placed where the program's manager would put one, at kite height plus dy. */
    public ObstacleManager.Obstacle obstacle(float dy) {
        ObstacleManager manager = obstacles();
        ObstacleManager.Obstacle obstacle = manager.pool.obtain();
        // A pooled obstacle may still carry state from an earlier use.
        obstacle.reset();
        obstacle.setPosition(kite().getX(), kite().getY() + dy);
        manager.addActor(obstacle);
        return obstacle;
    }

    /** Draws n frames of a 60 Hz display, running the UI thread's queue after each. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            try {
                // Sets the last frame 16 ms back, so each frame sees about 1/60 s pass however
                // fast this loop runs.
                LAST_FRAME_TIME.setLong(graphics, System.nanoTime() - 16_000_000L);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            graphics.onDrawFrame(gl10);
            // Runs what the game posted to the UI thread, such as dialogs, before the next frame.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A touch at screen pixels (x, y); pointer 0 is the first finger. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool, so it must not be used after this.
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame between down and up lets the game see the press before the release.
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void key(int keyCode) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }
}
