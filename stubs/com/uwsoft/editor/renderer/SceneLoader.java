package com.uwsoft.editor.renderer;

import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * Stand-in for the Overlap2D runtime's SceneLoader. No scene files are written: loadScene makes
 * the scene actor, an empty composite of the whole 1138 x 640 virtual screen, and
 * getLibraryAsActor builds a new, empty composite for each library item asked for: screens
 * "scr_*" and dialogs "dlg_*" cover the screen, the top bar spans it, other items are 150 wide. The items inside are made when the game looks
 * them up by id (see CompositeItem).
 */
public class SceneLoader {

	public Essentials essentials = new Essentials();
	public CompositeItem sceneActor;

	public void loadScene(String name) {
		sceneActor = new CompositeItem(name, essentials.rm, 1138, 640);
	}

	public CompositeItem getLibraryAsActor(String name) {
		if (name.startsWith("scr_") || name.startsWith("dlg_"))
			return new CompositeItem(name, essentials.rm, 1138, 640);
		return new CompositeItem(name, essentials.rm, name.endsWith("topbar") ? 1138 : 150, 0);
	}
}
