/*
 * Leaderboard pop-up listing up to twenty entries in a vertical scroll pane, plus a separate row
 * for the player. init builds a pool of twenty RankItem rows once, laid into a Table inside a
 * ScrollPane sized to the hidden items_area image, and pins one extra row onto main. show()
 * animates in and calls updateView, which hides every pooled row and then reveals and fills one
 * per user from MyGame.social's leaderboard. Rows are reused across openings rather than rebuilt.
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
import com.jaldania.game.pay.Leaderboard;
import com.jaldania.game.ui.IScreen;
import com.jaldania.game.ui.item.RankItem;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

import java.util.ArrayList;

public class RankDialog extends IScreen implements Const {
	/**
	 * Padding around the row table; 0 keeps the rows flush with the scroll area.
	 */
	private static final int TABLE_PAD = 0;
	
	private CompositeItem	main;
	private CompositeItem	btnClose;
	private CompositeItem	itemsRoot;
	private ImageItem	itemsArea;
	private CompositeItem	selfbar;
	private LabelItem	lbSelf;
	
	/**
	 * Parallel arrays of twenty: rankItems[i] is the script attached to rankObjects[i], so one
	 * index both fills and shows the same row.
	 */
	private RankItem[] rankItems;
	private CompositeItem[] rankObjects;
	
	private RankItem rankMyselfItem;
	private CompositeItem rankMyselfObject;
	
	

	public RankDialog() {
		create("dlg_rank");
	}

	@Override
	public void init(CompositeItem dlg) {
		main = dlg.getCompositeById("main");
		btnClose = main.getCompositeById("btn_close");
		itemsRoot = main.getCompositeById("items_root");
		itemsArea = itemsRoot.getImageById("items_area");
		// items_area only supplies the bounds for the scroll table and is not drawn.
		itemsArea.setVisible(false);
		selfbar = main.getCompositeById("selfbar");
		lbSelf = selfbar.getLabelById("lb_self");

		addRankItems();
		
		rankMyselfItem = new RankItem();
		CompositeItem rankMyselfItemObject = MyGame.uiManager.load("itm_rank");
		rankMyselfItemObject.addScript(rankMyselfItem);
		main.addActor(rankMyselfItemObject);
		// The player's row sits outside the scroll pane at a fixed (20, 22) in main, so it stays
		// in place while the list scrolls.
		rankMyselfItemObject.setPosition(20, 22);
		rankMyselfObject = rankMyselfItemObject;

		initStrs();
		initEvents();
	}
	
	private void addRankItems() {
		Table table = new Table();
		Table areaTable = new Table();

		table.pad(TABLE_PAD).defaults().expandY().space(0.0F);
		ScrollPane scrollPane = new ScrollPane(table);
		// Stopping touchDown and returning true keeps the touch from reaching actors behind the
		// list and lets this pane receive the drag that follows.
		scrollPane.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			   event.stop();
			   return true;
			}
		});
		scrollPane.setSmoothScrolling(true);
		scrollPane.setFlickScroll(true);
		scrollPane.setFadeScrollBars(true);
		// Vertical scrolling only; scroll bar flags put bars on the bottom and not on the right.
		scrollPane.setScrollBarPositions(true, false);
		scrollPane.setScrollingDisabled(true, false);

		ImageItem imgArea = itemsArea;
		// The area table copies the image's position and size, so the list covers exactly that
		// rectangle inside itemsRoot.
		areaTable.setBounds(imgArea.getX() + 0F, imgArea.getY() + 0F, imgArea.getWidth() - 0F, imgArea.getHeight() - 0F);
		areaTable.add(scrollPane).fill().expand();
		itemsRoot.addActor(areaTable);

		rankItems = new RankItem[20];
		rankObjects = new CompositeItem[20];
		for (int i = 0; i < 20; ++i) {
			RankItem rankItem = new RankItem();
			CompositeItem rankItemObject = MyGame.uiManager.load("itm_rank");
			rankItemObject.addScript(rankItem);
			
			rankItems[i] = rankItem;
			rankObjects[i] = rankItemObject;
			
			table.add(rankItemObject);
			table.row();
		}

		// Packing and then validating lets the pane measure the full table before setScrollY(0)
		// puts the view at the first row.
		table.pack();
		scrollPane.validate();
		scrollPane.setScrollY(0);
	}

	private void initStrs() {
		lbSelf.setText(StrData.getStr(177));
	}

	private void initEvents() {
		btnClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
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
	 * Hiding every pooled row first makes rows from an earlier opening vanish when the new board
	 * is shorter; users are filled only when getMyself() is non-null, so with three users rows 0
	 * to 2 show and rows 3 to 19 stay hidden.
	 */
	private void updateView() {
		Leaderboard board = MyGame.social.getLeaderBoard();
		
		for(int i = 0; i < 20; i++) {
			rankObjects[i].setVisible(false);
		}

		if(board.getMyself() == null) {
			rankMyselfObject.setVisible(false);
		}else {
			rankMyselfObject.setVisible(true);
			rankMyselfItem.initValue( board.getMyself() );
			
			ArrayList<Leaderboard.User> users = board.getUsers();
			for(int i = 0; i < users.size(); i++) {
				rankObjects[i].setVisible(true);
				rankItems[i].initValue( users.get(i) );
			}
		}
	}

	@Override
	public void act(float delta) {}

	@Override
	public void dispose() {}
}
