package com.jaldania.game.net;

/**
 * Wraps a single PKPlayerCurrentRank under the field current.
 */
public class PKPlayerRank
{
	public PKPlayerCurrentRank current;
}
