package com.jaldania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Race rules as the running game applies them: missiles and shield, boosts and pickups, then positions, laps and the finish. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceRulesTest {

	private static final int UNIT = 65536;

	@BeforeClass
	public static void start() throws Exception {
		// Level 3 is a two-lap circuit.
		RaceRunner.startRace(3);
	}

	private static SceneGame game() {
		return MyGame.game;
	}

	private static TrackObject player() {
		return MyGame.game.m_playerCar;
	}

	/** Nobody's missile just behind the player, slowed to catch it up within a second. */
	private static void missile() {
		TrackObject missile = ahead(40, -UNIT / 4);
		missile.setParentID(-1);
		missile.setSpeedF(player().getSpeedF() + 2 * UNIT);
	}

	/** Puts an object of the type on the player's line, the given distance ahead of the player. */
	private static TrackObject ahead(int type, int distance) {
		TrackObject car = player();
		int at = game().m_trackRailSpline.normaliseDistance(car.getSplineDistance() + distance);
		return game().createObject(type, -1, at, car.getLateralPosF());
	}

	@Test
	public void a_boostsAndCollisions() throws Exception {
		// A shield takes the first missile, the second one stops the car.
		GameRunner.onRender(() -> {
			assertTrue("the player starts behind a racer", player().getRacePos() > 0);
			player().setShieldCount(1);
			missile();
			return null;
		});
		GameRunner.waitFor(() -> player().getShieldCount() == 0, 3);
		int speed = GameRunner.onRender(() -> {
			missile();
			return player().getSpeedF();
		});
		GameRunner.waitFor(() -> player().getSpeedF() < speed / 2, 3);

		int coins = GameRunner.onRender(() -> {
			game().m_boostGaugeLevelF = 0;
			game().processKeysDriving(1, -1);
			assertFalse("no boost on an empty gauge", player().isBoosting());
			ahead(42, UNIT);
			ahead(41, 2 * UNIT);
			return game().m_coinGet;
		});
		GameRunner.waitFor(() -> player().isBoosting(), 5);
		assertEquals("the coin is picked up", coins + 1, (int) GameRunner.onRender(() -> game().m_coinGet));

		// Kept 2 units behind a racer on its line, the player builds a slipstream, bursts, then it ends.
		TrackObject racer = GameRunner.onRender(() -> {
			for (TrackObject o : game().m_trackObjects)
				if (o.isInitialised() && o.isRacer() && !o.isPlayerCar())
					return o;
			return null;
		});
		GameRunner.waitFor(() -> {
			racer.setLocation(game().m_trackRailSpline.normaliseDistance(player().getSplineDistance() + 2 * UNIT), player().getLateralPosF());
			racer.setSpeedF(Math.max(player().getSpeedF(), 8 * UNIT));
			return game().isSlipstreamBoosting();
		}, 5);
		GameRunner.waitFor(() -> !game().isSlipstreaming(), 5);

		// Once the racer's own collisions end, a lesser bump does not cut short its spin-out.
		GameRunner.waitFor(() -> {
			if (racer.getCollisionAnim() >= 0)
				return false;
			racer.playBumpAnim(TrackObject.BUMPANIM_SPINOUT_LEFT, TrackObject.COLLISION_SIDE_LEFT);
			racer.playBumpAnim(TrackObject.BUMPANIM_BUMP, TrackObject.COLLISION_SIDE_LEFT);
			assertEquals(TrackObject.BUMPANIM_SPINOUT_LEFT, racer.getCollisionAnim());
			return true;
		}, 5);
	}

	/** Drives the player up to the end of the lap and lets it cross the line; returns the laps done. */
	private static int crossLine() throws Exception {
		GameRunner.onRender(() -> {
			player().setLocation(game().m_trackRailSpline.getMaxDistance() - UNIT / 8, player().getLateralPosF());
			return player().getNumLapsCompleted();
		});
		GameRunner.waitFor(() -> player().getSplineDistance() < UNIT, 3);
		GameRunner.run(0.1f);
		return GameRunner.onRender(() -> player().getNumLapsCompleted());
	}

	@Test
	public void b_lapsPositionsAndFinish() throws Exception {
		int laps = GameRunner.onRender(() -> {
			assertEquals(2, game().m_raceMaxLaps);
			return player().getNumLapsCompleted();
		});
		// The grid stands behind the start line: its first crossing completes lap 0.
		if (laps < 0)
			crossLine();
		assertEquals(1, crossLine());
		assertEquals("a lap up leads the race", 0, (int) GameRunner.onRender(() -> player().getRacePos()));
		assertFalse(GameRunner.onRender(() -> player().hasFinishedRace()));
		assertEquals(2, crossLine());
		GameRunner.onRender(() -> {
			assertTrue(player().hasFinishedRace());
			assertEquals("the leader wins", 1, game().m_eventResult);
			assertEquals("success", 8, game().m_state);
			return null;
		});
		// The winner's finish animation rolls the car in slowly, then slows it further.
		GameRunner.waitFor(() -> player().getSpeedF() < TrackObject.FROM_SLOW_SPEED, 5);
	}
}
