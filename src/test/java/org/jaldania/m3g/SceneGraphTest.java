/*
 * Builds small trees of World, Group and Camera nodes and checks parent links, lookup by user id,
 * detaching and clearing. It also checks that world transforms combine parent and child, and that
 * they survive duplicate.
 */
package org.jaldania.m3g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector3;
import com.jaldania.game.M3GUtils;

import org.junit.Test;

/** Group parenting, find and transform composition, as the car and track graphs use them. */
public class SceneGraphTest {

	@Test
	public void parentingAndFind() {
		World world = new World();
		Group car = new Group();
		Group wheels = new Group();
		Camera camera = new Camera();
		car.setUserID(1);
		wheels.setUserID(2);
		// Wheels and camera share id 2, so the search order decides which node is found.
		camera.setUserID(2);
		world.addChild(car);
		car.addChild(wheels);
		world.addChild(camera);
		assertSame(world, car.getParent());
		assertSame(world, wheels.findRoot());
		// depth first, in child order, so the nested wheels win over the later camera
		assertSame(wheels, world.find(2));
		// A node's own id matches itself.
		assertSame(car, car.find(1));
		assertNull(car.find(3));

		// Once orphaned, the wheels are out of the tree, so the search for 2 reaches the camera.
		M3GUtils.helperOrphan(wheels);
		assertEquals(0, car.getChildCount());
		assertNull(wheels.getParent());
		assertSame(camera, world.find(2));
		// The wheels are no longer a child, so removing them leaves the car and the camera.
		world.removeChild(wheels);
		assertEquals(2, world.getChildCount());
		world.clear();
		assertEquals(0, world.getChildCount());
		assertNull(camera.getParent());
	}

	@Test
	public void transformsComposeDownTheTreeAndDuplicatesCopyIt() {
		World world = new World();
		Group car = new Group();
		Group wheel = new Group();
		world.addChild(car);
		car.addChild(wheel);
		car.setTranslation(10, 0, 0);
		car.setScale(2, 2, 2);
		car.setOrientation(90, 0, 1, 0);
		wheel.setTranslation(1, 0, 0);
		wheel.setUserID(7);
		// Transforms must be applied from the world before combined is read. The wheel's offset
		// (1,0,0) is scaled to (2,0,0), turned 90 degrees about y to (0,0,-2), then moved by the
		// car to (10,0,-2).
		world.applyTransform();
		Vector3 at = wheel.combined.getTranslation(new Vector3());
		assertEquals(10, at.x, 1e-4);
		assertEquals(0, at.y, 1e-4);
		assertEquals(-2, at.z, 1e-4);

		// The copy brings its own wheel, parented to the copy, along with the car's translation,
		// scale and orientation, so in the world its wheel also lands at z -2.
		Group copy = (Group) car.duplicate();
		Node wheelCopy = copy.getChild(0);
		assertNotSame(wheel, wheelCopy);
		assertSame(copy, wheelCopy.getParent());
		assertSame(wheelCopy, copy.find(7));
		world.addChild(copy);
		world.applyTransform();
		assertEquals(-2, wheelCopy.combined.getTranslation(new Vector3()).z, 1e-4);
	}
}
