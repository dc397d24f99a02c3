package adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jaldania.game.MyGame;

/**
 * Phone-style 2D drawing in the virtual screen of MyGame.camera (1138 x 640, y up). Shapes go
 * through a ShapeRenderer and text through a SpriteBatch; each is started on first use after
 * begin, so 3D drawn between begin and the first 2D call is left alone.
 */
public class Graphics {
	private static Graphics instance = null;

	private SpriteBatch batch = new SpriteBatch();
	private ShapeRenderer shapes = new ShapeRenderer();
	private BitmapFont font = new BitmapFont();
	private Color color = new Color(Color.WHITE);
	private Rectangle clip = new Rectangle();
	private Rectangle scissor = new Rectangle();
	private boolean clipped = false;

	/**
	 * Needs a live GL context, so create it on the render thread.
	 */
	private Graphics() {
		shapes.setAutoShapeType(true);
	}

	public static boolean hasInstance() {
		return (instance != null);
	}

	public static Graphics getInstance() {
		if (instance == null) {
			instance = new Graphics();
		}
		return instance;
	}

	public void begin() {
		batch.setProjectionMatrix(MyGame.camera.combined);
		shapes.setProjectionMatrix(MyGame.camera.combined);
	}

	public void end() {
		flush();
	}

	private void flush() {
		if (batch.isDrawing()) {
			batch.end();
		}
		if (shapes.isDrawing()) {
			shapes.end();
		}
	}

	private void beginShapes(ShapeType type) {
		if (batch.isDrawing()) {
			batch.end();
		}
		if (!shapes.isDrawing()) {
			shapes.begin(type);
		}
		shapes.set(type);
		shapes.setColor(color);
	}

	/**
	 * @param rgb 0xRRGGBB; higher bits are ignored and the colour is opaque.
	 */
	public void setColor(int rgb) {
		Color.rgb888ToColor(color, rgb);
		color.a = 1;
	}

	public void fillRect(int x, int y, int width, int height) {
		beginShapes(ShapeType.Filled);
		shapes.rect(x, y, width, height);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		beginShapes(ShapeType.Line);
		shapes.line(x1, y1, x2, y2);
	}

	/**
	 * The text's top-left corner goes at x, y; anchor 0 is the only one the game uses.
	 */
	public void drawString(String text, int x, int y, int anchor) {
		if (shapes.isDrawing()) {
			shapes.end();
		}
		if (!batch.isDrawing()) {
			batch.begin();
		}
		font.setColor(color);
		font.draw(batch, text, x, y);
	}

	/**
	 * Later drawing shows only inside the rectangle until removeClip.
	 */
	public void setClip(int x, int y, int width, int height) {
		flush();
		clip.set(x, y, width, height);
		ScissorStack.calculateScissors(MyGame.camera, shapes.getTransformMatrix(), clip, scissor);
		clipped = ScissorStack.pushScissors(scissor);
	}

	public void removeClip() {
		flush();
		if (clipped) {
			ScissorStack.popScissors();
			clipped = false;
		}
	}

	/**
	 * Clears the shared instance, so the next getInstance builds a new one.
	 */
	public void dispose() {
		batch.dispose();
		shapes.dispose();
		font.dispose();
		Graphics.instance = null;
	}
}
