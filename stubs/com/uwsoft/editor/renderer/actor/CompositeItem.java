package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.resources.ResourceManager;
import com.uwsoft.editor.renderer.script.IScript;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

import java.util.HashMap;

/**
 * Stand-in for the Overlap2D runtime's CompositeItem: a scene2d Group holding items by id and
 * running its scripts. Scenes are not written, so an item looked up by an id it does not hold
 * yet is made then as a placeholder and laid out in a flow: left to right in rows from the top,
 * a new row when the width is used up. A composite grows downwards, keeping its top, to hold its
 * rows. A button (a composite with a button script, or an id starting "btn") is a solid shape
 * showing its id, darker while pressed and orange while toggled; a dialog that takes touches
 * dims what lies behind it; other composites only hold.
 */
public class CompositeItem extends Group {

	private static final float PAD = 16;
	private static final Color BUTTON = new Color(0.2f, 0.4f, 0.85f, 1);
	private static final Color BUTTON_DOWN = new Color(0.1f, 0.2f, 0.45f, 1);
	private static final Color BUTTON_TOGGLED = new Color(0.85f, 0.5f, 0.1f, 1);
	private static final Color DIALOG_DIM = new Color(0, 0, 0, 0.6f);

	private final String id;
	private final ResourceManager rm;
	private final HashMap<String, Actor> items = new HashMap<String, Actor>();
	private final Array<IScript> scripts = new Array<IScript>();
	private float rowX, rowTop, rowHeight;

	public CompositeItem(String id, ResourceManager rm, float width, float height) {
		this.id = id;
		this.rm = rm;
		setSize(width, Math.max(height, 48));
	}

	public void addScript(IScript script) {
		scripts.add(script);
		script.init(this);
	}

	/** Puts this item at index in its parent's drawing order. */
	public void setLayerIndex(int index) {
		setZIndex(index);
	}

	public CompositeItem getCompositeById(String id) {
		CompositeItem item = (CompositeItem) items.get("c" + id);
		if (item == null) {
			boolean button = id.startsWith("btn");
			item = new CompositeItem(id, rm, button ? Math.min(170, innerWidth()) : innerWidth(), button ? 56 : 0);
			place("c" + id, item);
		}
		return item;
	}

	public LabelItem getLabelById(String id) {
		LabelItem item = (LabelItem) items.get("l" + id);
		if (item == null) {
			item = new LabelItem(id, rm);
			item.setSize(Math.min(220, innerWidth()), item.dataVO.size + 8);
			place("l" + id, item);
			item.updateDataVO();
		}
		return item;
	}

	public ImageItem getImageById(String id) {
		ImageItem item = (ImageItem) items.get("i" + id);
		if (item == null) {
			item = new ImageItem(id, rm, rm.getTextureRegion(id));
			// An "area" marks out a region the game fills, so it gets a larger one.
			if (id.endsWith("area"))
				item.setSize(innerWidth(), 240);
			else
				item.setSize(Math.min(120, innerWidth()), 72);
			place("i" + id, item);
		}
		return item;
	}

	public SpriterActor getSpriterActorById(String id) {
		SpriterActor item = (SpriterActor) items.get("s" + id);
		if (item == null) {
			item = new SpriterActor(id, rm);
			item.setSize(Math.min(100, innerWidth()), 100);
			place("s" + id, item);
		}
		return item;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = 0; i < scripts.size; i++)
			scripts.get(i).act(delta);
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		SimpleButtonScript button = null;
		for (IScript script : scripts)
			if (script instanceof SimpleButtonScript)
				button = (SimpleButtonScript) script;
		float x = isTransform() ? 0 : getX(), y = isTransform() ? 0 : getY(), alpha = parentAlpha * getColor().a;
		if (id.startsWith("dlg_") && getTouchable() == Touchable.enabled)
			rm.drawBox(batch, DIALOG_DIM, alpha, x, y, getWidth(), getHeight());
		if (button != null || id.startsWith("btn")) {
			Color color = button == null ? BUTTON : button.isDown ? BUTTON_DOWN : button.isToggled ? BUTTON_TOGGLED : BUTTON;
			rm.drawBox(batch, color, alpha, x, y, getWidth(), getHeight());
			rm.drawWord(batch, id, alpha, x, y, getWidth(), getHeight());
		}
		super.drawChildren(batch, parentAlpha);
	}

	private float innerWidth() {
		return getWidth() - 2 * PAD;
	}

	/** Adds a new placeholder at the end of the flow and grows this composite to hold it. */
	private void place(String key, Actor actor) {
		items.put(key, actor);
		if (rowX > 0 && rowX + actor.getWidth() > innerWidth()) {
			rowTop += rowHeight + PAD;
			rowX = 0;
			rowHeight = 0;
		}
		actor.setX(PAD + rowX);
		actor.setY(getHeight() - PAD - rowTop - actor.getHeight());
		rowX += actor.getWidth() + PAD;
		addActor(actor);
		fit(actor);
	}

	/**
	 * Makes the current row tall enough for child, whose bottom may have moved down, and grows
	 * this composite and then its parents to hold the rows.
	 */
	private void fit(Actor child) {
		rowHeight = Math.max(rowHeight, getHeight() - PAD - rowTop - child.getY());
		float delta = rowTop + rowHeight + 2 * PAD - getHeight();
		if (delta <= 0)
			return;
		setHeight(getHeight() + delta);
		setY(getY() - delta);
		for (Actor actor : getChildren()) {
			actor.setY(actor.getY() + delta);
			if (actor instanceof LabelItem)
				((LabelItem) actor).updateDataVO();
		}
		if (getParent() instanceof CompositeItem && ((CompositeItem) getParent()).items.containsValue(this))
			((CompositeItem) getParent()).fit(this);
	}
}
