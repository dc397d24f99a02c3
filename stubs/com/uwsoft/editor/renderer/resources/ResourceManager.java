package com.uwsoft.editor.renderer.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

/**
 * Stand-in for the Overlap2D runtime's resource manager. No scene pack is written, so a texture
 * region asked for by name is a plain solid region, green of a shade that comes from the name, made once
 * and cached. Fonts are the bitmap fonts font/&lt;style&gt;.fnt, scaled so their line height is
 * the asked size, cached by style and size. It also draws the placeholders' solid shapes and
 * words.
 */
public class ResourceManager {

	private final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
	private final HashMap<FontSizePair, BitmapFont> fonts = new HashMap<FontSizePair, BitmapFont>();
	private TextureRegion white;
	private BitmapFont wordFont;

	public TextureRegion getTextureRegion(String name) {
		TextureRegion region = regions.get(name);
		if (region == null) {
			// A green of its own per name (green marks images), dark enough for white words.
			int hash = name.hashCode() & 0xffff;
			Color color = new Color().fromHsv(80 + hash % 100, 0.6f, 0.4f + hash / 100 % 4 * 0.08f);
			color.a = 1;
			region = solid(color, 128, 64);
			regions.put(name, region);
		}
		return region;
	}

	public BitmapFont getBitmapFont(String style, int size) {
		FontSizePair key = new FontSizePair(style, size);
		BitmapFont font = fonts.get(key);
		if (font == null) {
			font = new BitmapFont(Gdx.files.internal("font/" + style + ".fnt"));
			font.getData().markupEnabled = true;
			font.getData().setScale(size / font.getLineHeight());
			fonts.put(key, font);
		}
		return font;
	}

	/** Fills x, y, width, height with color, faded by parentAlpha. */
	public void drawBox(Batch batch, Color color, float parentAlpha, float x, float y, float width, float height) {
		if (white == null)
			white = solid(Color.WHITE, 1, 1);
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(white, x, y, width, height);
		batch.setColor(Color.WHITE);
	}

	/** Draws word in white, centred in the given box. */
	public void drawWord(Batch batch, String word, float parentAlpha, float x, float y, float width, float height) {
		if (wordFont == null)
			wordFont = new BitmapFont();
		wordFont.setColor(1, 1, 1, parentAlpha);
		wordFont.draw(batch, word, x, y + (height + wordFont.getCapHeight()) / 2, width, Align.center, false);
	}

	private static TextureRegion solid(Color color, int width, int height) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		pixmap.fill();
		TextureRegion region = new TextureRegion(new Texture(pixmap));
		pixmap.dispose();
		return region;
	}
}
