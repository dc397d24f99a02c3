/*
 * Shows short text banners from a pool of six slots in the "dlg_shownotify" layout. addNotify
 * takes the first free slot, writes the string into all five of its labels and plays a timeline:
 * pop in, hold, then fade while rising, after which a final action hides the banner and frees the
 * slot. The textUsed array is the shared record of busy slots; it is set in addNotify and cleared
 * by that final action or by hide. When all six slots are busy the message is dropped.
 */
package com.jaldania.game.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jaldania.game.Const;
import com.jaldania.game.ui.IScreen;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;

public class ShowNotifyDialog extends IScreen implements Const
{

	/**
	 * Number of banner slots; their composites have the ids "text0" to "text5".
	 */
	public static final int TEXT_COUNT = 6;
	private CompositeItem[] texts;
	/** 通知特写坐标 */
	private Vector2 textPos;
	/**
	 * textUsed[i] is true while banner i is animating. hasNotify reads it, and hide resets it.
	 */
	private boolean[] textUsed;
	private LabelItem[][] lbTexts;

	public ShowNotifyDialog()
	{
		create("dlg_shownotify");
	}

	@Override
	public void init(CompositeItem item)
	{
		textUsed = new boolean[TEXT_COUNT];
		texts = new CompositeItem[TEXT_COUNT];
		// Each banner holds five labels, lb_text_0 to lb_text_3 plus lb_text, and addNotify writes
		// the same string into all of them.
		lbTexts = new LabelItem[TEXT_COUNT][5];
		for (int i = 0; i < TEXT_COUNT; i++)
		{
			texts[i] = item.getCompositeById("text" + i);
			texts[i].setOrigin(1);
			texts[i].setVisible(false);
			for (int j = 0; j < 4; j++)
			{
				lbTexts[i][j] = texts[i].getLabelById("lb_text_" + j);
			}
			lbTexts[i][4] = texts[i].getLabelById("lb_text");
		}
		// Only text0's position is kept. Every banner starts there, so banners shown close
		// together are drawn at the same spot.
		textPos = new Vector2(texts[0].getX(), texts[0].getY());
		initStrs();
		initEvents();
		// Input is disabled on the root so the banners never block touches meant for the screen
		// below.
		item.setTouchable(Touchable.disabled);
	}

	@Override
	public void hide()
	{
		// Only busy slots are stopped. Their pending release action is cleared, so the flag is
		// reset here by hand.
		for (int i = 0; i < TEXT_COUNT; i++)
		{
			if (textUsed[i])
			{
				texts[i].clearActions();
				texts[i].setVisible(false);
				textUsed[i] = false;
			}
		}
	}

	public void addNotify(String str)
	{
		CompositeItem text = null;
		int index = 0;
		// First free slot wins: with slots 0 and 1 busy the loop stops at 2. If all are busy the
		// loop ends with index 6 and text still null, so nothing is shown.
		for (index = 0; index < TEXT_COUNT; index++)
		{
			if (!textUsed[index])
			{
				text = texts[index];
				textUsed[index] = true;
				break;
			}
		}
		if (text != null)
		{
			addNotify(index, str);
		}
	}

	/**
	 * type is the slot index chosen by the public addNotify.
	 */
	private void addNotify(int type, String str)
	{
		CompositeItem text = texts[type];
		for (int i = 0; i < 5; i++)
		{
			lbTexts[type][i].setText(str);
		}
		text.clearActions();
		text.setVisible(true);
		// Alpha, scale and position are reset because a reused slot may still be faded out, small,
		// or moved up by 50 from its last run.
		text.setColor(1, 1, 1, 0);
		text.setScale(0.3f);
		text.setPosition(textPos.x, textPos.y);
		// Timeline: 0.3 s fade-in with an elastic scale from 0.3 to 1, a 1 s hold, then a 0.3 s
		// fade and a 0.5 s rise of 50 units running together. The slot is freed about 1.8 s after
		// the start.
		text.addAction(Actions.sequence(
				Actions.parallel(Actions.alpha(1, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.elasticOut)),
				Actions.delay(1.0f),
				Actions.parallel(Actions.alpha(0, 0.3f), Actions.moveTo(textPos.x, textPos.y + 50, 0.5f)), new Action()
				{
					// The last action hides the banner and releases its slot, then returns true to
					// end. Its item and slot are passed in through init, which returns this so it
					// can sit inside the sequence call.
					@Override
					public boolean act(float delta)
					{

						textItem.setVisible(false);
						textUsed[type] = false;
						return true;
					}

					CompositeItem textItem;
					int type;

					public Action init(CompositeItem item, int type)
					{
						this.textItem = item;
						this.type = type;
						return this;
					}
				}.init(text, type)));
	}

	/**
	 * True while any banner is still on screen.
	 */
	public boolean hasNotify()
	{
		for (int i = 0; i < TEXT_COUNT; i++)
		{
			if (textUsed[i])
			{
				return true;
			}
		}
		return false;
	}

	private void initEvents()
	{

	}

	private void initStrs()
	{

	}

	@Override
	public void act(float delta)
	{

	}

	@Override
	public void show()
	{

	}

	@Override
	public void dispose()
	{

	}

}
