package com.uwsoft.editor.renderer;

import com.uwsoft.editor.renderer.resources.ResourceManager;

/**
 * Stand-in for the Overlap2D runtime's Essentials: what a scene's items share, here the resource
 * manager.
 */
public class Essentials {

	public ResourceManager rm = new ResourceManager();
}
