/*
 * Shows a list of rewards one at a time. show(propData, nextDialog) stores the rows, starts at the
 * first and draws it. Each touch release on the mask calls next, which advances the index and
 * redraws. After the last row, it advances the guide if its index is 3, removes the dialog and
 * opens nextDialog when one is given. updateView picks the picture and label from the row's type,
 * and the icon pulses while a reward is shown.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpriterActor;

public class GetPropDialog extends IScreen implements Const {
	private ImageItem mask;
	private ImageItem icon;
	private ImageItem imgTitle;
	private ImageItem imgTitleBg;
	private SpriterActor light;
	
	private Action iconAction;
	
	/**
	 * Each row is {type, count}. show(int[][], String) must run before next or updateView, and the
	 * array needs at least one row because updateView reads row 0 right away.
	 */
	private int[][] m_propData;
	private int m_index;
	private String m_nextDialog;
	private ImageItem bg;
	private LabelItem lbName, lbNameCoin;
	private ImageItem carName;
	
	public GetPropDialog() {
		create("dlg_getprop");
	}

	@Override
	public void init(CompositeItem root) {
		mask = root.getImageById("mask");
		icon = root.getImageById("icon");
		imgTitle = root.getImageById("img_title");
		imgTitleBg = root.getImageById("img_title_bg");
		light = root.getSpriterActorById("light");
		bg = root.getImageById("bg");
		lbName = root.getLabelById("lb_name");
		lbNameCoin = root.getLabelById("lb_name_coin");
		carName = root.getImageById("name");
		
		icon.setOrigin(Align.center);
		// The action is built once and reused. It grows the icon to scale 1 over 0.3 s, then
		// pulses forever between 1 and 1.2 with 0.6 s per half.
		iconAction = Actions.sequence(
				Actions.scaleTo(1f, 1f, 0.3f),
				Actions.forever(
						Actions.sequence(
								Actions.scaleTo(1.2f, 1.2f, 0.6f, Interpolation.sine),
								Actions.scaleTo(1f, 1f, 0.6f, Interpolation.sine)
								)
						)
				);
		
		// The overlay actors ignore touches, so they do not block the mask, which is the only
		// actor here with a listener.
		icon.setTouchable(Touchable.disabled);
		bg.setTouchable(Touchable.disabled);
		imgTitle.setTouchable(Touchable.disabled);
		imgTitleBg.setTouchable(Touchable.disabled);
		light.setTouchable(Touchable.disabled);
		lbName.setTouchable(Touchable.disabled);
		lbNameCoin.setTouchable(Touchable.disabled);
		carName.setTouchable(Touchable.disabled);
		
		initEvents();
		
		lbNameCoin.dataVO.style = "font2";
		lbNameCoin.renew();
		lbName.dataVO.style = "font3";
		lbName.renew();
	}
	
	private void initEvents() {
		mask.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				next();
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
	}
	
	private void next() {
		// With 3 rows, releases move the index to 1 and then 2, and the third release makes it 3,
		// which closes the dialog.
		m_index++;
		if (m_index >= m_propData.length) {
			if (MyGame.guideManager.getGuideIndex() == 3) {
				MyGame.guideManager.next();
			}
			
			this.remove();
			if (m_nextDialog != null) {
				MyGame.uiManager.showDialog(m_nextDialog);
			}
			
			return;
		}
		updateView();
		show();
	}
	
	@Override
	public void hide() {
		// This only plays a sound. Closing happens in next once every row has been shown.
		MyGame.soundManager.playSound(7);
	}
	
	public void show(int[][] propData, String nextDialog) {
		m_propData = propData;
		m_index = 0;
		m_nextDialog = nextDialog;
		updateView();
		show();
	}
	
	private void updateView() {
		int type = m_propData[m_index][0];
		// Types 5 and above are cars. For example, type 7 gives car index 2, and its resource
		// index selects both the thumbnail and the name image suffix (resource 0 uses suffix 1).
		if (type >= 5) {
			//读取车的缩略图
			int carIndex = type - 5;
			int carRes = MyGame.cars.getCarResIndex(carIndex);
			TextureRegionDrawable trd = MyGame.uiManager.textureCars[carRes];
			icon.setDrawable(trd);
			// The icon takes its region's size and is centered on (569, 320). For example, a
			// 200×100 region is placed at (469, 270).
			icon.setSize(trd.getRegion().getRegionWidth(), trd.getRegion().getRegionHeight());
			icon.setPosition(569f-icon.getWidth()/2, 320f-icon.getHeight()/2);
			
			TextureRegionDrawable tMingzi = MyGame.uiManager.loadTextureRegionDrawable("mingzi"+(carRes+1));
			carName.setDrawable(tMingzi);
			carName.setSize(tMingzi.getRegion().getRegionWidth(), tMingzi.getRegion().getRegionHeight());
			
			lbName.setVisible(false);
			lbNameCoin.setVisible(false);
			carName.setVisible(true);
		} else {
			// Types below 5 are passed as prop ids to look up the icon image name.
			String iconName = MyGame.props.getPropImageName(m_propData[m_index][0]);
			TextureRegionDrawable trd = MyGame.uiManager.loadTextureRegionDrawable(iconName);
			icon.setDrawable(trd);
			icon.setSize(trd.getRegion().getRegionWidth(), trd.getRegion().getRegionHeight());
			icon.setPosition(569f-icon.getWidth()/2, 320f-icon.getHeight()/2);
			
			carName.setVisible(false);
			// Type 4 shows its count in the coin-styled label, which uses font2. Other props use
			// lbName, which uses font3.
			if (type == 4) {
				lbNameCoin.setText("x"+m_propData[m_index][1]);
				
				lbNameCoin.setVisible(true);
				lbName.setVisible(false);
			} else {
				lbName.setText("x"+m_propData[m_index][1]);
				
				lbNameCoin.setVisible(false);
				lbName.setVisible(true);
			}
		}
	}
	
	@Override
	public void show() {
		// Scale starts at 0.2 so the first step of iconAction grows it to 1. Because the forever
		// pulse never ends, the action stays on the icon after the first show, so later shows
		// restart it instead of adding it again.
		icon.setScale(0.2f);
		if (icon.getActions().contains(iconAction, true)) {
			iconAction.restart();
		} else {
			icon.addAction(iconAction);
		}
		MyGame.soundManager.playSound(15);
	}

	@Override
	public void act(float delta) {
		
	}

	@Override
	public void dispose() {
		
	}
}
