package com.jaldania.game.data;

import static org.junit.Assert.assertEquals;

import com.jaldania.cargame.android.SDKImpl;
import com.jaldania.game.MyGame;

import org.junit.Test;

/** The VIP rules the shop, sign-in and lottery read: levels from the charge total, values, the reward list. */
public class VipDataTest {

	@Test
	public void levelsValuesAndRewardList() {
		VipData vip = new VipData();
		// Each threshold (2, 10, 50, 100, 200) starts a level.
		assertEquals(0, vip.getVipLv(1));
		assertEquals(1, vip.getVipLv(2));
		assertEquals(2, vip.getVipLv(49));
		assertEquals(5, vip.getVipLv(1000));
		// Level 0 has no row of its own: rewards x1, no discount.
		assertEquals(1, vip.getVipValue(0, VipData.VIP_TYPE_DAILY_REWARD_ADJUSTMENT));
		assertEquals(0, vip.getVipValue(0, VipData.VIP_TYPE_LATTERY_DISCOUNT));
		assertEquals(85, vip.getVipValue(2, VipData.VIP_TYPE_LATTERY_DISCOUNT));

		// In English a discount reads as percent off; zero columns are left out and the numbering
		// goes on without gaps.
		MyGame.sdk = new SDKImpl();
		StrData.init();
		assertEquals("1 . Sign awards[#FB8E30] x2 []\n2 . Level win awards[#FB8E30] x1.2 []\n3 . Lottery[#FB8E30] 12% []off\n",
				vip.getVipDetail(1));
	}
}
