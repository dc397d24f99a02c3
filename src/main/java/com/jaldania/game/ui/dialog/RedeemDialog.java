/*
 * Lets the player type a redeem code, submit it to the SDK and receive the cars and props it
 * returns. redeemCode starts as string 198 from StrData and is shown until replaced; tapping the
 * input image opens the SDK's text dialog, and a successful result is stored and redrawn.
 * Submitting sends the code, and on success each returned [id, amount] pair is applied to
 * MyGame.data, the reward display is shown, the data is saved and the dialog scales out.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.InputDialogListener;
import com.jaldania.game.pay.RedeemListener;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class RedeemDialog extends IScreen implements Const {
	private CompositeItem main;
	
	private ImageItem imgInput;
	private LabelItem lbCode;
	private CompositeItem btnRedeem;
	private CompositeItem btnClose;
	
	/**
	 * Holds either the default text 198 or the last text accepted from the input dialog; it
	 * persists across openings because show() only redraws it.
	 */
	private String redeemCode = StrData.getStr(198);
	
	public RedeemDialog() {
		create("dlg_redeem");
	}

	@Override
	public void init(CompositeItem dlg) {
		main = dlg.getCompositeById("main");
		imgInput = main.getImageById("input");
		lbCode = main.getLabelById("lb_code");
		btnRedeem = main.getCompositeById("btn_submit");
		btnClose = main.getCompositeById("btn_close");
		
		
		btnRedeem.addScript(new SimpleButtonScript());
		btnClose.addScript(new SimpleButtonScript());
		
		UIUtils.modifyBounds(btnRedeem, 10, 10);
		UIUtils.modifyBounds(btnClose, 10, 10);

		initStrs();
		initEvents();
		
		// The label never takes taps, so a click over the code text can reach the input image's
		// listener.
		lbCode.setTouchable(Touchable.disabled);
	}

	private void initEvents() {
		imgInput.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The current code is preloaded into the field, except while it still equals the
				// default text, when the field opens empty; a failed or cancelled input leaves
				// redeemCode as it was.
				MyGame.sdk.showInputDialog("", redeemCode.equals(StrData.getStr(198))? "":redeemCode, new InputDialogListener() {
					
					@Override
					public void inputResult(boolean succ, String result) {
						if(succ) {
							redeemCode = result;
							updateView();
						}
					}
				});
			}
		});
		
		btnRedeem.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyGame.sdk.redeemCode(redeemCode, new RedeemListener(){
					@Override
					public void redeemResult(boolean succ, int[][] datas) {
						if(succ) {
							// ids 5..15 are career cars, everything else is a prop
							for(int i = 0; i < datas.length; i++) {
								// Ids 5 to 15 map to career car slots 0 to 10 by subtracting 5, so
								// id 7 is slot 2; a car already owned is skipped rather than
								// bought again.
								if(datas[i][0]>=5 && datas[i][0]<=15) {
									if( !MyGame.data.careerCarOwned((byte) (datas[i][0]-5)) ) {
										MyGame.data.purchaseCareerCar((byte) (datas[i][0]-5), false, true);
									}
								}else{
									// Any other id is added as a prop, with datas[i][1] as its
									// amount.
									MyGame.data.addProp(datas[i][0], datas[i][1]);
								}
							}
							// Players below VIP level 1 get their charge total set to the level 1
							// condition and see the reward through the VipGet variant; others see
							// the plain reward display.
							if(MyGame.data.rmsGetVipLv() >= 1) {
								MyGame.uiManager.showGetProp(datas);
							}else {
								MyGame.data.rmsSetChargeTotal(MyGame.vip.getVipCondition(1));
								MyGame.uiManager.showGetProp(datas, "VipGet");
							}
							// Saving after all grants and the charge change lets one save cover
							// the whole redeem.
							MyGame.data.saveRMSGameData();
							hide();
						}
					}
				});
			}
		});
		
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
	}

	private void initStrs() {
	
	}

	@Override
	public void hide() {
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				remove();
				return true;
			}
		}));
		// The sound plays at once while removal waits for the 0.1 s scale-down to finish.
		MyGame.soundManager.playSound(7);
	}

	@Override
	public void show() {
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0);
		main.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut));
		MyGame.soundManager.playSound(15);
		
		updateView();
	}
	
	/**
	 * Called from show() and after each accepted input, so the label always matches redeemCode.
	 */
	private void updateView() {
		lbCode.setText(redeemCode);
	}

	@Override
	public void act(float delta) {
	}

	@Override
	public void dispose() {
	}
}
