/*
 * Orthographic camera whose setCenter moves the view center in x and y but keeps the current z.
 */
package com.jaldevo.andgdx.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class GameOrthographicCamera extends OrthographicCamera {

    public GameOrthographicCamera(){

    }

    public GameOrthographicCamera (float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
    }

    public GameOrthographicCamera (float viewportWidth, float viewportHeight, float diamondAngle) {
        super(viewportWidth, viewportHeight);

    }

    /**
     * Setting position alone does not rebuild the matrices, so update() runs here and the new
     * center takes effect at once.
     */
    public void setCenter (float x, float y) {
        this.position.set(x, y, this.position.z);
        this.update();
    }

}
