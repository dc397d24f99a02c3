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
 * yet is made then as a placeholder:
 * <ul>
 * <li>a button (id "btn*" or "tab*") is a box of its own, a solid shape showing its id, darker
 * while pressed and orange while toggled;</li>
 * <li>any other composite is a holder covering its parent that takes touches only through its
 * children and lays its items out in its parent's flow, save a page ("content*"), which flows its
 * own from the parent's next row, so the pages of a set overlap. The first holder looked up in a
 * flow sits at 0,0; one looked up after other items has its corner at its first item's, as a
 * scene's composite sits around its items, as do the holders around it that wait for theirs, and
 * keeps them together on one row where they fit. One looked up before any item that holds nothing
 * but holders is a list: its rows hold half-size placeholders, closer together;</li>
 * <li>an image "mask", "_bg" or "bg" of a box or library item is its backdrop: it covers it, at
 * the back;</li>
 * <li>other items flow: left to right in rows from the top, a new row when the width is used
 * up; in a bar or an item narrower than 400 they are half the size. A box or library item grows
 * downwards, keeping its top, to hold its rows.</li>
 * </ul>
 * A screen ("scr_*") starts its flow below the top bar; a dialog ("dlg_*") that takes touches
 * dims what lies behind it. One whose touches are turned off overlays what lies behind it where
 * the game puts it: its items move so that the first sits at its corner. In a dialog, the rows
 * below a label move down to make room for its lines.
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
	/** Children that cover this item: holders and the backdrop. */
	private final Array<Actor> covers = new Array<Actor>();
	/** Where the next placeholder goes; a holder shares its parent's. */
	private final Flow flow;
	/** A holder whose corner moves to its first item. */
	private boolean corner;
	/** The top of the flow's row where such a holder's corner is, or -1. */
	private float row = -1;
	/** A list's row, or a holder in one: it holds half-size placeholders. */
	private boolean half;

	public CompositeItem(String id, ResourceManager rm, float width, float height) {
		this(id, rm, (Flow) null);
		setSize(width, Math.max(height, 48));
		// A screen leaves its top free for the top bar.
		if (id.startsWith("scr_"))
			flow.top = 48;
	}

	private CompositeItem(String id, ResourceManager rm, Flow flow) {
		this.id = id;
		this.rm = rm;
		this.flow = flow != null ? flow : new Flow(this);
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
			if (id.startsWith("btn") || id.startsWith("tab")) {
				item = new CompositeItem(id, rm, Math.min(170 * scale(), innerWidth()), 56 * scale());
				place("c" + id, item);
			} else if (id.startsWith("content")) {
				item = new CompositeItem(id, rm, (Flow) null);
				cover("c" + id, item);
				item.setTouchable(Touchable.childrenOnly);
				item.flow.top = flow.x > 0 ? flow.top + flow.height + PAD * flow.scale() : flow.top;
			} else {
				item = new CompositeItem(id, rm, flow);
				cover("c" + id, item);
				item.corner = flow.placed.size > 0;
				// A holder looked up before any item, holding nothing but holders, is a list of rows.
				item.half = half || (this != flow.owner && !corner && row < 0 && covers.size == getChildren().size);
			}
		}
		return item;
	}

	public LabelItem getLabelById(String id) {
		LabelItem item = (LabelItem) items.get("l" + id);
		if (item == null) {
			item = new LabelItem(id, rm, scale() < 1 ? 16 : 24);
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
			// The pieces of a "mask" shade what lies behind them, so what they leave open stands out.
			if (this.id.equals("mask"))
				item.setColor(0, 0, 0, 0.6f);
			if (flow.owner == this && (id.equals("mask") || id.equals("_bg") || id.equals("bg"))) {
				cover("i" + id, item);
				item.toBack();
				return item;
			}
			// An "area" marks out a region the game fills, so it gets a larger one.
			if (id.endsWith("area"))
				item.setSize(innerWidth(), 240 * scale());
			else
				item.setSize(Math.min(120 * scale(), innerWidth()), 72 * scale());
			place("i" + id, item);
		}
		return item;
	}

	public SpriterActor getSpriterActorById(String id) {
		SpriterActor item = (SpriterActor) items.get("s" + id);
		if (item == null) {
			item = new SpriterActor(id, rm);
			item.setSize(Math.min(100 * scale(), innerWidth()), 100 * scale());
			place("s" + id, item);
		}
		return item;
	}

	@Override
	public void setTouchable(Touchable touchable) {
		super.setTouchable(touchable);
		if (touchable == Touchable.disabled && id.startsWith("dlg_") && flow.placed.size > 0) {
			float x = flow.placed.first().getX(), y = flow.placed.first().getY();
			for (Actor actor : flow.placed)
				actor.moveBy(-x, -y);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = 0; i < scripts.size; i++)
			scripts.get(i).act(delta);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Actor hit = super.hit(x, y, touchable);
		return hit == this && flow.owner != this ? null : hit;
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
		if (button != null || id.startsWith("btn") || id.startsWith("tab")) {
			Color color = button == null ? BUTTON : button.isDown ? BUTTON_DOWN : button.isToggled ? BUTTON_TOGGLED : BUTTON;
			rm.drawBox(batch, color, alpha, x, y, getWidth(), getHeight());
			rm.drawWord(batch, id, alpha, x, y, getWidth(), getHeight());
		}
		super.drawChildren(batch, parentAlpha);
	}

	/** Placeholders are half the size in a half-size flow and in a list's rows. */
	private float scale() {
		return half ? 0.5f : flow.scale();
	}

	private float innerWidth() {
		return getWidth() - 2 * PAD * flow.scale();
	}

	private void cover(String key, Actor actor) {
		items.put(key, actor);
		covers.add(actor);
		actor.setBounds(0, 0, getWidth(), getHeight());
		addActor(actor);
	}

	/** Adds a new placeholder at the end of the flow and grows the flow's owner to hold it. */
	private void place(String key, Actor actor) {
		items.put(key, actor);
		Flow f = flow;
		float pad = PAD * scale();
		if (f.x > 0 && f.x + actor.getWidth() > innerWidth()) {
			float start = offsetX() - pad, top = f.top, used = f.x;
			f.newRow(pad);
			// A holder that began on the row just ended moves to the new one, with its items.
			if (row == top && start > 0 && used - start + actor.getWidth() <= innerWidth()) {
				f.x = used - start;
				moveBy(-start, top - f.top);
				row = f.top;
				for (int i = 0; i < getChildren().size; i++)
					if (!covers.contains(getChildren().get(i), true))
						f.owner.fit(offsetY() + getChildren().get(i).getY());
			}
		}
		float x = pad + f.x, y = getHeight() - pad - f.top - actor.getHeight();
		f.x += actor.getWidth() + pad;
		takeCorner(x, y);
		actor.setPosition(x - offsetX(), y - offsetY());
		if (offsetX() == 0 && offsetY() == 0)
			f.placed.add(actor);
		// Labels draw after the other placeholders.
		int labels = 0;
		while (labels < getChildren().size && !(getChildren().get(labels) instanceof LabelItem))
			labels++;
		addActorAt(actor instanceof LabelItem ? getChildren().size : labels, actor);
		f.owner.fit(y);
	}

	/**
	 * Moves a holder still waiting for its corner to its first item at x, y of its flow owner,
	 * after the holders around it that wait for theirs, so that all of them sit at that item.
	 */
	private void takeCorner(float x, float y) {
		if (this == flow.owner)
			return;
		((CompositeItem) getParent()).takeCorner(x, y);
		if (corner) {
			corner = false;
			row = flow.top;
			moveBy(x - offsetX(), y - offsetY());
			if (offsetX() == getX() && offsetY() == getY())
				flow.placed.add(this);
		}
	}

	/**
	 * In a dialog, moves the flow's rows below a label of this item down, so that the placeholders
	 * under it start below its lines, or back up as far as they were moved before; returns how far
	 * they now are. A screen's labels overlay what lies below them, as the game places some itself.
	 */
	float makeRoom(LabelItem label, float pushed) {
		if (!flow.owner.id.startsWith("dlg_"))
			return pushed;
		float left = offsetX() + label.getX(), line = offsetY() + label.getY();
		float bottom = line + label.getHeight() - Math.max(label.getHeight(), label.getPrefHeight()) - PAD * flow.scale();
		Array<Actor> below = new Array<Actor>();
		float room = Math.max(0, flow.owner.rowsBelow(left, left + label.getWidth(), line, 0, 0, below) + pushed - bottom);
		for (Actor actor : below) {
			actor.moveBy(0, pushed - room);
			if (actor instanceof LabelItem)
				((LabelItem) actor).updateDataVO();
		}
		return room;
	}

	/**
	 * Gathers the placeholders of this item and its holders whose tops lie at or below line, and
	 * returns the highest top among those between left and right.
	 */
	private float rowsBelow(float left, float right, float line, float x, float y, Array<Actor> below) {
		float highest = -Float.MAX_VALUE;
		for (Actor actor : getChildren()) {
			float ax = x + actor.getX(), top = y + actor.getY() + actor.getHeight();
			if (covers.contains(actor, true)) {
				if (actor instanceof CompositeItem && ((CompositeItem) actor).flow == flow)
					highest = Math.max(highest, ((CompositeItem) actor).rowsBelow(left, right, line, ax, y + actor.getY(), below));
			} else if (top <= line + 1) {
				below.add(actor);
				if (ax < right && ax + actor.getWidth() > left)
					highest = Math.max(highest, top);
			}
		}
		return highest;
	}

	/** Where this item's origin lies in its flow owner's. */
	private float offsetX() {
		float x = 0;
		for (Actor a = this; a != flow.owner; a = a.getParent())
			x += a.getX();
		return x;
	}

	private float offsetY() {
		float y = 0;
		for (Actor a = this; a != flow.owner; a = a.getParent())
			y += a.getY();
		return y;
	}

	/**
	 * Makes the current row tall enough for an item whose bottom, in this item's coordinates, may
	 * have moved down, and grows this item, then the items holding it, to hold the rows.
	 */
	private void fit(float bottom) {
		float pad = PAD * flow.scale();
		flow.height = Math.max(flow.height, getHeight() - pad - flow.top - bottom);
		float delta = flow.top + flow.height + 2 * pad - getHeight();
		// A screen or dialog keeps the screen's bounds, as the game places things in screen
		// coordinates; what does not fit runs below it.
		if (delta <= 0 || id.startsWith("scr_") || id.startsWith("dlg_"))
			return;
		setHeight(getHeight() + delta);
		setY(getY() - delta);
		shift(delta);
		if (getParent() instanceof CompositeItem && ((CompositeItem) getParent()).items.containsValue(this))
			((CompositeItem) getParent()).flow.owner.fit(getY() + ((CompositeItem) getParent()).offsetY());
	}

	/** Moves the children up by delta, so they stay in place as this item grows down. */
	private void shift(float delta) {
		for (Actor actor : getChildren()) {
			if (covers.contains(actor, true)) {
				actor.setSize(getWidth(), getHeight());
				if (actor instanceof CompositeItem)
					((CompositeItem) actor).shift(delta);
			} else {
				actor.setY(actor.getY() + delta);
				if (actor instanceof LabelItem)
					((LabelItem) actor).updateDataVO();
			}
		}
	}

	/** A flow's next free place: x along the current row, the row's top below the owner's top, its height. */
	private static class Flow {

		final CompositeItem owner;
		float x, top, height;
		/** The items placed in the owner's coordinates, and the holders that sit at their first item. */
		final Array<Actor> placed = new Array<Actor>();

		Flow(CompositeItem owner) {
			this.owner = owner;
		}

		void newRow(float pad) {
			if (x > 0) {
				top += height + pad;
				x = 0;
				height = 0;
			}
		}

		/** Bars and items narrower than 400 hold half-size placeholders. */
		float scale() {
			return owner.getWidth() < 400 || owner.id.endsWith("bar") ? 0.5f : 1;
		}
	}
}
