/*
 * Pairs an empty request with a response listing PKRank entries, using the Req and Resp marker
 * types.
 */
package com.jaldania.game.net;

import java.util.List;

public class GetPKRanks
{
	class GetPKRanksReq implements Req
	{
		
	}
	
	class GetPKRanksResp implements Resp
	{
		public List<PKRank> data;
	}
}
