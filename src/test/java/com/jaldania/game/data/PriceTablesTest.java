package com.jaldania.game.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The garage's tables: rows found by id, a level's column, linear driver bonuses, buyable cars. */
public class PriceTablesTest {

	@Test
	public void lookupsAndPrices() {
		PropData props = new PropData();
		assertEquals(100000, props.getPropUpgradePrice(2, 1));
		assertEquals(6, props.getPropMaxLevel(1));
		assertEquals(8, props.getPropEffectValue(1, 6));
		// Prop 3 is sold but has no upgrade row.
		assertEquals(18000, props.getPropPrice(3));
		assertEquals(0, props.getPropUpgradePrice(3, 0) + props.getPropMaxLevel(3));

		TunerShopData tuner = new TunerShopData();
		assertEquals(65536, tuner.getCareerAccessoryAdjustment(2, 5, 0));
		assertEquals(104856, tuner.getCareerAccessoryAdjustment(2, 5, 4));

		LeaderData leaders = new LeaderData();
		assertEquals(30, leaders.getPropValue(1, 2, 4));
		assertEquals(180000, leaders.getUpgradePrice(2, 2));

		CarData cars = new CarData();
		assertEquals(11, cars.getNumCarsBuyable());
		assertEquals(17, cars.getNumCars());
	}
}
