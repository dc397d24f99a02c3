package com.jaldania.game.manager;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.jaldania.m3g.Image2D;
import org.junit.BeforeClass;
import org.junit.Test;

/** The resource cache: groups with a size limit evict, kept resources survive every clear. */
public class ResourceManagerTest {

	/**
	 * Real image decoding, every file read as the plain white.png (the cache does not look inside);
	 * a GL that accepts every call stands in for the screen.
	 */
	@BeforeClass
	public static void noScreen() {
		GdxNativesLoader.load();
		Gdx.files = fake(Files.class, new Lwjgl3Files().internal("white.png"));
		Gdx.gl = Gdx.gl20 = fake(GL20.class, null);
		Gdx.graphics = fake(Graphics.class, null);
	}

	/** Answers every call with answer where its type fits, else with 0, false or null. */
	private static <T> T fake(Class<T> type, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> result = method.getReturnType();
			if (result.isInstance(answer)) {
				return answer;
			}
			return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
		}));
	}

	@Test
	public void groupsEvictAtTheirLimitAndKeptResourcesSurviveClears() {
		ResourceManager res = new ResourceManager();
		Image2D master = res.cachedLoadM3GImage2D(9); // kept
		res.setCacheGroupLimit(ResourceManager.CACHE_GROUP_TRACK_TEXTURES, 1);
		Image2D track0 = res.cachedLoadM3GImage2D(13);
		assertSame(track0, res.cachedLoadM3GImage2D(13));
		Image2D track1 = res.cachedLoadM3GImage2D(14); // the group is full: 13 goes
		assertSame(track1, res.cachedLoadM3GImage2D(14));
		assertNotSame(track0, res.cachedLoadM3GImage2D(13));
		assertNotSame(track1, res.cachedLoadM3GImage2D(14));

		res.cacheClear(ResourceManager.CACHE_GROUP_TRACK_TEXTURES);
		assertSame(master, res.cachedLoadM3GImage2D(9));
		track1 = res.cachedLoadM3GImage2D(14);
		res.cacheClear(0);
		assertSame(master, res.cachedLoadM3GImage2D(9));
		assertNotSame(track1, res.cachedLoadM3GImage2D(14));
	}
}
