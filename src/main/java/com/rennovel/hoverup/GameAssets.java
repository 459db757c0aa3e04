/*
 * Lazily created singleton that loads every atlas listed in TextureAtlasName as soon as it is
 * built, then hands each one out by its enum key. To add an atlas, add an enum constant with its
 * file path. dispose frees all atlases and drops the singleton.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

public class GameAssets {
	private static GameAssets instance;
	public static GameAssets getInstance(){
		if (instance == null) {
			instance = new GameAssets();
		}
		return instance;
	}
	HashMap<TextureAtlasName, TextureAtlas> atlases = new HashMap<GameAssets.TextureAtlasName, TextureAtlas>();
	/**
	 * Public, so a second instance can be built, and it loads its own copy of every atlas.
	 */
	public GameAssets() {
		initComponents();
	}
	private void initComponents() {
		for (TextureAtlasName t : TextureAtlasName.values()) {
			TextureAtlas atlas = new TextureAtlas(t.path);
			atlases.put(t, atlas);
		}
	}
	public TextureAtlas fetch(TextureAtlasName t) {
		return atlases.get(t);
	}
	public enum TextureAtlasName {
		FIGURE("gfx/figure/figure.atlas");
		String path;
		private TextureAtlasName(String path) {
			this.path = path;
		}
	};
	/**
	 * After dispose, fetch on this instance returns null; getInstance creates a new one, which loads
	 * the atlases again.
	 */
	public void dispose() {
		for (TextureAtlas atlas : atlases.values()) {
			atlas.dispose();
		}
		atlases.clear();
		instance = null;
	}
}
