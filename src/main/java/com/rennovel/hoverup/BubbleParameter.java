package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.Color;

/**
 * Where and how a bubble is spawned; one shared instance is filled before each post.
 */
public class BubbleParameter {
	/**
	 * Listeners must copy what they need during the post, since the next caller refills this same
	 * object.
	 */
	private static BubbleParameter instance;

	public static BubbleParameter getInstance() {
		if (instance == null)
			instance = new BubbleParameter();
		return instance;
	}

	public Color color = new Color();
	public float radius;
	public float x;
	public float y;
}
