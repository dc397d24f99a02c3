package com.uwsoft.editor.renderer.script;

/**
 * Stand-in for the Overlap2D runtime's BuyButtonScript: the pressed and toggled behaviour of a
 * buy button, as SimpleButtonScript gives it.
 */
public class BuyButtonScript extends SimpleButtonScript {
}
