package adapter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * An image loaded from an internal file, held as a texture.
 */
public class Image {
	public final Texture texture;

	private Image(Texture texture) {
		this.texture = texture;
	}

	public static Image createImage(String name) {
		return new Image(new Texture(Gdx.files.internal(name)));
	}
}
