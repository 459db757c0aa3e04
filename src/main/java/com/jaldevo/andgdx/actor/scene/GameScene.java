/*
 * Root group for a scene. It draws an optional background and splits each act call into steps no
 * larger than a fixed size.
 */
package com.jaldevo.andgdx.actor.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jaldevo.andgdx.actor.GroupElement;

public class GameScene extends GroupElement {

    private GameSceneBackground background;
    float step;

    public GameScene() {
        this(Float.MAX_VALUE);
    }

    /**
     *  frame step time.
     *
     * @param timestep
     */
    public GameScene(float timestep) {
        step = timestep;
    }

    public void resetBackground(Camera gamecamera) {
        if (background != null) {
            // The camera position is the view center, so this passes the bottom-left corner:
            // position (400, 240) with an 800 by 480 viewport gives (0, 0, 800, 480).
            background.reset(gamecamera.position.x - gamecamera.viewportWidth / 2,
                    gamecamera.position.y - gamecamera.viewportHeight / 2,
                    gamecamera.viewportWidth, gamecamera.viewportHeight);
        }
    }

    @Override
    public void act(float deltatime) {
        float timestep = deltatime;
        // With step 0.02 and delta 0.05, this acts with 0.02 twice and then with the remaining
        // 0.01. With the default Float.MAX_VALUE step, the loop never runs.
        while (timestep > step) {
            super.act(step);
            timestep -= step;
        }
        super.act(timestep);
    }

    @Override
    public void onDraw(Batch batch) {
        if (background != null) {
            background.draw(batch);
        }
    }

    public void setBackground(GameSceneBackground background) {
        this.background = background;
    }
}
