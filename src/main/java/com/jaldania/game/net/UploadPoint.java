/*
 * Sends counts and hits totals; the response has no fields.
 */
package com.jaldania.game.net;

public class UploadPoint
{
	class UploadPointReq implements Req
	{
		public int counts;
		public int hits;
	}
	
	class UploadPointResp implements Resp
	{
		
	}
}
