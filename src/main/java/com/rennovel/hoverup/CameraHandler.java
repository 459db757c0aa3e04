/*
 * An update handler that scrolls the camera centre upward at SPEED, 200 units per second, and
 * keeps x unchanged. For example, a frame of 1/60 s moves it up about 3.33 units. reset does
 * nothing.
 */
package com.rennovel.hoverup;

import com.jaldevo.andgdx.camera.GameOrthographicCamera;
import com.jaldevo.andgdx.handler.IUpdateHandler;

/**
 * Moves the camera up at the kite's rising speed.
 */
public class CameraHandler implements IUpdateHandler {
	static final float SPEED = 200;
	GameOrthographicCamera camera;

	public CameraHandler(GameOrthographicCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onUpdate(float deltaTime) {
		camera.setCenter(camera.position.x, camera.position.y + SPEED * deltaTime);
	}

	@Override
	public void reset() {
	}
}
