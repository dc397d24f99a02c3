package com.jaldania.game.ui.dialog;

import static com.jaldania.game.GameRunner.tap;
import static com.jaldania.game.RaceRunner.root;
import static com.jaldania.game.RaceRunner.shown;
import static com.jaldania.game.ui.dialog.Taps.topBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.jaldania.desktop.DesktopLauncher;
import com.jaldania.game.GameDataListener;
import com.jaldania.game.GameRunner;
import com.jaldania.game.MyGame;
import com.jaldania.game.pay.PayListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 13 and 15: the VIP dialog lists a level's rewards; a gift bag or coin pack answered unpaid grants nothing. */
public class ShopVipTest {

	@BeforeClass
	public static void start() throws Exception {
		Taps.toGarage();
		Taps.closeSign();
	}

	private static CompositeItem main() {
		return root("Charge").getCompositeById("main");
	}

	/** Taps a buy button: the charging overlay shows at once and closes when the store answers. */
	private static boolean charging(Callable<Actor> buy) throws Exception {
		GameRunner.run(0.5f);
		boolean shown = GameRunner.onRender(() -> {
			GameRunner.tap(buy.call());
			return shown("Charging");
		});
		GameRunner.waitFor(() -> !shown("Charging"), 5);
		return shown;
	}

	@Test
	public void vipRewardsAndShopPaidOrNot() throws Exception {
		// At level 0 the VIP dialog shows what VIP1 gives.
		tap(() -> topBar("btn_vip"));
		GameRunner.waitFor(() -> shown("Vip"), 5);
		assertEquals(MyGame.vip.getVipDetail(1), GameRunner.onRender(() -> root("Vip").getCompositeById("main")
				.getLabelById("lb_detail").getText().toString()));
		tap(() -> root("Vip").getCompositeById("btn_back"));

		// The top bar's shop button opens it on the gift bags: one answered unpaid grants no props.
		tap(() -> topBar("btn_charge"));
		GameRunner.waitFor(() -> shown("Charge"), 5);
		int props = GameRunner.onRender(() -> MyGame.data.getPropCount(0));
		assertTrue(charging(() -> ((CompositeItem) main().getCompositeById("content0").getChildren().get(1)).getCompositeById("btn_buy")));
		assertEquals(props, (int) GameRunner.onRender(() -> MyGame.data.getPropCount(0)));

		// The car gifts' tab shows one of its two gifts at a time.
		tap(() -> main().getCompositeById("bg").getCompositeById("tab1"));
		assertEquals(1, (int) GameRunner.onRender(() -> {
			int shown = 0;
			for (Actor gift : main().getCompositeById("content1").getChildren())
				if (gift instanceof CompositeItem && gift.isVisible())
					shown++;
			return shown;
		}));

		// Rating the game pays 10000 coins a little later, on the render thread that draws the coins.
		AtomicReference<String> paidOn = new AtomicReference<>();
		int rated = GameRunner.onRender(() -> {
			MyGame.data.addListener(new GameDataListener() {
				@Override
				public void moneyChanged() {
					paidOn.set(Thread.currentThread().getName());
				}

				@Override
				public void vipDataChanged() {
				}
			});
			return MyGame.data.rmsGetCareerMoney();
		});
		tap(() -> root("Charge").getCompositeById("btn_rate"));
		GameRunner.waitFor(() -> shown("GetProp"), 5);
		assertEquals(rated + 10000, (int) GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney()));
		assertEquals("game", paidOn.get());
		tap(() -> root("GetProp").getImageById("mask"));

		// The coin packs' tab; its first pack follows the video row. Unpaid, no coins come.
		tap(() -> main().getCompositeById("bg").getCompositeById("tab3"));
		Callable<Actor> pack = () -> {
			Table list = (Table) ((ScrollPane) ((Table) main().getCompositeById("content3").getChildren().get(1)).getCells().get(0)
					.getActor()).getActor();
			return ((CompositeItem) list.getChildren().get(1)).getCompositeById("btn_buy");
		};
		int coins = GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney());
		assertTrue(charging(pack));
		assertEquals(coins, (int) GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney()));
		assertEquals(0, (int) GameRunner.onRender(() -> MyGame.data.rmsGetChargeTotal()));

		// A store that answers paid, faked here only: the pack's coins come, and its charge total
		// lifts the player to VIP2, whose rewards the VIP dialog that opens lists.
		MyGame.sdk = new DesktopLauncher.DesktopSDK() {
			@Override
			public void pay(int index, String name, PayListener l) {
				Gdx.app.postRunnable(() -> l.payResult(index, true));
			}
		};
		tap(pack);
		GameRunner.waitFor(() -> shown("VipGet"), 5);
		assertEquals(coins + 110000, (int) GameRunner.onRender(() -> MyGame.data.rmsGetCareerMoney()));
		assertEquals(2, (int) GameRunner.onRender(() -> MyGame.data.rmsGetVipLv()));
		assertEquals(MyGame.vip.getVipDetail(2), GameRunner.onRender(() -> root("VipGet").getCompositeById("main")
				.getLabelById("lb_detail").getText().toString()));
	}
}
