/*
 * A singleton that builds every Font_Style font on first use. Each style's TrueType file is
 * rasterised at its pixel size by FreeType, and the generator is freed right after. getFont looks
 * fonts up in an EnumMap. dispose frees them and drops the instance, so the next getInstance
 * rebuilds them.
 */
package com.rennovel.hoverup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.EnumMap;

/**
 * Lazily created singleton holding every font in Font_Style, generated up front.
 */
public class FontManager {
	private static FontManager instance;

	public static FontManager getInstance() {
		if (instance == null)
			instance = new FontManager();
		return instance;
	}

	EnumMap<Font_Style, BitmapFont> fonts = new EnumMap<Font_Style, BitmapFont>(Font_Style.class);

	private FontManager() {
		for (Font_Style style : Font_Style.values()) {
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(style.path));
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.size = style.size;
			fonts.put(style, generator.generateFont(parameter));
			// The generated font holds its own glyph textures, so the generator can be released
			// once the font exists.
			generator.dispose();
		}
	}

	public BitmapFont getFont(Font_Style style) {
		// A reference kept from before dispose returns null here, because its map was cleared.
		// Only a fresh getInstance has fonts.
		return fonts.get(style);
	}

	public enum Font_Style {
		/**
		 * Styles that share a file at different sizes each become a separate font.
		 */
		ROBO_THIN_35("fonts/Roboto-Thin.ttf", 35),
		ROBO_THIN_65("fonts/Roboto-Thin.ttf", 65),
		ROBO_THIN_30("fonts/Roboto-Thin.ttf", 30),
		ROBO_BOLD_30("fonts/Roboto-Bold.ttf", 30);
		String path;
		int size;

		Font_Style(String path, int size) {
			this.path = path;
			this.size = size;
		}
	}

	/**
	 * The next getInstance generates the fonts again.
	 */
	public void dispose() {
		for (BitmapFont font : fonts.values()) {
			font.dispose();
		}
		fonts.clear();
		instance = null;
	}
}
