/*
 * Base for UI screens and dialogs built from editor-made layouts. create loads a named layout
 * through MyGame.uiManager, attaches this object to it as a script and keeps it as root, and
 * remove takes that root out again. Subclasses call create from their constructor and implement
 * show and hide.
 */
package com.jaldania.game.ui;

import com.jaldania.game.MyGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

public abstract class IScreen implements IScript
{
	/**
	 * Null until create or setRoot runs, so calling remove before then throws a
	 * NullPointerException.
	 */
	private CompositeItem root;
	
	public IScreen()
	{
		
	}
	
	public void setRoot(CompositeItem root)
	{
		this.root = root;
	}
	
	public CompositeItem getRoot()
	{
		return root;
	}
	
	public void create(String uiName)
	{
		long time1 = System.currentTimeMillis();
		
		// This local root shadows the field; setRoot below stores it.
		CompositeItem root = MyGame.uiManager.load(uiName);
		root.addScript(this);
		setRoot(root);
		
		long time2 = System.currentTimeMillis();
		// Logs the load time in milliseconds, for example "create ui : dlg_about   time : 12".
		System.out.println("create ui : " + uiName + "   \ttime : " + (time2 - time1));
	}
	
	public void remove()
	{
		root.remove();
	}
	
	public abstract void show();
	
	public abstract void hide();
}
