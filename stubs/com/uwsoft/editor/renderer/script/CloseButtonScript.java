package com.uwsoft.editor.renderer.script;

/**
 * Stand-in for the Overlap2D runtime's CloseButtonScript: the pressed and toggled behaviour of a
 * close button, as SimpleButtonScript gives it.
 */
public class CloseButtonScript extends SimpleButtonScript {
}
