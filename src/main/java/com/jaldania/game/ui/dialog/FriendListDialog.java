/*
 * Builds a dialog holding a horizontally scrolling row of 20 entries loaded from itm_rank, plus a
 * close button and a call button. init looks up the actors, builds the list, sets the two label
 * texts from StrData and attaches the listeners. The call button passes a fixed number to
 * MyGame.sdk.call. show scales main up from zero with a sound. hide scales it down and then
 * removes the dialog.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.RankItem;
import com.jaldania.game.utils.UIUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class FriendListDialog extends IScreen implements Const{
	private static final int TABLE_PAD = 0;
	private CompositeItem main;
	private CompositeItem btnClose;
	private LabelItem lbSelf;
	private ImageItem itemsRoot;
	private RankItem[] rankItems;
	private CompositeItem[] rankObjects;
	
	private CompositeItem btnCall;
	private LabelItem lbKefuMail, lbCall;
	
	public FriendListDialog() {
		create("dlg_friendlist");
	}

	@Override
	public void init(CompositeItem root) {
		main = root.getCompositeById("main");
		lbSelf = main.getLabelById("lb_title");
		btnClose = main.getCompositeById("btn_close");
		btnCall = main.getCompositeById("btn_call");
		lbKefuMail = main.getLabelById("lb_kefumail");
		lbCall = main.getLabelById("lb_call");
		itemsRoot = main.getImageById("items_root");
		
		btnClose.addScript(new SimpleButtonScript());
		btnCall.addScript(new SimpleButtonScript());
		
		UIUtils.modifyBounds(btnClose, 10, 10);
		UIUtils.modifyBounds(btnCall, 10, 10);
		
		addRankItems();
		initStrs();
		initEvents();
	}

	private void addRankItems() {
		Table tableItems = new Table();
		Table tableTmp = new Table();
		
		//添加表格排行条目
		tableItems.pad(TABLE_PAD).defaults().expandX().space(0);
		
		ScrollPane sp = new ScrollPane(tableItems);
		// Stopping the event keeps a touch on the list from bubbling to the dialog's ancestors, so
		// it does not also reach actors behind the list.
		sp.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {//截获所有触摸事件
				event.stop();
				return true;
			}
		});
		sp.setSmoothScrolling(true);
		sp.setFlickScroll(true);
		sp.setFadeScrollBars(true);
		// Vertical scrolling is disabled and horizontal scrolling is enabled. Because no row()
		// call is made, every entry lands in the same table row.
		sp.setScrollBarPositions(false, true);
		sp.setScrollingDisabled(false, true);
		
		// itemsRoot only supplies the rectangle the list fills. The +0 and -0 offsets leave its
		// bounds unchanged.
		tableTmp.setBounds(itemsRoot.getX()+0, itemsRoot.getY()+0, itemsRoot.getWidth()-0, itemsRoot.getHeight()-0);
		tableTmp.add(sp).fill().expand();
		main.addActor(tableTmp);
		
		// The entry count is fixed, and both arrays are sized from it, so rankItems[i] is the
		// script attached to rankObjects[i].
		int count = 20;
		rankItems = new RankItem[count];
		rankObjects = new CompositeItem[count];
		for (int i = 0; i < count; i++) {
			RankItem item = new RankItem();
			CompositeItem obj = MyGame.uiManager.load("itm_rank");
			obj.addScript(item);
			rankItems[i] = item;
			rankObjects[i] = obj;
			rankObjects[i].addScript(new SimpleButtonScript());
			tableItems.add(obj);
		}
		// The table is packed and the pane validated before the scroll is set. This way the pane
		// knows the content size when it is reset to the start.
		tableItems.pack();
		sp.validate();
		sp.setScrollY(0f);
	}

	private void initStrs() {
		lbKefuMail.setText(StrData.getStr(174));
		lbCall.setText(StrData.getStr(175));
	}
	
	private void initEvents() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FriendListDialog.this.hide();
			}
		});
		
		btnCall.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call();
			}
		});
	}
	
	private void call() {
		MyGame.sdk.call("4000000000");
	}
	
	@Override
	public void hide() {
		// The closing sound plays at once, while remove() runs only after the 0.1 s shrink.
		// Returning true ends the one-shot action.
		main.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				remove();
				return true;
			}
		}));
		MyGame.soundManager.playSound(7);
	}
	
	@Override
	public void show() {
		// clearActions cancels a pending hide so reopening does not remove the dialog. The center
		// origin makes main grow from its middle.
		main.clearActions();
		main.setOrigin(Align.center);
		main.setScale(0f);
		main.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut));
		
		MyGame.soundManager.playSound(15);
	}
	
	@Override
	public void act(float delta) {
		
	}
	
	@Override
	public void dispose() {
		
	}
}
