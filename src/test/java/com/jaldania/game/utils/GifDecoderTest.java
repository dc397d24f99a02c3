/*
 * Decodes a small three-frame GIF from memory with a GL that only records texture uploads. It then
 * checks the frame timing of the resulting animation and the RGBA pixels of each texture built.
 * The fake GL and Graphics must be installed before decoding, as texture creation calls into them.
 */
package com.jaldania.game.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GifDecoderTest {

	/** Pixels of each texture uploaded, caught by a GL that does nothing else. */
	private final List<byte[]> uploads = new ArrayList<byte[]>();

	@Test
	public void decodesFramesWithTablesTransparencyDisposalAndDelays() {
		GdxNativesLoader.load();
		// Answers every GL or Graphics call with 0, 0f, false or null, chosen by return type. For
		// glTexImage2D it copies the ninth argument, the pixel buffer, through a duplicate so that
		// buffer's position is left where it was.
		InvocationHandler gl = (proxy, method, args) -> {
			if (method.getName().equals("glTexImage2D")) {
				ByteBuffer pixels = (ByteBuffer) args[8];
				byte[] copy = new byte[pixels.remaining()];
				pixels.duplicate().get(copy);
				uploads.add(copy);
			}
			Class<?> type = method.getReturnType();
			return type == int.class ? 0 : type == float.class ? 0f : type == boolean.class ? false : null;
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, gl);
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class }, gl);

		// 2 x 2, colours red, green, blue, black. Frame 1 fills it (kept, 0.1 s); frame 2 puts the
		// white of its local table at (1,1) (then restored to background, 0.2 s); frame 3 draws
		// only its transparent index at (0,0) (0.1 s).
		byte[] gif = bytes("474946383961 0200 0200 91 00 00 FF0000 00FF00 0000FF 000000"
				+ "21F904 04 0A00 00 00 2C 0000 0000 0200 0200 00 02 03 443405 00"
				+ "21F904 08 1400 00 00 2C 0100 0100 0100 0100 80 FFFFFF 000000 02 02 4401 00"
				+ "21F904 01 0A00 00 00 2C 0000 0000 0100 0100 00 02 02 4401 00 3B");
		Animation<TextureRegion> animation = GifDecoder.loadGIFAnimation(Animation.PlayMode.LOOP, new ByteArrayInputStream(gif));

		// The frames last 0.1, 0.2 and 0.1 s, so the step is the shortest, 0.1, and the middle
		// frame fills two slots: 4 key frames from 3 decoded frames. At 0.15 s and 0.25 s the
		// slots are 1 and 2, both the middle frame.
		assertEquals(0.1f, animation.getFrameDuration(), 1e-6);
		assertEquals(4, animation.getKeyFrames().length);
		assertNotSame(animation.getKeyFrame(0.05f), animation.getKeyFrame(0.15f));
		assertSame(animation.getKeyFrame(0.15f), animation.getKeyFrame(0.25f));
		// There is one upload per decoded frame, not per slot, and each holds 4 pixels of 4 bytes
		// in the order red, green, blue, alpha.
		assertEquals(3, uploads.size());
		String rgb = "FF0000FF 00FF00FF 0000FFFF ";
		assertArrayEquals(bytes(rgb + "000000FF"), uploads.get(0));
		assertArrayEquals(bytes(rgb + "FFFFFFFF"), uploads.get(1));
		assertArrayEquals(bytes(rgb + "00000000"), uploads.get(2));
	}

	/**
	 * Turns hex text into bytes, two digits per byte, after dropping spaces: "FF00" gives 0xFF,
	 * stored as -1, then 0.
	 */
	private static byte[] bytes(String hex) {
		hex = hex.replace(" ", "");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		return bytes;
	}
}
