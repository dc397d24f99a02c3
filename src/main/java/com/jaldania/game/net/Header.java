/*
 * Message header holding a command number and a time value; RequestMsg sets time to 0.
 */
package com.jaldania.game.net;

public class Header
{
	public int cmd;
	public long time;
}
