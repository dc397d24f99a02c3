/*
 * Pairs an empty request with a response listing top-level RewardsData items.
 */
package com.jaldania.game.net;

import java.util.List;

public class GetPKRewards
{
	class GetPKRewardsReq implements Req
	{
		
	}
	
	class GetPKRewardsResp implements Resp
	{
		public List<RewardsData> data;
	}
}
