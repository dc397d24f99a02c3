/*
 * Envelope for an outgoing message: a Header with the command number plus a Req body.
 */
package com.jaldania.game.net;

public class RequestMsg
{
	public Header header;
	public Req body;

	/**
	 * Leaves header and body null; set both before use.
	 */
	public RequestMsg()
	{
		
	}

	/**
	 * Builds a fresh Header for each message, so messages never share one; for example, new
	 * RequestMsg(5, req) yields header.cmd 5 and time 0.
	 */
	public RequestMsg(int cmd, Req body)
	{
		this.body = body;
		
		Header header = new Header();
		header.cmd = cmd;
		header.time = 0;
		
		this.header = header;
	}
}
