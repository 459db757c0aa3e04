/*
 * Adapts a libGDX Screen to an Engine. The constructor builds the engine for the given world size,
 * runs the subclass hooks in order (engine setup, resource loading, scene creation), then queues
 * the scene to be set on the update thread. After that the lifecycle forwards to the engine: show
 * starts it, each render ticks it and then draws a frame, and resize and dispose pass straight
 * through.
 */
package com.jaldevo.andgdx.activity;

import com.badlogic.gdx.Screen;
import com.jaldevo.andgdx.actor.scene.GameScene;
import com.jaldevo.andgdx.engine.Engine;

public abstract class MainScreen implements Screen {
    protected Engine engine;

    public MainScreen(float worldwidth, float worldheight) {
        engine = new Engine(worldwidth, worldheight);
        // These hooks run inside the superclass constructor, before any subclass field
        // initializers or constructor body, so they cannot rely on subclass fields being set.
        onCreateEngine();
        onLoadResource();
        final GameScene scene = onCreateScene();
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                engine.setScene(scene);
            }
        });
    }

    public void runOnUpdateThread(Runnable runnable) {
        engine.runOnUpdateThread(runnable);
    }

    public Engine getEngine() {
        return engine;
    }

    @Override
    public void dispose() {
        engine.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float deltatime) {
        engine.onTickUpdate(deltatime);
        engine.onDrawFrame();
    }

    @Override
    public void resize(int width, int height) {
        engine.onResize(width, height);
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        engine.start();
    }

    /**
     * implements this method to set up the engine.
     */
    protected abstract void onCreateEngine();

    /**
     * implements this method to load some background resources.
     */
    protected abstract void onLoadResource();

    /**
     * create the only a scene.
     *
     * @return the scene set on the engine
     */
    protected abstract GameScene onCreateScene();

}
