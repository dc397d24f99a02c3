package com.jaldania.game.manager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.uwsoft.editor.renderer.resources.FontSizePair;

import java.util.HashMap;

/**
 * Fonts are cached for the life of this manager and are never disposed here.
 */
public class FontManager {

	public static final String FONT_0 = "font0";
	public static final String FONT_1 = "font1";
	public static final String FONT_2 = "font2";
	public static final String FONT_3 = "font3";
	public static final String FONT_4 = "font4";
	public static final String FONT_5 = "font5";
	public static final String FONT_6 = "font6";
	public static final String FONT_7 = "font7";
	protected HashMap<FontSizePair, BitmapFont> fonts = new HashMap<FontSizePair, BitmapFont>();

	public FontManager() {

	}

	/**
	 * Return bitmap font, loading it on first use
	 */
	public BitmapFont getFont(String fontName, int fontSize) {
		// The key is the name plus the size. The same .fnt file requested at two sizes is loaded
		// twice, once for each scale.
		FontSizePair fsp = new FontSizePair(fontName, fontSize);

		if (!fonts.containsKey(fsp)) {
			loadFont(fsp);
		}
		return fonts.get(fsp);
	}

	/**
	 * Load bitmap font
	 * 
	 * @param fsp
	 *            - font name & size pair
	 * @return Loaded {@link BitmapFont}
	 */
	private BitmapFont loadFont(FontSizePair fsp) {
		// Reads font/<name>.fnt from internal files. If loading throws, nothing is put in the map,
		// so the next call tries again.
		BitmapFont font = new BitmapFont(Gdx.files.getFileHandle(
				"font/" + fsp.fontName + ".fnt", Files.FileType.Internal),
				false); // Load font

		font.getData().markupEnabled = true; // NOTE: enables color markup tags

		// NOTE: enable linear filter for smoother text scaling
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The scale makes the line height equal fontSize. For example, a font with a line height
		// of 32 asked for at size 16 gets scale 0.5. The line height is read before any scaling,
		// because the font is freshly loaded.
		font.getData().setScale(fsp.fontSize / font.getLineHeight());
		fonts.put(fsp, font);
		return font;
	}

}
