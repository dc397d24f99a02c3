package com.uwsoft.editor.renderer.resources;

/**
 * Stand-in for the Overlap2D runtime's FontSizePair: the key of a font cache, a font name with
 * the size it is drawn at. Two pairs are equal when name and size are.
 */
public class FontSizePair {

	public String fontName;
	public int fontSize;

	public FontSizePair(String fontName, int fontSize) {
		this.fontName = fontName;
		this.fontSize = fontSize;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FontSizePair))
			return false;
		FontSizePair other = (FontSizePair) o;
		return fontSize == other.fontSize && (fontName == null ? other.fontName == null : fontName.equals(other.fontName));
	}

	@Override
	public int hashCode() {
		return (fontName == null ? 0 : fontName.hashCode()) * 31 + fontSize;
	}
}
