/*
 * Pairs an empty request with a response listing Rank entries.
 */
package com.jaldania.game.net;

import java.util.List;

public class GetRanks
{
	class GetRanksReq implements Req
	{
		
	}
	
	class GetRanksResp implements Resp
	{
		public List<Rank> data;
	}
}
