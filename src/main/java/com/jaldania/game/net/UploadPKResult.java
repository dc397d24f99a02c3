/*
 * Sends win, lost and point totals; the response has no fields.
 */
package com.jaldania.game.net;

public class UploadPKResult
{
	class UploadPKResultReq implements Req
	{
		public int win;
		public int lost;
		public int point;
	}
	
	class UploadPKResultResp implements Resp
	{
		
	}
}
