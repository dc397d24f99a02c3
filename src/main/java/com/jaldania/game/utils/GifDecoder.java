package com.jaldania.game.utils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes a GIF (87a or 89a) into an animation: LZW image data, global and local colour tables,
 * interlaced images, a transparent colour, frame delays and the disposal methods. Each key frame
 * is the whole logical screen as it looks after that image is drawn, in a texture of its own.
 * An Animation has a single frame duration, so it is the greatest common divisor of the delays
 * and a frame with a longer delay is repeated. A delay of 0 plays as 1/10 s, as browsers do.
 */
public class GifDecoder {

	private final byte[] data;
	private int pos;

	private GifDecoder(byte[] data) {
		this.data = data;
	}

	/**
	 * Reads the GIF to its end and closes the stream.
	 */
	public static Animation<TextureRegion> loadGIFAnimation(Animation.PlayMode playMode, InputStream is) {
		byte[] bytes;
		try {
			bytes = StreamUtils.copyStreamToByteArray(is);
		} catch (IOException e) {
			throw new GdxRuntimeException("Cannot read GIF", e);
		} finally {
			StreamUtils.closeQuietly(is);
		}
		return new GifDecoder(bytes).decode(playMode);
	}

	private Animation<TextureRegion> decode(Animation.PlayMode playMode) {
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F')
			throw new GdxRuntimeException("Not a GIF");
		pos = 6;
		int width = u16(), height = u16(), flags = u8();
		pos += 2; // background colour index and aspect ratio
		int[] global = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : null;

		// RGBA8888 pixels; 0 is transparent.
		int[] canvas = new int[width * height];
		Array<Pixmap> frames = new Array<Pixmap>();
		IntArray delays = new IntArray();
		int delay = 0, disposal = 0, transparent = -1;
		while (pos < data.length) {
			int block = u8();
			if (block == 0x3B) {
				break;
			} else if (block == 0x21) {
				// A graphic control extension sets delay, disposal and transparency of the next image.
				if (u8() == 0xF9) {
					pos++;
					int packed = u8();
					disposal = packed >> 2 & 7;
					delay = u16();
					int index = u8();
					transparent = (packed & 1) != 0 ? index : -1;
				}
				skipSubBlocks();
			} else if (block == 0x2C) {
				int left = u16(), top = u16(), w = u16(), h = u16(), packed = u8();
				int[] colors = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : global;
				byte[] indices = lzw(w * h);
				int[] rows = rowOrder(h, (packed & 0x40) != 0);
				int[] previous = disposal == 3 ? canvas.clone() : null;
				for (int i = 0; i < h; i++) {
					int y = top + rows[i];
					for (int x = 0; x < w; x++) {
						int index = indices[i * w + x] & 0xff;
						if (index != transparent && colors != null && index < colors.length && left + x < width && y < height)
							canvas[y * width + left + x] = colors[index];
					}
				}
				frames.add(toPixmap(canvas, width, height));
				delays.add(delay == 0 ? 10 : delay);
				if (disposal == 2) {
					// Restore to background: the image's area becomes transparent.
					for (int y = top; y < Math.min(top + h, height); y++)
						for (int x = left; x < Math.min(left + w, width); x++)
							canvas[y * width + x] = 0;
				} else if (disposal == 3) {
					canvas = previous;
				}
				delay = 0;
				disposal = 0;
				transparent = -1;
			} else {
				throw new GdxRuntimeException("Bad GIF block " + block);
			}
		}
		if (frames.size == 0)
			throw new GdxRuntimeException("GIF without images");

		int unit = 0;
		for (int i = 0; i < delays.size; i++)
			unit = gcd(unit, delays.get(i));
		Array<TextureRegion> keyFrames = new Array<TextureRegion>(true, 16, TextureRegion.class);
		for (int i = 0; i < frames.size; i++) {
			TextureRegion region = new TextureRegion(new Texture(frames.get(i)));
			frames.get(i).dispose();
			for (int k = delays.get(i) / unit; k > 0; k--)
				keyFrames.add(region);
		}
		return new Animation<TextureRegion>(unit / 100f, keyFrames, playMode);
	}

	/**
	 * Decodes the LZW data of an image into count colour indices.
	 */
	private byte[] lzw(int count) {
		int minSize = u8();
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (int length = u8(); length > 0; length = u8()) {
			joined.write(data, pos, length);
			pos += length;
		}
		byte[] in = joined.toByteArray();

		byte[] out = new byte[count];
		int clear = 1 << minSize, end = clear + 1;
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		int size = minSize + 1, next = clear + 2, old = -1, first = 0;
		int bits = 0, bitCount = 0, inPos = 0, n = 0;
		while (n < count) {
			while (bitCount < size && inPos < in.length) {
				bits |= (in[inPos++] & 0xff) << bitCount;
				bitCount += 8;
			}
			if (bitCount < size)
				break;
			int code = bits & (1 << size) - 1;
			bits >>>= size;
			bitCount -= size;
			if (code == clear) {
				size = minSize + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == end)
				break;
			if (old == -1) {
				out[n++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int current = code, sp = 0;
			// A code not yet in the table is the previous string plus its own first index.
			if (code >= next) {
				stack[sp++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[sp++] = (byte) first;
			if (next < 4096) {
				prefix[next] = old;
				suffix[next] = (byte) first;
				next++;
				if (next == 1 << size && size < 12)
					size++;
			}
			old = current;
			while (sp > 0 && n < count)
				out[n++] = stack[--sp];
		}
		return out;
	}

	/**
	 * The image row each stored row goes to: interlaced images store every 8th row from 0, then
	 * every 8th from 4, every 4th from 2 and every 2nd from 1.
	 */
	private static int[] rowOrder(int h, boolean interlaced) {
		int[] rows = new int[h];
		if (!interlaced) {
			for (int i = 0; i < h; i++)
				rows[i] = i;
			return rows;
		}
		int[] starts = { 0, 4, 2, 1 }, steps = { 8, 8, 4, 2 };
		int i = 0;
		for (int pass = 0; pass < 4; pass++)
			for (int row = starts[pass]; row < h; row += steps[pass])
				rows[i++] = row;
		return rows;
	}

	private int[] colorTable(int count) {
		int[] colors = new int[count];
		for (int i = 0; i < count; i++)
			colors[i] = u8() << 24 | u8() << 16 | u8() << 8 | 0xff;
		return colors;
	}

	private static Pixmap toPixmap(int[] canvas, int width, int height) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		for (int color : canvas)
			pixels.put((byte) (color >>> 24)).put((byte) (color >> 16)).put((byte) (color >> 8)).put((byte) color);
		((Buffer) pixels).position(0);
		return pixmap;
	}

	private void skipSubBlocks() {
		for (int length = u8(); length > 0; length = u8())
			pos += length;
	}

	private int u8() {
		return data[pos++] & 0xff;
	}

	private int u16() {
		return u8() | u8() << 8;
	}

	private static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}
}
