/*
 * A scene2d Stage that drives one game scene and a set of HUD stages drawn and updated before and
 * after it. It also has an update loop gated by a running flag and a queue of runnables deferred
 * to the next tick. onTickUpdate clamps the frame time and calls act, which runs queued runnables,
 * then loop handlers, then the early HUDs, the stage and the late HUDs. onDrawFrame clears the
 * color buffer and draws the scene background, the early HUDs, the stage and the late HUDs.
 * onResize passes the new size to the stage viewport and to every HUD viewport.
 */
package com.jaldevo.andgdx.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.jaldevo.andgdx.actor.hud.HUD;
import com.jaldevo.andgdx.actor.scene.GameScene;
import com.jaldevo.andgdx.camera.GameOrthographicCamera;
import com.jaldevo.andgdx.handler.IUpdateHandler;
import com.jaldevo.andgdx.handler.UpdateHandlerList;

public class Engine extends Stage {

    private GameOrthographicCamera camera;

    private ShapeRenderer shapeRenderer;

    /**
     * runnables holds work for the current act. Posts made at any time go to tempRunnables and
     * move into runnables only at the end of act, so a runnable posted during a tick runs at the
     * start of the next one.
     */
    Array<Runnable> runnables = new Array<Runnable>();
    Array<Runnable> tempRunnables = new Array<Runnable>();

    UpdateHandlerList loopUpdateHandlerList = new UpdateHandlerList();

    //刚开始画的hud
    Array<HUD> preHuds = new Array<HUD>();
    //后面画的hud
    Array<HUD> lastHuds = new Array<HUD>();

    boolean running;

    private GameScene scene;

    boolean canDraw = true;

    public Engine(float width,float height) {
        // The stage owns a new SpriteBatch sized for 512 sprites. Scaling.fit fits the virtual
        // size into the screen while keeping its aspect ratio. The camera is read back from the
        // viewport so getCamera can return it with its own type.
        super(new ScalingViewport(Scaling.fit, width, height, new GameOrthographicCamera()), new SpriteBatch(512));
        camera = (GameOrthographicCamera) getViewport().getCamera();
        shapeRenderer = new ShapeRenderer();
    }

    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public void addHud(HUD hud,boolean pre){
        if(pre){
            preHuds.add(hud);
        }else{
            lastHuds.add(hud);
        }
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public synchronized boolean isRunning() {
        return this.running;
    }

    public synchronized void start() {
        if(!this.running) {
            this.running = true;
        }
    }

    public synchronized void stop() {
        if(this.running) {
            this.running = false;
        }
    }

    @Override
    public void draw() {
        if(scene != null){
            scene.resetBackground(camera);
        }

        for (int i = 0, len = preHuds.size; i < len; ++i) {
            preHuds.get(i).draw();
        }

        super.draw();

        for (int i = 0, len = lastHuds.size; i < len; ++i) {
            lastHuds.get(i).draw();
        }

    }

    public void onDrawFrame(){

        if(canDraw){
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            draw();
        }
    }


    @Override
    public void act(float delta) {
        updateRunnables(delta);
        loopUpdateHandlerList.onUpdate(delta);
        for (int i = 0, len = preHuds.size; i < len; ++i) {
            preHuds.get(i).act(delta);
        }
        super.act(delta);
        for (int i = 0, len = lastHuds.size; i < len; ++i) {
            lastHuds.get(i).act(delta);
        }

        runnables.addAll(tempRunnables);
        tempRunnables.clear();
    }

    public void addLoopHandler(IUpdateHandler handler){
        loopUpdateHandlerList.add(handler);
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        tempRunnables.add(pRunnable);
    }

    private void updateRunnables(float delta) {
        final Array<Runnable> runnables = this.runnables;
        final int runnableCount = runnables.size;
        // Queued runnables run from the newest to the oldest, and the list is then emptied.
        for(int i = runnableCount - 1; i >= 0; i--) {
            runnables.get(i).run();
        }
        runnables.clear();
    }

    @Override
    public GameOrthographicCamera getCamera() {
        return camera;
    }

    public void setScene(final GameScene pScene) {
        // Every root actor is removed, not only the previous scene. A null scene leaves the stage
        // empty and draw skips the background reset.
        getRoot().clear();
        scene = pScene;
        if(pScene != null){
            addActor(pScene);
        }
    }

    public GameScene getScene(){
        return scene;
    }

    public void onTickUpdate(final float deltatime) {

        if (this.running) {
            // The step is clamped between 1/60 and 1/30 of a second. For example, a delta of 0.005
            // becomes about 0.0167 and a delta of 0.1 becomes about 0.0333.
            this.act(Math.min(1 / 30f, Math.max(1 / 60f, deltatime)));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The stage does not own the batch passed to its constructor.
        getBatch().dispose();
    }

    public void onResize(final int pWidth, final int pHeight) {
        getViewport().update(pWidth, pHeight);
        for (int i = 0, len = preHuds.size; i < len; ++i) {
            preHuds.get(i).getViewport().update(pWidth, pHeight);
        }
        for (int i = 0, len = lastHuds.size; i < len; ++i) {
            lastHuds.get(i).getViewport().update(pWidth, pHeight);
        }
    }

}
