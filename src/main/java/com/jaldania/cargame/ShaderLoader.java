package com.jaldania.cargame;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads shader sources from files under a root folder. A file holds sections, each starting with
 * a line "[NAME]" and running to the next such line, e.g. [VS] and [FS].
 */
public class ShaderLoader {
	private FileHandle root;

	public ShaderLoader(FileHandle root) {
		this.root = root;
	}

	/**
	 * @param name "file:SECTION", e.g. "reflect.glsl:VS"
	 * @return the lines of that section, without its header
	 */
	public String load(String name) {
		int split = name.lastIndexOf(':');
		String header = "[" + name.substring(split + 1) + "]";
		StringBuilder text = null;
		for (String line : root.child(name.substring(0, split)).readString().split("\r?\n")) {
			String trimmed = line.trim();
			if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
				if (text != null) {
					break;
				}
				if (trimmed.equals(header)) {
					text = new StringBuilder();
				}
			} else if (text != null) {
				text.append(line).append('\n');
			}
		}
		if (text == null) {
			throw new GdxRuntimeException("No section " + header + " in " + name);
		}
		return text.toString();
	}
}
