package com.jaldevo.andgdx.actor.hud;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.jaldevo.andgdx.camera.GameOrthographicCamera;

/**
 * Stage for overlay UI with its own camera, fitted to the world size, independent of the game
 * camera.
 */
public class HUD extends Stage {
    private boolean isIgnoreUpdate = false;

    OrthographicCamera secondCamera;

    /**
     * The batch is shared with the stage for drawing.
     */
    public HUD(float worldwidth, float worldheight, Batch batch) {
        super(new ScalingViewport(Scaling.fit, worldwidth, worldheight, new GameOrthographicCamera()), batch);
        secondCamera = (OrthographicCamera) getViewport().getCamera();
    }

    /**
     * @return whether updates are ignored
     * @see #setIgnoreUpdate(boolean)
     */
    public boolean isIgnoreUpdate() {
        return isIgnoreUpdate;
    }

    /**
     * if set, {@link #act(float)} does nothing.
     *
     * @param isIgnoreUpdate
     */
    public void setIgnoreUpdate(boolean isIgnoreUpdate) {
        this.isIgnoreUpdate = isIgnoreUpdate;
    }

    @Override
    public void act(float delta) {
        // While ignored, actions and actor updates freeze, but the HUD is still drawn.
        if (!isIgnoreUpdate) {
            super.act(delta);
        }
    }
}
